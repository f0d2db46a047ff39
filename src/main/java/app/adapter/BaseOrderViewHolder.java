/*
 * Abstract RecyclerView holder for order rows: subclasses fill their views from an OrderVo, a
 * Context and a route points string in bind.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.model.order.OrderVo;

public abstract class BaseOrderViewHolder extends RecyclerView.ViewHolder {
    public BaseOrderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Context context, OrderVo vo, final String routePointsString);
}
