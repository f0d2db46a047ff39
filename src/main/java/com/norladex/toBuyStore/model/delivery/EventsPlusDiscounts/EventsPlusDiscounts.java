/*
 * Turns one event or discount entry from JSON into fields ready for display. The type, event type
 * and status enums map string names to constants, and EventType and Status carry Android string,
 * theme-attribute and drawable resource ids for rendering. Both constructors first give every
 * field except objectId a non-null default. The JSON constructor then overwrites each field in its
 * own try block, so any missing or malformed key leaves that field at its default. Times and
 * discount details come from the nested "content" object and go into ActivityTime, RegTime and
 * DiscountContent.
 */
package com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryDiscount;

import java.io.Serializable;

import org.json.JSONObject;

public class EventsPlusDiscounts implements Serializable {

    /**
     * Constant order matters here: the JSON constructor compares type.ordinal() with 1, which is
     * toBuyStoreGroupInvitedActivity, so reordering these constants changes which entries skip
     * discount parsing.
     */
    public enum Type {
        none,
        toBuyStoreGroupInvitedActivity,
        toBuyDiscount;
    }
    
    public enum EventType {
        none(R.string.events_plus_discounts_event_type_none, R.attr.colorText),
        platform(R.string.events_plus_discounts_event_type_platform, R.attr.colorMain),
        toBuyStore(R.string.events_plus_discounts_event_type_store, R.attr.colorSecondaryPlus2);
        public int textResId;
        public int textColorAttrId;
        EventType(int textResId, int textColorAttrId) {
            this.textResId = textResId;
            this.textColorAttrId = textColorAttrId;
        }
    }

    public enum Status {
        none(R.string.events_plus_discounts_event_status_none, R.attr.colorMainContrast, R.drawable.ic_activity_clock_white, false),
        inviting(R.string.events_plus_discounts_event_status_inviting, R.attr.colorMainContrast, R.drawable.ic_activity_clock_white, true),
        joined(R.string.events_plus_discounts_event_status_joined, R.attr.colorText, R.drawable.ic_activity_20tick, false),
        inProgress(R.string.events_plus_discounts_event_status_inProgress, R.attr.colorText, R.drawable.ic_activity_ing, false),
        ended(R.string.events_plus_discounts_event_status_ended, R.attr.colorTextMinus2, R.drawable.ic_activity_clock_gray, false),
        rejected(R.string.events_plus_discounts_event_status_rejected, R.attr.colorTextMinus2, R.drawable.combined_shape, false);
        public int textResId;
        public int textColorAttrId;
        public int iconResId;
        /**
         * Of the six constants, only inviting sets this to true.
         */
        public boolean needProminentBg;
        Status(int textResId, int textColorAttrId, int iconResId, boolean needProminentBg) {
            this.textResId = textResId;
            this.textColorAttrId = textColorAttrId;
            this.iconResId = iconResId;
            this.needProminentBg = needProminentBg;

        }
    }

    public Type type;
    public EventType eventType;
    public Status status;
    public String title;
    public String overview;
    public ActivityTime activityTime;
    public RegTime regTime;
    public DiscountContent discountContent;
    /**
     * This field gets no default, so it stays null when content.objectId is absent.
     */
    public String objectId;

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * EventsPlusDiscounts; the JSON constructor hands all parsing to DeliveryDiscount.
     */
    public class DiscountContent extends DeliveryDiscount {
        public DiscountContent() {
        }
        public DiscountContent(JSONObject jo) {
            super(jo);
        }
    }

    public EventsPlusDiscounts() {
        this.type = Type.none;
        this.eventType = EventType.none;
        this.status = Status.none;
        this.title = "";
        this.overview = "";
        this.activityTime = new ActivityTime();
        this.regTime = new RegTime();
        this.discountContent = new DiscountContent();
    }
    public EventsPlusDiscounts(JSONObject jo) {
        this.type = Type.none;
        this.eventType = EventType.none;
        this.status = Status.none;
        this.title = "";
        this.overview = "";
        this.activityTime = new ActivityTime();
        this.regTime = new RegTime();
        this.discountContent = new DiscountContent();

        try {
            if (jo.has("content") && jo.getJSONObject("content").has("objectId"))
                this.objectId = jo.getJSONObject("content").getString("objectId");
        } catch (Exception e) {
        }
        try {
            // Enum.valueOf needs the exact, case-sensitive constant name. For example,
            // "toBuyDiscount" maps to toBuyDiscount, while "ToBuyDiscount" throws
            // IllegalArgumentException and the catch falls back to none.
            if (jo.has("type"))
                this.type = Enum.valueOf(Type.class, jo.getString("type"));
        } catch (Exception e) {
            this.type = Type.none;
        }
        try {
            if (jo.has("eventType"))
                this.eventType = Enum.valueOf(EventType.class, jo.getString("eventType"));
        } catch (Exception e) {
            this.eventType = EventType.none;
        }
        try {
            if (jo.has("status"))
                this.status = Enum.valueOf(Status.class, jo.getString("status"));
        } catch (Exception e) {
            this.status = Status.none;
        }
        try {
            if (jo.has("title"))
                this.title = jo.getString("title");
        } catch (Exception e) {
        }
        try {
            if (jo.has("overview"))
                this.overview = jo.getString("overview");
        } catch (Exception e) {
        }
        // Each of these blocks fetches content again, so a failure in one, such as an activityTime
        // that is not an object, does not skip regTime or discountContent.
        try {
            if (jo.has("content")) {
                JSONObject content = jo.getJSONObject("content");
                if (content.has("activityTime")) {
                    this.activityTime = new ActivityTime(content.getJSONObject("activityTime"));
                }
            }
        } catch (Exception e) {
        }
        try {
            if (jo.has("content")) {
                JSONObject content = jo.getJSONObject("content");
                if (content.has("regTime")) {
                    this.regTime = new RegTime(content.getJSONObject("regTime"));
                }
            }
        } catch (Exception e) {
        }
        try {
            // The whole content object, not a sub-key, feeds DiscountContent. For
            // toBuyStoreGroupInvitedActivity (ordinal 1) this is skipped and the empty default
            // stays. Type is parsed earlier, so this check sees its final value, or none if
            // parsing failed.
            if (jo.has("content") && this.type.ordinal() != 1) {
                this.discountContent = new DiscountContent(jo.getJSONObject("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
