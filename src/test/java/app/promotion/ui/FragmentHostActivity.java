package app.promotion.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.base.BaseActivity;

/** Test support: shows one fragment of the app, as MainActivity shows a drawer item. */
public class FragmentHostActivity extends BaseActivity {

    /** The fragment the next started host shows. */
    public static Class<? extends Fragment> fragment;

    @Override
    public int getLayout() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, Fragment.instantiate(this, fragment.getName())).commitNow();
    }

    @Override
    public void initValues() {
    }

    @Override
    public void refillValues() {
    }

    @Override
    public void configureAppBar() {
    }

    @Override
    public void configLayout() {
    }
}
