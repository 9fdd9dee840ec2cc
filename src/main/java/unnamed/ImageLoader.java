package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes photos off the main thread, each scaled so that its longer side is at most a given size.
 */
public class ImageLoader {

    /** Progress and result of {@link #load}, reported on the main thread. */
    public interface PhotoLoadCallback {

        /** Every photo decoded, in the order of the uris. */
        void onBitmapsLoaded(List<Bitmap> bitmaps);

        void onLoadFailed();

        /** Loading starts: the screen shows its progress dialog. */
        void onShowRequested();
    }

    /**
     * Decodes the {@code file://} or {@code content://} uris in order. The callback gets
     * onShowRequested first, then either the full list or onLoadFailed.
     */
    public static void load(Context context, final List<Uri> uris, final int maxSize,
                            final PhotoLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @Override
            protected void onPreExecute() {
                callback.onShowRequested();
            }

            @Override
            protected List<Bitmap> doInBackground(Void... params) {
                List<Bitmap> bitmaps = new ArrayList<>();
                try {
                    for (Uri uri : uris) {
                        Bitmap bitmap = decode(appContext, uri, maxSize);
                        if (bitmap == null) {
                            return null;
                        }
                        bitmaps.add(bitmap);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    return null;
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {
                if (bitmaps == null) {
                    callback.onLoadFailed();
                } else {
                    callback.onBitmapsLoaded(bitmaps);
                }
            }
        }.execute();
    }

    private static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        // Halve while the result stays at least maxSize, then scale the rest exactly.
        int sample = 1;
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(w, h);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
