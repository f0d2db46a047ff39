package app.commentary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norladex.toBuyStore.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.promotion.ui.WebViewFragment;
import app.message.payload.Payload;
import app.links.AppUrls;
import app.ui.base.BaseFragment;
import app.util.RequestBuilder;

import java.util.ArrayList;

/**
 * Hosts two swipeable tabs: a web page of statistics charts and the product review overview.
 * onCreateView binds the pager and tab strip, and onActivityCreated, which runs after it, creates
 * the adapter, fills the tab list and gives each tab a custom label. The adapter creates each
 * page's fragment from the class name and arguments stored in its tab entry. Arguments can pick
 * the first tab, from a push action or from an explicit position.
 */
public class StatisticsTabsFragment extends BaseFragment {

    /**
     * Each entry's action is a fragment class name, extras are that fragment's arguments, and tag
     * is the tab label.
     */
    public ArrayList<Payload> tabs = new ArrayList<>();
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Tab positions: 0 is the statistics web page and 1 is the product commentary list. Each call
     * rebuilds the list with both tabs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewPager was bound in onCreateView, which runs before this method, so it is ready here.
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // DataStatistic
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_ARGS_URL", AppUrls.statisticsChartsUrl());
        tabs.clear();
        tabs.add(new Payload(0, "", WebViewFragment.class.getName(), bundle, getString(R.string.data_statistics)));
        // CommentaryList
        bundle = new Bundle();
        tabs.add(new Payload(0, "", CommentaryOverviewFragment.class.getName(), bundle, getString(R.string.product_commentary)));

        // The adapter is told of the new tabs before setupWithViewPager, so the tab strip creates
        // one tab per entry.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        // getPageTitle returns null, so these custom views supply the only tab text.
        for(int i=0; i<tabs.size(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);

            TextView tvTab = (TextView) view.findViewById(R.id.tabTextView);
            tvTab.setText(tabs.get(i).tag);
            tab.setCustomView(view);
        }


        // Handle arguments
        Bundle args = getArguments();
        if (args != null)
        {
            if (args.containsKey("PUSH_ACTION")) {
                // Handling push notification
                int pushAction = args.getInt("PUSH_ACTION");

                RequestBuilder.logInt(pushAction, " pushAction");
                int tabPos = 0;
                // Push action 10 opens the product review tab at position 1; any other action
                // opens the statistics tab.
                if (pushAction == 10) {
                    tabPos = 1;
                }
                viewPager.setCurrentItem(tabPos);
            } else if (args.containsKey("FRAGMENT_ARG_POSITION")) {
                // Handling arguments to select tabs
                int pos = args.getInt("FRAGMENT_ARG_POSITION", 0);
                viewPager.setCurrentItem(pos);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tab_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getArguments();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        return rootView;
    }

    public TabsPagerAdapter pagerAdapter;

    public class TabsPagerAdapter extends FragmentPagerAdapter
    {
        public TabsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return super.isViewFromObject(view, object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle (int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are built by class name with the entry's extras, which is how the web tab
            // receives its URL argument.
            return Fragment.instantiate(getActivity(), tabs.get(position).action, tabs.get(position).extras);
        }

        @Override
        public void finishUpdate(ViewGroup container)
        {
            super.finishUpdate(container);
        }
    }
}
