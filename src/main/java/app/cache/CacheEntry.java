/*
 * Builds a cache record from a JSON object and keeps only its "value" and "key" fields. Each field
 * is read in its own try block, so a missing or mistyped field leaves that member null and
 * construction still succeeds.
 */
package app.cache;

import app.net.http.DateUtils;

import org.json.JSONObject;

public class CacheEntry<T> {
    public String key;
    public T value;
    public CacheEntry(JSONObject object) {
        try {
            DateUtils.parseIsoUtc(object.getString("updatedAt"));
        } catch (Exception ex) {
        }
        try {
            DateUtils.parseIsoUtc(object.getString("createdAt"));
        } catch (Exception ex) {
        }
        try {
            // The cast is unchecked, so a value of the wrong type for T fails only where the value
            // is later used.
            value = (T) object.get("value");
        } catch (Exception ex) {

        }
        try {
            key = object.getString("key");
        } catch (Exception ex) {

        }
        try {
            object.getString("type");
        } catch (Exception ex) {
        }
        try {
            object.getString("objectId");
        } catch (Exception ex) {
        }
    }
}
