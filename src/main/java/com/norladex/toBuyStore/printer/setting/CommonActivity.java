/*
 * A printer settings screen that only sets up its toolbar and options menu. The back arrow and the
 * home item close it with a slide-out animation. Which menus appear is decided by boolean extras
 * on the starting intent, so the caller picks the buttons.
 */
package com.norladex.toBuyStore.printer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;

public class CommonActivity extends BaseActivity {
	/**
	 * A static helper that lets the anonymous click listener close the activity with the slide-out
	 * transition.
	 */
	public static void closeActivity(CommonActivity activity) {
		activity.slideOutToFinish();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_printer_search;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initValues();
		configLayout();
		configureAppBar();
		refillValues();
	}

	@Override
	public void initValues() {

	}

	@Override
	public void refillValues() {

	}

	@Override
	public void configLayout() {

	}

	@Override
	public void configureAppBar() {

		// The title is blanked first, then replaced below by the printer list string through
		// setToolBarTitle.
		getToolBar().setTitle("");

		getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);

		{
			getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeActivity(CommonActivity.this);
				}
			});
		}


		setToolBarTitle(getString(R.string.printer_list));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Intent intent = getIntent();
		// The two extras are checked separately, so both menus can be inflated into the same bar.
		if (intent.getBooleanExtra("bundle_key_show_reload_button", false)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_printer_main, menu);
		}
		if (intent.getBooleanExtra("bundle_key_show_info_button", false)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_printer_info, menu);
		}
		// Returning true shows the menu even when neither extra is set, which leaves it empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// Home still falls through to the superclass handler after the slide-out is started.
			slideOutToFinish();
		}

		return super.onOptionsItemSelected(item);
	}
}
