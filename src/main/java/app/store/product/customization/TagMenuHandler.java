/*
 * Carries out the edit and delete actions that the tag adapter raises for a single menu tag on the
 * tag settings screen. Editing opens a dialog prefilled with the tag's title and hands confirm,
 * clear, cancel and dismiss handling to ProductTagSettingFragment. Deleting sends a DELETE for the
 * tag and asks the fragment to reload its products on success, or shows a toast with the server
 * message or a generic error on failure.
 */
package app.store.product.customization;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.adapter.DeliveryTagAdapter;
import app.store.customization.ProductTagSettingFragment;
import app.callback.OrderCallback2;
import app.common.util.OrderUtils;
import app.core.AppEnvironment;
import app.delivery.tag.DeliveryTagApi;
import app.net.http.HttpClient;

import app.util.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class TagMenuHandler implements DeliveryTagAdapter.TagActionListener {

    public final ProductTagSettingFragment fragment;

    public TagMenuHandler(ProductTagSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showEditDialog(DeliveryMenuTag tag) {
        // Any exception while building or showing the dialog is caught and printed, so no dialog
        // appears and the caller gets no signal.
        try {
            Dialog dialog = new Dialog(this.fragment.hostActivity, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_product_tag_setting);
            dialog.setCancelable(true);

            LinearLayout rootView = dialog.findViewById(R.id.rootView);
            TextView cancelText = dialog.findViewById(R.id.cancelTextView);
            TextView okText = dialog.findViewById(R.id.okTextView);
            TextView editText = dialog.findViewById(R.id.tagTitleEditText);
            Button clearButton = dialog.findViewById(R.id.clearButton);

            // Set dialog width
            rootView.getLayoutParams().width = AppEnvironment.screenWidth * 8 / 10;

            editText.setText(tag.title);

            clearButton.setOnClickListener(v -> ProductTagSettingFragment.clearText(editText, v));
            cancelText.setOnClickListener(v -> ProductTagSettingFragment.dismissDialog(dialog, v));
            // OK passes the text field, the tag being edited and the dialog to the fragment's
            // editTargetConfirmed.
            okText.setOnClickListener(v -> this.fragment.editTargetConfirmed(editText, tag, dialog, v));
            dialog.setOnCancelListener(ProductTagSettingFragment::dismissInterface);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTag(DeliveryMenuTag tag) {
        this.fragment.getAnimationHelper().showLoading();

        String tagId = tag.objectId;
        OrderCallback2<DeliveryMenuTag> callback = (isSuccess, deletedTag, result) -> {
            // Only the success path reloads; the deleted tag object passed in is not used.
            if (isSuccess) {
                ProductTagSettingFragment.reloadProducts(this.fragment);
            } else {
                String errorMessage = result.message.isEmpty() ? this.fragment.hostActivity.getString(R.string.error_occur_please_try_again) : result.message;
                this.fragment.showToast2(errorMessage);
            }
        };

        HashMap<String, String> clientHeader = new HashMap<>();
        JSONObject object = RequestBuilder.authorizedBody(LoginUser.instance, clientHeader, "Authorization");

        String endpoint = OrderUtils.getTagUrl(tagId);
        // DELETE to the tag's URL; onFetchTagResponse parses the raw response and then invokes the
        // callback.
        HttpClient.delete(endpoint, object, clientHeader, (s, m) -> DeliveryTagApi.onFetchTagResponse(callback, s, m));
        // This runs as soon as the request is issued; the callback above never touches the loading
        // indicator.
        this.fragment.getAnimationHelper().hideLoading();
    }
}
