/*
 * Builds a StickerChooserView inside a real activity, switches category, picks a grid cell and
 * loads the chosen sticker through a shared LoadCallback that stores either the bitmap or a
 * failure flag. The assertions run straight after loadBitmapAsync with no looper idling, so the
 * tests expect the callback before the call returns. The second test covers an asset path that
 * does not exist and a sticker with no path set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vbl.photogridcollagemixer.R;

@RunWith(RobolectricTestRunner.class)
public class StickerChooserViewTest {

    /**
     * setup() runs the activity through create, start and resume, so the view inflates with a
     * themed context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private BaseTemplateItem chosen;
    private Bitmap loaded;
    private boolean failed;

    /**
     * Shared by both tests. Each test gets a fresh instance of the class, so loaded and failed
     * start out null and false.
     */
    private final ImageItem.LoadCallback callback = new ImageItem.LoadCallback() {
        @Override
        public void onLoaded(Bitmap bitmap) {
            loaded = bitmap;
        }

        @Override
        public void onLoadFailed() {
            failed = true;
        }
    };

    @Test
    public void choosingACategoryAndAStickerDeliversThatStickersBitmap() {
        StickerChooserView chooser = new StickerChooserView(activity, null);
        chooser.setOnStickerChooseListener(new StickerChooserView.StickerChooseListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onStickerSelected(BaseTemplateItem sticker) {
                chosen = sticker;
            }
        });
        GridView grid = (GridView) chooser.findViewById(R.id.sticker_gridView);
        // The default category shows 20 stickers.
        assertEquals(20, grid.getAdapter().getCount());

        chooser.findViewById(R.id.img_imoji_6).performClick();
        // After the category button, the grid holds the 16 stickers of that category.
        assertEquals(16, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);

        ImageItem sticker = (ImageItem) chosen;
        // Grid position 3 is expected to map to file 4.png, so file names count from 1.
        assertEquals("sticker/msg/4.png", sticker.getPath());
        sticker.loadBitmapAsync(activity, callback);
        assertFalse(failed);
        assertEquals(32, loaded.getWidth());
        // A cell must still build with no view to recycle after the category switch.
        assertNotNull(grid.getAdapter().getView(0, null, grid));
    }

    @Test
    public void anAssetStickerThatCannotBeReadReportsFailure() {
        FileStickerImage missing = (FileStickerImage) new StickerProvider(activity,
                StickerProvider.StickerType.Emoji_cat).getItem(0);
        // A real item from the cat category is pointed at a file that is not in the assets.
        missing.setPath("sticker/cat/none.png");
        missing.loadBitmapAsync(activity, callback);
        assertTrue(failed);
        assertNull(loaded);

        // Reset so that the second case cannot pass on the first failure.
        failed = false;
        // A FileStickerImage made with no path has nothing to read from.
        FileStickerImage noSource = new FileStickerImage();
        noSource.loadBitmapAsync(activity, callback);
        assertTrue(failed);
        assertNull(loaded);
    }
}
