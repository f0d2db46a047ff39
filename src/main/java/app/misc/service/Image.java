/*
 * Builds an image record (url, width, height) from JSON, reading each key in its own try so that a
 * missing or mistyped key leaves that field at its default. The objectId, createdAt and updatedAt
 * values are read or parsed but not stored.
 */
package app.misc.service;

import app.net.http.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class Image {
    public String url = "";
    public double width = 0.0;
    public double height = 0.0;

    public Image() {
        url = "";
        width = 0.0;
        height = 0.0;
        new Date();
        new Date();
    }

    public Image(JSONObject json) {
        // Calls the no-arg constructor first so every field starts at its default before JSON is
        // read.
        this();

        try {
            json.getString("objectId");
        } catch (Exception e) {
        }
        try {
            this.url = json.getString("url");
        } catch (Exception e) {
        }
        try {
            this.width = json.getDouble("width");
        } catch (Exception e) {
        }
        try {
            this.height = json.getDouble("height");
        } catch (Exception e) {
        }
        try {
            DateUtils.parseIsoUtc(json.getString("createdAt"));
        } catch (Exception e) {
        }
        try {
            DateUtils.parseIsoUtc(json.getString("updatedAt"));
        } catch (Exception e) {
        }
    }
}
