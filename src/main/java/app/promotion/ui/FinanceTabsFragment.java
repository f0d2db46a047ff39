/*
 * Hosts the finance tabs in a ViewPager whose pages are built only after fee records load.
 * onCreateView binds the pager and the tab strip. onActivityCreated shows the loading overlay and
 * requests fee records from offset 0. TabsLoadCallback then fills tabs, creates the
 * TabPagerAdapter and links the tab strip to the pager. The adapter reads the shared tabs list for
 * its page count and creates each page fragment from the entry's class name and extras.
 */
package app.promotion.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.R;

import app.model.feeRecord.FeeRecordApi;
import app.message.payload.Payload;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * 財務
 */
public class FinanceTabsFragment extends BaseFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Filled by TabsLoadCallback. Each Payload supplies a page's title, its fragment class name
     * and its argument bundle.
     */
    public ArrayList<Payload> tabs = new ArrayList<Payload>();
    public TabPagerAdapter tabAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_tab_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getArguments();

        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getAnimationHelper().showLoading();
        // The callback keeps this fragment and checks isAdded before touching any view, since the
        // result may arrive after the fragment is gone.
        FeeRecordApi.loadFeeRecords(0, new TabsLoadCallback(FinanceTabsFragment.this));
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup viewGroup) {
            super.finishUpdate(viewGroup);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            return super.isViewFromObject(container, object);
        }

        // This method should return the fragment for the every position in the View Pager
        @Override
        public Fragment getItem(int position) {
            // action holds a fragment class name and extras becomes that fragment's arguments. A
            // Payload naming BillListFragment therefore yields a new BillListFragment.
            Fragment fragment = Fragment.instantiate(getActivity(), tabs.get(position).action, tabs.get(position).extras);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the custom views that TabsLoadCallback inflates, not from this
            // adapter.
            return null;
        }
    }
}
