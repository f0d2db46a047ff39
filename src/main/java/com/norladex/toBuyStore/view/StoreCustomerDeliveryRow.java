/*
 * Inflates the consignment delivery layout and keeps its status icon, courier count, shipment
 * price, multiple, store delivery and price alert views in public fields for callers to fill.
 * Other views in the layout are looked up into locals and not kept.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class StoreCustomerDeliveryRow extends RelativeLayout {

	public ImageView statusImageView;
	public TextView courierCountTextView;
	public TextView shipmentPriceTextView;
	public TextView multipleTextView;
	public TextView storeDeliveryTextView;
	public TextView priceAlertTextView;

	public StoreCustomerDeliveryRow (Context context, AttributeSet attrs) {
		// Takes no styled attributes; all content comes from callers through the fields.
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_consignmnet_delivery_view, this);

		LinearLayout customerPurchaseContainer = (LinearLayout) findViewById(R.id.customerPurchaseContainer);
		statusImageView = (ImageView) findViewById(R.id.statusImageView);
		courierCountTextView = (TextView) findViewById(R.id.courierCountTextView);
		TextView descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
		LinearLayout purchaseResultContainer = (LinearLayout) findViewById(R.id.purchaseResultContainer);
		shipmentPriceTextView = (TextView) findViewById(R.id.shipmentPriceTextView);
		multipleTextView = (TextView) findViewById(R.id.multipleTextView);
		storeDeliveryTextView = (TextView) findViewById(R.id.storeDeliveryTextView);
		findViewById(R.id.divider);
		priceAlertTextView = (TextView) findViewById(R.id.storeCustomerPriceAlertTextView);
	}

	public void setListener(Listener listener) {
	}

	public interface Listener {
	}
}
