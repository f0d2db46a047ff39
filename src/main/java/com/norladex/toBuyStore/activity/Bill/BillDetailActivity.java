/*
 * Shows one bill received in the launching intent's "bill" extra. initValues stores it in the
 * shared bill field, configLayout binds the rows, and refillValues writes dates, bank details, fee
 * rows and totals into them. onCreate then wires a button that copies the bill's virtual account
 * to the clipboard. The call order matters: initValues must run before refillValues and the copy
 * listener, which both read bill, and configLayout must run before refillValues, which writes into
 * the views it finds.
 */
package com.norladex.toBuyStore.activity.Bill;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.bill.BankInfo;
import com.norladex.toBuyStore.model.bill.Bill;
import com.norladex.toBuyStore.model.bill.SmsFeeInfo;
import com.norladex.toBuyStore.model.bill.feeDetail.FeeDetail;
import com.norladex.toBuyStore.view.InfoBillTextRow;

import app.util.delivery.DeliveryHelper;
import app.ui.base.BaseActivity;
import app.view.BillFeeView;
import app.bill.detail.BillFeeDetailClickListener;
import app.net.http.DateUtils;

import java.util.List;

public class BillDetailActivity extends BaseActivity {
    // region Views
    public InfoBillTextRow storeNameRow,
            billPeriodRow,
            billEstablishedDateRow,
            billExpiredDateRow,
            billFeeTotalPayableRow,
            billFeeTotalPaidRow,
            billFeeAmountDiffRow,
            bankNameRow,
            bankBranchNameRow,
            payeeNameRow,
            payeeAccountNumberRow;
    public LinearLayout feeDetailListContainer,
            bankInfoContainer;
    public TextView alertTextView;
    public ConstraintLayout copyButton;
    // endregion

    // region Variables
    public Bill bill;
    // endregion

    // region LifeCycle
    @Override
    public int getLayout() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void configLayout() {
        storeNameRow                = findViewById(R.id.storeNameRow);
        billPeriodRow               = findViewById(R.id.billPeriodRow);
        billEstablishedDateRow      = findViewById(R.id.billEstablishedDateRow);
        billExpiredDateRow          = findViewById(R.id.billExpiredDateRow);
        billFeeTotalPayableRow      = findViewById(R.id.billFeeTotalPayableRow);
        billFeeTotalPaidRow         = findViewById(R.id.billFeeTotalPaidRow);
        billFeeAmountDiffRow        = findViewById(R.id.billFeeAmountDiffRow);
        feeDetailListContainer      = findViewById(R.id.feeDetailListContainer);
        alertTextView               = findViewById(R.id.alertTextView);
        bankInfoContainer           = findViewById(R.id.bankInfoContainer);
        bankNameRow                 = findViewById(R.id.bankNameRow);
        bankBranchNameRow           = findViewById(R.id.bankBranchNameRow);
        payeeNameRow                = findViewById(R.id.payeeNameRow);
        payeeAccountNumberRow       = findViewById(R.id.payeeAccountNumberRow);
        copyButton                  = findViewById(R.id.copyButton);
    }

