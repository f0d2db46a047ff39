/*
 * Extends DeliveryTag with an empty-tag flag. Only the boolean constructor can set it true; the
 * other two always leave it false.
 */
package com.norladex.toBuyStore.model.delivery;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryMenuTag extends DeliveryTag
        implements Serializable {

    public boolean isEmptyTag;

    public DeliveryMenuTag(JSONObject jo) {
        super(jo);
        isEmptyTag = false;
    }

    public DeliveryMenuTag() {
        super();
        isEmptyTag = false;
    }
    public DeliveryMenuTag(boolean isEmptyTag) {
        super();
        this.isEmptyTag = isEmptyTag;
    }

}
