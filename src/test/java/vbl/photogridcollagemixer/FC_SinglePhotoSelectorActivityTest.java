/*
 * Drives the single photo picker under Robolectric the way the app reaches it: MainActivity's mode
 * button starts it, the test adds a "max" extra, and a content provider registered under
 * MediaStore.AUTHORITY answers the picker's media queries from a list of JPEG paths written into a
 * temporary folder. openPicker waits until the folder list has an adapter. openFolder and tapPhoto
 * then act on laid-out rows, and label reads the "chosen/max" counter. The tests check grouping by
 * folder, selection order across folders, the maximum, removal from the choose bar, the "uris"
 * handed to the next screen, and an empty library.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import vbl.photogridcollagemixer.splash.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FC_SinglePhotoSelectorActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's MediaStore images: one row per file, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Paths in the order the cursor returns them; tests fill the list on the instance from
         * setupContentProvider before the picker is opened.
         */
        public List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row carries the path as its only value, so this works only for a one-column
            // projection, since MatrixCursor.addRow rejects a row whose length differs from the
            // column count. Selection, arguments and sort order are ignored, so rows come back in
            // list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String photo(String folder, String name) throws Exception {
        // The folder argument becomes the file's parent directory, and the first test expects that
        // directory name ("Camera", "Screenshots") as the picker's folder name.
        File dir = new File(tmp.getRoot(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 x 30 JPEG is written so that the file is a valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Opens the picker the way MainActivity does and waits until the library is loaded. */
    private FC_SinglePhotoSelectorActivity openPicker(int modeButton, int max) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(modeButton).performClick();
        // The intent is taken from MainActivity's shadow instead of being launched, so the test
        // can add the "max" extra; clearing drops it from MainActivity's queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        intent.putExtra("max", max);
        FC_SinglePhotoSelectorActivity picker =
                Robolectric.buildActivity(FC_SinglePhotoSelectorActivity.class, intent).setup().get();
        ListView folders = picker.findViewById(R.id.listView1);
        // The sleeps give other threads time while each idle runs whatever they posted, up to 300
        // rounds (about 3 seconds of sleeping), until the folder list gets its adapter; the
        // assertion below fails if it never does.
        for (int i = 0; i < 300 && folders.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle lets the list lay out its rows, which openFolder reads through getChildAt.
        idle();
        assertNotNull(folders.getAdapter());
        return picker;
    }

    private void openFolder(FC_SinglePhotoSelectorActivity picker, int row) {
        ListView folders = picker.findViewById(R.id.listView1);
        // performItemClick is given a real child view, so the rows must already be laid out; the
        // idle afterwards lets the grid for the chosen folder appear in the container.
        folders.performItemClick(folders.getChildAt(row), row, row);
        idle();
    }

    /** Runs the main thread's due work, layout frames included. */
    private void idle() {
        // idleFor advances the clock by 100 ms, so delayed posts run as well as the ones already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tapPhoto(FC_SinglePhotoSelectorActivity picker, int position) {
        // The photo grid is the container's first child. No idle follows the click, so the counter
        // checks after a tap rely on the selection updating synchronously.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String label(FC_SinglePhotoSelectorActivity picker) {
        return ((TextView) picker.findViewById(R.id.tx_middle)).getText().toString();
    }

    @Test
    public void choosePhotosFromTwoFoldersAndConfirmOpensTheCollageScreen() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String a = photo("Camera", "a.jpg");
        String b = photo("Camera", "b.jpg");
        String c = photo("Screenshots", "c.jpg");
        media.paths.addAll(Arrays.asList(a, b, c));
        FC_SinglePhotoSelectorActivity picker = openPicker(R.id.btnFree, 9);
        assertEquals("0/9", label(picker));

        ListView folders = picker.findViewById(R.id.listView1);
        // Three photos in two directories give two folders, with Camera holding a and b.
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_name)).getText());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_count)).getText());
        assertEquals("Screenshots", ((TextView) folders.getChildAt(1).findViewById(R.id.folder_name)).getText());

        // Screenshots' only photo c is chosen first, then Camera's second photo b, so the expected
        // "uris" below keep tap order across folders as file URIs.
        openFolder(picker, 1);
        tapPhoto(picker, 0);
        openFolder(picker, 0);
        tapPhoto(picker, 1);
        assertEquals("2/9", label(picker));

        picker.findViewById(R.id.btOK).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("vbl.photogridcollagemixer.FC_FreeCollageActivity", next.getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.fromFile(new File(c)).toString(), Uri.fromFile(new File(b)).toString()),
                next.getStringArrayListExtra("uris"));
        // Confirming starts exactly one activity.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void theBarHoldsAtMostTheMaximumAndRemovingOneUpdatesTheCount() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String a = photo("Camera", "a.jpg");
        String b = photo("Camera", "b.jpg");
        media.paths.addAll(Arrays.asList(a, b, photo("Camera", "c.jpg")));
        // With a maximum of 2, the third tap on c is refused and the counter stays at 2/2.
        FC_SinglePhotoSelectorActivity picker = openPicker(R.id.btnTemplate, 2);
        assertEquals("0/2", label(picker));

        openFolder(picker, 0);
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        tapPhoto(picker, 2);
        assertEquals("2/2", label(picker));

        ViewGroup bar = picker.findViewById(R.id.photoChooseBarView1);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("1/2", label(picker));

        picker.findViewById(R.id.btOK).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("vbl.photogridcollagemixer.TemplateCollageActivity", next.getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.fromFile(new File(b)).toString()), next.getStringArrayListExtra("uris"));
    }

    @Test
    public void anEmptyLibraryShowsAnEmptyFolderList() throws Exception {
        // No MediaStore provider at all, as on a host without one, then one without images.
        FC_SinglePhotoSelectorActivity picker = openPicker(R.id.btnFrame, 9);
        // With no provider to query, loading still ends with a non-null loadedInfo that has no
        // items.
        assertNotNull(AppConfig.loadedInfo);
        assertTrue(AppConfig.loadedInfo.getItems().isEmpty());
        assertEquals(0, ((ListView) picker.findViewById(R.id.listView1)).getAdapter().getCount());

        // The second picker sees a provider whose paths list is empty, which also gives no items.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        picker = openPicker(R.id.btnFrame, 9);
        assertTrue(AppConfig.loadedInfo.getItems().isEmpty());
        assertEquals("0/9", label(picker));
        // loadedInfo is never null, so the "No picture!" toast is not shown for an empty library.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
