/*
 * Edits a store delivery product on a form that holds photos, name, price, calories, daily supply,
 * description, tags, order types, customizations and an optional supply-time window. onCreate runs
 * initValues, configLayout and configureAppBar, then builds the photo adapter, fills the views in
 * refillValues, locks the fields when not editable, and registers uploadReceiver. submitProduct
 * validates every field and sets isConfirming. It then either starts UploadFileService for photos
 * without an objectId or goes straight to uploadImagesThenSave. Upload broadcasts come back
 * through uploadReceiver. uploadImagesThenSave may post a new timeline before handing its id to
 * the subclass's saveProduct.
 */
package com.norladex.toBuyStore.activity.StoreProductDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProduct;
import com.norladex.toBuyStore.model.delivery.DeliveryStoreProductOption;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.delivery.StartEndTime;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.file.UploadFileService;
import com.norladex.toBuyStore.model.order.OptionItem;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.DeleteImageMaskLayout;

import app.store.productdetail.ProductDetailActivityHolder;
import app.store.productdetail.PriceInputWatcher;
import app.store.productdetail.FileUploadCallback;
import app.store.productdetail.StartDateChangeListener;
import app.store.productdetail.EndDateChangeListener;
import app.store.productdetail.ProductDetailHolder;
import app.store.productdetail.DeliveryOptionSelector;
import app.store.productdetail.ProductDetailFlagHolder;
import app.adapter.CustomizationAdapter;
import app.adapter.PhotoGridAdapter;
import app.adapter.SimplePickerAdapter;
import app.ui.base.BaseActivity;
import app.ui.dialog.TagSelectDialog;
import app.ui.dialog.OrderTypeSelectDialog;
import app.main.core.dialog.SupplyPeriodPickerDialog;
import app.delivery.api.product.DeliveryProductForm;
import app.core.util.ApiClient;
import app.core.util.Countable;
import app.common.util.OrderUtils;
import app.delivery2.DeliveryUtils;
import app.main.core.data.response.ServiceTimeResponseHandler;
import app.callback.OrderCallback2;
import app.ui.AnalyticsTracker;
import app.ui.IndicatorPageListener;
import app.ui.DotIndicator;
import app.util.RequestBuilder;
import app.core.DebugLog;
import app.net.http.DateUtils;
import app.net.http.PrefsHelper;
import app.net.http.HttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sinyi.norladex.lib.view.Dynamicgrid.ExtendedDynamicGridView;

/**
 * Subclasses supply refreshSupplyPeriodUi (called at the end of refillValues), initAdapters
 * (called in onCreate after the views are filled) and saveProduct (the last step of a successful
 * submit, given a timeline id or an empty string).
 */
public abstract class ProductDetailActivity extends BaseActivity {

    /**
     * Photos shown in the grid. Entries whose objectId is empty are the ones uploaded on submit,
     * and edited photos from onActivityResult are inserted at the front. buildProductParams passes
     * this same list to the form.
     */
    public ArrayList<FileObject> images = new ArrayList<>();
    /**
     * Rebuilt on every successful validation from the images that have no objectId. Its size is
     * the denominator of the progress text and percentage in updateUploadProgress.
     */
    public ArrayList<FileObject> uploadFiles = new ArrayList<>();
    /**
     * Set by refillValues from the loaded product and by the supply-period picker. When it is
     * exist, submitProduct validates the start and end times and uploadImagesThenSave may post a
     * timeline; otherwise the product is saved with an empty timeline id.
     */
    public ProductDetailActivity.SupplyPeriodExisting supplyPeriodExisting = SupplyPeriodExisting.notExist;
    /**
     * Replaced in initValues by the serialized product from the intent extras; otherwise this
     * empty product is edited.
     */
    public DeliveryStoreProduct deliveryStoreProduct = new DeliveryStoreProduct();

    public ExtendedDynamicGridView imageGridView;
    public ImageView infoImageView;
    public EditText productNameEditText;
    public TextView supplyPeriodTextView;
    public TextView supplyPeriodStartTextView;
    public TextView supplyPeriodEndTextView;
    public EditText productPriceEditText;
    public EditText calorieEditText;
    public EditText dailySupplyEditText;
    public EditText descriptionEditText;
    public TextView productOrderTypeTextView;
    public TextView productTagTextView;
    public Button confirmButton;
    public Button deleteButton;
    public TextView uploadProcessTextView;
    public ProgressBar progressBar;
    public TextView mainLevelProductTextView;
    public TextView subLevelProductTextView;
    public CustomizationAdapter customizationAdapter;
    public DotIndicator guideDialog;

    public RelativeLayout supplyPeriodStartContainer;
    public RelativeLayout supplyPeriodEndContainer;
    public RelativeLayout mainLevelProductContainer;
    public RelativeLayout subLevelProductContainer;
    public RelativeLayout alertContainer;
    public RelativeLayout fileProcessContainer;
    public LinearLayout addCustomizationContainer;

    public RecyclerView customizationRecyclerView;
    /**
     * Set to true once validation passes and checked by submitProduct and onBackPressed so a
     * second submit or back press only shows a wait toast. In this class it is reset only when the
     * timeline request fails.
     */
    public AtomicBoolean isConfirming = new AtomicBoolean(false);
    /**
     * onCreate reads this when it builds the photo and customization adapters and decides whether
     * to lock the fields. A change must therefore happen before onCreate reaches those steps, for
     * example inside initValues or configLayout.
     */
    public boolean isEditable = true;
    public PhotoGridAdapter imageAdapter;

