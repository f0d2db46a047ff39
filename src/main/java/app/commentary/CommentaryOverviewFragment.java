/*
 * Shows the store's review statistics: a list of per-product statistics, a count for each star
 * level, the average star rating and the number of reviews. loadStatistics requests the store's
 * analysis with the user's authorization and runs on every resume and on pull-to-refresh. The
 * response is parsed by StoreStatsLoader and passed to onStatisticsLoaded, which fills the adapter
 * and text views or shows an error. storeId is read from the owned store in onCreateView, which
 * runs before onResume, so it is set before any load.
 */
package app.commentary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.StarStatisticView;

import app.adapter.ProductStatisticsAdapter;
import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.store.stats.ProductStat;
import app.store.stats.StoreStats;
import app.store.stats.StoreStatsLoader;
import app.ui.base.BaseFragment;
import app.util.RequestBuilder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CommentaryOverviewFragment extends BaseFragment
{
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView itemsRecyclerView;
    public ProductStatisticsAdapter adapter;
    public TextView commentaryAlertText;
    public TextView starSummaryText;
    public StarStatisticView starStatisticView;
    public String storeId;

    @Override
    public int getLayout()
    {
        return R.layout.fragment_commentary_overview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        storeId = OwnedStore.instance.myStore.objectId;

        // Bind views
        itemsRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        commentaryAlertText = rootView.findViewById(R.id.commentaryStatisticAlertTextView);
        starSummaryText = rootView.findViewById(R.id.starSummaryTextView);
        starStatisticView = rootView.findViewById(R.id.starStatisticView);

        // Initialize list
        adapter = new ProductStatisticsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        itemsRecyclerView.setLayoutManager(layoutManager);
        // The recycler is laid out inside a scrolling page, so its own nested scrolling is turned
        // off below.
        RequestBuilder.setupRecyclerView(itemsRecyclerView);
        itemsRecyclerView.setAdapter(adapter);
        itemsRecyclerView.setNestedScrollingEnabled(false);
        // A pull gesture calls loadStatistics again, and onStatisticsLoaded stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        return rootView;
    }

    public final void loadStatistics()
    {
        getAnimationHelper().show();
        OrderCallback2<StoreStats> callback = this::onStatisticsLoaded;
        // Request the store's management analysis with the logged-in user's authorization
        HashMap headers = new HashMap<>();
        JSONObject body = RequestBuilder.authorizedBody(LoginUser.instance, headers, "Authorization");
        // The path template and its ":storeId" placeholder are passed with storeId to form the
        // request URL; the raw response and error go to StoreStatsLoader, which calls back with
        // the parsed stats.
        HttpClient.request(RequestBuilder.buildUrl(new StringBuilder(), ApiClient.baseUrl, "toBuyStores/:storeId/managementAnalysis", ":storeId", storeId),
                body, headers, (response, error) -> StoreStatsLoader.load(callback, response, error));
    }

    /**
     * Runs for both outcomes, so the refresh spinner and loading animation are stopped either way.
     */
    public void onStatisticsLoaded(boolean isOK, StoreStats storeStats, ApiClient.ApiResult apiResult)
    {
        // Stop pull-to-refresh icon
        swipeRefreshLayout.setRefreshing(false);

        if(isOK)
        {
            // Set up products list
            ArrayList<ProductStat> records = storeStats.products;
            // Replacing the adapter's list contents rather than appending keeps repeated refreshes
            // from duplicating rows.
            adapter.statistics.clear();
            adapter.statistics.addAll(records);
            adapter.notifyDataSetChanged();

            // Set up star statistic
            int[] roleStars = storeStats.starCounts;
            DecimalFormat avgFormatter = new DecimalFormat("0.0");
            // FLOOR truncates instead of rounding, so an average of 4.99 shows as "4.9" and 4.37
            // as "4.3".
            avgFormatter.setRoundingMode(RoundingMode.FLOOR);
            String averageStarText = avgFormatter.format(storeStats.averageStarCount);
            int commentaryCount = storeStats.commentaryCount;

            String commentaryAlertTextFormat = commentaryAlertText.getResources().getString(R.string.commentary_statistic_alert_text, commentaryCount);
            commentaryAlertText.setText(commentaryAlertTextFormat);
            // The loop is bounded by the number of star views, so starCounts must have at least
            // that many entries, matched by position.
            for(int i=0; i<starStatisticView.starCountViews.length; i++)
            {
                starStatisticView.starCountViews[i].setText(String.valueOf(roleStars[i]));
            }
            String starSummaryTextFormat = starSummaryText.getResources().getString(R.string.commentary_statistic_summary, averageStarText, commentaryCount);
            starSummaryText.setText(starSummaryTextFormat);
        }
        else
        {
            String errorMessage;
            // An empty server message falls back to a generic error string.
            if(apiResult.message.isEmpty())
                errorMessage = hostActivity.getString(R.string.error_occur_please_try_again);
            else
                errorMessage = apiResult.message;
            showToast2(errorMessage);
        }

        getAnimationHelper().hide();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Statistics reload each time the fragment comes back into view, not only on first
        // creation.
        loadStatistics();
    }
}
