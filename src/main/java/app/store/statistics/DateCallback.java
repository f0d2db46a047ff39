/*
 * Receives the date picked, or clamped, in a date picker dialog.
 */
package app.store.statistics;

import java.util.Calendar;

public interface DateCallback {
    void onDateSelected(Calendar date);
}
