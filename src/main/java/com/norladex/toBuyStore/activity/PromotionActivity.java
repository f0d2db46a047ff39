/*
 * Screen where the user types a promotion code and sends it with StoreApi.inviteCourier, while a
 * CustomWebView shows a fixed promotion page. onCreate runs initValues, configLayout,
 * configureAppBar and refillValues in that order, so the views are bound before refillValues
 * attaches the send listener. A successful call sets RESULT_OK and slides the screen out, while
 * toolbar home and back slide it out with no result set.
 */
package com.norladex.toBuyStore.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.view.CustomWebView;

import app.ui.base.BaseActivity;
import app.net.store.StoreApi;

public class PromotionActivity extends BaseActivity {

  public TextView promotionCodeTextView;
  public CustomWebView webView;
  public TextView sendTextView;

  @Override
  public void configLayout() {
    this.promotionCodeTextView = (TextView)findViewById(R.id.promotionCodeTextView);
    this.webView = (CustomWebView)findViewById(R.id.webView);
    this.sendTextView = (TextView)findViewById(R.id.sendTextView);
  }

  @Override
  public void configureAppBar() {
    setToolBarTitle(getString(R.string.courier_promotion_code));
    getToolBar().setNavigationIcon(R.drawable.btn_top_cancel_selector);
  }

  @Override
  public void initValues() {

  }

  @Override
  public void refillValues() {
    // The code is read when the button is tapped, not when the listener is attached.
    this.sendTextView.setOnClickListener(v ->
    {
      final String promotionCode = this.promotionCodeTextView.getText().toString();

      // An empty code is stopped with a toast before the loading animation starts, so no request
      // is sent.
      if (promotionCode.length() == 0)
      {
        showToast(R.string.please_input_promotion_code);
        return;
      }

      this.getAnimationHelper().startLoading();
      StoreApi.inviteCourier(promotionCode, (success, params, response) ->
      {
        if (success)
        {
          showToast(R.string.promotion_input_successfully);
          setResult(RESULT_OK);
          slideBottomOutToFinish();
        }
        else
        {
          // On failure the server's message is shown as received and the screen stays open for
          // another try.
          showToast(response.message);
        }

        // Loading stops in both outcomes, after the toast and after the finish animation has been
        // started.
        this.getAnimationHelper().stopLoading();
      });
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initValues();
    configLayout();
    configureAppBar();
    refillValues();

    String promotionUrl = "https://blog.shopapp.example/2017/12/blog-post_56.html";

    this.webView.loadUrl(promotionUrl);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId())
    {
      case android.R.id.home:
        slideBottomOutToFinish();
        break;
    }

    // Home still falls through to the superclass, whose return value is passed back.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    slideBottomOutToFinish();
  }

  @Override
  public int getLayout() {
    return R.layout.activity_promotion;
  }

}
