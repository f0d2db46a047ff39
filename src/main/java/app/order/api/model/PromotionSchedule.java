/*
 * Adds a start and end time to the rule values; both are parsed by DateUtils.parseIsoUtc after the
 * parent fields, and a missing or unparsable time stays null.
 */
package app.order.api.model;

import java.util.Date;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class PromotionSchedule extends PromotionRule{
    public Date startTime;
    public Date endTime;
    public PromotionSchedule(){
        startTime = null;
        endTime = null;
    }
    public PromotionSchedule(JSONObject json) {
        super(json);
        try {
            startTime = DateUtils.parseIsoUtc(json.getString("startTime"));
        } catch (Exception ignored) {
        }
        try {
            endTime = DateUtils.parseIsoUtc(json.getString("endTime"));
        } catch (Exception ignored) {
        }
    }

}
