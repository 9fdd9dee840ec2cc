/*
 * Opens the share screen twice and checks the intent its share button sends each time. The first
 * launch has no extras and uses AppConfig's static bitmap and file path, seeded here. The second
 * launch passes a "uri" extra. sharedVia is shared by both checks: it clicks the button, takes the
 * chooser from the shadow's started activities, and unwraps the JPEG ACTION_SEND intent inside it.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * Asserts the chooser wraps an ACTION_SEND of type image/jpeg and returns that inner intent,
     * so callers can read EXTRA_STREAM from it.
     */
    private Intent sharedVia(ShareActivity activity) {
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send;
    }

    /**
     * Opened as the template screens open it (no extras): shows AppConfig's saved collage and
     * shares the file at AppConfig.savedFilePath. Opened as the free screen opens it, the "uri"
     * extra is what gets shared.
     */
    @Test
    public void shareButtonSendsSavedJpegThroughChooser() throws Exception {
        // Creates an empty c.jpg in the public Pictures directory; only its path matters, since
        // the screen shows the bitmap from AppConfig.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "c.jpg");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        // Points external storage at the grandparent of the file, so the file provider maps c.jpg
        // to the "pictures/c.jpg" path expected below.
        ShadowEnvironment.setExternalStorageDirectory(saved.getParentFile().getParentFile().toPath());
        Bitmap bmp = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        AppConfig.savedBitmap = bmp;
        AppConfig.savedFilePath = saved.getAbsolutePath();

        // An empty intent matches how the template screens launch it.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        ImageView image = activity.findViewById(R.id.share_image);
        assertSame(bmp, ((BitmapDrawable) image.getDrawable()).getBitmap());
        Uri shared = sharedVia(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://vbl.photogridcollagemixer.fileprovider/pictures/c.jpg", shared.toString());

        Uri given = Uri.parse("content://media/external/images/media/7");
        Intent fromFree = new Intent().putExtra("uri", given.toString());
        activity = Robolectric.buildActivity(ShareActivity.class, fromFree).setup().get();
        // A given "uri" extra is shared as the same Uri, not rebuilt from AppConfig.savedFilePath.
        assertEquals(given, sharedVia(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
