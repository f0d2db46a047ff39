/*
 * An empty marker interface that the statistics presenter implements.
 */
package app.order.statistics;

public interface OrderListListener
{
}
