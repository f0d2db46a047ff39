/*
 * Marker implementation whose constructor ignores both the application and the progress dialog,
 * keeping no state.
 */
package app.links;

import android.app.ProgressDialog;

import app.net.http.Marker;
import com.norladex.toBuyStore.ToBuyStoreAppApplication;

public class ProgressDialogHandler implements Marker{

	public ProgressDialogHandler(ToBuyStoreAppApplication toBuyStoreAppApplication, ProgressDialog progressDialog) {

	}
}
