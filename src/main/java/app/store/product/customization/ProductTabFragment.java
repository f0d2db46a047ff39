/*
 * Hosts a three-tab pager for product settings: the menu, customization and tag setting screens.
 * onCreateView only finds the pager and the tab bar. onActivityCreated then fills the titles,
 * attaches a FragmentPagerAdapter and records one Payload per tab naming the fragment class to
 * create. It then links the tab bar to the pager and gives each tab a custom label view. The
 * adapter builds each page by class name from tabs, so tabs must be filled before the pager asks
 * for a page, and the fragment's arguments finally choose which tab opens first.
 */
package app.store.product.customization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.fragment.ProductManager.StoreProductListFragment;

import app.core.DebugLog;
import app.message.payload.Payload;
import app.store.customization.ProductTagSettingFragment;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

public class ProductTabFragment extends BaseFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public TabPagerAdapter pagerAdapter;
    /**
     * One entry per tab in page order; getItem uses action as the fragment class name and extras
     * as that fragment's arguments.
     */
    public ArrayList<Payload> tabs = new ArrayList<>();
    /**
     * tabTitles, tabs and getCount() all rely on this count. tabs must hold at least this many entries or
     * getItem() fails on get(position).
     */
    public int tabCount = 3;
    /**
     * Filled in onActivityCreated; createTabView reads it by position, so the titles must be set
     * before the tabs get their custom views.
     */
    public String tabTitles[] = new String[tabCount];

    public ProductTabFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tab_layout;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = this.getArguments();

        viewPager = (ViewPager) this.rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabLayout);

        return this.rootView;
    }

    public View createTabView(final int position) {
        // The label layout is inflated without a parent; the tab attaches it when it is set as the
        // custom view.
        View tabViewLayout = LayoutInflater.from(this.getContext()).inflate(R.layout.tab_item, null);
        TextView tabNameText = (TextView) tabViewLayout.findViewById(R.id.tabTextView);
        tabNameText.setText(tabTitles[position]);
        return  tabViewLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title order must match the order of the entries added to tabs below.
        tabTitles[0] = getActivity().getString(R.string.menu_setting);
        tabTitles[1] = getActivity().getString(R.string.customization_setting);
        tabTitles[2] = getActivity().getString(R.string.product_tag_setting);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);

        // Clearing first keeps a repeated onActivityCreated from appending a second set of three
        // entries.
        this.tabs.clear();
        // Page order is product list, item customization list, then tag settings; each entry names
        // its class and carries an empty Bundle.
        this.tabs.add(new Payload(0, "", StoreProductListFragment.class.getName(), new Bundle(), this.getString(R.string.menu_setting)));
        this.tabs.add(new Payload(0, "", ProductItemListFragment.class.getName(), new Bundle(), this.getString(R.string.customization_setting)));
        this.tabs.add(new Payload(0, "", ProductTagSettingFragment.class.getName(), new Bundle(), this.getString(R.string.product_tag_setting)));

        this.pagerAdapter.notifyDataSetChanged();

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views can only be
        // attached after this call.
        this.tabLayout.setupWithViewPager(this.viewPager);

        // Each tab gets its label from createTabView, since getPageTitle() returns no title.
        TabLayout.Tab tab0 = this.tabLayout.getTabAt(0);
        tab0.setCustomView(this.createTabView(0));

        TabLayout.Tab tab1 = this.tabLayout.getTabAt(1);
        tab1.setCustomView(this.createTabView(1));

        TabLayout.Tab tab2 = this.tabLayout.getTabAt(2);
        tab2.setCustomView(this.createTabView(2));

        Bundle arguments = this.getArguments();
        // Without arguments the pager stays on its first page.
        if(arguments != null) {
            // A PUSH_ACTION value is only logged; tab 0 is always shown in this case.
            if(arguments.containsKey("PUSH_ACTION")) {
                // exist push action
                int action = arguments.getInt("PUSH_ACTION");
                DebugLog.log(action + " pushAction");

                DebugLog.log("0 index");
                this.viewPager.setCurrentItem(0);

            }else if(arguments.containsKey("FRAGMENT_ARG_POSITION")){
                // The position is taken as given, and ViewPager clamps values outside 0 to 2.
                int pos = arguments.getInt("FRAGMENT_ARG_POSITION", 0);
                this.viewPager.setCurrentItem(pos);

            }else {
                // Selects the last tab and then the first, so the pager ends on tab 0.
                this.viewPager.setCurrentItem(2);
                this.viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Creates each page from the matching tabs entry; every override except getItem, getCount and
     * getPageTitle only calls the superclass.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragment.instantiate creates the class named by action, with extras as its arguments
            // and the host activity as the context.
            return Fragment.instantiate(ProductTabFragment.this.getActivity(), ProductTabFragment.this.tabs.get(position).action, ProductTabFragment.this.tabs.get(position).extras);
        }

        @Override
        public int getCount() {
            // The count comes from tabCount, not tabs.size(), so both must agree.
            return tabCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No title is returned, because the labels come from the custom tab views.
            return null;
        }
    }
}
