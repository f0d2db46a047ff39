/*
 * Shows orders in a RecyclerView below a single banner row at position 0, so each order sits one
 * position after its index in orders. getItemViewType maps the banner to type 4 and each order's
 * type string to 0 through 3. onCreateViewHolder builds the banner holder for 4, OrderViewHolder
 * for 3 and OrderViewHolder2 for everything else. onBindViewHolder switches the banner timer
 * according to mode and, for order rows, binds the order and wires each button to a callback. Both
 * listener fields are cast to concrete handler classes when a button is tapped, so they must hold
 * those types.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.model.order.OrderVo;

import app.core.DebugLog;
import app.order.detail.OrderItemHandler;
import app.order.detail.SuspendTimeHandler;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Callbacks for the per-order buttons; each one receives the order shown in the tapped row.
     */
    public interface OrderActionListener {
        void onRefundRequested(OrderVo order);
        void onConfirmOrder(OrderVo order);
        void onDeliveryChosen(OrderVo order);
        void onMarkShipped(OrderVo order);
        void onMarkShipping(OrderVo order);
        void onCancelOrder(OrderVo order);
        void onOpenOrderDetail(OrderVo order);
        void onRejectOrder(OrderVo order);
        void onPrintRequested(OrderVo order);
        void onShareOrder(OrderVo order);
    }

    /**
     * Callbacks for the banner row; showSuspendTimes and showStopConfirm are reached from the
     * banner's two buttons.
     */
    public interface NewOrderActionListener {
        void onSuspendTimeSelected(Object selectData);
        void showStopConfirm();
        void showSuspendTimes();
    }

    public Context context;
    public List<OrderVo> orders;
    /**
     * Screen mode, compared with equals, so it must not be null when the banner is bound;
     * "newOrder" wires the banner buttons.
     */
    public String mode;

    public OrderActionListener orderActionListener;

    public NewOrderActionListener newOrderActionListener;

    /**
     * Keeps the given list reference, so the caller's later changes to it show once the caller
     * notifies the adapter.
     */
    public OrderListAdapter(Context context, String mode, List<OrderVo> orders) {
        this.context = context;
        this.orders = orders;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // suspend business banner
            return 4;
        } else {
            // Order rows are shifted by one to make room for the banner. "general" and any
            // unlisted type map to 0, and a null type throws in the string switch.
            switch (orders.get(position - 1).type) {
                case "storeConsignmentVer1":
                    return 3;
                case "systemGroup":
                    return 1;
                case "systemGroupSub":
                    return 2;
                case "general":
                default:
                    return 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // Types 0, 1, 2 and any unknown value all get OrderViewHolder2; only 3 gets
        // OrderViewHolder, and 4 gets the banner.
        switch (viewType) {
            case 0:
                vh = OrderViewHolder2.create(parent);
                break;
            case 3:
                vh = OrderViewHolder.create(parent);
                break;
            case 4:
                // suspend business banner
                vh = SuspendBusinessViewHolder.create(parent);
                break;
            case 1:
            case 2:
            default:
                vh = OrderViewHolder2.create(parent);
                break;

        }


        return vh;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the banner, so even an empty list shows it.
        return orders.size() + 1;
    }


    /**
     * Long presses on the print button land here and return false, so the press is not consumed.
     */
    public boolean onListLongClick(View v) {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DebugLog.log("adapter: onBindViewHolder: " + position);


        if (holder instanceof SuspendBusinessViewHolder) {
            SuspendBusinessViewHolder vh = (SuspendBusinessViewHolder) holder;
            // refreshTimer gets true only in "newOrder" mode, and only then are the banner's
            // buttons given listeners.
            if (mode.equals("newOrder")) {
                vh.refreshTimer(true);

                // The settings button opens the suspend time choices and the cancel button asks to
                // confirm stopping. Both cast the listener to SuspendTimeHandler, so any other
                // implementation throws ClassCastException on tap.
                View.OnClickListener settingListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newOrderActionListener != null) {
                            ((SuspendTimeHandler) newOrderActionListener).showSuspendTimes();
                        }
                    }
                };

                vh.settingButton.setOnClickListener(settingListener);

                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newOrderActionListener != null) {
                            ((SuspendTimeHandler) newOrderActionListener).showStopConfirm();
                        }
                    }
                };

                vh.cancelButton.setOnClickListener(cancelListener);
            } else {
                vh.refreshTimer(false);
            }
        } else if (holder instanceof BaseOrderViewHolder) {


            // position - 1 skips the banner row.
            OrderVo order = orders.get(position - 1);
            BaseOrderViewHolder vh = (BaseOrderViewHolder) holder;
            vh.bind(context, order, mode);


            // Tapping the row body opens the order's detail. Like every order listener below, it
            // casts orderActionListener to OrderItemHandler and does nothing while the field is
            // null.
            View.OnClickListener rootListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onOpenOrderDetail(order);
                    }
                }
            };

            OrderViewHolder2 orderVh = (OrderViewHolder2) vh;
            orderVh.rootLayout.setOnClickListener(rootListener);

            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onCancelOrder(order);
                    }
                }
            };

            orderVh.checkCancelledOrderButton.setOnClickListener(cancelListener);


            // For store delivery orders the accept button goes to delivery choice; for every other
            // type it confirms the order.
            if (order.type.equals("storeDelivery")) {
                View.OnClickListener acceptListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderActionListener != null) {
                            ((OrderItemHandler) orderActionListener).onDeliveryChosen(order);
                        }
                    }
                };

                orderVh.acceptButton.setOnClickListener(acceptListener);
            } else {
                View.OnClickListener acceptListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderActionListener != null) {
                            ((OrderItemHandler) orderActionListener).onConfirmOrder(order);
                        }
                    }
                };

                orderVh.acceptButton.setOnClickListener(acceptListener);
            }


            View.OnClickListener shareListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onShareOrder(order);
                    }
                }
            };

            // The print button shares the order, while the preview print button requests printing.
            orderVh.printButton.setOnClickListener(shareListener);

            View.OnClickListener printListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onPrintRequested(order);
                    }
                }
            };

            orderVh.previewPrintButton.setOnClickListener(printListener);

            orderVh.printButton.setOnLongClickListener(this::onListLongClick);

            View.OnClickListener rejectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onRejectOrder(order);
                    }
                }
            };

            // The disable notification button rejects the order, except for takeaway and
            // storeDelivery, where the next block makes it ask for a refund. The two conditions
            // are complementary, so exactly one listener ends up on the button.
            String finalOrderType = orderVh.order.type;
            if (!finalOrderType.equals("takeaway") && !finalOrderType.equals("storeDelivery")) {
                orderVh.disableNotificationButton.setOnClickListener(rejectListener);
            }

            View.OnClickListener refundListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onRefundRequested(order);
                    }
                }
            };

            String finalOrderType1 = orderVh.order.type;
            if (finalOrderType1.equals("takeaway") || finalOrderType1.equals("storeDelivery")) {
                orderVh.disableNotificationButton.setOnClickListener(refundListener);
            }

            View.OnClickListener setOffListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onMarkShipping(order);
                    }
                }
            };

            // Carrier buttons mark the order as shipping when the carrier sets off and as shipped
            // when it arrives.
            orderVh.carrierSetOffButton.setOnClickListener(setOffListener);


            View.OnClickListener arrivedListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderActionListener != null) {
                        ((OrderItemHandler) orderActionListener).onMarkShipped(order);
                    }
                }
            };

            orderVh.carrierArrivedButton.setOnClickListener(arrivedListener);
        }
    }
}
