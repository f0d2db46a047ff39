/*
 * Formats a fee record's interval as month-day text, collapsing a range that starts and ends on
 * the same day into one date.
 */
package com.norladex.toBuyStore.model.storeFeeRecord;

import com.norladex.toBuyStore.model.IntervalTime;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class StoreFeeRecordIntervalTime extends IntervalTime {
	public StoreFeeRecordIntervalTime() {
		super();
	}

	public StoreFeeRecordIntervalTime(JSONObject data) {
		super(data);
	}

	@Override
	public String formatRange() {
		String startDateString = DateUtils.formatMonthDay(start);
		String endDateString = DateUtils.formatMonthDay(end);
		// The comparison is on formatted text, so two times on the same calendar day give one
		// label, e.g. "3/5" rather than "3/5-3/5".
		if(startDateString.equals(endDateString)){
			return endDateString;
		}else {
			return startDateString + "-" + endDateString;
		}
	}
}
