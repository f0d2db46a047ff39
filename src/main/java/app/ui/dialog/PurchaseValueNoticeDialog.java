/*
 * Shows a notice with the shipment time and price, the pick-up price and address, the send-to
 * address and two buttons. The caller fills the public text fields, listeners and visibility after
 * construction. onCreate then copies them into the views when the dialog is first created. Values
 * changed after that point do not reach the views, so all of them must be set before the dialog is
 * shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class PurchaseValueNoticeDialog extends BaseDialog
{
	
	/**
	 * Views
	 */
	public RelativeLayout productPriceContainer;
	
	
	public TextView titleTextView;
	public TextView shipmentTimeTextView;
	public TextView shipmentPriceTextView; 
	public TextView pickUpPriceTextView; 
	public TextView pickUpAddressTextView;
	public TextView sendToAddressTextView;


	public Button nextTimeButton;
	public Button gotoNextPageButton;
	
	/**
	 * View holding data
	 */
	public String shipmentTimeText = "";
	public String shipmentPriceText = "";
	public String pickUpPriceText = "";
	public String pickUpAddressText = "";
	public String sendToAddressText = "";
	public String nextTimeText = "";
	public String gotoNextPageText = "";
	public String titleText = "";
	
	public View.OnClickListener nextTimeClickListener;
	public View.OnClickListener gotoNextPageClickListener;
	
	/**
	 * Passed straight to setVisibility, so its default of 0 leaves the price container visible.
	 */
	public int productPriceVisibility;

	
	public PurchaseValueNoticeDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// a feature request once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_purchase_value_notice);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productPriceContainer = (RelativeLayout)this.findViewById(R.id.productPriceContainer);

		titleTextView = (TextView)this.findViewById(R.id.titleTextView);

		shipmentTimeTextView = (TextView)this.findViewById(R.id.shipmentTimeTextView);
		shipmentPriceTextView = (TextView)this.findViewById(R.id.shipmentPriceTextView);

		pickUpPriceTextView = (TextView)this.findViewById(R.id.pickUpPriceTextView);
		pickUpAddressTextView = (TextView)this.findViewById(R.id.pickUpAddressTextView);
		sendToAddressTextView = (TextView)this.findViewById(R.id.sendToAddressTextView);
		
		nextTimeButton = (Button)this.findViewById(R.id.nextTimeButton);
		gotoNextPageButton = (Button)this.findViewById(R.id.gotoNextPageButton);


		// Listeners are read only here, so one set later is never attached, and a null leaves that
		// button with no handler.
		nextTimeButton.setOnClickListener(nextTimeClickListener);
		gotoNextPageButton.setOnClickListener(gotoNextPageClickListener);
		
	       
        productPriceContainer.setVisibility(productPriceVisibility);

		titleTextView.setText(this.titleText);;

		shipmentTimeTextView.setText(this.shipmentTimeText);
		shipmentPriceTextView.setText(this.shipmentPriceText);
		
        // An empty pick-up price hides the view. The text fields must not be null, because
        // length() is called on them.
        pickUpPriceTextView.setVisibility(this.pickUpPriceText.length()>0 ? View.VISIBLE : View.GONE );
        pickUpPriceTextView.setText(this.pickUpPriceText);
        pickUpPriceTextView.setText(this.pickUpPriceText);
        
		pickUpAddressTextView.setText(this.pickUpAddressText);
		
		sendToAddressTextView.setText(this.sendToAddressText);;
		// An empty text keeps the button's own layout text.
		if ( this.nextTimeText.length()> 0)
			nextTimeButton.setText(this.nextTimeText);
		if ( this.gotoNextPageText.length()>0 )
			gotoNextPageButton.setText(this.gotoNextPageText);

		
	}


	/**
	 * Same setup as the one-argument constructor, but with the given theme passed to BaseDialog.
	 */
	public PurchaseValueNoticeDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_purchase_value_notice);

	}
	
	

}
