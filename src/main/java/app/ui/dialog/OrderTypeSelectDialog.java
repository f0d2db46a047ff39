package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.model.ProductOrderType;
import com.norladex.toBuyStore.model.store.OwnedStore;

import app.core.AppEnvironment;
import app.store.productdetail.ProductDetailActivityHolder;
import app.view.SelectableTagRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Same flow as TagSelectDialog, but over the store's order types matched by typeJsonKey. The
 * system group is also kept on OK whenever the product already had it.
 */
public class OrderTypeSelectDialog extends Dialog {
	
	// Content holders
	public ArrayList<ProductOrderType> allOrderTypes = new ArrayList<ProductOrderType>();    // All order types of the store
	public ArrayList<ProductOrderType> selectedOrderTypes = new ArrayList<ProductOrderType>(); // Selected order types
	public ArrayList<SelectableTagRow> typeRows = new ArrayList<SelectableTagRow>(); // ArrayList of selectable tag rows
	
	
	// Listener
	public ProductDetailActivity.Callback productDetailCallback;
	
	// Views
	public LinearLayout tagOptionsContainer;   // LinearLayout for adding tag option rows
	public TextView okButton;
	public TextView titleTextView;
	
	public OrderTypeSelectDialog(Context context,  List<ProductOrderType> selectedOrderTypes, ProductDetailActivity.Callback productDetailCallback) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_product_tag);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// Load layout parameters
		int currentHeight = (int) (AppEnvironment.screenHeight * 0.45);
		// Same sizing as the tag dialog: 45% of the screen height and 85% of its width.
		int currentWidth = (int) (AppEnvironment.screenWidth * 0.85);

		getWindow().setLayout(currentWidth, currentHeight *1);
		
		this.setCancelable(false);
		
		// Load the order types to be used in the dialog
		this.allOrderTypes.addAll(OwnedStore.instance.myStore.getProductOrderTypes());
		// Copied so that OK's clear does not touch the caller's list.
		this.selectedOrderTypes.addAll(selectedOrderTypes);

		// Load the callback
		this.productDetailCallback = productDetailCallback;
		
		// Assign views
		tagOptionsContainer = (LinearLayout)findViewById(R.id.tagOptionsContainer);
		okButton = (TextView)findViewById(R.id.okTextView);
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		
		// This dialog reuses the tag-selection layout, so the title is replaced here.
		titleTextView.setText(R.string.store_product_select_type);
		okButton.setOnClickListener(okClickListener);
		
		
		// Check the selected options from the input args
		for (ProductOrderType allOrderType: this.allOrderTypes) {
			// Create row
			SelectableTagRow tempRow = new SelectableTagRow(this.getContext());

			// Set row checked or not checked
			boolean thison = false;
			for (ProductOrderType orderType: this.selectedOrderTypes) {
				if (orderType.typeJsonKey.equals(allOrderType.typeJsonKey)) {
					thison = true;
					break;
				}
			}
			tempRow.setChecked(thison);

			// Set the text
			String title = getContext().getString(allOrderType.titleResId);
			String typeJsonKey = allOrderType.typeJsonKey;
			tempRow.tagTitleTextView.setText(title);
			tempRow.objectId = typeJsonKey;
			typeRows.add(tempRow);
		}
		
		// Add selectable tag rows
		for (SelectableTagRow tagRow: typeRows) {
			tagOptionsContainer.addView(tagRow);
		}
	}
	
	// Listener
	public View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Update selectedOrderTypes from checkbox value of typeRows
			ProductDetailActivity.Callback tempCallback = OrderTypeSelectDialog.this.productDetailCallback;
			// Rebuilt in allOrderTypes order from the checked rows. A key with no match adds null.
			selectedOrderTypes.clear();
			for (SelectableTagRow tagRow: typeRows) {
				if (tagRow.checkBox.isChecked()) {
					// Find the type key in allOrderTypes
					String id = tagRow.getObjectId();
					ProductOrderType tempOrderType = null;
					
					for (ProductOrderType allOrderType: OrderTypeSelectDialog.this.allOrderTypes) {
						if (allOrderType.typeJsonKey.equals(id)) {
							tempOrderType = allOrderType;
							break;
						}
					}
					
					// Add the selected items
					selectedOrderTypes.add(tempOrderType);
				}
			}
			
			// Keep the system group if the product already has it
			ProductDetailActivityHolder holder = (ProductDetailActivityHolder)tempCallback;
			ProductOrderType systemGroup = ProductOrderType.systemGroup; 
			// The callback must be a ProductDetailActivityHolder, or the cast above throws.
			// contains relies on ProductOrderType equality, and the system group is appended after
			// the checked types.
			if(holder.activity.deliveryStoreProduct.orderTypes.contains(systemGroup)){
				selectedOrderTypes.add(systemGroup);
			}
			
			ProductDetailActivity activity = holder.activity;
			// The product receives this dialog's own list, not a copy.
			activity.deliveryStoreProduct.orderTypes = selectedOrderTypes;
			activity.refreshOrderTypeText();
			OrderTypeSelectDialog.this.dismiss();
			
		}
		
	};
	

}
