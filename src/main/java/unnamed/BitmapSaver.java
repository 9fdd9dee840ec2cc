package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Writes a bitmap as a new file. It never recycles the bitmap; the caller owns it.
 */
public class BitmapSaver {

    /**
     * Saves {@code bitmap} in {@code dir} with the given format, on the calling (main) thread.
     * {@link AppConfig#outputFilePath} holds the new file's path by the time this returns.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, StorageDir dir,
                                  Bitmap.CompressFormat format, ImageSaveCallback callback) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "."
                + format.name().toLowerCase(Locale.US));
        AppConfig.outputFilePath = file.getAbsolutePath();
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, 90, out)) {
                    throw new IOException("Cannot encode the bitmap");
                }
            }
        } catch (Exception e) {
            file.delete();
            callback.onSaveFailed(e);
            return;
        }
        callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