    @Override
    public void configureAppBar() {
        setToolBarTitle(getString(R.string.bill_current));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("bill")) {
                // The cast expects the extra to have been put as a Serializable Bill. With no
                // extras or no "bill" key, bill stays null, and every later step reads it without
                // a check.
                bill = (Bill) extras.getSerializable("bill");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data is loaded before the views are bound, but both happen before refillValues, so that
        // it has a bill to read and views to write into.
        initValues();
        configureAppBar();
        configLayout();
        refillValues();

        // Config copyButton.
        copyButton.setOnClickListener(v -> {
            // The account is read through getVirtualAccount when the button is clicked, whereas
            // the displayed account row uses the virtualAccount field directly.
            String virtualAccount = bill.getVirtualAccount();

            if (virtualAccount.isEmpty()) {
                showToast(R.string.payeeAccountNumber_copy_error_empty);
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "account number" is only the clip's label; the copied text is the account string
                // alone.
                ClipData clip = ClipData.newPlainText("account number", virtualAccount);
                clipboard.setPrimaryClip(clip);

                showToast(R.string.payeeAccountNumber_copied);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow slides the screen out, but the item is still passed on to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            slideOutToFinish();
        }

        return super.onOptionsItemSelected(item);
    }
    // endregion

    // region Setter & Getter
    @Override
    public void refillValues() {
        // Set Alert.
        String alertText = "" +
                getString(R.string.bill_remind_total_payable, DeliveryHelper.formatNtDollarSpaced(this.bill.totalPayable));
        // The alert puts the total payable, formatted by formatNtDollarSpaced, into the
        // bill_remind_total_payable string.
        alertTextView.setText(alertText);

        // Set bill info.
        storeNameRow.setValueOnly(this.bill.storeName);

        String startTimeString = DateUtils.formatDate(this.bill.intervalTime.start);
        String endTimeString = DateUtils.formatDate(this.bill.intervalTime.end);
        // Both ends go through DateUtils.formatDate and are joined as "start~end".
        String billPeriodString = startTimeString + "~" + endTimeString;
        billPeriodRow.setValueOnly(billPeriodString);

        String establishedDate = DateUtils.formatDate(this.bill.progressLog.establishedDate);
        billEstablishedDateRow.setValueOnly(establishedDate);

        String expiredDate = DateUtils.formatDate(this.bill.expiredDate);
        billExpiredDateRow.setValueOnly(expiredDate);

        // Set bank info if have to pay.
        if (this.bill.totalPayable != 0) {
            // The bank block is shown and filled only when totalPayable is nonzero, which includes
            // negative totals. At zero the container keeps its layout visibility and the bank rows
            // stay unfilled.
            bankInfoContainer.setVisibility(View.VISIBLE);
            // Set bankName, bankBranchName, accountName, accountNumber.
            BankInfo bankInfo = this.bill.bankInfo;

            bankNameRow.setValueOnly(bankInfo.bankName);
            bankBranchNameRow.setValueOnly(bankInfo.bankBranchName);
            payeeNameRow.setValueOnly(bankInfo.accountName);
            // The account number row comes from the bill itself, not from bankInfo.
            payeeAccountNumberRow.setValueOnly(this.bill.virtualAccount);
        }

        // Set FeeDetailsViews.
        List<FeeDetail> feeDetailList = this.bill.feeDetailList;
        // Each fee entry adds one row. Whatever its type, the row's amount is that entry's
        // totalPlatformServiceFee.
        for (FeeDetail feeDetail : feeDetailList) {
            // Add items.
            BillFeeView feeView = new BillFeeView(mContext);
            feeView.setTitleAndDetail(feeDetail.title, DeliveryHelper.formatNtDollarSpaced(feeDetail.amount.totalPlatformServiceFee));
            // Config detail button.
            switch (feeDetail.type) {
                // Only entries typed "platformServiceFee" get a visible detail button, with a
                // BillFeeDetailClickListener that is given this activity. Other types leave the
                // button at the view's default.
                case "platformServiceFee":
                    feeView.setButtonVisibility(View.VISIBLE);
                    BillFeeDetailClickListener listener = new BillFeeDetailClickListener(this);
                    feeView.setButtonOnClickListener(listener);
                    break;
                default:
                    break;
            }
            // Rows are appended to the container, never cleared, so a second call to refillValues
            // would add a second set.
            feeDetailListContainer.addView(feeView);
        }
        // Add SmsFee.
        SmsFeeInfo smsFeeInfo = this.bill.smsFeeInfo;
        // The SMS row is added only for a strictly positive fee; a fee of zero or less adds
        // nothing.
        if (smsFeeInfo.smsFee > 0) {
            BillFeeView feeView = new BillFeeView(this);
            feeView.setTitleAndDetail(getString(R.string.bill_sms_fee), DeliveryHelper.formatNtDollarSpaced(smsFeeInfo.smsFee));
            feeDetailListContainer.addView(feeView);
        }

        // Add platFormServiceFee of PaymentsInArrears.
        for (FeeDetail feeDetail : feeDetailList) {
            // A second pass over the same list adds one arrears row per entry, after the fee rows
            // and the SMS row. Each shows the negated arrears fee; for example, a
            // platformServiceFee of 30 is displayed via formatNtDollarSpaced(-30).
            BillFeeView feeView = new BillFeeView(mContext);
            feeView.setTitleAndDetail(getString(R.string.payments_in_arrears_platform),
                    DeliveryHelper.formatNtDollarSpaced(-feeDetail.amount.paymentsInArrears.platformServiceFee));
            feeDetailListContainer.addView(feeView);
        }

        // Set totalPayable, totalPaid and their difference.
        billFeeTotalPayableRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(this.bill.totalPayable));
        // Paid is shown negated, and the difference is payable minus paid. For example, payable
        // 500 and paid 200 show as 500, -200 and 300.
        billFeeTotalPaidRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(-this.bill.totalPaid));
        billFeeAmountDiffRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(this.bill.totalPayable - this.bill.totalPaid));

    }
    // endregion

}
