/*
 * Holds the store owned by the signed-in account and writes it to shared preferences whenever it
 * is replaced. setMyStore takes a ready DeliveryStore, while setStoreData builds one from server
 * JSON. Both then call saveToPreference, which stores the store's raw JSON string under the
 * "OWNED_STORE" key.
 */
package com.norladex.toBuyStore.model.store;

import android.content.Context;

import java.io.Serializable;

import app.core.DebugLog;
import app.net.http.PrefsHelper;

import org.json.JSONObject;

public class OwnedStore implements Serializable {
	public DeliveryStore myStore = new DeliveryStore();
	public Context mContext;

	public OwnedStore(Context _mContext) {
		mContext = _mContext;
	}
	public static OwnedStore instance;

	public static OwnedStore getInstance() {
		return instance;
	}

	public DeliveryStore getMyStore() {
		return myStore;
	}

	public void setMyStore(DeliveryStore myStore) {
		this.myStore = myStore;
		try {
			saveToPreference();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("setStoreData fail");
		}
	}

	/**
	 * If the DeliveryStore constructor throws, the exception is caught here, myStore keeps its
	 * previous value and nothing is saved.
	 */
	public void setStoreData(JSONObject dataJSONObject) {
		DebugLog.log("setStoreData:" + dataJSONObject.toString());
		try {
			myStore = new DeliveryStore(dataJSONObject);
			saveToPreference();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("setStoreData fail");
		}
	}

	public void saveToPreference() {
		String myStoreJSONString = "";
		// A null store is saved as an empty string, so the preference key is cleared rather than
		// left stale.
		if(myStore != null){
			myStoreJSONString = myStore.dataJSONString;
		}
		DebugLog.log("storeToPreference " + myStoreJSONString);
		PrefsHelper.putString(mContext, "OWNED_STORE", myStoreJSONString);
	}
}