    /**
     * After refillValues this refers to the product's own supplyPeriod list, since the field is
     * assigned and not copied. uploadImagesThenSave compares it with supplyPeriodTimes to detect
     * edits.
     */
    public List<ServiceTime> supplyPeriod = new ArrayList<>();
    /**
     * Working list edited through the start and end pickers. It is either a single default entry
     * or clones of supplyPeriod, and only its first entry's startEndTime is read by the pickers,
     * validation and timeline request.
     */
    public List<ServiceTime> supplyPeriodTimes = new ArrayList<>();

    /**
     * Captured once when the activity is constructed, so todayStart and todayEnd stay on the
     * creation day even if the screen stays open past midnight.
     */
    public Date now = new Date();
    public final Date todayStart = DateUtils.startOfDay(now);
    public final Date todayEnd = DateUtils.endOfDay(now);

    /**
     * Two picker choices for whether the product has a supply time. count() hands back the title
     * string resource id, the same value the picker callback uses for the label text.
     */
    public enum SupplyPeriodExisting implements Countable {
        exist(R.string.store_product_supply_period_exist),

        notExist(R.string.store_product_supply_period_not_exist);

        public int titleResId;

        SupplyPeriodExisting(int titleResId) {
            this.titleResId = titleResId;
        }

        @Override
        public int count() {
            return titleResId;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_store_product_detail;
    }

    @Override
    public void refillValues() {
        imageAdapter.setFiles(images);

        // From here supplyPeriod and the product share one list, so changes through either are
        // seen by both.
        supplyPeriod = deliveryStoreProduct.supplyPeriod;

        // With no stored period, a single default entry is prepared: principle include, type time,
        // week values 0 through 6. Its times stay unset until the user picks them.
        if (supplyPeriod.isEmpty()) {
            supplyPeriodTimes = new ArrayList<>();

            ServiceTime newServiceTime = new ServiceTime();
            newServiceTime.principle = "include";
            newServiceTime.type = "time";
            newServiceTime.week = "0,1,2,3,4,5,6";

            supplyPeriodTimes.add(newServiceTime);
        } else {
            // Each stored entry's time list is passed with todayStart to
            // DeliveryUtils.applyDateToServiceTimes. The lock on the DeliveryUtils class keeps
            // another thread that locks on the same class out of this loop.
            synchronized (DeliveryUtils.class) {
                for (ServiceTime serviceTime : supplyPeriod) {
                    DeliveryUtils.applyDateToServiceTimes(serviceTime.time, todayStart);
                }
            }

            // Clones go into a separate list so uploadImagesThenSave can compare the edited list
            // against the stored one with equals. An entry whose clone throws is skipped, which
            // makes the sizes differ and forces a new timeline on save.
            supplyPeriodTimes = new ArrayList<>();

            for (ServiceTime s : supplyPeriod)
                try {
                    supplyPeriodTimes.add((ServiceTime) s.clone());
                } catch (CloneNotSupportedException e) {
                }
        }

        refreshProductTagText();
        refreshOrderTypeText();

        // Joins the names with the ideographic comma, then drops the trailing one. For example,
        // names A and B build "A、B、", and the text is set to "A、B". With no products the text is
        // left as is and the container is hidden.
        StringBuilder subLevelProductString = new StringBuilder();
        for (DeliveryStoreProduct e : deliveryStoreProduct.subLevelToBuyStoreProducts) {
            subLevelProductString.append(e.name);
            subLevelProductString.append("、");
        }
        if (subLevelProductString.length() > 0) {
            subLevelProductTextView.setText(subLevelProductString.substring(0, subLevelProductString.length() - 1));
        }
        subLevelProductContainer.setVisibility(deliveryStoreProduct.subLevelToBuyStoreProducts.isEmpty() ? View.GONE : View.VISIBLE);

        StringBuilder mainLevelProductString = new StringBuilder();
        for (DeliveryStoreProduct e : deliveryStoreProduct.mainToBuyStoreProducts) {
            mainLevelProductString.append(e.name);
            mainLevelProductString.append("、");
        }
        if (mainLevelProductString.length() > 0) {
            mainLevelProductTextView.setText(mainLevelProductString.substring(0, mainLevelProductString.length() - 1));
        }
        mainLevelProductContainer.setVisibility(deliveryStoreProduct.mainToBuyStoreProducts.isEmpty() ? View.GONE : View.VISIBLE);

        // Choosing exist only reveals the start and end rows. The times themselves stay as they
        // were in supplyPeriodTimes until a picker changes them.
        supplyPeriodTextView.setOnClickListener(v -> {
            ArrayAdapter<SupplyPeriodExisting> adapter = new SimplePickerAdapter<>(this);
            adapter.add(SupplyPeriodExisting.exist);
            adapter.add(SupplyPeriodExisting.notExist);

            showPickerDialog(R.string.store_product_supply_period_edit_dialog_title, adapter, item -> {
                // The adapter holds only enum values, so this guard just ignores any other item
                // the picker might hand back.
                if (!(item instanceof SupplyPeriodExisting))
                    return;

                SupplyPeriodExisting supplyPeriodExisting = (SupplyPeriodExisting) item;

                if (supplyPeriodExisting == SupplyPeriodExisting.exist) {
                    supplyPeriodTextView.setText(R.string.store_product_supply_period_exist);
                    supplyPeriodStartContainer.setVisibility(View.VISIBLE);
                    supplyPeriodEndContainer.setVisibility(View.VISIBLE);

                    this.supplyPeriodExisting = SupplyPeriodExisting.exist;
                } else {
                    supplyPeriodTextView.setText(R.string.store_product_supply_period_not_exist);
                    supplyPeriodStartContainer.setVisibility(View.GONE);
                    supplyPeriodEndContainer.setVisibility(View.GONE);

                    this.supplyPeriodExisting = SupplyPeriodExisting.notExist;
                }
            });
        });

        supplyPeriodStartTextView.setOnClickListener(this::onStartDateClick);
        supplyPeriodEndTextView.setOnClickListener(this::onEndDateClick);

        // Initial state comes from the first stored entry. An empty list or an empty time list
        // means notExist, and exactly two times mean exist with both times shown. Any other count,
        // such as one time, matches neither branch and leaves the views and supplyPeriodExisting
        // unchanged.
        if (deliveryStoreProduct.supplyPeriod.isEmpty()) {
            supplyPeriodTextView.setText(R.string.store_product_supply_period_not_exist);
            supplyPeriodStartContainer.setVisibility(View.GONE);
            supplyPeriodEndContainer.setVisibility(View.GONE);

            supplyPeriodExisting = SupplyPeriodExisting.notExist;
        } else {
            ArrayList<Date> time = deliveryStoreProduct.supplyPeriod.get(0).time;

            if (time.isEmpty()) {
                supplyPeriodTextView.setText(R.string.store_product_supply_period_not_exist);
                supplyPeriodStartContainer.setVisibility(View.GONE);
                supplyPeriodEndContainer.setVisibility(View.GONE);

                supplyPeriodExisting = SupplyPeriodExisting.notExist;
            } else if (time.size() == 2) {
                supplyPeriodTextView.setText(R.string.store_product_supply_period_exist);

                supplyPeriodStartTextView.setText(DateUtils.formatTime(time.get(0)));
                supplyPeriodEndTextView.setText(DateUtils.formatTime(time.get(1)));

                supplyPeriodStartContainer.setVisibility(View.VISIBLE);
                supplyPeriodEndContainer.setVisibility(View.VISIBLE);

                supplyPeriodExisting = SupplyPeriodExisting.exist;
            }
        }

        // Runs after all shared supply-period views are set, so the subclass sees the final
        // visibility and text.
        refreshSupplyPeriodUi();
    }

