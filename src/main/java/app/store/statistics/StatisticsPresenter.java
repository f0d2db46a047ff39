/*
 * Empty interface for the statistics presenter; it declares no methods.
 */
package app.store.statistics;

public interface StatisticsPresenter {

}
