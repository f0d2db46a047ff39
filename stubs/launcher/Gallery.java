// Stands for the phone's gallery: the media store's images (content://media/external/images/media), a few
// plain photos that the launcher gives the device at start, kept in a table that answers the app's queries.
package launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

public class Gallery extends ContentProvider {

    SQLiteDatabase db;

    /** Registers the media store and puts three photos of one colour each in the camera's album. */
    public static void install() throws IOException {
        Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create("media").get();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(album, "photo" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo(colors[i], out);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("bucket_id", album.getPath().hashCode());
            row.put("bucket_display_name", album.getName());
            row.put("date_added", System.currentTimeMillis() / 1000 + i);
            gallery.insert(Uri.parse("content://media/external/images/media"), row);
        }
    }

    /** A 64×64 JPEG of one colour. */
    static void photo(Color color, OutputStream out) throws IOException {
        BufferedImage photo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = photo.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        ImageIO.write(photo, "jpg", out);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored here and in update and delete, so a uri that names one image still
        // reaches every row, unlike the real media store, which keeps to that image.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets "image/jpeg" in this stub, while the real media store gives a directory
        // type for the images collection.
        return "image/jpeg";
    }
}
