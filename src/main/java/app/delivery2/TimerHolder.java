/*
 * Owns one Timer, created with the holder, and the marker listener type used by timer tasks.
 */
package app.delivery2;

import java.util.Timer;

public class TimerHolder
{
    public interface TimerTaskListener {
    }

    public Timer timer;

    public TimerHolder() {
        timer = new Timer();
    }
}
