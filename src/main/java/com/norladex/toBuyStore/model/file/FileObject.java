/*
 * Holds the metadata of one uploaded file, filled from a JSON object by its constructor. It also
 * keeps the raw JSON text in jsonObjectString. Each field starts at an empty or zero default, so a
 * key that is missing or unreadable leaves that default in place. The static helper gathers local
 * paths from a list of these objects.
 */
package com.norladex.toBuyStore.model.file;

import com.norladex.toBuyStore.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.DebugLog;

import org.json.JSONObject;

public class FileObject extends BaseModel implements Serializable {
    public String jsonObjectString = "";

    public String filename = "";
    public int height = 0;
    public int width = 0;
    public String mimeType = "";
    public String originFile = "";
    public String originFilename = "";
    public String thumbFile = "";
    public String thumbFilename = "";
    public String type = "";
    public int size = 0;
    public String url = "";
    public String fileLocalPath = "";
    public String objectId = "";

    public FileObject() {}

    /**
     * Skips entries whose fileLocalPath is null or empty. A null list or a null element throws
     * inside the try, which is swallowed, so the caller gets the paths collected so far: an empty
     * list for a null list.
     */
    public static ArrayList<String> getFileLocalPaths(ArrayList<FileObject> files) {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).fileLocalPath != null &&
                        files.get(i).fileLocalPath.length() != 0) {
                    result.add(files.get(i).fileLocalPath);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    public FileObject(JSONObject obj){
        super(obj);

        this.fromJson(obj);
        // If toString fails, the constructor returns here and every field below keeps its default.
        // Each later key is read in its own try, so one bad key does not block the rest.
        try {
            this.jsonObjectString = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            this.filename = obj.getString("filename");
        } catch (Exception ex) { }

        try {
            this.height = obj.getInt("height");
        } catch (Exception ex) { }

        try {
            this.width = obj.getInt("width");
        } catch (Exception ex) { }

        try {
            this.mimeType = obj.getString("mimeType");
        } catch (Exception ex) { }

        try {
            // originFilename copies filename before url is read, so it is set even when "url" is
            // absent. Both originFile and url come from the same "url" key.
            this.originFilename = this.filename;
            this.originFile = obj.getString("url");
            DebugLog.log("FileObject: file url:" + this.originFile);
        } catch (Exception ex) { }

        try {
            JSONObject thumb = obj.getJSONObject("thumbImage");
            // thumbFile is assigned before thumbFilename is read, so a thumbImage with a url but
            // no filename still keeps its url.
            this.thumbFile = thumb.getString("url");
            this.thumbFilename = thumb.getString("filename");
        } catch (Exception ex) { }

        try {
            this.size = obj.getInt("size");
        } catch (Exception ex) { }

        try {
            this.url = obj.getString("url");
        } catch (Exception ex) { }

        try {
            this.fileLocalPath = obj.getString("fileLocalPath");
        } catch (Exception ex) { }

        try {
            this.objectId = obj.getString("objectId");
        } catch (Exception ex) { }

    }

}
