package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;

import app.core.AppEnvironment;
import app.store.productdetail.ProductDetailHolder;
import app.view.SelectableTagRow;

import java.util.ArrayList;

/**
 * Non-cancelable multi-select over allTags. A row starts checked when some selected tag has the
 * same objectId, and OK writes the result straight into the product detail activity.
 */
public class TagSelectDialog extends Dialog {
	
	// Content holders
	public ArrayList<DeliveryMenuTag> allTags = new ArrayList<DeliveryMenuTag>();    // All tags
	public ArrayList<DeliveryMenuTag> selectedTags = new ArrayList<DeliveryMenuTag>(); // Selected tags
	public ArrayList<SelectableTagRow> tagRows = new ArrayList<SelectableTagRow>(); // ArrayList of selectable tag rows
	
	// Listener
	public ProductDetailActivity.Listener productDetailCallback;
	
	// Views
	public LinearLayout tagOptionsContainer;   // LinearLayout for adding tag option rows
	public TextView okButton;
	
	
	public TagSelectDialog(Context context,  ArrayList<DeliveryMenuTag> selectedTags,
			ArrayList<DeliveryMenuTag> allTags, ProductDetailActivity.Listener productDetailCallback) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_product_tag);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// Load layout parameters
		int currentHeight = (int) (AppEnvironment.screenHeight * 0.45);
		int currentWidth = (int) (AppEnvironment.screenWidth * 0.85);

		getWindow().setLayout(currentWidth, currentHeight);
		
		// Not cancelable, so OK is the only way to close the dialog from the user's side.
		this.setCancelable(false);
		
		// Load the tags to be used in the dialog
		this.allTags.addAll(allTags);
		this.selectedTags.addAll(selectedTags);
		// Load the callback
		this.productDetailCallback = productDetailCallback;
		
		// Assign views
		tagOptionsContainer = findViewById(R.id.tagOptionsContainer);
		okButton = findViewById(R.id.okTextView);
		okButton.setOnClickListener(okClickListener);
		
		// Check the selected options from the input args
		for (DeliveryMenuTag allTag: this.allTags) {
			// Create row
			SelectableTagRow tempRow = new SelectableTagRow(this.getContext());

			// Set row checked or not checked
			boolean thison = false;
			// Tags are matched by objectId value, not by reference. A selected tag with a null
			// objectId throws here.
			for (DeliveryMenuTag selectedTag: this.selectedTags) {
				if (selectedTag.objectId.equals(allTag.objectId)) {
					thison = true;
					break;
				}
			}
			tempRow.setChecked(thison);

			// Set the text
			String title = allTag.title;
			String objectId = allTag.objectId;
			tempRow.tagTitleTextView.setText(title);
			tempRow.objectId = objectId;
			tagRows.add(tempRow);
		}
		
		// Add selectable tag rows
		for (SelectableTagRow tagRow: tagRows) {
			tagOptionsContainer.addView(tagRow);
		}
	}
	
	// Listener
	public View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Update selectedTags from checkbox value of tagRows
			ProductDetailActivity.Listener tempCallback = TagSelectDialog.this.productDetailCallback;
			// The selection is rebuilt from the checkboxes, so it comes out in allTags order
			// whatever the input order was.
			selectedTags.clear();
			for (SelectableTagRow tagRow: tagRows) {
				if (tagRow.checkBox.isChecked()) {
					// Find the objectId in allTags
					String id = tagRow.getObjectId();
					DeliveryMenuTag tempTag = null;
					for (DeliveryMenuTag allTag: TagSelectDialog.this.allTags) {
						if (allTag.objectId.equals(id)) {
							tempTag = allTag;
							break;
						}
					}
					
					// Add the match, null if none was found
					selectedTags.add(tempTag);
				}
			}
			// Hand the selection to the product detail screen
			ProductDetailActivity activity = ((ProductDetailHolder) tempCallback).activity;
			// The product receives this dialog's own list, not a copy. The callback must be a
			// ProductDetailHolder, or the cast above throws ClassCastException.
			activity.deliveryStoreProduct.productTags = selectedTags;
			activity.refreshProductTagText();
			TagSelectDialog.this.dismiss();
		}
		
	};
	

}
