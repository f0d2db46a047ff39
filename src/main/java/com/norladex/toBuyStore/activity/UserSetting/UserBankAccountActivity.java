/*
 * Shows the store's bank account and lets it be set when incomplete. On creation refillValues
 * loads the wallet from WalletService behind a loading animation. fillBankAccountFields then makes
 * the four fields editable and shows the confirm button only when some part of the account is
 * empty; otherwise the fields are read-only and the button is hidden. Confirm checks the network
 * and the four fields in order, sends the update with the loaded wallet's objectId, and on success
 * refills the screen from the returned wallet. bankAccountInfo is the state shared by the load
 * callback, the update callback and the confirm handler.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;
import app.common.util.OrderUtils;
import app.wallet.service.Wallet;
import app.wallet.service.WalletService;
import app.bank.BankAccount;
import app.net.http.DeviceHelper;

public class UserBankAccountActivity extends BaseActivity {
    public EditText bankCodeEditText;
    public EditText bankBranchNameEditText;
    public EditText bankAccountNoEditText;
    public EditText bankAccountNameEditText;
    public ViewGroup bottomBtnContainer;
    public Button confirmButton;
    /**
     * Set only by a successful load or update callback; fillBankAccountFields and the confirm
     * handler read it.
     */
    public Wallet bankAccountInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_bank_account;
    }

    @Override
    public void configLayout() {
        bankCodeEditText = findViewById(R.id.bankCodeEditText);
        bankBranchNameEditText = findViewById(R.id.bankBranchNameEditText);
        bankAccountNoEditText = findViewById(R.id.bankAccountNoEditText);
        bankAccountNameEditText = findViewById(R.id.bankAccountNameEditText);
        bottomBtnContainer = findViewById(R.id.bottomBtnContainer);
        confirmButton = findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void refillValues() {
        // The animation is stopped inside the callback for both success and failure.
        getAnimationHelper().startAnimation();
        WalletService.getWallet((isSuccess, wallet, result) -> {
            if (isSuccess) {
                this.bankAccountInfo = wallet;
                fillBankAccountFields();
            } else {
                String errorMessage = result.message.isEmpty() ? mContext.getString(R.string.network_error_please_try_again) : result.message;
                showToast(errorMessage);
            }
            getAnimationHelper().stopAnimation();
        });
    }

    public void fillBankAccountFields() {
        BankAccount bankAccount = bankAccountInfo.account;
        // The account counts as absent if any of the four parts is empty. For example, with the
        // code, number and name filled but the branch name empty, all four fields become editable
        // and confirm appears so the account can be completed.
        boolean isBankAccountAbsent = (bankAccount.bankAccountName.isEmpty() ||
                bankAccount.bankAccountNo.isEmpty() ||
                bankAccount.bankBranchName.isEmpty() ||
                bankAccount.bankCode.isEmpty());

        // Editable fields use the main theme color and locked fields the plain text color, so the
        // color shows which state the form is in.
        final int colorMain = OrderUtils.getThemeColor(this, R.attr.colorMain);
        final int colorText = OrderUtils.getThemeColor(this, R.attr.colorText);

        bottomBtnContainer.setVisibility(isBankAccountAbsent ? View.VISIBLE : View.GONE);

        bankCodeEditText.setEnabled(isBankAccountAbsent);
        bankCodeEditText.setTextColor(isBankAccountAbsent ? colorMain : colorText);

        bankBranchNameEditText.setEnabled(isBankAccountAbsent);
        bankBranchNameEditText.setTextColor(isBankAccountAbsent ? colorMain : colorText);

        bankAccountNoEditText.setEnabled(isBankAccountAbsent);
        bankAccountNoEditText.setTextColor(isBankAccountAbsent ? colorMain : colorText);

        bankAccountNameEditText.setEnabled(isBankAccountAbsent);
        bankAccountNameEditText.setTextColor(isBankAccountAbsent ? colorMain : colorText);

        bankCodeEditText.setText(bankAccountInfo.account.bankCode);
        bankBranchNameEditText.setText(bankAccountInfo.account.bankBranchName);
        bankAccountNoEditText.setText(bankAccountInfo.account.bankAccountNo);
        bankAccountNameEditText.setText(bankAccountInfo.account.bankAccountName);

        // Posted to the view's queue so that focus and cursor placement happen after the new text
        // is applied; the cursor ends up after the last character of the bank code.
        bankCodeEditText.post(() -> {
            bankCodeEditText.requestFocus();
            String text = bankCodeEditText.getText().toString();
            bankCodeEditText.setSelection(text.length());
        });
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.modify_bank_account));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        // The WalletService callbacks use mContext for their fallback error strings.
        mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        configLayout();
        configureAppBar();
        refillValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the slide-out animation, as the toolbar home item does.
        slideOutToFinish();
    }

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String bankCode = bankCodeEditText.getText().toString();
            final String bankBranchName = bankBranchNameEditText.getText().toString();
            final String bankAccountNo = bankAccountNoEditText.getText().toString();
            final String bankAccountName = bankAccountNameEditText.getText().toString();

            // Checks run in a fixed order: network, bank code, branch name, account number,
            // account name. The first failure shows its own prompt and stops. Any exception thrown
            // inside the try ends the click without a message.
            try {
                if (!DeviceHelper.getInstance(mContext).isNetworkConnected()) {
                    showToast(getString(R.string.no_network_please_check));
                    return;
                }

                if (bankCode.isEmpty()) {
                    showToast(getString(R.string.prompt_bank_code));
                    return;
                }

                if (bankBranchName.isEmpty()) {
                    showToast(getString(R.string.prompt_bank_branch_name));
                    return;
                }

                if (bankAccountNo.isEmpty()) {
                    showToast(getString(R.string.prompt_bank_account_no));
                    return;
                }

                if (bankAccountName.isEmpty()) {
                    showToast(getString(R.string.prompt_bank_account_name));
                    return;
                }

                getAnimationHelper().startAnimation();

                // Sends the objectId of the last loaded wallet. On success the returned wallet
                // replaces bankAccountInfo, and refilling locks the fields once all four parts are
                // non-empty.
                WalletService.updateBankAccount(bankAccountInfo.objectId, bankCode, bankBranchName, bankAccountNo, bankAccountName, (isSuccess, wallet, result) -> {
                    if (isSuccess) {
                        bankAccountInfo = wallet;
                        fillBankAccountFields();
                        showToast(getString(R.string.set_bank_account_success));
                    } else {
                        String message = result.message.isEmpty() ? mContext.getString(R.string.network_error_please_try_again) : result.message;
                        showToast(message);
                    }
                    getAnimationHelper().stopAnimation();
                });

            } catch (Exception e) {
            }
        }
    };
}
