/*
 * An empty marker interface for the view the statistics presenter holds.
 */
package app.order.statistics;

public interface OrderSelectListener
{
}
