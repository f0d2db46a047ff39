/*
 * Parses a user account from server JSON into plain fields and lists, and keeps the source
 * JSONObject in data. LoginUser saves that object as the persisted user. Each field is read in its
 * own try block, so a missing or mistyped key leaves that field at its default: empty string,
 * empty list, 0 or false.
 */
package com.norladex.toBuyStore.model.user;

import com.norladex.toBuyStore.model.BaseModel;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.permission.Permission;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends BaseModel implements Serializable {
	public static final long serialVersionUID = -9119424676485668829L;

	/**
	 * This is the same JSONObject passed to the constructor, not a copy, so later puts on that
	 * object show up here and in toString.
	 */
	public JSONObject data = new JSONObject();

	public String username = "";
	public String nickname = "";
	public String fullname = "";
	public String phone = "";
	public String email = "";
	public String userObjectId = "";

	public FileObject portraitImage = new FileObject();

	public ArrayList<String> roles = new ArrayList<>();

	public ArrayList<Permission> permissions = new ArrayList<>();

	public ArrayList<String> menuPermissions = new ArrayList<>();

	// 本月可改密碼次數
	public int remainChange = 0;

	// 是否從SMS驗證啟用User
	public boolean isPhoneVerified = false;

	public User () {
		super();
	}

	public User(JSONObject data) {
		super(data);
		this.data = data;
		try {
			username = data.getString("username");
		} catch (Exception e) {

		}
		try {
			fullname = data.getString("fullname");
		} catch (Exception e) {

		}
		try {
			nickname = data.getString("nickname");
		} catch (Exception e) {

		}
		try {
			phone = data.getString("phone");
			// A JSON null read with getString comes back as the text "null", so it is mapped to an
			// empty string here.
			if(phone.equals("null")){
				phone = "";
			}
		} catch (Exception e) {

		}

		try {
			userObjectId = data.getString("objectId");
			if(userObjectId.equals("null")){
				userObjectId = "";
			}
		} catch (Exception e) {

		}

		try {
			email = data.getString("email");
		} catch (Exception e) {

		}

		try {
			if(data.getJSONObject("portraitImage") != null){
				portraitImage = new FileObject(data.getJSONObject("portraitImage") );
			}
		} catch (Exception e) {

		}

		// roles
		try {
			// Entries added before a failing element stay in roles, because they are appended
			// directly rather than collected first.
			JSONArray rolesJSONArray = data.getJSONArray("roles");
			for (int i = 0; i < rolesJSONArray.length(); i++) {
				String role = rolesJSONArray.getString(i);
				roles.add(role);
			}
		}catch (JSONException jsonE){

		}

		// permissions
		try {
			JSONArray permissionsJSONArray = data.getJSONArray("permissions");
			DebugLog.log("User: permissions: " + permissionsJSONArray.toString());

			// Permissions are collected in a temporary list and assigned only after every entry
			// parses, so one bad entry leaves permissions empty instead of partly filled.
			ArrayList<Permission> tempPermissions = new ArrayList<>();
			for (int i = 0; i< permissionsJSONArray.length(); i++){
				JSONObject permissionJSONObject = permissionsJSONArray.getJSONObject(i);
				tempPermissions.add(new Permission(permissionJSONObject));
			}
			permissions = tempPermissions;
			DebugLog.log("User: permissions: " + permissions.toString());
		} catch (Exception e) {

		}

		// menuPermissions
		try {
			// Like roles, entries read before an error are kept.
			JSONArray menuPermissionsJSONArray = data.getJSONArray("menuPermissions");
			for (int i = 0; i < menuPermissionsJSONArray.length(); i++) {
				String role = menuPermissionsJSONArray.getString(i);
				menuPermissions.add(role);
			}
		}catch (JSONException jsonE){

		}

		try {
			remainChange = data.getInt("remainChange");
		}catch (Exception e){

		}

		try {
			isPhoneVerified = data.getBoolean("isPhoneVerified");
		}catch (Exception e){

		}
	}

	@Override
	public String toString() {
		String string = "user ";
		if (data == null) {
			string += "[ null ]";
		} else {
			string += "[" + data.toString() + "]";
		}
		string +=   "houses {"
				+ "}";
		return string;
	}
}
