/*
 * Forwards a pull-to-refresh gesture to the owning overview fragment's loadStatistics, whose
 * handler stops the spinner.
 */
package app.commentary;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    public final CommentaryOverviewFragment owner;
    public SwipeRefreshListener(CommentaryOverviewFragment f) { owner = f; }

    @Override
    public void onRefresh()
    {
        owner.loadStatistics();
    }
}
