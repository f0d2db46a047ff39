/*
 * Shows the signed-in user's saved receivers so one can be picked, searched, added, edited or
 * deleted. onCreate runs initValues first, which reads the launch extras, then configLayout, which
 * builds the adapter around the selected receiver, then loads the list from the server.
 * loadReceivers posts the request and, on success, refillValues pushes the result into the adapter
 * and updateMenuState syncs the toolbar. AddReceiverActivity is launched with request codes 64
 * (add), 65 (edit) and 24 (direct add), and onActivityResult handles each one. Every exit path
 * sets RESULT_OK with the chosen receiver under RESULT_GET_RECEIVER.
 */
package com.norladex.toBuyStore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ContactInfoReceiver;
import com.norladex.toBuyStore.model.customerPurchase.toBuyStoreContactInfo.ToBuyStoreContactInfo;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.adapter.ReceiverListAdapter;
import app.listeners.ReceiverDeleteListener;
import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.view.AddNewItemView;
import app.contact.info.ContactInfoListLoader;
import app.common.util.OrderUtils;
import app.ui.AnalyticsTracker;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommonReceiverListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ReceiverListAdapter adapter;
    public List<ToBuyStoreContactInfo> receivers = new ArrayList<ToBuyStoreContactInfo>();
    /**
     * Comes from EXTRA_DIRECTLY_JUMP_TO_ADD_RECEIVER; when true, a successful load that returns no
     * receivers opens the add screen with request code 24.
     */
    public Boolean jumpToAddOnEmpty = false;

    public EditText searchEditText;
    public ImageView clearButton;

    public MenuItem editMenuItem, addMenuItem;
    /**
     * Toggled by the edit menu item and copied into adapter.noMoreData, which the adapter reads
     * when rebinding.
     */
    public Boolean editMode = false;

    /**
     * Starts as an empty receiver and can be replaced by the launch extra, an edit result or a
     * create result; back and home return whatever it holds at that moment.
     */
    public  ContactInfoReceiver selectedReceiver = new ContactInfoReceiver();

    // 선택한영수인이 수정하는 영수인과 동일한가
    public boolean editingSelected = false;



    @Override
    public int getLayout() {
        return R.layout.activity_receiver_list;
    }

    @Override
    public void configLayout() {
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        RelativeLayout remindContainer = (RelativeLayout) findViewById(R.id.remindContainer);

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        clearButton = (ImageView) findViewById(R.id.clearButton);

        AddNewItemView addNewItemView = new AddNewItemView(
                this, getString(R.string.add_receiver_info));
        // The adapter receives the same selectedReceiver object, which is why initValues must run
        // before this.
        adapter = new ReceiverListAdapter(mContext, addNewItemView, selectedReceiver);
        recyclerView.setLayoutManager(new
                LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RequestBuilder.configure(recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also passes false, so an empty list can trigger the
                // jump-to-add here too.
                loadReceivers(false);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.listener = new ReceiverListAdapter.ReceiverListListener() {
            @Override
            public void onClickDelete(ToBuyStoreContactInfo receiverInfo) {
                showYesNoDialog(getString(R.string.delete_receiver), getString(R.string.delete_common_receiver),
                        getString(R.string.button_ok), new ReceiverDeleteListener(CommonReceiverListActivity.this, receiverInfo));
            }

            @Override
            public void onClickEdit(ToBuyStoreContactInfo receiverInfo) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_EDIT_ACTION", true);
                bundle.putSerializable("EXTRA_CONTACT_INFO", receiverInfo);
                // Computed before launching, so onActivityResult knows whether to adopt the edited
                // copy as the selection.
                editingSelected = selectedReceiver.isSameReceiver(receiverInfo.contactInfoReceiver);
                intent.putExtras(bundle);
                intent.setClass(CommonReceiverListActivity.this, AddReceiverActivity.class);
                startActivityForResult(intent, 65);
            }

            @Override
            public void onClickReceiver(ContactInfoReceiver receiverInfo) {
                // Tapping a row returns that receiver at once through plain finish, and
                // selectedReceiver is not updated.
                returnReceiver(receiverInfo);
            }
        };

        addNewItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddReceiver(false);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty keyword, which resets the
                // filter and hides this button.
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // Re-filters on every change; an empty keyword goes through the same path.
                adapter.filter(keyword);
                if (keyword.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.common_receiver_title));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void initValues() {
        mContext = this;

        // Any failure reading the extras is swallowed, leaving the defaults: no jump, and an empty
        // selected receiver.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                jumpToAddOnEmpty = bundle.getBoolean("EXTRA_DIRECTLY_JUMP_TO_ADD_RECEIVER");
                if (bundle.containsKey("EXTRA_CONTACT_INFO_RECEIVER")) {
                    selectedReceiver = (ContactInfoReceiver) bundle.getSerializable("EXTRA_CONTACT_INFO_RECEIVER");
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void refillValues() {
        // Both adapter lists get the fresh data, then the current search text is reapplied, so an
        // active filter survives a reload.
        adapter.filteredContacts.clear();
        adapter.filteredContacts.addAll(receivers);
        adapter.contacts.clear();
        adapter.contacts.addAll(receivers);
        // Reassigned because onActivityResult may have replaced selectedReceiver after the adapter
        // was built.
        adapter.selectedReceiver = selectedReceiver;
        adapter.filter(searchEditText.getText().toString());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 65:
                    // The edited copy is adopted only if the edited row was the selected one; a
                    // missing or mistyped extra is swallowed and the old selection is kept.
                    if (editingSelected) {
                        try {
                            ContactInfoReceiver receiver = (ContactInfoReceiver) data.getSerializableExtra("RESULT_GET_EDITED_RECEIVER");
                            selectedReceiver = receiver;
                        } catch (Exception e) {}
                    }
                    loadReceivers(false);
                    break;
                // After a plain add the list is reloaded, but the new receiver is not selected.
                case 64:
                    loadReceivers(false);
                    break;
                // After a direct add, the created receiver becomes the selection and is returned
                // at once, with no reload.
                case 24:
                    ContactInfoReceiver receiver = (ContactInfoReceiver) data.getSerializableExtra("RESULT_GET_CREATED_RECEIVER");
                    selectedReceiver = receiver;
                    finishWithSelection();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current selection as RESULT_OK instead of cancelling.
        finishWithSelection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_receiver, menu);
        // Depends on the menu resource order: the first item is add and the second is edit.
        addMenuItem = menu.getItem(0);
        editMenuItem = menu.getItem(1);
        // The menu may be inflated after the first load has already finished, and updateMenuState
        // skips its work while the items are null, so it is called here too.
        updateMenuState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithSelection();
                break;
            case R.id.action_add:
                openAddReceiver(false);
                break;
            case R.id.action_edit:
                if (editMode) {
                    // The event logged reflects the state before toggling: leaving edit mode logs
                    // the done event.
                    OrderUtils.logContentClick(mContext, AnalyticsTracker.editReceiverDoneEvent);
                } else {
                    OrderUtils.logContentClick(mContext, AnalyticsTracker.editReceiverEvent);
                }
                // editMode and the adapter flag are flipped together, and the list rebinds so rows
                // pick up the new mode.
                editMode = !editMode;
                adapter.noMoreData = editMode;
                adapter.notifyDataSetChanged();
                updateMenuState();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.logSelectContent(mContext, "select_receiver");
        initValues();
        configLayout();
        configureAppBar();
        loadReceivers(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // directly가 true이면 새로 만든 수취인을 바로 선택 결과로 돌려준다
    public void openAddReceiver(boolean directly) {
        Intent intent = new Intent();
        intent.setClass(CommonReceiverListActivity.this, AddReceiverActivity.class);
        // With directly set, code 24 makes onActivityResult return the created receiver
        // immediately; otherwise code 64 only triggers a reload and logs the add event.
        if (directly) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_DIRECTLY_JUMP_TO_ADD_RECEIVER", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);
        } else {
            OrderUtils.logContentClick(mContext, AnalyticsTracker.addReceiverEvent);
            startActivityForResult(intent, 64);
        }
    }

    public final void loadReceivers(final boolean onlyRefresh) {
        // The loading indicator is hidden at the end of the callback on both the success and the
        // failure branch.
        getAnimationHelper().showLoading();

        OrderCallback2 callback = new OrderCallback2() {
            @Override
            public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
                // The cast happens before success is checked; a non-list result would fail here
                // rather than in the success branch.
                ArrayList<ToBuyStoreContactInfo> contacts = (ArrayList<ToBuyStoreContactInfo>) result;

                if (success) {
                    receivers = contacts;
                    refillValues();
                    updateMenuState();

                    // Example: launched with the jump flag, the server returns 0 receivers, so the
                    // add screen opens with code 24, and saving there ends this screen with the
                    // new receiver.
                    if (!onlyRefresh && jumpToAddOnEmpty && contacts.size() == 0) {
                        openAddReceiver(true);
                    }
                } else {
                    // An empty server message falls back to the generic network-error string.
                    String message = apiResult.message.length() > 0 ? apiResult.message :
                            getString(R.string.network_error_please_try_again);
                    showToast(message);
                    refreshLayout.setRefreshing(false);
                }
                getAnimationHelper().hideLoading();
            }
        };
        String apiURL = "toBuyStoreContactInfos";
        HashMap<String, String> extraHeader = new HashMap<String, String>();
        // The empty header map goes into the builder together with the "Authorization" name and is
        // then sent with the post, so any headers the builder adds to it travel with the request.
        JSONObject jsonObject = RequestBuilder.buildRequestBody(LoginUser.instance, extraHeader, "Authorization");
        String url = RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, apiURL);
        // The URL is ApiClient.baseUrl joined with "toBuyStoreContactInfos", and
        // ContactInfoListLoader turns the response into the callback's result.
        HttpClient.post(url, jsonObject, extraHeader, new ContactInfoListLoader(callback));
    }

    /**
     * Uses the same result key as finishWithSelection, but ends with plain finish instead of
     * slideOutToFinish.
     */
    private void returnReceiver(ContactInfoReceiver receiver) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESULT_GET_RECEIVER", receiver);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void finishWithSelection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESULT_GET_RECEIVER", selectedReceiver);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        slideOutToFinish();
    }

    public final void updateMenuState() {
        // Returns early until onCreateOptionsMenu has assigned the items.
        if (editMenuItem == null) return;
        // An empty list hides edit, shows add and forces the screen out of edit mode, so there is
        // no edit state with no rows.
        if (receivers.size() == 0) {
            editMenuItem.setVisible(false);
            addMenuItem.setVisible(true);
            editMode = false;
            adapter.noMoreData = editMode;
            adapter.notifyDataSetChanged();
        } else {
            editMenuItem.setVisible(true);
            int title = editMode ? R.string.menu_title_finish : R.string.menu_title_edit;
            editMenuItem.setTitle(title);
            // In edit mode the add item is hidden, so only the finish action is offered.
            if (editMode) {
                editMenuItem.setTitle(R.string.menu_title_finish);
                addMenuItem.setVisible(false);
            } else {
                editMenuItem.setTitle(R.string.menu_title_edit);
                addMenuItem.setVisible(true);
            }
        }
    }
}
