/*
 * Runs the free collage screen end to end. start() writes 120x90 JPEGs, launches
 * FC_FreeCollageActivity with their file URIs and polls until the static bitmaps list is filled,
 * then grabs the static freeView. Helpers find a photo's layer by bitmap identity, map layer
 * points through its transform to view coordinates, send touches and clicks, and read pixels of
 * the rendered result bitmap with a colour tolerance. Screen state lives in statics such as
 * bitmaps, freeView, selectedPhoto and filterMenuView, so bitmaps is cleared before each test and
 * the last test checks that destroy clears them.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CommonPanelView;
import unnamed.ConfigUtils;
import unnamed.FilterMenuView;
import unnamed.StickerLayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FC_FreeCollageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Photo i gets COLORS[i % 3], so photo 0 is red, photo 1 blue and photo 2 green.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN};
    private ActivityController<FC_FreeCollageActivity> controller;
    private FC_FreeCollageActivity activity;
    private FC_FreeView freeView;

    @Before
    public void clearStatics() {
        // bitmaps is static and outlives a test. Left set, the polling loop in start() would end
        // at once on the previous test's photos.
        FC_FreeCollageActivity.bitmaps = null;
    }

    /**
     * Starts the screen the way the photo picker does: "uris" holds file:// uris of the chosen
     * photos, solid red, blue and green JPEGs. Photo 0 is red on top and yellow below.
     */
    private void start(int count) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i % 3]);
            if (i == 0) {
                Paint yellow = new Paint();
                yellow.setColor(Color.YELLOW);
                // The yellow lower half (rows 45 to 89) lets the flip test tell top from bottom.
                new Canvas(photo).drawRect(0, 45, 120, 90, yellow);
            }
            File file = new File(tmp.getRoot(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 keeps the decoded colours close to the drawn ones.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                FC_FreeCollageActivity.class.getName()).putStringArrayListExtra("uris", uris);
        // setup() runs create, start and resume, which begins the photo load.
        controller = Robolectric.buildActivity(FC_FreeCollageActivity.class, intent).setup();
        activity = controller.get();
        // The load runs on a real background thread, so the loop waits in wall-clock time, up to
        // 10 s, and idles the main looper each turn so the posted result can land. If time runs
        // out, bitmaps stays null and the test fails on its first use.
        long end = System.currentTimeMillis() + 10000;
        while (FC_FreeCollageActivity.bitmaps == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
        // One more idle runs work posted after the list was set, such as laying out the photos.
        idle();
        freeView = FC_FreeCollageActivity.freeView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerLayer photoLayer(int index) {
        for (StickerLayer layer : freeView.photoView.getStickers()) {
            // Matches by reference, so it returns null when no layer shows the list's current
            // bitmap object.
            if (layer.getHost().getBitmap() == FC_FreeCollageActivity.bitmaps.get(index)) {
                return layer;
            }
        }
        return null;
    }

    private float[] center(StickerLayer layer) {
        // The layer's centre in its own pixel space, mapped by its transform into freeView
        // coordinates.
        float[] p = {layer.width / 2f, layer.height / 2f};
        layer.getTransformMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to freeView, so the coordinates are view-local.
        freeView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tapPhoto(int index) {
        float[] c = center(photoLayer(index));
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        // Idling after the up event runs click handling that the view posts.
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private View panel() {
        // highbarlayout holds the open panel as child 0. getChildAt returns null when it is empty,
        // which the tests read as "no panel open".
        return ((ViewGroup) activity.findViewById(R.id.highbarlayout)).getChildAt(0);
    }

    private void commonTool(int code) {
        // The bar button toggles its panel, so it is clicked only when the common panel is not
        // already showing; a second click would close it.
        if (!(panel() instanceof CommonPanelView)) {
            click(R.id.free_bar_common);
        }
        ((ViewGroup) panel()).getChildAt(code).performClick();
        idle();
    }

    private int pixel(int x, int y) {
        // Renders the whole collage, so x and y are freeView coordinates.
        return freeView.getResultBitmap().getPixel(x, y);
    }

    /**
     * A tolerance of under 40 per channel absorbs JPEG and scaling drift; alpha is ignored.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void opensWithThePhotosLaidOutAndNoPanel() throws Exception {
        start(3);
        assertEquals(3, FC_FreeCollageActivity.bitmaps.size());
        assertEquals(3, freeView.photoView.getStickers().size());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.highbarlayout)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
        float[] blue = center(photoLayer(1));
        // The blue photo's centre shows blue, while the corner at (1, 1) shows the default white
        // background.
        assertTrue(near(Color.BLUE, pixel((int) blue[0], (int) blue[1])));
        assertTrue(near(Color.WHITE, pixel(1, 1)));
    }

    @Test
    public void noPhotoShowsTheMessageAndClosesTheProgressAlsoWithBlurOnLoad() throws Exception {
        // blurOnLoad is static. It is restored in finally so a failing start cannot leak it into
        // other tests.
        AppConfig.blurOnLoad = true;
        try {
            start(0);
        } finally {
            AppConfig.blurOnLoad = false;
        }
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown during loading must be dismissed even when there are no
        // photos.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosMoveScaleAndATapOpensTheEditor() throws Exception {
        start(3);
        StickerLayer layer = photoLayer(1);
        float[] c = center(layer);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] - 20, c[1] + 10);
        touch(MotionEvent.ACTION_UP, c[0] - 20, c[1] + 10);
        float[] moved = center(layer);
        // A drag moves the photo's centre by exactly the finger's offset, within half a pixel.
        assertEquals(c[0] - 20, moved[0], 0.5f);
        assertEquals(c[1] + 10, moved[1], 0.5f);

        // the handle at the bottom-right corner scales about the centre
        float[] corner = {layer.width, layer.height};
        // Maps the layer's bottom-right corner, where the scale handle sits.
        layer.getTransformMatrix().mapPoints(corner);
        touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(MotionEvent.ACTION_MOVE, corner[0] + 10, corner[1] + 10);
        touch(MotionEvent.ACTION_UP, corner[0] + 10, corner[1] + 10);
        float[] after = {layer.width, layer.height};
        layer.getTransformMatrix().mapPoints(after);
        // The corner ends farther from the centre than before, so dragging the handle outward
        // enlarges the photo.
        assertTrue(after[0] - moved[0] > corner[0] - moved[0]);

        tapPhoto(1);
        // A tap without movement opens the editor: filterMenuView is set, the bottom bar hides and
        // the selected photo is this photo's bitmap.
        assertNotNull(FC_FreeCollageActivity.filterMenuView);
        assertEquals(View.GONE, activity.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
        assertSame(FC_FreeCollageActivity.bitmaps.get(1), FC_FreeView.selectedPhoto.current());
    }

    @Test
    public void tapOutsideTheCanvasClosesTheEditor() throws Exception {
        start(2);
        tapPhoto(0);
        // mainLayout surrounds the canvas; clicking it counts as a tap outside.
        click(R.id.mainLayout);
        assertNull(FC_FreeCollageActivity.filterMenuView);
        // Closing the editor also empties the sub-function area.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ly_sub_function)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
    }

    private View bgCell(int tab, int position) {
        click(R.id.free_bar_bg);
        panel().findViewById(tab).performClick();
        ViewGroup list = panel().findViewById(R.id.bg_list);
        // The list's first child is the row container; position indexes cells within that row.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void backgroundPanelSetsColourGradientAndImage() throws Exception {
        start(1);
        bgCell(R.id.bg_tab_color, 3).performClick();
        int colour = pixel(1, 1);
        assertNotEquals(Color.WHITE, colour);
        // A second click on the same bar button closes its panel.
        click(R.id.free_bar_bg);
        assertNull(panel());

        bgCell(R.id.bg_tab_gradient, 0).performClick();
        // A gradient must give a corner colour that differs from the solid colour before it.
        assertNotEquals(colour, pixel(1, 1));
        click(R.id.free_bar_bg);

        bgCell(R.id.bg_tab_image, 3).performClick();
        assertNotEquals(Color.WHITE, pixel(1, 1));
    }

    @Test
    public void commonToolsWhiteGradientAndBlurBackgrounds() throws Exception {
        start(1);
        commonTool(2);
        SeekBar bar = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbarlayout)).getChildAt(0);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called by hand to apply
        // the value. The corner is then expected near the photo's red.
        bar.setProgress(200);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(near(Color.RED, pixel(1, 1)));

        commonTool(0);
        assertTrue(near(Color.WHITE, pixel(1, 1)));

        // Tool 3 opens a gradient dialog. Its positive button applies the gradient, whose corner
        // is expected near gradient_start_color.
        commonTool(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int start = activity.getResources().getColor(R.color.gradient_start_color);
        assertTrue(near(start, pixel(1, 1)));
    }

    @Test
    public void aspectRatioCyclesAndResetPutsPhotosBack() throws Exception {
        start(2);
        float[] before = center(photoLayer(0));
        touch(MotionEvent.ACTION_DOWN, before[0], before[1]);
        touch(MotionEvent.ACTION_MOVE, before[0] + 30, before[1]);
        touch(MotionEvent.ACTION_UP, before[0] + 30, before[1]);
        // Tool 5 undoes the 30-pixel drag and puts the photo's centre back where it was.
        commonTool(5);
        assertEquals(before[0], center(photoLayer(0))[0], 0.5f);

        float[] ratios = {4f / 3, 3f / 4, 1f};
        for (float ratio : ratios) {
            // Each press of tool 1 moves to the next frame shape: height/width goes 4/3, then 3/4,
            // then 1, read from freeView's layout params.
            commonTool(1);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            assertEquals(ratio, (float) lp.height / lp.width, 0.02f);
        }
    }

    @Test
    public void shadowToolsDrawShadowsUnderPhotosAndStickers() throws Exception {
        // the second screen's first taps show the shadows: the first screen's switches don't carry over
        for (int screen = 0; screen < 2; screen++) {
            start(1);
            StickerLayer layer = photoLayer(0);
            float[] corner = {layer.width, layer.height};
            layer.getTransformMatrix().mapPoints(corner);
            // A point 3 pixels past the photo's bottom-right corner falls where a drop shadow
            // would be.
            int x = (int) corner[0] + 3;
            int y = (int) corner[1] + 3;
            assertTrue(near(Color.WHITE, pixel(x, y)));
            // Tool 4 toggles photo shadows; on the second screen a second press must turn them off
            // again.
            commonTool(4);
            assertFalse(near(Color.WHITE, pixel(x, y)));
            if (screen == 1) {
                commonTool(4);
                assertTrue(near(Color.WHITE, pixel(x, y)));
            }

            Bitmap sticker = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            sticker.eraseColor(Color.BLACK);
            // Added directly, so it is the only sticker and sits at index 0.
            freeView.addSticker(sticker);
            StickerLayer s = freeView.stickerView.getStickers().get(0);
            float[] sc = {s.width, s.height};
            s.getTransformMatrix().mapPoints(sc);
            // Tool 6 turns on sticker shadows, tested just past the sticker's bottom-right corner.
            commonTool(6);
            assertNotEquals(pixel((int) sc[0] + 3, (int) sc[1] + 3), Color.WHITE);
            if (screen == 0) {
                // Destroying the first screen before the second start() makes the second run begin
                // from a newly created activity.
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void framePanelDrawsTheChosenFrame() throws Exception {
        start(1);
        click(R.id.free_bar_frame);
        ViewGroup row = (ViewGroup) ((ViewGroup) panel()).getChildAt(0);
        // Frame 1 draws over the corner, while frame 0 means no frame and restores white.
        row.getChildAt(1).performClick();
        idle();
        assertFalse(near(Color.WHITE, pixel(1, 1)));
        row.getChildAt(0).performClick();
        assertTrue(near(Color.WHITE, pixel(1, 1)));
    }

    @Test
    public void stickerPanelAddsAStickerUpToEighteen() throws Exception {
        start(1);
        click(R.id.free_bar_sticker);
        GridView grid = panel().findViewById(R.id.sticker_gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        assertEquals(1, freeView.getStickerCount());
        // Choosing a sticker adds it and closes the panel.
        assertNull(panel());

        // Seventeen more stickers bring the count to 18, the limit.
        for (int i = 1; i < 18; i++) {
            freeView.addSticker(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        }
        click(R.id.free_bar_sticker);
        grid = panel().findViewById(R.id.sticker_gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        // The 19th pick is refused with the toast and the panel stays open.
        assertEquals(18, freeView.getStickerCount());
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        assertNotNull(panel());
        // Back closes the sticker panel instead of asking to leave
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(panel());
        // The last dialog shown is the dismissed load progress dialog, so no leave-confirmation
        // dialog has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textEditorAddsTheTypedTextAsASticker() throws Exception {
        start(1);
        click(R.id.free_bar_label);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        GridView backgrounds = dialog.findViewById(R.id.gridViewBackground);
        // Background cell 2 is chosen before Done.
        backgrounds.getAdapter().getView(2, null, backgrounds).performClick();
        dialog.findViewById(R.id.action_done).performClick();
        idle();
        assertEquals(1, freeView.getStickerCount());
        assertFalse(dialog.isShowing());
        // the chosen background fills the sticker behind the text
        Bitmap text = freeView.stickerView.getStickers().get(0).getHost().getBitmap();
        // The chosen background makes the sticker's corner pixel fully opaque.
        assertEquals(255, Color.alpha(text.getPixel(1, 1)));
        // the next text starts without a background
        click(R.id.free_bar_label);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        dialog.findViewById(R.id.action_done).performClick();
        idle();
        text = freeView.stickerView.getStickers().get(1).getHost().getBitmap();
        // The next dialog starts without a background, so the corner pixel is fully transparent.
        assertEquals(0, Color.alpha(text.getPixel(1, 1)));
    }

    @Test
    public void photoEditorFlipsFitsBlursTheBackgroundAndCloses() throws Exception {
        start(2);
        tapPhoto(0);
        // item_updown replaces bitmaps[0] with a vertically flipped copy: yellow now at the top (y
        // = 5) and red at the bottom (y = 85).
        click(R.id.item_updown);
        Bitmap flipped = FC_FreeCollageActivity.bitmaps.get(0);
        assertTrue(near(Color.YELLOW, flipped.getPixel(60, 5)));
        assertTrue(near(Color.RED, flipped.getPixel(60, 85)));

        float[] fitted = center(photoLayer(0));
        touch(MotionEvent.ACTION_DOWN, fitted[0], fitted[1]);
        touch(MotionEvent.ACTION_MOVE, fitted[0] + 25, fitted[1]);
        touch(MotionEvent.ACTION_UP, fitted[0] + 25, fitted[1]);
        // After a 25-pixel drag, item_reversal puts the photo back at its fitted centre.
        click(R.id.item_reversal);
        assertEquals(fitted[0], center(photoLayer(0))[0], 0.5f);

        Bitmap before = freeView.getResultBitmap();
        click(R.id.item_blur);
        // item_blur changes the rendered collage, comparing new render against old render.
        assertFalse(before.sameAs(freeView.getResultBitmap()));

        click(R.id.hide_filter);
        assertNull(FC_FreeCollageActivity.filterMenuView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
    }

    @Test
    public void filterStripFiltersThePhotoAndItsCloseKeepsTheFilter() throws Exception {
        start(2);
        // The layer is captured before editing because photoLayer() matches on bitmap identity,
        // which the filter changes.
        StickerLayer layer = photoLayer(0);
        tapPhoto(0);
        Bitmap photo = FC_FreeCollageActivity.bitmaps.get(0);
        click(R.id.item_filter);
        assertTrue(FilterMenuView.filterSelector.isShown());
        ViewGroup strip = FilterMenuView.filterSelector.findViewById(R.id.horizontalListView2);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(5).performClick();
        // Filter 5 shows a new bitmap, both as FC_FreeView.shownBitmap and on the photo's layer,
        // while the list still holds the old one.
        assertNotSame(photo, FC_FreeView.shownBitmap);
        assertSame(FC_FreeView.shownBitmap, layer.getHost().getBitmap());
        FC_LibCollageViewSelectorFilterFreeee.closeButton.performClick();
        // Closing the strip commits the filtered bitmap into bitmaps[0] and savedBitmap and hides
        // the strip.
        assertSame(FC_FreeView.shownBitmap, FC_FreeCollageActivity.bitmaps.get(0));
        assertSame(FC_FreeView.shownBitmap, FC_FreeView.savedBitmap);
        assertFalse(FilterMenuView.filterSelector.isShown());

        // with the strip open, a tap on another photo makes the strip filter that photo
        click(R.id.item_filter);
        tapPhoto(1);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(5).performClick();
        // The new result is expected to stay near blue, so it was made from photo 1 and not from
        // the red photo 0.
        assertTrue(near(Color.BLUE, FC_FreeView.shownBitmap.getPixel(5, 5)));
    }

    @Test
    public void adjustPanelsApplyOnOkAndRestoreOnCancel() throws Exception {
        start(1);
        tapPhoto(0);
        Bitmap photo = FC_FreeCollageActivity.bitmaps.get(0);
        // Each row holds the editor button, its panel, its seek bar and its cancel button.
        int[][] panels = {
                {R.id.item_contrast, R.id.contrast_seekbar, R.id.contrast_seekbar1, R.id.ivCancelcontrast},
                {R.id.item_sharpness, R.id.Sharpness_seekbar, R.id.Sharpness_seekbar1, R.id.ivCancelSharpness},
                {R.id.item_photo_blur, R.id.blur_seekbar, R.id.blur_seekbar1, R.id.ivCancelBlur}};
        for (int[] p : panels) {
            click(p[0]);
            assertTrue(activity.findViewById(p[1]).isShown());
            ((SeekBar) activity.findViewById(p[2])).setProgress(60);
            assertNotSame(photo, freeView.photoView.getStickers().get(0).getHost().getBitmap());
            click(p[3]);
            assertSame(photo, freeView.photoView.getStickers().get(0).getHost().getBitmap());
            assertFalse(activity.findViewById(p[1]).isShown());
        }

        click(R.id.item_blend);
        ViewGroup overlays = activity.findViewById(R.id.blend_scrollView);
        ((ViewGroup) overlays.getChildAt(0)).getChildAt(2).performClick();
        Bitmap overlaid = freeView.photoView.getStickers().get(0).getHost().getBitmap();
        assertNotSame(photo, overlaid);
        click(R.id.ivOkBlend);
        assertSame(overlaid, FC_FreeCollageActivity.bitmaps.get(0));
        assertSame(overlaid, FC_FreeView.savedBitmap);
        assertFalse(activity.findViewById(R.id.blend_horizontalListView).isShown());

        // switching panels commits the open one; OK with no change keeps the photo as it is
        click(R.id.item_photo_blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(100);
        Bitmap blurred = freeView.photoView.getStickers().get(0).getHost().getBitmap();
        click(R.id.item_contrast);
        // Opening contrast while blur is open commits the blurred preview. OK on contrast with no
        // change keeps that same object.
        assertSame(blurred, FC_FreeCollageActivity.bitmaps.get(0));
        click(R.id.ivOkcontrast);
        assertSame(blurred, FC_FreeCollageActivity.bitmaps.get(0));
    }

    @Test
    public void shareSavesTheCollageAndOpensShareScreen() throws Exception {
        start(2);
        click(R.id.ly_share_container);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Share writes a non-empty file and starts ShareActivity with its URI in the "uri" extra.
        assertTrue(new File(Uri.parse(next.getStringExtra("uri")).getPath()).length() > 0);
        Bitmap saved = AppConfig.savedBitmap;
        // The saved image's width is the "middle" config value and its shape matches freeView
        // within 0.02.
        assertEquals(ConfigUtils.getIntValue("middle"), saved.getWidth());
        assertEquals(freeView.getWidth() * 1.0f / freeView.getHeight(), saved.getWidth() * 1.0f / saved.getHeight(), 0.02f);
    }

    @Test
    public void backClosesAPanelThenAsksBeforeLeaving() throws Exception {
        start(1);
        click(R.id.free_bar_frame);
        // With a panel open, Back only closes the panel and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(panel());
        assertFalse(activity.isFinishing());

        click(R.id.ly_back_container);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the leave dialog the positive button stays on the screen and the negative one
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        click(R.id.ly_back_container);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroy clears the static photo list and the selected photo.
        assertNull(FC_FreeCollageActivity.bitmaps);
        assertNull(FC_FreeView.selectedPhoto);
    }
}
