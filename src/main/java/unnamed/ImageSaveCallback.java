package unnamed;

import android.net.Uri;

/**
 * Outcome of {@link BitmapSaver#saveBitmap}, reported on the main thread.
 */
public interface ImageSaveCallback {

    /** The file was written; {@code uri} is non-null. */
    void onSaved(String path, Uri uri);

    void onSaveFailed(Exception e);
}
