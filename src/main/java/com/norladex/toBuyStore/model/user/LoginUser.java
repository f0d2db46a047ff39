/*
 * Keeps the signed-in user and bearer token as a process-wide singleton and persists the user
 * JSON, token included, under one preference key. login and setUserData parse server JSON into a
 * User and save it. isLoggedIn and loadFromPreference rebuild the state from preferences. logout
 * tells the server, wipes most preferences and resets the in-memory user and token. The token
 * lives inside the saved user JSON, so every save path must keep it in that object.
 */
package com.norladex.toBuyStore.model.user;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import app.core.util.ApiClient;
import app.user.session.UserApi;
import app.user.session.LogoutCallback;
import app.delivery2.DeliveryLocationManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.core.DebugLog;
import app.net.http.HttpClient;
import app.net.http.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUser implements Serializable {
	public static final long serialVersionUID = -9119424676485668829L;

	public Context mContext;

	public static LoginUser instance;

	public LoginUser(Context _mContext){
		mContext = _mContext;
	}

	/**
	 * The double check means the lock is taken only on first use, and the Context passed on that
	 * first call is the one kept for all later preference access.
	 */
	public static LoginUser getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginUser.class) {
				if (instance == null) {
					instance = new LoginUser(context);
				}
			}
		}
		return instance;
	}

	public User me = new User();
	public String token = "";
	public String getAuthorization(){
		return "Bearer " + token;
	}

	/**
	 * Each call reloads and re-saves the user from preferences, so it reports false when the saved
	 * data is missing or is not valid JSON.
	 */
	public boolean isLoggedIn(){
		String tempMeData = loadFromPreference();
		if(tempMeData.length() == 0){
			return false;
		}else {
			if(me != null){
				return true;
			}else {
				return false;
			}
		}
	}

	private static final String PREF_LOGINUSER = "LoginUser";

	public static void deleteFcmInstanceId() {
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void login(JSONObject jsonObject){
		try {
			DebugLog.log("loginJSONObject received");
			// The token arrives beside the user object, so it is copied into it first, letting
			// setUserData pick it up and save it with the user.
			jsonObject.getJSONObject("user").put("token", jsonObject.getString("token"));
			setUserData(jsonObject.getJSONObject("user"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String loadFromPreference(){
		String tempMeData = PrefsHelper.getString(mContext, PREF_LOGINUSER);
		// An empty string still reaches the JSONObject constructor, which throws, so the catch
		// turns both empty and corrupt data into a returned "".
		if(tempMeData.length() == 0){
			DebugLog.log("meData = ''");
		}
		try {
			setUserData(new JSONObject(tempMeData));
		} catch (JSONException e) {
			DebugLog.log("loadFromPreference fail");
			e.printStackTrace();
			tempMeData = "";
		}
		return tempMeData;
	}

	public void setUserData(final JSONObject jsonObject) {
		DebugLog.log("setUserData:");
		try {
			me = new User(jsonObject);
			DebugLog.log("setUserData");
			// User keeps this same JSONObject as me.data, so writing the current token into it on
			// the else branch makes the next save keep the token. JSON without a token therefore
			// does not erase the one in memory.
			if(jsonObject.has("token")){
				token = jsonObject.getString("token");
			}else {
				jsonObject.put("token", token);
			}
			DebugLog.log("setUserData: token: " + (token.length() > 0 ? "***" : ""));
			saveToPreference();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("setUserData fail");
		}
	}
	public void saveToPreference(){
		String mediDataString = "";
		if(me != null){
			mediDataString = me.data.toString();
		}
		DebugLog.log("storeToPreference");
		PrefsHelper.putString(mContext, PREF_LOGINUSER, mediDataString);
	}
	public void logout(){
		// 把Installation物件上的userObjectId清除
		UserApi.updateInstallation(PrefsHelper.getString(mContext, "PREF_FCM_INSTALLATION_ID"), null);

		DeliveryLocationManager locationManager = DeliveryLocationManager.getInstance();
		locationManager.currentLocation = null;
		locationManager.historyLocations.clear();

		JSONObject params = new JSONObject(); // data
		HashMap<String, String> headers = new HashMap<>(); // header
		// 傳入 Authorization
		headers.put("Authorization", instance.getAuthorization());
		HttpClient.post(ApiClient.baseUrl + "users/logout", params, headers, new LogoutCallback());

		// 清除全部資料
		PrefsHelper prefsHelper = PrefsHelper.getInstance(mContext);
		// 除了這些不刪除
		Set<String> notClearDataHashSet = new HashSet<String>(PrefsHelper.prefs.getStringSet("PREF_NOT_CLEAR_DATA", new HashSet<String>()));
		notClearDataHashSet.add("PREF_NOT_CLEAR_DATA");
		DebugLog.log("notClearDataHashSet.size: " + notClearDataHashSet.size());

		for (Map.Entry<String, ?> entry: PrefsHelper.prefs.getAll().entrySet()) {
			String keyString = entry.getKey();
			DebugLog.log("pref key: " + keyString);
			// 只刪除不在notClearDataHashSet裡面的資料
			if(!notClearDataHashSet.contains(keyString)){
				DebugLog.log("not in notClearData: " + keyString);
				// Removals are only queued on the editor and applied together by the single commit
				// after the loop.
				PrefsHelper.editor.remove(keyString);
			}
		}
		PrefsHelper.editor.commit();
		me = new User();
		token = "";
		DebugLog.log("localcache: preferences: size: " + PrefsHelper.prefs.getAll().size());
		// deleteInstanceId blocks on network I/O, so it runs on a new thread rather than the
		// caller's.
		new Thread(LoginUser::deleteFcmInstanceId)
				.start();

	}
}
