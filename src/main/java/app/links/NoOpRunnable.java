/*
 * Runnable that does nothing when run; its constructor ignores the application.
 */
package app.links;

import com.norladex.toBuyStore.ToBuyStoreAppApplication;

public class NoOpRunnable implements Runnable{

	public NoOpRunnable(ToBuyStoreAppApplication toBuyStoreAppApplication) {

	}

    @Override
	public void run() {

	}
}
