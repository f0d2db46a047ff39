/*
 * Lets the store owner state whether the store has a food businesses registered sequence number,
 * and what that number is. The store is loaded with StoreApi.loadMyStore, and populateViews copies
 * its flag and number into the views. A yes/no picker sets hasRegisteredSeq, which the confirm
 * button reads. Confirm checks the network and an empty number, then saveRegisteredSeq sends an
 * update whose response flows through fetchStoreDetail to onSeqSaved and populateViews again. When
 * AppUrls.isPendingEmpty() is false, repeated taps on the title save an empty number.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.user.listeners.SeqNumberKeyListener;
import app.user.listeners.SeqDashFilter;
import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.common.util.OrderUtils;
import app.net.store.StoreApi;
import app.callback.OrderCallback2;
import app.links.AppUrls;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FoodBusinessesRegisteredSeqActivity extends BaseActivity {

    /**
     * This stays null until a successful load or save; populateViews reads it, so it is only
     * called after one of them.
     */
    public DeliveryStore deliveryStore;

    public TextView registeredSeqTitleTextView, hasRegisteredSeqTextView;
    public EditText registeredSeqEditText;
    public ImageView registeredSeqArrowImageView;
    public Button confirmButton;
    public ViewGroup bottomBtnContainer;

    /**
     * This counts the taps left before the clear gesture saves an empty number; it is reset to 5
     * after each clear.
     */
    public int clearClickCount = 5;
    /**
     * It starts as true, so the number field is visible before the store has loaded.
     */
    public boolean hasRegisteredSeq = true;

    @Override
    public int getLayout() {

        return R.layout.activity_food_businesses_registered_seq;
    }

    @Override
    public void configLayout() {

        registeredSeqTitleTextView = (TextView) findViewById(R.id.registeredSeqTitleTextView);
        registeredSeqEditText = (EditText) findViewById(R.id.registeredSeqEditText);
        TextView hasRegisteredSeqTitleTextView = (TextView) findViewById(R.id.hasRegisteredSeqTitleTextView);
        hasRegisteredSeqTextView = (TextView) findViewById(R.id.hasRegisteredSeqTextView);
        registeredSeqArrowImageView = (ImageView) findViewById(R.id.registeredSeqExistArrowImageView);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        bottomBtnContainer = (ViewGroup) findViewById(R.id.bottomBtnContainer);

        // The listener is a field initializer, so it already exists when onCreate reaches this
        // line.
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void configureAppBar() {

        String title = getString(R.string.food_businesses_registered_seq);

        getToolBar().setTitle(title);
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {

        mContext = this;
    }

    @Override
    public void onBackPressed() {

        slideOutToFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initValues();

        configLayout();

        configureAppBar();

        refillValues();

        if (!AppUrls.isPendingEmpty()) {

            // Tapping the title repeatedly clears the registered sequence number.
            registeredSeqTitleTextView.setOnClickListener(v -> {

                // Worked example: starting from 5, the first tap leaves 4 and shows a toast with
                // 4, and so on. The fifth tap reaches 0, saves hasRegistered true with "",
                // skipping confirm's empty check, and resets the count to 5.
                clearClickCount--;

                if (clearClickCount > 0) {

                    showToast(getString(
                            R.string.click_n_times_to_clear_registered_seq, clearClickCount));

                } else if (clearClickCount == 0) {

                    saveRegisteredSeq(true, "");

                    clearClickCount = 5;
                }
            });
        }

        // The text and the arrow both open the same yes/no picker.
        hasRegisteredSeqTextView.setOnClickListener(v -> showRegisteredSeqPicker());

        registeredSeqArrowImageView.setOnClickListener(v -> showRegisteredSeqPicker());

        SeqNumberKeyListener registeredSeqKeyListener = new SeqNumberKeyListener(FoodBusinessesRegisteredSeqActivity.this);

        // Typing is controlled by the sequence key listener, and setFilters replaces any existing
        // filters with only the dash filter.
        registeredSeqEditText.setKeyListener(registeredSeqKeyListener);

        SeqDashFilter registeredSeqDashFilter = new SeqDashFilter(FoodBusinessesRegisteredSeqActivity.this);

        registeredSeqEditText.setFilters(new InputFilter[]{registeredSeqDashFilter});

    }

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String registeredSeq = registeredSeqEditText.getText().toString();

            try {

                // The network is checked first, so no request is made while offline.
                if (!DeviceHelper.getInstance(mContext).isNetworkConnected()) {

                    showToast(getString(R.string.no_network_please_check));

                } else if (registeredSeq.isEmpty() && hasRegisteredSeq) {

                    // An empty number is rejected only when "yes" is chosen; with "no",
                    // saveRegisteredSeq sends "" whatever the field holds.
                    showToast(getString(R.string.food_businesses_registered_seq_empty_message));

                } else {

                    saveRegisteredSeq(hasRegisteredSeq, registeredSeq);
                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * With "no", both the title (and with it the clear gesture) and the input field are hidden;
     * only the yes/no row stays visible.
     */
    public final void updateRegisteredSeqVisibility(boolean hasRegistered) {

        hasRegisteredSeq = hasRegistered;

        if (hasRegistered) {

            hasRegisteredSeqTextView.setText(R.string.yes);
            registeredSeqTitleTextView.setVisibility(View.VISIBLE);
            registeredSeqEditText.setVisibility(View.VISIBLE);

        } else {

            hasRegisteredSeqTextView.setText(R.string.no);
            registeredSeqTitleTextView.setVisibility(View.GONE);
            registeredSeqEditText.setVisibility(View.GONE);
        }
    }

    public final void showRegisteredSeqPicker() {

        ArrayList<String> yesNoOptions = new ArrayList<>();

        yesNoOptions.add(getString(R.string.yes));

        yesNoOptions.add(getString(R.string.no));

        showPickerDialog(yesNoOptions, index -> {

            // The indices follow the option order above: 0 is yes and 1 is no. Any other index
            // changes nothing.
            if (index == 0) {

                updateRegisteredSeqVisibility(true);

            } else if (index == 1) {

                updateRegisteredSeqVisibility(false);
            }
        });
    }

    @Override
    public void refillValues() {

        // The current flag is applied before the asynchronous load, so the layout is consistent
        // while it waits.
        updateRegisteredSeqVisibility(hasRegisteredSeq);

        getAnimationHelper().showLoading();

        StoreApi.loadMyStore((success, deliveryStore, apiResult) -> {

            if (success) {

                this.deliveryStore = deliveryStore;

                populateViews();

            } else {

                showToast(apiResult.message.isEmpty() ? mContext.getString(R.string.network_error_please_try_again) : apiResult.message);
            }

            getAnimationHelper().hideLoading();
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            slideOutToFinish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The number is sent only when hasRegistered is true, and the second flag is its negation. For
     * example, (false, "A-1") sends foodBusinessesRegisteredSeq "" and
     * isNoFoodBusinessesRegisteredSeq true.
     */
    public final void saveRegisteredSeq(boolean hasRegistered, String registeredSeq) {

        getAnimationHelper().showLoading();

        OrderCallback2<DeliveryStore> callback2 = this::onSeqSaved;

        HashMap<String, String> headers = new HashMap<>();

        JSONObject params = RequestBuilder.authorize(LoginUser.instance, headers, "Authorization");

        try {
            if (hasRegistered) {
                params.put("foodBusinessesRegisteredSeq", registeredSeq);
            } else {
                params.put("foodBusinessesRegisteredSeq", "");
            }
            params.put("isNoFoodBusinessesRegisteredSeq", !hasRegistered);
        } catch (Exception e) {
        }

        final String url = OrderUtils.getStoreUrl(
                OwnedStore.instance.myStore.objectId);

        HttpClient.update(
                url, params, headers,
                (response, error) -> StoreApi.fetchStoreDetail(callback2, response, error));
    }

    /**
     * The success toast follows the flag in the store returned by the server, not the value that
     * was requested.
     */
    public void onSeqSaved(boolean success, DeliveryStore deliveryStore, ApiClient.ApiResult apiResult) {

        if (success) {

            this.deliveryStore = deliveryStore;

            populateViews();

            showToast(deliveryStore.isNoFoodBusinessesRegisteredSeq ?
                    R.string.set_no_registered_seq_success : R.string.set_registered_seq_success);

        } else {

            showToast(apiResult.message.isEmpty() ? mContext.getString(R.string.network_error_please_try_again) : apiResult.message);
        }

        getAnimationHelper().hideLoading();
    }

    public void populateViews() {

        // The bottom buttons are shown and the controls enabled only after store data has arrived.
        bottomBtnContainer.setVisibility(View.VISIBLE);

        registeredSeqEditText.setEnabled(true);
        hasRegisteredSeqTextView.setEnabled(true);
        registeredSeqArrowImageView.setEnabled(true);

        // The store's "no number" flag is inverted, so a store without one shows "no" and hides
        // the field.
        updateRegisteredSeqVisibility(!deliveryStore.isNoFoodBusinessesRegisteredSeq);

        registeredSeqEditText.setText(deliveryStore.foodBusinessesRegisteredSeq);

        // This runs after the pending layout pass, so focus and the cursor apply to the text just
        // set. For example, with "12-345" the cursor lands at position 6.
        registeredSeqEditText.post(() -> {

            registeredSeqEditText.requestFocus();

            final String registeredSeq = registeredSeqEditText.getText().toString();

            registeredSeqEditText.setSelection(registeredSeq.length());
        });
    }

}
