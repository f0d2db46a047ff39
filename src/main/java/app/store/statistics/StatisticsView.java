/*
 * Empty interface for the statistics view; it declares no methods.
 */
package app.store.statistics;

public interface StatisticsView {

}
