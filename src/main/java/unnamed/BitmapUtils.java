package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decoding and freeing of bitmaps. The decoders return null on failure.
 */
public class BitmapUtils {

    /** Recycles a bitmap unless it is null or already recycled; every caller passes false for the flag. */
    public static void recycle(Bitmap bitmap, boolean gc) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeResource(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap decodeAsset(Context context, String path, BitmapFactory.Options options) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap decodeAsset(Context context, String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return decodeAsset(context, path, options);
    }
}
