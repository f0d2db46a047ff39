/*
 * Builds a system notice from server JSON, reading each key in its own try block so a missing or
 * malformed key leaves only that field at its default. The defaults are empty strings, an empty
 * image, a display frequency of onlyOnce and the creation time as updatedAt.
 */
package com.norladex.toBuyStore.model.systemNotice;

import app.misc.service.Image;

import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class SystemNotice {
	public String objectId = "";
	public String title = "";
	public String content = "";

	/**
	 * The constant names must match the server's "frequency" strings exactly, because they are
	 * looked up with valueOf.
	 */
	public enum Frequency {
		onlyOnce, dailyOnce,
	}

	public Image image = new Image();

	public Frequency frequency = Frequency.onlyOnce;

	public Date updatedAt = new Date();

	public SystemNotice(JSONObject data) {
		try {
			objectId = data.getString("objectId");
		} catch (Exception e) {
		}

		try {
			title = data.getString("title");
		} catch (Exception e) {
		}

		try {
			content = data.getString("content");
		} catch (Exception e) {
		}

		try {
			String typeString = data.getString("type");
		} catch (Exception e) {
		}

		try {
			String pushMessage = data.getString("pushMessage");
		} catch (Exception e) {
		}

		try {
			String deadlineInOpenString = data.getString("deadlineInOpen");
			Date deadlineInOpen = DateUtils.parseIsoUtc(deadlineInOpenString);
		} catch (Exception e) {
		}

		try {
			String publishDateString = data.getString("publishDate");
			Date publishDate = DateUtils.parseIsoUtc(publishDateString);
		} catch (Exception e) {
		}

		try {
			String createdAtString = data.getString("createdAt");
			Date createdAt = DateUtils.parseIsoUtc(createdAtString);
		} catch (Exception e) {
		}

		try {
			String updatedAtString = data.getString("updatedAt");
			updatedAt = DateUtils.parseIsoUtc(updatedAtString);
		} catch (Exception e) {
		}

		try {
			image = new Image(data.getJSONObject("image"));
		} catch (Exception e) {
		}

		try {
			// 出現頻率
			String frequencyString = data.getString("frequency");
			// valueOf is case-sensitive, so a value such as "DailyOnce" or any unknown name
			// throws, and the catch falls back to onlyOnce.
			frequency = Frequency.valueOf(frequencyString);
		} catch (Exception e) {
			frequency = Frequency.onlyOnce;
		}

		// the page a tap on the notice opens, "" for none
		try {
			// The link field is declared below the constructor, but its initializer runs before
			// the constructor body, so this value is not overwritten by the empty default.
			link = data.getString("link");
		} catch (Exception e) {
		}
	}

	/**
	 * The no-argument form leaves every field at its declared default.
	 */
	public SystemNotice() {

	}

	public String link = "";
}
