/*
 * Calls BitmapSaver.saveBitmap with a callback that stores the reported path, uri or exception,
 * once for a successful JPEG save and once with a blocked folder. The asserts come right after
 * each call, so both tests rely on the callback having run before saveBitmap returns. appFolder
 * gives the expected target: the app_name string as a folder under the public Pictures directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import vbl.photogridcollagemixer.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSaverTest {
    /**
     * These stay null unless the matching callback runs, which is how the failure test sees that
     * no uri was reported.
     */
    private String savedPath;
    private Uri savedUri;
    private Exception failure;

    private final ImageSaveCallback callback = new ImageSaveCallback() {
        @Override
        public void onSaved(String path, Uri uri) {
            savedPath = path;
            savedUri = uri;
        }

        @Override
        public void onSaveFailed(Exception e) {
            failure = e;
        }
    };

    private File appFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
    }

    /**
     * The screens' save: a new JPEG in the app's folder under Pictures, its path also in
     * AppConfig.outputFilePath, a non-null uri, and the caller's bitmap left usable.
     */
    @Test
    public void saveWritesJpegInAppPicturesFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);

        BitmapSaver.saveBitmap(context, bmp, StorageDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, callback);

        assertNull(failure);
        File file = new File(savedPath);
        assertTrue(file.isFile());
        assertEquals(appFolder(context), file.getParentFile());
        assertEquals(savedPath, AppConfig.outputFilePath);
        assertEquals(Uri.fromFile(file), savedUri);
        // inJustDecodeBounds reads only the file header, filling outMimeType and outWidth without
        // decoding pixels, which is enough to show that a JPEG 120 pixels wide was written.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        assertEquals("image/jpeg", opts.outMimeType);
        assertEquals(120, opts.outWidth);
        assertFalse(bmp.isRecycled());
    }

    /** When the folder can't be made, the failure callback gets the exception and no uri is given. */
    @Test
    public void unwritableFolderReportsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = appFolder(context);
        // A plain file is created under the folder's own name, so the saver cannot make a folder
        // there; createNewFile returning true confirms nothing stood there before.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        BitmapSaver.saveBitmap(context, bmp, StorageDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, callback);

        assertNotNull(failure);
        assertNull(savedUri);
        // Even on failure the input bitmap must stay unrecycled.
        assertFalse(bmp.isRecycled());
    }
}
