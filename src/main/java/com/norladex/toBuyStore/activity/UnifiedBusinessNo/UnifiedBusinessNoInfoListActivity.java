/*
 * Shows the store's unified business number info as a list of zero or one entry, because only the
 * store's single info is added, and only when the store reports complete business info. Loading
 * goes through StoreApi.loadMyStore to onInfoListLoaded, which fills infoList, and then
 * refillValues pushes it to the adapter. The static helpers let the adapter listener and callbacks
 * reach instance methods. Editing opens AddUnifiedBusinessNoInfoActivity for a result and reloads
 * on return, and deleting saves empty values. Every exit sets RESULT_OK.
 */
package com.norladex.toBuyStore.activity.UnifiedBusinessNo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.store.unifiedbusinessno.UnifiedBusinessNoListRefreshCallback;
import app.adapter.UnifiedBusinessNoAdapter;
import app.ui.base.BaseActivity;
import app.common.util.OrderUtils;
import app.net.store.StoreApi;
import app.callback.OrderCallback2;
import app.store.unifiedbusinessno.UnifiedBusinessNoListCallback;
import app.view.AddNewItemView;
import app.net.http.PrefsHelper;
import app.net.http.HttpClient;
import app.core.util.ApiClient;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UnifiedBusinessNoInfoListActivity extends BaseActivity {

    /**
     * This is the request code for the edit screen. onActivityResult reloads on it whatever the
     * result code is.
     */
    private static final int REQUEST_ADD_EDIT_ACTION = 67;
    /**
     * This value is compared with the EXTRA_FROM extra to decide how the entry's selected flag is
     * set.
     */
    private static final String FROM_BUY_CHECK = "FROM_BUY_CHECK";

    /**
     * This stays null until onCreateOptionsMenu runs; updateEditMenu returns early before then.
     */
    public MenuItem editMenuItem;
    /**
     * The same list instance is passed to the adapter in configLayout and assigned again in
     * refillValues, so clearing it also empties the adapter's data.
     */
    public List<UnifiedBusinessNoInfo> infoList = new ArrayList<>();
    public UnifiedBusinessNoAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * It defaults to "" so that the equals check in onInfoListLoaded works when no extra is given.
     */
    public String sourceTag = "";
    public Boolean editMode = false;

    public static void requestReload(UnifiedBusinessNoInfoListActivity activity) {
        activity.loadInfoList();
    }

    public static void requestDelete(UnifiedBusinessNoInfoListActivity activity, int position) {
        activity.confirmDelete();
    }

    public static void requestEdit(UnifiedBusinessNoInfoListActivity activity, int position, UnifiedBusinessNoInfo info) {
        activity.editInfo();
    }

    // Removes the stored info by saving empty values for every field.
    public static void deleteInfo(UnifiedBusinessNoInfoListActivity activity) {
        // Deletion is done as an update that blanks email, emptor and the number. The response
        // goes to fetchStoreCounts with a refresh callback that holds the activity.
        activity.getAnimationHelper().showLoading();
        OrderCallback2 callback = new UnifiedBusinessNoListRefreshCallback(activity);
        new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        JSONObject params = RequestBuilder.authorize(LoginUser.instance, headers, "Authorization");
        try {
            params.put("email", "");
            params.put("emptor", "");
            params.put("unifiedBusinessNo", "");
        } catch (Exception e) {
        }
        HttpClient.update(OrderUtils.getStoreUrl(OwnedStore.instance.myStore.objectId), params, headers,
                (response, error) -> StoreApi.fetchStoreCounts(callback, response, error));
    }

    public static void requestFinish(UnifiedBusinessNoInfoListActivity activity) {
        activity.finishWithResult();
    }

    /**
     * On success, the list is rebuilt from scratch. For example, a complete store opened from the
     * buy check gets selected from the saved NEED_TO_USE_UNIFIED_BUSINESS_NO preference, and any
     * other source gets selected true. On failure, an empty server message is replaced by the
     * generic network error. Loading is hidden in both cases.
     */
    public void onInfoListLoaded(boolean success, DeliveryStore store, ApiClient.ApiResult apiResult) {
        if (success) {
            // Clearing first keeps repeated reloads from duplicating the single entry.
            infoList.clear();
            if (store.hasCompleteBusinessInfo()) {
                UnifiedBusinessNoInfo info = OwnedStore.instance.myStore.getUnifiedBusinessNoInfo();
                if (sourceTag.equals(FROM_BUY_CHECK)) {
                    info.selected = PrefsHelper.getBoolean(getApplicationContext(), "NEED_TO_USE_UNIFIED_BUSINESS_NO");
                } else {
                    info.selected = Boolean.TRUE;
                }
                infoList.add(info);
            }
            refillValues();
            updateEditMenu();
        } else {
            // The failure path skips refillValues, so the pull-to-refresh spinner is stopped here
            // instead.
            showToast(apiResult.message.equals("") ? getString(R.string.network_error_please_try_again) : apiResult.message);
            swipeRefreshLayout.setRefreshing(false);
        }
        getAnimationHelper().hideLoading();
    }

    /**
     * An empty list hides the menu item and forces edit mode off in both the screen and the
     * adapter. A non-empty list shows the item, titled Finish while editing and Edit otherwise.
     */
    public final void updateEditMenu() {
        if (editMenuItem == null) {
            return;
        }
        if (infoList.size() == 0) {
            editMenuItem.setVisible(false);
            editMode = Boolean.FALSE;
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        } else {
            editMenuItem.setVisible(true);
            int titleResId = editMode ? R.string.menu_title_finish : R.string.menu_title_edit;
            editMenuItem.setTitle(titleResId);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_unified_business_no_info_list;
    }

    @Override
    public void configLayout() {

        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        RelativeLayout remindContainer = (RelativeLayout) findViewById(R.id.remindContainer);

        // The add-row view is created hidden and handed to the adapter along with the shared list.
        RelativeLayout addNewItemView = new AddNewItemView(
                this, getString(R.string.add_unified_business_no));

        addNewItemView.setVisibility(View.GONE);

        adapter = new UnifiedBusinessNoAdapter(mContext, infoList, addNewItemView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        RequestBuilder.setupList(recyclerView);

        // Pulling to refresh reloads through the same path as onCreate.
        swipeRefreshLayout.setOnRefreshListener(() -> loadInfoList());

        recyclerView.setAdapter(adapter);

        // The listener only keeps a reference to this activity, which its row actions use to call
        // the static helpers.
        adapter.listener = new AdapterListener(this);
    }

    @Override
    public void configureAppBar() {

        String title = getString(R.string.select_unified_business_no_title);

        getToolBar().setTitle(title);

        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {

        mContext = this;

        try {

            Bundle b = getIntent().getExtras();

            // The containsKey check keeps sourceTag at "" when the extra is absent.
            if (b != null && b.containsKey("EXTRA_FROM")) {

                sourceTag = b.getString("EXTRA_FROM");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void refillValues() {

        // The adapter's list is reassigned and notified on every load so it always shows the
        // current entries.
        adapter.infos = infoList;

        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_ADD_EDIT_ACTION) {

            loadInfoList();
        }
    }

    @Override
    public void onBackPressed() {

        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initValues();

        configLayout();

        configureAppBar();

        loadInfoList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_add_unified_business_no_info, menu);

        // The first item of the inflated menu is the one that updateEditMenu shows, hides and
        // retitles.
        editMenuItem = menu.getItem(0);

        // The menu may be created after loading has already finished, so its state is synced now.
        updateEditMenu();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finishWithResult();

        } else if (item.getItemId() == R.id.action_item1) {

            // The new mode is copied to the adapter and redrawn, and then the menu title is
            // refreshed to match.
            editMode = !editMode;

            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();

            updateEditMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void finishWithResult() {
        // Back, home and requestFinish all end here, so the caller always receives RESULT_OK.
        setResult(RESULT_OK);
        slideOutToFinish();
    }

    public final void confirmDelete() {
        showYesNoDialog(getString(R.string.delete_unified_business_no),
                getString(R.string.whether_delete_unified_business_no), getString(R.string.button_ok),
                new UnifiedBusinessNoListCallback(this));
    }

    public final void editInfo() {
        Intent intent = new Intent(this, AddUnifiedBusinessNoInfoActivity.class);
        // This flag makes the form show its edit title.
        intent.putExtra("EXTRA_EDIT_ACTION", true);
        startActivityForResult(intent, REQUEST_ADD_EDIT_ACTION);
    }

    public final void loadInfoList() {
        // Loading shown here is hidden in onInfoListLoaded on both the success and the failure
        // path.
        getAnimationHelper().showLoading();
        StoreApi.loadMyStore(this::onInfoListLoaded);
    }

    // The adapter's listener: its row buttons reach this screen through it.
    public static class AdapterListener implements UnifiedBusinessNoAdapter.UnifiedBusinessNoListener {
        public final UnifiedBusinessNoInfoListActivity activity;

        public AdapterListener(UnifiedBusinessNoInfoListActivity activity) {
            this.activity = activity;
        }
    }

}
