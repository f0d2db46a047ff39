/*
 * Lists the store's product tags and lets the user add and rename them, with a sort mode whose
 * drag handling comes from TagSortCallback. loadProducts fetches the tags and onProductsLoaded
 * copies them into the DeliveryTagAdapter shown by the RecyclerView. Pull-to-refresh, a successful
 * add and a successful rename all reload through loadProducts. TagMenuHandler and TagSortCallback
 * are given this fragment and call back into it, through editTargetConfirmed and the static
 * helpers. The sortMode flag is mirrored into the adapter as editMode, and the add-tag row is
 * hidden while it is on.
 */
package app.store.customization;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;

import app.adapter.DeliveryTagAdapter;
import app.ui.base.BaseFragment;
import app.core.util.ApiClient.ApiResult;
import app.delivery2.DeliveryUtils;
import app.delivery.tag.DeliveryTagApi;
import app.core.AppEnvironment;
import app.store.product.customization.TagMenuHandler;
import app.store.product.customization.TagSortCallback;
import app.util.RequestBuilder;

import java.util.ArrayList;

public class ProductTagSettingFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public DeliveryTagAdapter adapter;

    public TextView sortModeBtn;
    public LinearLayout addTagContainer;
    public LinearLayout sortModeContainer;
    public ImageView sortModeBtnIcon;

    /**
     * True while the list is in sort mode; toggleSortMode copies it into adapter.editMode so rows
     * redraw in the matching mode.
     */
    public boolean sortMode = false;

    /**
     * Replaced by the list from each successful load rather than updated in place; the adapter
     * keeps its own list object.
     */
    public ArrayList<DeliveryMenuTag> tags = new ArrayList<>();

    /**
     * Read only in onCreateView, so it must be set before the view is created for the add and sort
     * controls to be hidden.
     */
    public boolean controlsVisible = true;


    @Override
    public int getLayout() {
        return R.layout.fragment_store_product_tag_list;
    }


    public final void loadProducts() {

        // Requests tags of the "storeProduct" kind; onProductsLoaded runs with the outcome whether
        // the load succeeds or fails.
        DeliveryUtils.fetchDeliveryMenuTags("storeProduct", this::onProductsLoaded);
    }

    public void onProductsLoaded(boolean isOK, ArrayList<DeliveryMenuTag> items, ApiResult result) {

        // Stopped before the branch, so the pull-to-refresh spinner ends on failure too.
        swipeRefreshLayout.setRefreshing(false);

        if (isOK) {
            this.tags = items;

            // The adapter's own list is emptied and refilled, not swapped for items;
            // notifyDataSetChanged then redraws every row.
            adapter.tags.clear();
            adapter.tags.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            // An empty server message falls back to the generic try-again string.
            showToast2(result.message.isEmpty() ? hostActivity.getString(R.string.error_occur_please_try_again) : result.message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, since rootView is read right below.
        super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        TextView addTagBtn = rootView.findViewById(R.id.addTagBtn);
        sortModeBtn = rootView.findViewById(R.id.sortModeBtn);
        addTagContainer = rootView.findViewById(R.id.addTagContainer);
        sortModeContainer = rootView.findViewById(R.id.sortModeContainer);

        sortModeBtnIcon = rootView.findViewById(R.id.sortModeBtnIcon);

        adapter = new DeliveryTagAdapter();
        // Row actions go to TagMenuHandler, which holds this fragment.
        adapter.listener = new TagMenuHandler(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestBuilder.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);


        // TagSortCallback also receives this fragment; the adapter keeps the same helper as
        // touchHelper.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TagSortCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.touchHelper = itemTouchHelper;


        // Pull-to-refresh and the first load just below share loadProducts.
        swipeRefreshLayout.setOnRefreshListener(this::loadProducts);

        loadProducts();

        addTagContainer.setOnClickListener(v -> {

            showAddTagDialog();
        });

        sortModeContainer.setOnClickListener(v -> toggleSortMode());

        setHasOptionsMenu(true);


        // Applied once at creation; toggleSortMode makes addTagContainer visible again whenever
        // sort mode ends.
        if (!controlsVisible) {
            addTagContainer.setVisibility(View.GONE);
            sortModeContainer.setVisibility(View.GONE);
        }


        return rootView;
    }

    public void showAddTagDialog() {
        try {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            final Dialog dialog = new Dialog(hostActivity, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_product_tag_setting);
            dialog.setCancelable(true);

            LinearLayout rootView = dialog.findViewById(R.id.rootView);
            TextView titleTextView = dialog.findViewById(R.id.titleTextView);
            TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
            TextView okTextView = dialog.findViewById(R.id.okTextView);
            TextView tagTitleEditText = dialog.findViewById(R.id.tagTitleEditText);
            Button clearButton = dialog.findViewById(R.id.clearButton);

            // Dialog width is 80% of the screen width in whole pixels, for example 1080 * 8 / 10 =
            // 864.
            rootView.getLayoutParams().width = AppEnvironment.screenWidth * 8 / 10;
            titleTextView.setText(R.string.dialog_product_tag_setting_add_title);

            clearButton.setOnClickListener(v -> tagTitleEditText.setText(""));

            cancelTextView.setOnClickListener(v -> dialog.dismiss());

            okTextView.setOnClickListener(v -> {
                // The trimmed title is written back so the field shows what will be sent; empty
                // titles and titles starting with '@' get a toast and the dialog stays open.
                String tagTitle = tagTitleEditText.getText().toString().trim();

                tagTitleEditText.setText(tagTitle);

                if (tagTitle.isEmpty()) {
                    showToastById(R.string.dialog_product_tag_setting_toast_title_is_empty);
                } else if (tagTitle.startsWith("@")) {
                    showToastById(R.string.dialog_product_tag_setting_toast_title_start_with_invalid_sign);
                } else {
                    getAnimationHelper().start();


                    // On success the list reloads and the dialog closes; on failure the dialog
                    // stays open with the typed title so the user can retry.
                    DeliveryTagApi.createStoreProductTag(tagTitle, (isOK, obj, result) -> {
                        if (isOK) {
                            loadProducts();

                            dialog.dismiss();
                        } else {
                            showToast2(result.message.isEmpty() ? hostActivity.getString(R.string.error_occur_please_try_again) : result.message);
                        }
                    });

                    getAnimationHelper().stop();

                }
            });

            dialog.setOnCancelListener(DialogInterface::dismiss);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips sortMode: while on, the add-tag row and the sort icon are hidden and the button shows
     * the finish text; turning it off restores both.
     */
    public final void toggleSortMode() {
        sortMode = !sortMode;

        if (sortMode) {
            addTagContainer.setVisibility(View.GONE);

            sortModeBtnIcon.setVisibility(View.GONE);
            sortModeBtn.setText(R.string.menu_title_finish);
        } else {
            addTagContainer.setVisibility(View.VISIBLE);

            sortModeBtnIcon.setVisibility(View.VISIBLE);
            sortModeBtn.setText(R.string.menu_title_sort_or_delete);
        }

        adapter.editMode = sortMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Renames targetTag with the same checks as adding: the trimmed title is written back, and
     * empty or '@'-prefixed titles give a toast. Otherwise the title is sent for
     * targetTag.objectId. Success reloads the list and dismisses the given dialog; failure shows
     * the server message, or the generic one, and leaves the dialog open.
     */
    public void editTargetConfirmed(TextView editText, DeliveryMenuTag targetTag, Dialog dialog, View view) {
        final String newTitle = editText.getText().toString().trim();

        editText.setText(newTitle);

        if (newTitle.isEmpty()) {
            showToastById(R.string.dialog_product_tag_setting_toast_title_is_empty);
        } else if (newTitle.startsWith("@")) {
            showToastById(R.string.dialog_product_tag_setting_toast_title_start_with_invalid_sign);
        } else {
            getAnimationHelper().start();


            DeliveryTagApi.updateTagTitle(targetTag.objectId, newTitle, (isOK, obj, result) -> {
                if (isOK) {
                    loadProducts();

                    dialog.dismiss();
                } else {
                    showToast2(result.message.isEmpty() ? hostActivity.getString(R.string.error_occur_please_try_again) : result.message);
                }
            });

            getAnimationHelper().stop();

        }
    }

    // Static helpers called by TagMenuHandler and TagSortCallback.
    public static void reloadProducts(ProductTagSettingFragment fragment) {
        // Lets outside callers run the same reload as pull-to-refresh.
        fragment.loadProducts();
    }

    public static void clearText(TextView editText, View view) {
        editText.setText("");
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissInterface(DialogInterface dialog) {
        dialog.dismiss();
    }
}
