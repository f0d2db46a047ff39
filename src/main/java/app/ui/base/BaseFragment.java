/*
 * Base fragment that inflates the layout from getLayout into rootView and keeps a ViewAnimator
 * bound to that view. It forwards dialog, toast and picker requests to the host activity, cast to
 * BaseActivity. Each forwarding method returns quietly when there is no activity or the fragment
 * is not added. The launcher methods pair startActivityForResult with an enter and exit animation
 * on the host.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import app.ui.ViewAnimator;

import com.norladex.toBuyStore.R;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	/**
	 * fragmentTag is static, so all instances of all subclasses share one value.
	 */
	public static String fragmentTag;
	public Context hostActivity;
	public ViewGroup rootView;
	public ViewAnimator animationHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hostActivity is captured once in onCreate and is not refreshed if the fragment later
		// gets a different host.
		hostActivity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without a parent, so layout parameters on the layout's root element
		// are not applied from a container.
		rootView = (ViewGroup) inflater.inflate(getLayout(), null);
		// Created eagerly so the helper wraps this rootView. It is rebuilt for each new view.
		animationHelper = null;
		getAnimationHelper();
		return rootView;
	}

	public abstract int getLayout();

	public ViewAnimator getAnimationHelper() {
		if (animationHelper == null) {
			synchronized (BaseFragment.class) {
				if (animationHelper == null)
					animationHelper = new ViewAnimator(rootView);
			}
		}

		return animationHelper;
	}

	public void showConfirmDialog2(String title, String msg, String cancelBtn, BaseActivity.ConfirmCallback callback) {
		if (getActivity() == null || !isAdded())
			return;

		// Any exception in the cast or in the call is caught and printed, so a host that is not a
		// BaseActivity gets no dialog and no crash.
		try {
			((BaseActivity) getActivity()).showConfirmDialog(title, msg, cancelBtn, callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showToastById(int msgId) {
		if (getActivity() == null || !isAdded())
			return;

		try {
			((BaseActivity) getActivity()).showToast(getString(msgId));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showToast2(String msg) {
		if (getActivity() == null || !isAdded()) {
			return;
		}


		try {
			((BaseActivity) getActivity()).showToast(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showTopToast2(int msgId){
		if(getActivity() == null || !isAdded()){
			return;
		}

		// Failures here are caught silently, unlike the sibling methods, which print a stack
		// trace.
		try{
			((BaseActivity) getActivity()).showTopToast(getString(msgId));
		}catch (Exception e){

		}
	}

	public void showYesNoDialog2(String title, String msg, String okBtn, BaseActivity.ConfirmCallback callback) {
		if (getActivity() == null || !isAdded())
			return;

		try {
			((BaseActivity) getActivity()).showYesNoDialog(title, msg, okBtn, callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showPickerDialog2(int selectedIndex, ArrayAdapter<?> adapter, BaseActivity.PickerCallback callback) {
		if (getActivity() == null || !isAdded())
			return;

		try {
			((BaseActivity) getActivity()).showPickerDialog(selectedIndex, adapter, callback);
		} catch (Exception ex) {

		}
	}

	public void showListPickerDialog(List<String> datas, BaseActivity.ChoiceCallback callback) {
        if (getActivity() == null || !isAdded())
            return;

        try {
            ((BaseActivity) getActivity()).showPickerDialog(datas, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	public void startActivitySlideUp(Intent intent, int requestCode) {
		if (getActivity() == null || !isAdded())
			return;

		try {
			startActivityForResult(intent, requestCode);
			// overridePendingTransition must follow the start call so that the animation applies
			// to this transition.
			getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_with_duration);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This launcher has no try block, so an exception from starting the activity reaches the
	 * caller.
	 */
	public void startActivitySlideRight(Intent intent, int requestCode) {
		if (getActivity() == null || !isAdded())
			return;

		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
