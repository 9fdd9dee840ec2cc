/*
 * Writes solid-colour JPEGs into a temporary folder, hands their file URIs to ImageLoader.load and
 * records the three callbacks as strings in call order. load() makes AsyncTask work run inline on
 * the calling thread, then drains the main looper so posted results arrive before the assertions
 * run. The tests check result order, scaling to maxSize and the all-or-nothing failure report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * Set only by the success callback; it stays null when the load fails.
     */
    private List<Bitmap> loaded;

    private Uri photo(String name, int w, int h, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(f);
    }

    private void load(List<Uri> uris, int maxSize) {
        // Runnable::run executes the background step synchronously, so no real worker thread is
        // involved.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageLoader.load(RuntimeEnvironment.getApplication(), uris, maxSize, new ImageLoader.PhotoLoadCallback() {
            @Override
            public void onBitmapsLoaded(List<Bitmap> bitmaps) {
                events.add("loaded");
                loaded = bitmaps;
            }

            @Override
            public void onLoadFailed() {
                events.add("failed");
            }

            @Override
            public void onShowRequested() {
                events.add("started");
            }
        });
        // Delivers the callbacks that the loader posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Photos come back in the given order, the longer side cut to maxSize, the shape kept. */
    @Test
    public void loadScalesEachPhotoInOrder() throws Exception {
        Uri wide = photo("wide.jpg", 800, 400, Color.RED);
        Uri tall = photo("tall.jpg", 300, 900, Color.BLUE);
        Uri small = photo("small.jpg", 60, 40, Color.GREEN);
        // The expected sizes follow from scaling the longer side to 300. Tall 300x900 gives
        // 300/900 = 1/3, so 100x300. Wide 800x400 gives 300/800, so 300x150. Small 60x40 is
        // already under the limit and is not enlarged. Results must keep the input order (tall,
        // wide, small), not the order of file creation.
        load(Arrays.asList(tall, wide, small), 300);

        assertEquals(Arrays.asList("started", "loaded"), events);
        assertEquals(3, loaded.size());
        assertEquals(100, loaded.get(0).getWidth());
        assertEquals(300, loaded.get(0).getHeight());
        assertEquals(300, loaded.get(1).getWidth());
        assertEquals(150, loaded.get(1).getHeight());
        assertEquals(60, loaded.get(2).getWidth());
        assertEquals(40, loaded.get(2).getHeight());
    }

    /** A photo that can't be read fails the whole load; no partial list is handed on. */
    @Test
    public void missingPhotoReportsFailure() throws Exception {
        Uri ok = photo("ok.jpg", 50, 50, Color.RED);
        // gone.jpg is never written, so the second decode fails. The expected events hold
        // "started" then "failed" and no "loaded".
        load(Arrays.asList(ok, Uri.fromFile(new File(tmp.getRoot(), "gone.jpg"))), 100);

        assertEquals(Arrays.asList("started", "failed"), events);
    }
}
