/*
 * Runs the frame collage screen end to end under Robolectric. open writes one JPEG per colour,
 * passes them as "uris", makes AsyncTasks run inline, builds the activity and lays its window out
 * at 320 x 470. The tests then act through clicks, window taps and the screen's static fields
 * (collageView, the panels, seek bars, originalBitmaps, filterResultBitmap, bitmapCache), checking
 * cells, borders, backgrounds, frames, stickers, per-photo edits with OK, cancel and reset,
 * saving, and the back dialog. leave destroys the controller after each test because those statics
 * outlive a single test.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CollageItemView;
import unnamed.DisplayUtil;

/**
 * The frame collage screen, started as the app starts it: with a "uris" list of photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FC_TemplateCollageFrameActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set to null by a test that destroys the screen itself, so that leave does not destroy it a
     * second time.
     */
    private ActivityController<FC_TemplateCollageFrameActivity> controller;
    private FC_TemplateCollageFrameActivity a;
    private FC_TemplateViewFrame view;

    /** A w x h JPEG of one colour with a black band over its left fifth. */
    private Uri photo(int w, int h, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        Paint black = new Paint();
        // Paint's default colour is opaque black. The band marks the left side, so the rotate and
        // mirror checks can find it at a known edge.
        new Canvas(bmp).drawRect(0, 0, w / 5f, h, black);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(f);
    }

    private void open(int... colors) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // Widths run 60, 80, 100 for photos 0, 1 and 2, all 100 pixels high, so a cell's
            // bitmap can be recognised by its size (photo 1 is 80 x 100).
            uris.add(photo(60 + 20 * i, 100, colors[i]).toString());
        }
        // AsyncTasks then run inline on the thread that starts them, so loading completes during
        // setup instead of waiting on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        controller = Robolectric.buildActivity(FC_TemplateCollageFrameActivity.class, intent).setup();
        a = controller.get();
        idle();
        // Read after idle, from the static the screen sets; the tests reach the collage through
        // it.
        view = FC_TemplateCollageFrameActivity.collageView;
    }

    /** The screen's statics outlive it; leaving it clears them, as in the app. */
    @After
    public void leave() {
        if (controller != null) {
            // Pause and stop come first so the lifecycle reaches destroy in Android's order.
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        // Pending main-thread work runs first. The decor view is then measured and laid out at 320
        // x 470 so that cells have sizes and window positions for the checks and for tap.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /** Taps a cell of a grid, or of a horizontal list (a scroll view around a row of cells). */
    @SuppressWarnings("unchecked")
    private void clickRow(int listId, int position) {
        View list = a.findViewById(listId);
        if (list instanceof AdapterView) {
            AdapterView<ListAdapter> grid = (AdapterView<ListAdapter>) list;
            // A fresh item view is built from the adapter for the position, so the click does not
            // depend on the grid having laid out that child.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        } else {
            ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position).performClick();
        }
        idle();
    }

    /** A finger's tap at the centre of v: it goes to whatever lies on top there. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates. Sending down and up to the decor view lets normal hit
        // testing choose the receiver, so a view covering v would take the tap instead.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private int centerPixel(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Samples at three quarters of the width and half the height, to the right of the black
        // band across each photo's left fifth.
        return b.getPixel(v.getWidth() * 3 / 4, v.getHeight() / 2);
    }

    private CollageItemView cell(int i) {
        return view.itemViews[i];
    }

    @Test
    public void opensWithPhotosInTemplate() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(3, view.bitmapList.size());
        assertEquals(80, view.bitmapList.get(1).getWidth());
        assertNotNull(FC_TemplateCollageFrameActivity.templatePanel);
        assertEquals(View.VISIBLE, cell(2).getVisibility());
        // The opening template shows three cells; a fourth item view exists but stays invisible.
        assertEquals(View.INVISIBLE, cell(3).getVisibility());
        assertTrue(cell(0).getWidth() > 0);
        // The first cell shows the red photo at the sample point.
        assertTrue(Color.red(centerPixel(cell(0))) > 200);
    }

    @Test
    public void choosesAnotherTemplate() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        // In the first template, the first cell is taller than it is wide; the second thumbnail in
        // the row makes it wider than tall and is marked selected.
        assertTrue(cell(0).getHeight() > cell(0).getWidth());
        ViewGroup row = (ViewGroup) FC_TemplateCollageFrameActivity.templatePanel.getChildAt(0);
        click(row.getChildAt(1));
        assertTrue(cell(0).getWidth() > cell(0).getHeight());
        assertTrue(row.getChildAt(1).isSelected());
    }

    @Test
    public void adjustsBordersCornersAndRotation() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_adjust);
        assertNotNull(FC_TemplateCollageFrameActivity.adjustView);
        // The listener takes a slider number and a value: 1 outer, 2 inner, 3 corner, 4 rotation,
        // as the reopened sliders confirm. Outer 30 gives a width of 60, inner 15 gives 30, corner
        // 10 gives a radius of dpToPx(10), and rotation 20 gives 5 degrees.
        FC_TemplateCollageFrameActivity.adjustView.listener.onResize(1, 30);
        FC_TemplateCollageFrameActivity.adjustView.listener.onResize(2, 15);
        FC_TemplateCollageFrameActivity.adjustView.listener.onResize(3, 10);
        FC_TemplateCollageFrameActivity.adjustView.listener.onResize(4, 20);
        assertEquals(60, (int) view.getOuterWidth());
        assertEquals(30, (int) view.getInnerWidth());
        assertEquals(DisplayUtil.dpToPx(a, 10), (int) view.getRadius());
        assertEquals(5, view.getRotationDegree());
        // reopened, the sliders stand where they were left
        click(R.id.ly_adjust);
        click(R.id.ly_adjust);
        View panel = FC_TemplateCollageFrameActivity.adjustView;
        assertEquals(30, ((SeekBar) panel.findViewById(R.id.seekBarouter)).getProgress());
        assertEquals(15, ((SeekBar) panel.findViewById(R.id.seekBarinner)).getProgress());
        assertEquals(10, ((SeekBar) panel.findViewById(R.id.seekBarcornor)).getProgress());
        assertEquals(20, ((SeekBar) panel.findViewById(R.id.seekBarrotation)).getProgress());
    }

    @Test
    public void setsBackgroundColourGradientAndImage() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_bg);
        View bg = view.findViewById(R.id.img_bg);
        // Item 1 of the colour tab sets a plain colour, item 0 of the gradient tab sets a
        // gradient, and item 3 of the image tab sets the background image flag.
        clickRow(R.id.bg_list, 1);
        assertTrue(bg.getBackground() instanceof ColorDrawable);
        click(R.id.bg_tab_gradient);
        clickRow(R.id.bg_list, 0);
        assertTrue(bg.getBackground() instanceof GradientDrawable);
        click(R.id.bg_tab_image);
        clickRow(R.id.bg_list, 3);
        assertTrue(view.hasBackgroundImage);
    }

    @Test
    public void putsAndRemovesFrame() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_frame);
        ViewGroup row = (ViewGroup) FC_TemplateCollageFrameActivity.frameView.getChildAt(0);
        // Child 2 of the frame row puts on a frame whose resource is the selected one, as wide as
        // the collage view.
        click(row.getChildAt(2));
        FC_FramesViewProcess frame = (FC_FramesViewProcess) view.findViewById(R.id.frame_fv);
        assertSame(FC_TemplateCollageFrameActivity.selectedFrame, frame.getCurrentRes());
        assertEquals(view.getWidth(), frame.frameWidth);
        // a new aspect ratio refits the frame to the new size
        click(R.id.ly_common);
        // Child 1 of the common panel changes the aspect ratio. The 20 ms idle lets delayed work
        // run, after which the frame height matches the new collage height.
        click(FC_TemplateCollageFrameActivity.commonView.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertEquals(view.getCollageHeight(), frame.frameHeight);
        click(R.id.ly_frame);
        row = (ViewGroup) FC_TemplateCollageFrameActivity.frameView.getChildAt(0);
        // Child 0 is the "ori" entry, which leaves no frame resource.
        click(row.getChildAt(0));
        assertEquals("ori", FC_TemplateCollageFrameActivity.selectedFrame.getName());
        assertNull(frame.getCurrentRes());
    }

    @Test
    public void addsStickersUpToEight() throws Exception {
        open(Color.RED, Color.GREEN);
        for (int i = 0; i < 9; i++) {
            // ly_sticker is clicked before each pick. Nine picks leave eight stickers, and the
            // refused ninth shows the max-sticker toast.
            click(R.id.ly_sticker);
            clickRow(R.id.sticker_gridView, i);
        }
        assertEquals(8, view.getStickerCount());
        assertEquals(a.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonPanelSetsRatioShadowGradientAndReset() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_common);
        ViewGroup panel = FC_TemplateCollageFrameActivity.commonView;
        // Child 1 sets a 4:3 height to width ratio, and the image container must not be pushed
        // above the top.
        click(panel.getChildAt(1));
        assertEquals(4f / 3, (float) view.getCollageHeight() / view.getCollageWidth(), 0.01f);
        assertTrue(a.findViewById(R.id.collage_image_container).getTop() >= 0);
        // Child 3 shows the shadow slider as the first child of seekBarLayout; its progress
        // becomes the shadow value.
        click(panel.getChildAt(3));
        SeekBar shadow = (SeekBar) FC_TemplateCollageFrameActivity.seekBarLayout.getChildAt(0);
        shadow.setProgress(20);
        assertEquals(20, view.getShadowValue());
        // Child 2 opens the gradient panel, and child 0 resets the background colour to white.
        click(panel.getChildAt(2));
        assertNotNull(FC_TemplateCollageFrameActivity.gradientView);
        click(panel.getChildAt(0));
        assertEquals(Color.WHITE, view.backgroundColor);
    }

    @Test
    public void selectsCell() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        // Selecting cell 1 records its index and view and draws its outline. It also replaces the
        // template bar with the photo tools, which dismis hides again.
        click(cell(1));
        assertEquals(1, AppConfig.selectedIndex);
        assertSame(cell(1), FC_TemplateViewFrame.selectedItemView);
        assertTrue(cell(1).getDrawRectangle());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomSubFunctions).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
        click(R.id.dismis);
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewTemplateBottomBar1).getVisibility());
    }

    @Test
    public void swapsTwoCells() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        Bitmap first = view.bitmapList.get(0);
        Bitmap third = view.bitmapList.get(2);
        Bitmap firstOriginal = FC_TemplateCollageFrameActivity.originalBitmaps.get(0);
        // Select the first cell, press swap, then pick the third: the shown bitmaps trade places
        // and the originals move with them.
        click(cell(0));
        click(R.id.swip);
        click(cell(2));
        assertSame(third, view.bitmapList.get(0));
        assertSame(first, view.bitmapList.get(2));
        assertSame(firstOriginal, FC_TemplateCollageFrameActivity.originalBitmaps.get(2));
    }

    @Test
    public void filtersFromTheStrip() throws Exception {
        open(Color.RED, Color.GREEN);
        click(cell(0));
        click(R.id.effect);
        // The effect strip is placed over the tools inside subFunctionLayout.
        assertNotNull(FC_TemplateViewFrame.activeOverlay);
        assertSame(FC_TemplateCollageFrameActivity.subFunctionLayout, FC_TemplateViewFrame.activeOverlay.getParent());
        // tap, not click, so the first strip item must be the top view at its own centre.
        tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.horizontalListView2)).getChildAt(0)).getChildAt(0));
        Bitmap filtered = FC_TemplateViewFrame.filterResultBitmap;
        assertNotSame(view.bitmapList.get(0), filtered);
        // Closing commits the filtered picture to the cell.
        click(R.id.ivCloseEffect);
        assertNull(FC_TemplateViewFrame.activeOverlay);
        assertSame(filtered, view.bitmapList.get(0));
        // a strip still open does not outlive the screen
        click(R.id.effect);
        // This test destroys the screen itself, so it clears controller for leave.
        controller.pause().stop().destroy();
        controller = null;
        assertNull(FC_TemplateViewFrame.activeOverlay);
    }

    @Test
    public void rotatesMirrorsAndResets() throws Exception {
        open(Color.RED, Color.GREEN);
        click(cell(1));
        click(R.id.rorate);
        // Cell 1 starts at 80 x 100, and one turn gives 100 x 80; the three further turns complete
        // a full circle back to upright.
        assertEquals(100, view.bitmapList.get(1).getWidth());
        assertEquals(80, view.bitmapList.get(1).getHeight());
        click(R.id.rorate);
        click(R.id.rorate);
        click(R.id.rorate);
        Bitmap upright = view.bitmapList.get(1);
        assertTrue(Color.red(upright.getPixel(2, 50)) < 60);
        // Mirroring moves the band from x 0 to 16 over to 64 to 80, so (2, 50) turns green and
        // (77, 50) falls in the black band.
        click(R.id.mirror);
        Bitmap mirrored = view.bitmapList.get(1);
        assertTrue(Color.green(mirrored.getPixel(2, 50)) > 200);
        assertTrue(Color.green(mirrored.getPixel(77, 50)) < 60);
        click(R.id.reset);
        // Reset brings back the very original bitmap object.
        assertSame(FC_TemplateCollageFrameActivity.originalBitmaps.get(1), view.bitmapList.get(1));
        // a blur left open is not committed over the reset photo
        click(R.id.blur);
        // Progress 100 leaves a blur pending. After reset, opening contrast must not apply it to
        // the reset photo.
        FC_TemplateCollageFrameActivity.blurSeekBar.setProgress(100);
        click(R.id.reset);
        click(R.id.contrast);
        assertSame(FC_TemplateCollageFrameActivity.originalBitmaps.get(1), view.bitmapList.get(1));
        // rotate and mirror bring back no cancelled or reset edit
        click(R.id.contrast);
        FC_TemplateCollageFrameActivity.contrastSeekBar.setProgress(50);
        click(R.id.ivCancelcontrast);
        click(R.id.rorate);
        // After a cancelled contrast, bitmapCache holds no entry for the rotated bitmap. Below,
        // the same holds for a mirror that follows a sharpen committed and then reset.
        assertNull(FC_TemplateViewFrame.bitmapCache.get(view.bitmapList.get(1)));
        click(R.id.reset);
        click(R.id.sharpen);
        FC_TemplateCollageFrameActivity.sharpnessSeekBar.setProgress(30);
        click(R.id.ivOkSharpness);
        click(R.id.reset);
        click(R.id.mirror);
        assertNull(FC_TemplateViewFrame.bitmapCache.get(view.bitmapList.get(1)));
    }

    @Test
    public void blendsOverlayWithOkAndCancel() throws Exception {
        open(Color.RED, Color.GREEN);
        click(cell(0));
        // The cell's bitmap before blending. ivCloseBlend keeps it, while ivOkBlend commits the
        // preview held in filterResultBitmap.
        Bitmap before = view.bitmapList.get(0);
        click(R.id.blend);
        assertEquals(View.VISIBLE, FC_TemplateCollageFrameActivity.blendLayout.getVisibility());
        clickRow(R.id.blend_scrollView, 2);
        click(R.id.ivCloseBlend);
        assertSame(before, view.bitmapList.get(0));
        click(R.id.blend);
        clickRow(R.id.blend_scrollView, 2);
        Bitmap blended = FC_TemplateViewFrame.filterResultBitmap;
        click(R.id.ivOkBlend);
        assertSame(blended, view.bitmapList.get(0));
    }

    @Test
    public void contrastBlurSharpenWithOkAndCancel() throws Exception {
        open(Color.RED, Color.GREEN);
        click(cell(0));
        click(R.id.contrast);
        assertEquals(View.VISIBLE, FC_TemplateCollageFrameActivity.contrastPanel.getVisibility());
        // Contrast 50 is previewed in filterResultBitmap while the cell still reads strongly red;
        // ivOkcontrast then commits that preview.
        FC_TemplateCollageFrameActivity.contrastSeekBar.setProgress(50);
        // the contrasted picture stays on screen
        assertTrue(Color.red(centerPixel(cell(0))) > 200);
        Bitmap contrasted = FC_TemplateViewFrame.filterResultBitmap;
        click(R.id.ivOkcontrast);
        assertSame(contrasted, view.bitmapList.get(0));
        click(R.id.blur);
        FC_TemplateCollageFrameActivity.blurSeekBar.setProgress(100);
        // Cancel keeps the committed contrast and hides the blur panel.
        click(R.id.ivCancelBlur);
        assertSame(contrasted, view.bitmapList.get(0));
        assertEquals(View.GONE, FC_TemplateCollageFrameActivity.blurPanel.getVisibility());
        click(R.id.sharpen);
        FC_TemplateCollageFrameActivity.sharpnessSeekBar.setProgress(30);
        Bitmap sharpened = FC_TemplateViewFrame.filterResultBitmap;
        click(R.id.ivOkSharpness);
        assertSame(sharpened, view.bitmapList.get(0));
        // closing the tools keeps the pending edit
        click(R.id.blur);
        FC_TemplateCollageFrameActivity.blurSeekBar.setProgress(100);
        Bitmap blurred = FC_TemplateViewFrame.filterResultBitmap;
        // dismis commits the pending blur to the cell.
        click(R.id.dismis);
        assertSame(blurred, view.bitmapList.get(0));
    }

    @Test
    public void replacesPhotoFromGallery() throws Exception {
        open(Color.RED, Color.GREEN);
        click(cell(1));
        click(R.id.blur);
        FC_TemplateCollageFrameActivity.blurSeekBar.setProgress(100);
        click(R.id.changePhoto);
        // changePhoto asks for a picture with ACTION_PICK. The reply, a 40 x 30 yellow JPEG,
        // replaces cell 1 in both bitmapList and collageBitmaps.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(40, 30, Color.YELLOW)));
        idle();
        assertEquals(40, view.bitmapList.get(1).getWidth());
        assertSame(view.bitmapList.get(1), FC_TemplateCollageFrameActivity.collageBitmaps.get(1));
        // the blur left open before is not committed over the picked photo
        click(R.id.mirror);
        assertEquals(40, view.bitmapList.get(1).getWidth());
        click(R.id.rorate);
        // Rotating makes the picture 30 wide; reset then returns to the 40-wide picked photo, not
        // the 80-wide one the screen opened with.
        click(R.id.reset);
        assertEquals(40, view.bitmapList.get(1).getWidth());
    }

    @Test
    public void savesAndShares() throws Exception {
        open(Color.RED, Color.GREEN);
        // A cell is selected first so that its highlight would be drawn.
        // TemplateCollageActivityTest.holdsHighlight must find no highlight in the file saved at
        // savedFilePath.
        click(cell(1));
        click(R.id.ly_share_container);
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TemplateCollageActivityTest.holdsHighlight(BitmapFactory.decodeFile(AppConfig.savedFilePath)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_common);
        // With the common panel open, back only closes that panel and leaves no dialog showing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(FC_TemplateCollageFrameActivity.commonView);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(R.id.ly_back_container);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the screen open; the negative one below finishes it.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(a.isFinishing());
        click(R.id.ly_back_container);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
    }
}
