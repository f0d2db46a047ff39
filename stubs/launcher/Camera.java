// Stands for the phone's camera app: asked with IMAGE_CAPTURE, it takes a plain photo (one solid yellow, a colour
// none of the gallery's photos has) into the EXTRA_OUTPUT uri through the content resolver, and answers RESULT_OK.
package launcher;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;

public class Camera {

    /** Takes the photo that the capture intent asks for; true when it was such an intent. */
    public static boolean take(Intent capture) throws IOException {
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) return false;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Gallery.photo(Color.YELLOW, out);
        }
        return true;
    }
}