    public abstract void refreshSupplyPeriodUi();

    @Override
    public void initValues() {
        try {
            // Any exception while reading the extras is swallowed, leaving the default empty
            // product and no images. images is filled here, before onCreate builds the photo
            // adapter around it.
            Bundle extras = getIntent().getExtras();

            if (extras != null && extras.containsKey("EXTRA_DELIVERY_STORE_PRODUCT")) {
                deliveryStoreProduct = (DeliveryStoreProduct) extras.getSerializable("EXTRA_DELIVERY_STORE_PRODUCT");

                images.addAll(deliveryStoreProduct.images);
            }

        } catch (Exception e) {

        }
    }

    public abstract void initAdapters();

    @Override
    public void configLayout() {
        // Binds every view field; onCreate runs this before refillValues, which writes to these
        // views.
        alertContainer = findViewById(R.id.alertContainer);
        RelativeLayout supplyPeriodContainer = findViewById(R.id.supplyPeriodContainer); //供應時間
        supplyPeriodStartContainer = findViewById(R.id.supplyPeriodStartContainer); //供應時間開始
        supplyPeriodEndContainer = findViewById(R.id.supplyPeriodEndContainer); //供應時間結束

        imageGridView = (ExtendedDynamicGridView) findViewById(R.id.productImageGridView);  //商品照片
        productNameEditText = (EditText) findViewById(R.id.productNameEditText); //商品名稱
        productTagTextView = findViewById(R.id.productTagTextView); //商品屬性 (商品標籤)
        productPriceEditText = (EditText) findViewById(R.id.productPriceEditText);  //商品價格
        calorieEditText = (EditText) findViewById(R.id.calorieEditText);    //商品熱量
        dailySupplyEditText = (EditText) findViewById(R.id.dailySupplyEditText);    //商品的每日供應量
        descriptionEditText = (EditText) findViewById(R.id.descriptionEditText);    //商品敘述
        mainLevelProductContainer = findViewById(R.id.mainLevelProductContainer);   //主商品
        subLevelProductContainer = findViewById(R.id.subLevelProductContainer); //可搭配商品
        subLevelProductTextView = findViewById(R.id.subLevelProductTextView);   //專屬搭配品項
        infoImageView = findViewById(R.id.infoImageView);
        supplyPeriodTextView = findViewById(R.id.supplyPeriodTextView); //供應時間
        supplyPeriodStartTextView = findViewById(R.id.supplyPeriodStartTextView);   //供應時間開始
        supplyPeriodEndTextView = findViewById(R.id.supplyPeriodEndTextView);   //供應時間結束
        mainLevelProductTextView = findViewById(R.id.mainLevelProductTextView); //主商品
        productOrderTypeTextView = findViewById(R.id.productOrderTypeTextView); //商品銷售類型
        confirmButton = (Button) findViewById(R.id.confirmBtn); //確認
        deleteButton = (Button) findViewById(R.id.deleteBtn);   //刪除
        addCustomizationContainer = findViewById(R.id.addCustomizationContainer);
        fileProcessContainer = findViewById(R.id.fileProcessContainer);
        uploadProcessTextView = findViewById(R.id.uploadProcessTextView);
        progressBar = findViewById(R.id.progressBar);
        customizationRecyclerView = findViewById(R.id.customizationRecyclerView);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    /**
     * Broadcasts that carry EXTRA_SUCCESS_COUNT report progress. Any other broadcast on this
     * action is treated as the final result and continues the save. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("EXTRA_SUCCESS_COUNT")) {
                updateUploadProgress(intent.getExtras());
            } else {
                handleUploadResult(intent.getExtras());
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside a focused DeleteImageMaskLayout, that view loses focus. The
        // event is still passed on, so the touch reaches its own target as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof DeleteImageMaskLayout) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows "done/total" and a percentage with integer division. For example, 2 of 3 uploaded
     * gives "2/3" and progress 2*100/3 = 66. Each progress broadcast also logs an analytics event
     * with the store name and product name.
     */
    private void updateUploadProgress(Bundle inputBoundle) {
        int successCount = inputBoundle.getInt("EXTRA_SUCCESS_COUNT");
        int imageCount = uploadFiles.size();

        uploadProcessTextView.setText(successCount + "/" + imageCount);

        progressBar.setMax(100);
        progressBar.setProgress(successCount * 100 / imageCount);

        if (productNameEditText != null && productNameEditText.getText() != null) {
            AnalyticsTracker.logUploadPhotoClick(this,
                    OwnedStore.instance.myStore.name,
                    productNameEditText.getText().toString());
        }
    }

    /**
     * Success responses and file paths are paired by index, so the two lists are expected to have
     * matching order and length. Each pair is handled by a FileUploadCallback, and then the save
     * continues in uploadImagesThenSave.
     */
    private void handleUploadResult(Bundle inputBoundle) {
        ArrayList<String> successResponses = inputBoundle.getStringArrayList("EXTRA_SUCCESS_RESPONSES");
        ArrayList<String> successImageFilePaths = inputBoundle.getStringArrayList("EXTRA_SUCCESS_PATHS");

        for (int i = 0; i < successResponses.size(); i++) {
            String filePath = successImageFilePaths.get(i);
            String jsonString = successResponses.get(i);

            ApiClient.handleResponse(false, jsonString, new FileUploadCallback(this, filePath));
        }

        uploadImagesThenSave();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initValues loads images before the adapter wraps them, configLayout binds
        // views before refillValues fills them, and imageAdapter must exist because refillValues
        // calls setFiles on it.
        super.onCreate(savedInstanceState);

        initValues();
        configLayout();
        configureAppBar();

        imageAdapter = new PhotoGridAdapter(images, isEditable);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setExpanded(true);

        imageAdapter.listener = new ProductDetailFlagHolder(this);

        refillValues();

        // Read-only mode hides the alert, the confirm button and the add-customization row,
        // disables the inputs, shows the null hint and forces black text.
        if (!isEditable) {
            alertContainer.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            addCustomizationContainer.setVisibility(View.GONE);

            productNameEditText.setEnabled(false);
            productPriceEditText.setEnabled(false);
            calorieEditText.setEnabled(false);
            dailySupplyEditText.setEnabled(false);
            descriptionEditText.setEnabled(false);
            productTagTextView.setClickable(false);
            productTagTextView.setEnabled(false);

            productNameEditText.setHint(R.string.hint_null);
            productPriceEditText.setHint(R.string.hint_null);
            calorieEditText.setHint(R.string.hint_null);
            dailySupplyEditText.setHint(R.string.hint_null);
            descriptionEditText.setHint(R.string.hint_null);
            productTagTextView.setHint(R.string.hint_null);

            int myColor = getResources().getColor(R.color.black);
            productNameEditText.setTextColor(myColor);
            productPriceEditText.setTextColor(myColor);
            calorieEditText.setTextColor(myColor);
            dailySupplyEditText.setTextColor(myColor);
            descriptionEditText.setTextColor(myColor);
            productTagTextView.setTextColor(myColor);
        }

        // initAdapters runs after the fields are filled and locked, but before the customization
        // list is built.
        initAdapters();

        customizationAdapter = new CustomizationAdapter(isEditable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        customizationRecyclerView.setLayoutManager(layoutManager);
        RequestBuilder.setupRecyclerView(customizationRecyclerView);
        customizationRecyclerView.setAdapter(customizationAdapter);
        // The adapter's options list is cleared and refilled with the product's customizations.
        // Edits made in the adapter are later read back by buildProductParams and submitProduct.
        customizationAdapter.options.clear();
        customizationAdapter.options.addAll(deliveryStoreProduct.customizations);
        customizationAdapter.notifyDataSetChanged();
        customizationAdapter.host = new DeliveryOptionSelector(this);

        // Shows loading and fetches the storeProduct menu tags. onProductTagsResult hides the
        // loading again whatever the outcome.
        productTagTextView.setOnClickListener((view) -> {
            getAnimationHelper().showLoading();
            DeliveryUtils.fetchDeliveryMenuTags("storeProduct",
                    this::onProductTagsResult);
        });

        productOrderTypeTextView.setOnClickListener(this::onOrderTypeClick);
        addCustomizationContainer.setOnClickListener(this::onAddCustomizationClick);
        productPriceEditText.addTextChangedListener(new PriceInputWatcher(this));

        // Upload progress and results arrive on BROADCAST_USER_UPLOAD_IMAGE, the same action
        // submitProduct passes to UploadFileService.
        broadcastManager.registerReceiver(uploadReceiver, new IntentFilter("BROADCAST_USER_UPLOAD_IMAGE"));
    }

    public void onOrderTypeClick(View v) {
        // The dialog receives the product's orderTypes list itself together with a
        // ProductDetailActivityHolder for this activity.
        new OrderTypeSelectDialog(mContext, deliveryStoreProduct.orderTypes,
                new ProductDetailActivityHolder(this)).show();
    }

    /**
     * A new option starts with two items that both have an add cost of 0. Only the first item gets
     * a name, the no_data string.
     */
    public void onAddCustomizationClick(View v) {
        DeliveryStoreProductOption option = new DeliveryStoreProductOption();

        ArrayList<OptionItem> itemList = new ArrayList<>();
        OptionItem item = new OptionItem();
        item.name = getString(R.string.no_data);
        item.setAddCost(0);
        itemList.add(item);

        OptionItem item2 = new OptionItem();
        item2.setAddCost(0);
        itemList.add(item2);

        option.items = itemList;

        customizationAdapter.addOption(option);
    }

    public void onStartDateClick(View view) {
        // Passes the current start (or todayStart if unset), then todayStart, then the current end
        // (or todayEnd if unset) to the picker. Changes return through StartDateChangeListener.
        StartEndTime firstServiceTime = getFirstStartEndTime(supplyPeriodTimes);
        Date start = firstServiceTime.start == null ? todayStart : firstServiceTime.start;
        Date end = firstServiceTime.end == null ? todayEnd : firstServiceTime.end;

        SupplyPeriodPickerDialog timePickerDialog = new SupplyPeriodPickerDialog(this,
                start,
                todayStart,
                end,
                new StartDateChangeListener(this));

        timePickerDialog.show();
    }

    public void onEndDateClick(View view) {
        StartEndTime firstServiceTime = getFirstStartEndTime(supplyPeriodTimes);

        // Passes the current end (or todayStart if unset), then the current start (or todayStart
        // if unset), then todayEnd, with changes returned through EndDateChangeListener.
        Date start = firstServiceTime.end == null ? todayStart : firstServiceTime.end;
        Date end = firstServiceTime.start == null ? todayStart : firstServiceTime.start;

        SupplyPeriodPickerDialog timePickerDialog = new SupplyPeriodPickerDialog(this,
                start,
                end,
                todayEnd,
                new EndDateChangeListener(this));

        timePickerDialog.show();
    }

    public void onProductTagsResult(boolean b, final ArrayList<DeliveryMenuTag> deliveryMenuTags, ApiClient.ApiResult apiResult) {
        // The tag dialog opens only when the fetch succeeded. It receives the product's current
        // tags and the fetched choices.
        if (b) {
            new TagSelectDialog(mContext, deliveryStoreProduct.productTags, deliveryMenuTags,
                    new ProductDetailHolder(this)).show();
        }
        getAnimationHelper().hideLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_detail_info, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow finishes the same way as onBackPressed's last branch, but
            // without the isConfirming check.
            slideOutToFinish();
        } else if (item.getItemId() == R.id.action_item_product_detail_info) {
            hideKeyboard();
            View curFocus = getCurrentFocus();
            if (curFocus != null) {
                curFocus.clearFocus();
            }

            // The guide layout is inflated and attached to the decor root only once, then cached
            // in guideDialog. Later taps reuse it but rebuild the pages and dots each time.
            if (guideDialog == null) {
                final View viewPager = LayoutInflater.from(this).inflate(R.layout.product_setting_guide_view_pager, (ViewGroup) getWindow().getDecorView().getRootView(), true);

                final View guideRelativeLayout = getWindow().getDecorView().findViewById(R.id.guideRelativeLayout);

                // The top padding is the system status bar height. The bottom padding is the
                // navigation bar height, used only when the device reports neither a permanent
                // menu key nor a home key. Without them the guide would sit under the system bars.
                int statusBarHeight = 0;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
                boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

                int navigationBarHeight = 0;
                resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0 && (!hasMenuKey && !hasHomeKey)) {
                    navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                guideRelativeLayout.setPadding(0, statusBarHeight, 0, navigationBarHeight);

                guideDialog = new DotIndicator(viewPager);
            }

            DotIndicator indicator = guideDialog;
            // Three example images become three pages, each inflated from
            // product_setting_guide_view. playing is read from preferences under the indicator's
            // key.
            indicator.drawables = new int[]{R.drawable.product_setting_example1, R.drawable.product_setting_example2,
                    R.drawable.product_setting_example3};
            indicator.playing = PrefsHelper.getBoolean(this, indicator.key);
            indicator.pages.clear();
            for (int i = 0; i < indicator.drawables.length; i++) {
                View viewPagerPage = LayoutInflater.from(this)
                        .inflate(R.layout.product_setting_guide_view, (ViewGroup) indicator.rootView, false);
                indicator.bottomLayout = (RelativeLayout) viewPagerPage.findViewById(R.id.guideViewRelativeLayout);
                ((ImageView) viewPagerPage.findViewById(R.id.guideImageView)).setImageResource(indicator.drawables[i]);
                indicator.pages.add(viewPagerPage);
            }

            List<View> pages = indicator.pages;
            indicator.topLayout = (RelativeLayout) indicator.rootView.findViewById(R.id.guideRelativeLayout);
            indicator.dotContainer = (LinearLayout) indicator.rootView.findViewById(R.id.dotContainer);
            indicator.viewPager = (ViewPager) indicator.rootView.findViewById(R.id.guideViewPager);
            indicator.counterText = (TextView) indicator.rootView.findViewById(R.id.guideTextView);
            indicator.topLayout.setBackgroundColor(getResources().getColor(R.color.bg_guide_color));
            indicator.viewPager.setVisibility(View.VISIBLE);
            indicator.topLayout.setVisibility(View.VISIBLE);
            indicator.counterText.setText(getResources().getText(R.string.start_use));
            // Clearing the pager and dot container first stops repeated opens from stacking old
            // pages and dots.
            indicator.viewPager.removeAllViews();
            indicator.dotContainer.removeAllViews();

            // one dot per guide page, the first one selected
            int pageCount = pages.size();
            indicator.dots = new ImageView[pageCount];
            // Adds one 15-by-15 pixel dot per page with a 30-pixel left margin. The first dot uses
            // the selected drawable and the rest use the normal one.
            for (int i = 0; i < pageCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 0, 0, 0);
                ImageView dot = new ImageView(this);
                dot.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
                ImageView[] dots = indicator.dots;
                dots[i] = dot;
                if (i == 0) {
                    dots[i].setBackgroundResource(indicator.selectedDot);
                } else {
                    dots[i].setBackgroundResource(indicator.normalDot);
                }
                indicator.dotContainer.addView(indicator.dots[i], params);
            }
            indicator.dotContainer.setVisibility(View.VISIBLE);

            indicator.viewPager.setAdapter(indicator.new PageAdapter(indicator.pages, null));
            indicator.viewPager.clearOnPageChangeListeners();
            indicator.viewPager.addOnPageChangeListener(new IndicatorPageListener(indicator));
            indicator.counterText.setOnClickListener(v -> indicator.hideOnDetach(this, v));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. After this no upload broadcast reaches the
        // activity.
        broadcastManager.unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //修圖完畢
            case 71:
                // Each returned path becomes a new FileObject inserted at index i, so the new
                // photos go in front in their returned order. For example, existing [X] plus
                // edited [a, b] gives [a, b, X].
                if (resultCode != RESULT_CANCELED) {
                    if (data != null && data.getExtras() != null) {
                        final ArrayList<String> photoPathList = data.getExtras().getStringArrayList("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS");

                        if (photoPathList != null) {
                            for (int i = 0; i < photoPathList.size(); i++) {
                                FileObject fileObject = new FileObject();
                                fileObject.fileLocalPath = photoPathList.get(i);

                                images.add(i, fileObject);
                            }

                            imageAdapter.setFiles(images);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    public void refreshProductTagText() {
        StringBuilder stringBuilder = new StringBuilder();

        // 使用全形頓號（、）將標籤串起來顯示
        for (DeliveryMenuTag tag : deliveryStoreProduct.productTags) {
            stringBuilder.append(tag.title);
            stringBuilder.append('\u3001');
        }

        // With no tags the text becomes empty. submitProduct treats an empty tag text as a missing
        // required value.
        if (stringBuilder.length() > 0)
            productTagTextView.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
        else
            productTagTextView.setText(stringBuilder.toString());
    }

    public void refreshOrderTypeText() {
        StringBuilder stringBuilder = new StringBuilder();

        // the system group order type is not shown
        ArrayList<ProductOrderType> displayOrderTypes = new ArrayList<>();
        for (ProductOrderType t : deliveryStoreProduct.orderTypes) {
            // Order types are compared by typeJsonKey, so any entry with the systemGroup key is
            // left out of the text. A product with only that type shows empty text and fails
            // validation in submitProduct.
            if (!t.typeJsonKey.equals(ProductOrderType.systemGroup.typeJsonKey)) {
                displayOrderTypes.add(t);
            }
        }

        for (ProductOrderType t : displayOrderTypes) {
            stringBuilder.append(getString(t.titleResId));
            stringBuilder.append('\u3001');
        }

        if (stringBuilder.length() > 0)
            productOrderTypeTextView.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
        else
            productOrderTypeTextView.setText(stringBuilder.toString());
    }

    /**
     * Receives the timeline objectId from uploadImagesThenSave or onTimelineResult, or an empty
     * string when no supply period is set.
     */
    public abstract void saveProduct(String timelineId);

    /**
     * Reads the current view text into a new form. The argument goes into form.supplyPeriod, the
     * customizations are copied into a new list, and images is passed as the same list.
     */
    public DeliveryProductForm buildProductParams(String coverUrl) {
        DeliveryProductForm form = new DeliveryProductForm();

        form.name = productNameEditText.getText().toString();

        String priceInput = productPriceEditText.getText().toString();

        // A non-integer price leaves form.basicPrice at the form's own default. submitProduct rejects
        // that case before saving.
        if (isInteger(priceInput)) {
            form.basicPrice = Integer.parseInt(priceInput);
        }

        String calorieInput = calorieEditText.getText().toString();

        // The calorie field's value is sent as calories, and hasCalories is true whenever it parses.
        // The daily supply field below is sent as dailySupply with hasDailySupply.
        if (isInteger(calorieInput)) {
            form.calories = Integer.parseInt(calorieInput);
            form.hasCalories = true;
        } else {
            form.calories = 0;
            form.hasCalories = false;
        }

        String dailySupplyInput = dailySupplyEditText.getText().toString();

        if (isInteger(dailySupplyInput)) {
            form.dailySupply = Integer.parseInt(dailySupplyInput);
            form.hasDailySupply = true;
        } else {
            form.dailySupply = 0;
            form.hasDailySupply = false;
        }

        form.description = descriptionEditText.getText().toString();

        form.productTags = deliveryStoreProduct.productTags;

        form.orderTypes = deliveryStoreProduct.orderTypes;

        ArrayList<DeliveryStoreProductOption> productOptions = new ArrayList<>();
        productOptions.addAll(customizationAdapter.options);
        form.customizations = productOptions;
        form.supplyPeriod = coverUrl;
        form.images = images;

        return form;
    }

    public void submitProduct() {
        int errorColor;
        int okColor;

        hideKeyboard();

        // While a submit is in flight, this only shows a wait toast and nothing is validated or
        // sent.
        if (isConfirming.get()) {
            showToast(R.string.is_confirming_please_wait);
        } else {
            errorColor = OrderUtils.getThemeColor(this, R.attr.colorWarning);
            okColor = OrderUtils.getThemeColor(this, R.attr.colorMain);

            // Every check runs even after one fails, so all bad fields get the warning color in
            // one pass and allValid collects the result.
            boolean allValid = true;

            if (productNameEditText.getText().toString().isEmpty()) {
                productNameEditText.setHintTextColor(errorColor);
                allValid = false;
            }

            if (supplyPeriodExisting == SupplyPeriodExisting.exist) {

                StartEndTime firstServiceTime = getFirstStartEndTime(supplyPeriodTimes);

                if (firstServiceTime.start == null) {
                    supplyPeriodStartTextView.setHintTextColor(errorColor);
                    allValid = false;
                } else
                    supplyPeriodStartTextView.setTextColor(okColor);

                if (firstServiceTime.end == null) {
                    supplyPeriodEndTextView.setHintTextColor(errorColor);
                    allValid = false;
                } else
                    supplyPeriodEndTextView.setTextColor(okColor);

                // Called after the start and end colors are set, so its green or red coloring
                // overrides those colors.
                if (!isSupplyPeriodValid())
                    allValid = false;
            }

            String priceInput = productPriceEditText.getText().toString();

            // Price is required and must parse as a non-negative int. For example, "" marks the
            // hint, "-5" and "1.5" mark the text, and "120" passes.
            if (priceInput.isEmpty()) {
                productPriceEditText.setHintTextColor(errorColor);
                allValid = false;
            } else if (!isInteger(priceInput)) {
                productPriceEditText.setTextColor(errorColor);
                allValid = false;
            } else if (Integer.parseInt(priceInput) < 0) {
                productPriceEditText.setTextColor(errorColor);
                allValid = false;
            } else {
                productPriceEditText.setTextColor(okColor);
            }

            String calorieInput = calorieEditText.getText().toString();

            // Calories and daily supply are optional: an empty field is skipped. Any text must be
            // a non-negative int.
            if (!calorieInput.isEmpty()) {
                if (!isInteger(calorieInput)) {
                    calorieEditText.setTextColor(errorColor);
                    allValid = false;
                } else if (Integer.parseInt(calorieInput) < 0) {
                    calorieEditText.setTextColor(errorColor);
                    allValid = false;
                } else {
                    calorieEditText.setTextColor(okColor);
                }
            }

            String dailySupplyInput = dailySupplyEditText.getText().toString();

            if (!dailySupplyInput.isEmpty()) {
                if (!isInteger(dailySupplyInput)) {
                    dailySupplyEditText.setTextColor(errorColor);
                    allValid = false;
                } else if (Integer.parseInt(dailySupplyInput) < 0) {
                    dailySupplyEditText.setTextColor(errorColor);
                    allValid = false;
                } else {
                    dailySupplyEditText.setTextColor(okColor);
                }
            }

            // Tags and order types are checked through their displayed text, which
            // refreshProductTagText and refreshOrderTypeText leave empty when nothing is selected.
            if (productTagTextView.getText().toString().isEmpty()) {
                productTagTextView.setHintTextColor(errorColor);
                allValid = false;
            }

            if (productOrderTypeTextView.getText().toString().isEmpty()) {
                productOrderTypeTextView.setHintTextColor(errorColor);
                allValid = false;
            }

            final int MODE_VALID = 0;
            final int MODE_EMPTY_SUB_ITEM = 1;
            final int MODE_EMPTY_SUB_ITEM_NAME_OR_ADD_COST = 2;

            int checkCustomizationHintMode = MODE_VALID;

            // show the error hints on the customization items
            customizationAdapter.showHintColor = true;
            customizationAdapter.notifyDataSetChanged();
            //checking customization input
            for (DeliveryStoreProductOption option : customizationAdapter.options) {
                // First pass: any item with an empty name or no add cost sets mode 2 and stops
                // both loops. Only if every item is fine does the second pass look for an option
                // with no items, which sets mode 1.
                for (OptionItem item : option.items) {
                    if (item.name.isEmpty() || !item.hasAddCost) {
                        checkCustomizationHintMode = MODE_EMPTY_SUB_ITEM_NAME_OR_ADD_COST;
                        break;
                    }
                }
                if (checkCustomizationHintMode != MODE_VALID) {
                    break;
                }
            }

            if (checkCustomizationHintMode == MODE_VALID) {
                for (DeliveryStoreProductOption option : customizationAdapter.options)
                    if (option.items.size() < 1) {
                        checkCustomizationHintMode = MODE_EMPTY_SUB_ITEM;
                        break;
                    }
            }

            boolean promptShown = false;

            switch (checkCustomizationHintMode) {
                case MODE_VALID:
                    break;

                case MODE_EMPTY_SUB_ITEM_NAME_OR_ADD_COST:
                    allValid = false;
                    break;

                // The need-one-sub-item toast appears only when everything else passed. Otherwise
                // the general invalid-value toast below covers it, so at most one toast is shown.
                case MODE_EMPTY_SUB_ITEM:
                    if (allValid) {
                        showToast(R.string.prompt_need_at_least_1_customization_sub_item);
                        allValid = false;
                        promptShown = true;
                    }
                    break;

                default:
                    break;
            }

            if (!allValid && !promptShown) {
                showToast(R.string.prompt_set_valid_value);
            }

            if (allValid) {
                // Set before the upload or save starts, so back presses and repeat submits are
                // held until the flow ends.
                isConfirming.set(true);

                uploadFiles = new ArrayList<>();
                // Only photos without an objectId are uploaded. If there are none, the save
                // continues at once without the service.
                for (FileObject e : images) {
                    if (e.objectId.isEmpty()) {
                        uploadFiles.add(e);
                    }
                }
                if (uploadFiles.size() > 0) {
                    try {
                        ArrayList<String> filePathList = FileObject.getFileLocalPaths(uploadFiles);

                        final Intent uploadServiceIntent = new Intent(this, UploadFileService.class);

                        uploadServiceIntent.putExtra("imageUrls", filePathList.toArray(new String[]{}));

                        fileProcessContainer.setVisibility(View.VISIBLE);
                        uploadProcessTextView.setText("0/" + uploadFiles.size());
                        // The service's static running flag and broadcast action are set, and the
                        // same action is also passed as an extra, before the service is started.
                        // If starting throws, the error is only logged.
                        UploadFileService.isRunning = true;

                        UploadFileService.broadcastAction = "BROADCAST_USER_UPLOAD_IMAGE";

                        uploadServiceIntent.setAction("com.sinyi.community.network.UploadFileService");

                        uploadServiceIntent.putExtra("EXTRA_BROADCAST_ACTION", "BROADCAST_USER_UPLOAD_IMAGE");

                        startService(uploadServiceIntent);
                    } catch (Exception e) {
                        DebugLog.log("Error in startToUploadTheFiles(): " + e.getMessage());
                    }

                } else {
                    uploadImagesThenSave();
                }
            }
        }
    }

    public void uploadImagesThenSave() {
        // A timeline is sent only when the supply period is set to exist and a working entry
        // exists. Otherwise saveProduct gets an empty id.
        if (supplyPeriodExisting == SupplyPeriodExisting.exist && !supplyPeriodTimes.isEmpty()) {
            ServiceTime serviceTime = supplyPeriodTimes.get(0);

            boolean shouldUpdateTimeline = false;

            // Any difference in size, or any entry pair that is not equal, means the period was
            // edited. For example, one stored entry against one edited clone with a new end time
            // sets the flag.
            if (supplyPeriod.size() != supplyPeriodTimes.size()) {
                shouldUpdateTimeline = true;
            } else {
                for (int i = 0; i < supplyPeriod.size(); i++) {
                    if (!supplyPeriod.get(i).equals(supplyPeriodTimes.get(i))) {
                        shouldUpdateTimeline = true;

                        break;
                    }
                }
            }

            if (shouldUpdateTimeline) {
                // If the edited entry lacks a start or an end, this returns without saving
                // anything.
                if (serviceTime.startEndTime.start == null || serviceTime.startEndTime.end == null) {
                    return;
                }

                OrderCallback2<ServiceTime> callback = this::onTimelineResult;
                HashMap headers = new HashMap<>();
                // The authorized body carries type, principle, week and a time array of the start
                // and end as ISO UTC strings. The response is handed to onTimelineResult.
                JSONObject body = RequestBuilder.createAuthorizedBody(LoginUser.instance, headers, "Authorization");
                try {
                    body.put("type", serviceTime.type);
                    body.put("principle", serviceTime.principle);
                    body.put("week", serviceTime.week);
                    JSONArray timeArray = new JSONArray();
                    StartEndTime startEndTime = serviceTime.startEndTime;
                    if (startEndTime.start != null && startEndTime.end != null) {
                        timeArray.put(DateUtils.formatIsoUtc(startEndTime.start));
                        timeArray.put(DateUtils.formatIsoUtc(startEndTime.end));
                    }
                    body.put("time", timeArray);
                } catch (JSONException e) {
                }

                HttpClient.post(ApiClient.baseUrl + "timelines", body, headers,
                        (status, response) -> ServiceTimeResponseHandler.handle(callback, status, response));
            } else {
                // Unchanged periods reuse the first entry's existing objectId as the timeline id.
                saveProduct(serviceTime.objectId);
            }
        } else {
            saveProduct("");
        }
    }

    public final StartEndTime getFirstStartEndTime(List<ServiceTime> serviceTimes) {
        // An empty list yields a fresh pair of nulls, so callers see both times as unset, and
        // anything written into that pair is not kept.
        return serviceTimes.isEmpty() ? new StartEndTime(null, null) : serviceTimes.get(0).startEndTime;
    }

    public boolean isSupplyPeriodValid() {
        StartEndTime firstServiceTime = getFirstStartEndTime(supplyPeriodTimes);
        Date start = firstServiceTime.start;

        boolean valid;
        // Only a start strictly later than the end is invalid. Equal times, or either time
        // missing, count as valid here, and the missing case is caught separately in
        // submitProduct.
        if (start != null && firstServiceTime.end != null && start.getTime() > firstServiceTime.end.getTime()) {
            valid = false;
        } else {
            valid = true;
        }

        int color = getResources().getColor(valid ? R.color.main_green_color : R.color.red);
        supplyPeriodStartTextView.setTextColor(color);
        supplyPeriodEndTextView.setTextColor(color);

        return valid;
    }

    /**
     * Accepts exactly what Integer.parseInt accepts: "12" and "-3" are true, while "", "1.5" and
     * values beyond the int range are false.
     */
    public boolean isInteger(String intValue) {
        try {
            Integer.parseInt(intValue);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onTimelineResult(boolean success, ServiceTime serviceTime, ApiClient.ApiResult apiResult) {
        // On success the new timeline's objectId is handed to saveProduct. On failure isConfirming
        // is cleared so the user can submit again, and the server message is shown if it is not
        // empty.
        if (success) {
            saveProduct(serviceTime.objectId);
        } else {
            isConfirming.set(false);
            showToast((!apiResult.message.isEmpty()) ? apiResult.message :
                    this.getString(R.string.error_occur_please_try_again));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open guide, then blocks leaving while a submit is in
        // flight, and otherwise finishes the activity.
        if (guideDialog != null && guideDialog.topLayout.getVisibility() == View.VISIBLE) {
            guideDialog.hide(this);
        } else if (isConfirming.get()) {
            showToast(R.string.is_confirming_please_wait);
        } else {
            slideOutToFinish();
        }
    }

    public interface Callback {
    }

    public interface Listener {
    }

}
