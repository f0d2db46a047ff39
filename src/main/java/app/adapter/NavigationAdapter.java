/*
 * Lays out drawer menu items as rows: one header row holding the primary items, then rows of up to
 * three remaining items each. setItems stores the array, counts the primary items into
 * primaryCount and refreshes the list. getItemCount and onBindViewHolder both derive row contents
 * from items and primaryCount, so the two must stay in step. Each holder prebuilds a fixed number
 * of NavigationItemView slots, shows the slots that get an item and hides the rest. A tap on a
 * slot passes the menu item and its index in the array to the click listener, which is copied into
 * each holder when it is created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.Main.Type;

import app.listeners.drawer.DrawerMenuItem;
import app.view.NavigationItemView;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter {

    public interface NavigationItemClickListener {
        void onItemClick(DrawerMenuItem item, int position);
    }

    /**
     * Holds three slots, one in each of the containers item1 to item3, and each slot starts hidden
     * until it is bound.
     */
    public static class NormalNavigationViewHolder extends RecyclerView.ViewHolder {

        public NavigationItemClickListener clickListener;

        public List<NavigationItemView> itemViews;

        public NormalNavigationViewHolder(View v) {
            super(v);

            int[] containerIds = new int[]{R.id.item1, R.id.item2, R.id.item3};
            itemViews = new ArrayList<>();
            for (int i = 0; i < containerIds.length; i++) {
                ViewGroup container = v.findViewById(containerIds[i]);
                NavigationItemView itemView = new NavigationItemView(v.getContext());
                container.addView(itemView);
                itemView.setVisibility(View.GONE);
                itemViews.add(itemView);
            }

        }

        public void onItemClick(Pair<DrawerMenuItem, Integer> item, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(item.first, item.second);
            }
        }
    }

    /**
     * Header holder with two slots; it also keeps the containers so that empty ones can be hidden
     * together with their item views.
     */
    public static class SpecialNavigationViewHolder extends RecyclerView.ViewHolder {

        public NavigationItemClickListener clickListener;

        public List<NavigationItemView> itemViews = new ArrayList<>();
        public List<ViewGroup> containers = new ArrayList<>();

        public SpecialNavigationViewHolder(View v) {
            super(v);

            int[] containerIds = new int[]{R.id.item1, R.id.item2};
            for (int i = 0; i < containerIds.length; i++) {
                ViewGroup container = v.findViewById(containerIds[i]);
                NavigationItemView itemView = new NavigationItemView(v.getContext(), R.layout.item_navigation_special);
                container.addView(itemView);
                containers.add(container);
                itemView.setVisibility(View.GONE);
                itemViews.add(itemView);
            }

        }

        public void onItemClick(Pair<DrawerMenuItem, Integer> item, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(item.first, item.second);
            }
        }
    }

    private static final int HEADER_TYPE = 0;
    private static final int NORMAL_TYPE = 1;

    /**
     * Starts empty so getItemCount returns 0 before setItems runs.
     */
    public DrawerMenuItem[] items = new DrawerMenuItem[]{};

    // Count of primary navigation items, show these items in the header
    public int primaryCount = 2;

    /**
     * Copied into each holder in onCreateViewHolder, so a listener assigned after holders exist
     * does not reach those holders.
     */
    public NavigationItemClickListener clickListener;

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the header; every later row is a normal row of up to three items.
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder vh;
        View v;

        switch (viewType) {
            case HEADER_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_special_container, parent, false);
                SpecialNavigationViewHolder dvh = new SpecialNavigationViewHolder(v);
                dvh.clickListener = clickListener;
                vh = dvh;
                break;

            case NORMAL_TYPE:

            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_normal_container, parent, false);
                NormalNavigationViewHolder nvh = new NormalNavigationViewHolder(v);
                nvh.clickListener = clickListener;
                vh = nvh;
                break;

        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_TYPE) {
            // Collects the primary items with their array index, which the listener later receives
            // as the position. The header holder has two slots, so the loop below relies on there
            // being no more than two primary items.
            List<Pair<DrawerMenuItem, Integer>> itemList = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                if (items[i].type == Type.primary) {
                    itemList.add(new Pair<>(items[i], i));
                }
            }

            SpecialNavigationViewHolder headerHolder = (SpecialNavigationViewHolder) holder;
            int i;
            for (i = 0; i < itemList.size(); i++) {
                NavigationItemView itemView = headerHolder.itemViews.get(i);
                itemView.setVisibility(View.VISIBLE);
                headerHolder.containers.get(i).setVisibility(View.VISIBLE);
                Pair<DrawerMenuItem, Integer> item = itemList.get(i);
                if (item != null) {
                    itemView.setItem(item.first);
                }
                // The listener is set on every bind so a recycled holder reports its current item.
                itemView.setOnClickListener(v -> headerHolder.onItemClick(item, v));
            }
            // hide the slots without an item
            for (; i < headerHolder.itemViews.size(); i++) {
                headerHolder.containers.get(i).setVisibility(View.GONE);
                headerHolder.itemViews.get(i).setVisibility(View.GONE);
            }
        } else if (viewType == NORMAL_TYPE) {
            List<Pair<DrawerMenuItem, Integer>> itemList = new ArrayList<>();
            // Normal rows read items by array index starting at primaryCount, which assumes the
            // primary items lead the array. For example, with 2 primary items and 7 in all, row 1
            // covers indices 2 to 4 and row 2 covers 5 and 6, leaving row 2's third slot hidden.
            int start = (position - 1) * 3 + primaryCount;
            for (int i = start; i < start + 3 && i < items.length; i++) {
                itemList.add(new Pair<>(items[i], i));
            }

            NormalNavigationViewHolder normalHolder = (NormalNavigationViewHolder) holder;
            int i;
            for (i = 0; i < itemList.size(); i++) {
                NavigationItemView itemView = normalHolder.itemViews.get(i);
                itemView.setVisibility(View.VISIBLE);
                Pair<DrawerMenuItem, Integer> item = itemList.get(i);
                itemView.setItem(item.first);
                itemView.setOnClickListener(v -> normalHolder.onItemClick(item, v));
            }
            // hide the slots without an item
            for (; i < normalHolder.itemViews.size(); i++) {
                normalHolder.itemViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null array gives no rows at all, not even the header. Otherwise, for 7 items
        // with 2 primary, ceil(5 / 3.0) = 2 gives 3 rows; with only primary items the ceiling is 0
        // and just the header shows.
        if (items == null || items.length == 0) {
            return 0;
        }
        // header + left items
        return 1 + (int) Math.ceil((items.length - primaryCount) / 3.0);
    }

    @Override
    public long getItemId(int position) {
        // The row index itself serves as the item id.
        return position;
    }

    /**
     * Replaces the array, recounts primaryCount from scratch and redraws every row. A null array
     * throws in the counting loop.
     */
    public void setItems(DrawerMenuItem[] items) {
        this.items = items;

        int primaryCount = 0;
        for (DrawerMenuItem item : items) {
            if (item.type == Type.primary) {
                primaryCount++;
            }
        }
        this.primaryCount = primaryCount;
        notifyDataSetChanged();
    }
}
