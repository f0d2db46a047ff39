/*
 * Background thread that asks a server whether this app needs updating. The constructor reads
 * versionCode and splits versionName into major, minor and patch numbers. The thread must then be
 * started. run sends a GET request with the version code and parses the JSON reply. It compares
 * the server's minimum version with the local one, then posts either failureAction or the update
 * screen to the main thread.
 */
package app.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.core.DebugLog;
import app.util.RequestBuilder;

public class UpdateChecker extends Thread {

	public Context context = null;
	public ProgressDialog progressDialog = null;
	public Runnable failureAction = null;
	public int versionCode = 0;
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int patchVersion = 0;
	public String baseUrl = "";
	public String fromPage = "";


	public UpdateChecker(Context context, ProgressDialog dialog, String baseUrl, String fromPage, Runnable failureAction, Marker marker) {
		this.context = context;

		try{
			this.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}catch (PackageManager.NameNotFoundException e) {
			// -1 is what gets sent to the server when the package lookup fails.
			this.versionCode = -1;
		}

		String versionName = DeviceHelper.getVersionName(context);
		int times =  -1;
		if (versionName != null) {
			// The text before the first dot is the major part, so "2.13.4b" gives "2". A name with
			// no dot makes indexOf return -1, and this substring then throws out of the
			// constructor.
			String strTimes = versionName.substring(0, versionName.indexOf("."));

			DebugLog.log("[" + strTimes + "]");

			try {
				times = Integer.parseInt(strTimes);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Stays -1 when versionName is null or the part is not a number.
		majorVersion = times ;

		versionName = DeviceHelper.getVersionName(context);
		 times =  -1;
		if (versionName != null) {
			String strTimes = versionName.substring(versionName.indexOf(".") + 1, versionName.lastIndexOf("."));
			DebugLog.log("[" + strTimes + "]");

			try {
				times = Integer.parseInt(strTimes);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		minorVersion = times ;

		versionName = DeviceHelper.getVersionName(context);
		 times =  -1;
		if (versionName != null) {
			// The text after the last dot, such as "4b".
			String strTimes = versionName.substring(versionName.lastIndexOf(".") + 1, versionName.length());
			DebugLog.log("[" + strTimes + "]");

			// 숫자가 아닌 접미사는 잘라낸다
			Matcher m = Pattern.compile("[^0-9]+").matcher(strTimes);
			// Cuts the text at the first non-digit, so "4b" becomes "4". A part like "b" becomes
			// empty, fails to parse, and leaves patch at -1.
			if(m.find()) {
				strTimes = strTimes.substring(0, m.start());
			}

			try {
				times = Integer.parseInt(strTimes);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		patchVersion = times ;


		this.progressDialog = dialog;
		this.failureAction = failureAction;
		this.fromPage = fromPage;
		this.baseUrl = baseUrl;
	}

	public void postFailure() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(failureAction);
	}

	/**
	 * Runs on the main looper and dismisses the progress dialog before starting the update
	 * activity. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
	 */
	public final void showUpdateDialog(final String message, final boolean forceFlag, final String url) {
		DebugLog.log("showUpdateDialog " + message + " " + url );
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null)
					progressDialog.dismiss();

				try {
					// The activity class is looked up by name at runtime. If it is absent, only a
					// stack trace is printed: nothing is shown and failureAction is not run.
					Class<?> cls = Class.forName("com.norladex.toBuyStore.activity.UpdateAppDialogActivity");
					Intent intent = new Intent(context, cls);

					intent.putExtra("EXTRA_FORCE_FLAG", forceFlag);
					intent.putExtra("EXTRA_UPDATE_MESSAGE", message);
					intent.putExtra("EXTRA_FROM_PAGE", fromPage);
					intent.putExtra("EXTRA_DOWNLOAD_LINK", url);

					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void run() {
		// Builds the query from versionCode and a fixed deviceType and appends it to baseUrl.
		String params = RequestBuilder.newBuilder("?", "versionCode=").append(versionCode).toString();
		params = RequestBuilder.appendQuery(params, "&deviceType=storeAndroid");

		AbstractHttpClient httpClient = null;
		try {
			HttpParams httpParam = new BasicHttpParams();
			// Connect and read timeouts are 15 seconds each. A timeout reaches the outer catch and
			// posts failureAction.
			HttpConnectionParams.setConnectionTimeout(httpParam, 15000);
			HttpConnectionParams.setSoTimeout(httpParam, 15000);
			HttpProtocolParams.setContentCharset(httpParam, "UTF-8");
			HttpProtocolParams.setHttpElementCharset(httpParam, "UTF-8");

			httpParam.setBooleanParameter("http.protocol.expect-continue", false);
			httpClient = new DefaultHttpClient(httpParam);
			HttpGet method = new HttpGet(baseUrl + params);
			method.setHeader("Content-Type", "application/json");

			httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
			httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

			HttpResponse response = httpClient.execute(method);
			HttpEntity responseEntity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			String resultContent = EntityUtils.toString(response.getEntity(), "UTF-8");

			// Each of these failure paths posts failureAction: a non-200 status, a null or empty
			// body, isSuccess false, a JSON error or a network error.
			if (statusCode != 200) {
				postFailure();
				return;
			}

			DebugLog.log( resultContent);

			if(resultContent == null) {
				postFailure();
				return;
			}

			if (resultContent.equals("")) {
				DebugLog.log("get update check error!");

				postFailure();
				return;
			}

			try {
				JSONObject json = new JSONObject(resultContent);
				// Expects the shape {"result": {"isSuccess": ..., "result": {...}}}. A missing key
				// throws to the inner catch, which posts failureAction.
				JSONObject jsonResult = json.getJSONObject("result");

				Boolean success = jsonResult.getBoolean("isSuccess");
				if (success == false) {
					postFailure();
					return;
				}

				JSONObject jsonData = jsonResult.getJSONObject("result");

				String url = "";
				String message = "";
				int majorApiVersion = 0;
				int minorApiVersion = 0;
				int patchApiVersion = 0;
				int flag = 0;
				if (jsonData.has("downloadLink")) {
					url = jsonData.getString("downloadLink");
				}

				if (jsonData.has("message")) {
					message = jsonData.getString("message");
				}


				// Each minimum part falls back to 0 when missing or not an int.
				try {
					majorApiVersion = jsonData.getInt("atLeastVersionMajor");
				} catch(Exception e) {
				}

				try {
					minorApiVersion = jsonData.getInt("atLeastVersionMinor");
				} catch(Exception e) {
				}

				try {
					patchApiVersion = jsonData.getInt("atLeastVersionPatch");
				} catch(Exception e) {
				}

				DebugLog.log("checkver: " +
								majorApiVersion + "." + minorApiVersion + "." + patchApiVersion);


				// Packs versions into one number. A server minimum of 2.14.0 gives 21400 and a
				// local 2.13.4 gives 21304, so the update is forced. The order holds only while
				// minor and patch stay below 100. A local part of -1 lowers localFlag, so any
				// positive server minimum forces the update.
				flag = 10000 * majorApiVersion + 100 * minorApiVersion + patchApiVersion;
				int localFlag = 10000 * majorVersion + 100 * minorVersion + patchVersion;

				boolean forceFlag = flag>localFlag ? true : false;

				DebugLog.log("checkver: forceflag: " + forceFlag);

				// The update screen is shown either way; forceFlag only tells it whether updating
				// is mandatory.
				showUpdateDialog(message, forceFlag, url);
			} catch (Exception e1) {
				e1.printStackTrace();

				postFailure();
				return;
			}
		} catch (Exception e) {
			postFailure();
		} finally {
			// Runs on every exit path, including the early returns, so the connection manager is
			// always shut down.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
