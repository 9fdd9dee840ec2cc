/*
 * Tests the template collage screen by writing solid-colour JPEGs, opening the activity on their
 * file URIs, and driving it with clicks. Most state is read back through static fields on
 * TemplateCollageActivity, TemplateView, AppConfig and FC_LibCollageViewSelectorFilter rather than
 * through the views. Every click helper drains the main looper afterwards, so posted work has
 * finished before the next assertion. The view field is read from the static templateView after
 * each test's own open call, and later checks go through that reference.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DisplayUtil;
import unnamed.ResizeBarView;

/**
 * The template screen as MainActivity's template mode opens it, on photos written as JPEG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {
    /**
     * A fresh folder per test, so photo names such as "p0" can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so pauseResumeAndDestroyFreeThePhotos can drive the activity through its lifecycle.
     */
    private ActivityController<TemplateCollageActivity> controller;
    private TemplateCollageActivity activity;
    private TemplateView view;

    /**
     * Fills a width-by-height bitmap with one colour and saves it at JPEG quality 95. JPEG is
     * lossy, so colour checks later use channel thresholds (for example red > 200) rather than
     * exact values.
     */
    private Uri photo(String name, int color, int width, int height) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = tmp.newFile(name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Writes one 80x60 photo per colour, named p0, p1 and so on. Since each is 80 wide and 60
     * tall, a rotation shows up as a width of 60.
     */
    private void open(int... colors) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            uris.add(photo("p" + i, colors[i], 80, 60).toString());
        }
        // Inline AsyncTask execution must be set before buildActivity so photo loading completes
        // inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        controller = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup();
        activity = controller.get();
        idle();
        // Read only after idle(), once the activity has set the static field.
        view = TemplateCollageActivity.templateView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void clickChild(ViewGroup row, int index) {
        row.getChildAt(index).performClick();
        idle();
    }

    /**
     * Samples the middle pixel; for an 80x60 photo that is (40, 30), well inside the solid colour.
     */
    private static int centerColor(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void opensWithPhotosInFirstTemplate() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        // Three photos fill three cells, while itemViews has at least four entries; cell 3 stays
        // in the layout but invisible.
        assertEquals(3, view.bitmapList.size());
        assertEquals(3, view.visibleItemCount);
        assertNotNull(TemplateCollageActivity.templatePanel);
        assertTrue(view.itemViews[0].getWidth() > 0);
        assertEquals(View.INVISIBLE, view.itemViews[3].getVisibility());
        // The collage starts square, and the seek-bar container sits 110dp above the bottom.
        assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
        ViewGroup.MarginLayoutParams seekBars = (ViewGroup.MarginLayoutParams) TemplateCollageActivity.seekBarContainer.getLayoutParams();
        assertEquals(DisplayUtil.dpToPx(activity, 110), seekBars.bottomMargin);
    }

    @Test
    public void tappingACellSelectsItAndShowsThePictureTools() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        // Tapping cell 1 records index 1 in AppConfig and makes its bitmap the static
        // selectedBitmap. The picture tools then replace the bottom bar, and the swap hint stays
        // hidden.
        view.itemViews[1].performClick();
        idle();
        assertEquals(1, AppConfig.selectedIndex);
        assertSame(view.bitmapList.get(1), TemplateView.selectedBitmap);
        assertTrue(view.itemViews[1].getDrawRectangle());
        assertEquals(View.VISIBLE, TemplateCollageActivity.bottomSubFunctions.getVisibility());
        assertEquals(View.GONE, TemplateCollageActivity.bottomBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtmessage).getVisibility());
    }

    @Test
    public void choosingATemplateRelaysTheCells() throws Exception {
        open(Color.RED, Color.GREEN);
        // With two photos the first template gives tall cells; thumbnail 1 switches to wide cells.
        assertTrue(view.itemViews[0].getLayoutParams().height > view.itemViews[0].getLayoutParams().width);
        ViewGroup thumbs = (ViewGroup) TemplateCollageActivity.templatePanel.getChildAt(0);
        clickChild(thumbs, 1);
        assertTrue(view.itemViews[0].getLayoutParams().width > view.itemViews[0].getLayoutParams().height);
        // A second tap on the template button closes the panel that opened with the screen.
        click(R.id.ly_template);
        assertNull(TemplateCollageActivity.templatePanel);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void adjustSetsBordersCornersAndTiltAndReopensAtThem() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_adjust);
        ResizeBarView.ResizeListener adjust = TemplateCollageActivity.adjustPanel.listener;
        adjust.onResize(1, 10);
        assertEquals(20f, view.getOuterWidth(), 0);
        adjust.onResize(2, 4);
        assertEquals(8f, view.getInnerWidth(), 0);
        adjust.onResize(3, 8);
        assertEquals(DisplayUtil.dpToPx(activity, 8), (int) view.getRadius());
        adjust.onResize(4, 22);
        assertEquals(7, view.getRotationDegree());
        // The first click closes the adjust panel and the second reopens it; the new panel's seek
        // bars must show the values set above.
        click(R.id.ly_adjust);
        assertNull(TemplateCollageActivity.adjustPanel);
        click(R.id.ly_adjust);
        View panel = TemplateCollageActivity.adjustPanel;
        assertEquals(10, ((SeekBar) panel.findViewById(R.id.seekBarouter)).getProgress());
        assertEquals(4, ((SeekBar) panel.findViewById(R.id.seekBarinner)).getProgress());
        assertEquals(8, ((SeekBar) panel.findViewById(R.id.seekBarcornor)).getProgress());
        assertEquals(22, ((SeekBar) panel.findViewById(R.id.seekBarrotation)).getProgress());
    }

    @Test
    public void backgroundTakesColourGradientAndImage() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_bg);
        View panel = TemplateCollageActivity.backgroundPanel;
        View bg = view.findViewById(R.id.img_bg);
        // The cells sit in the first child of bg_list. Each tab click refills that list, so it is
        // looked up again after every tab switch.
        ViewGroup list = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.bg_list)).getChildAt(0);
        clickChild(list, 2);
        assertTrue(bg.getBackground() instanceof ColorDrawable);
        int colour = ((ColorDrawable) bg.getBackground()).getColor();
        // Colour cell 2 must differ from the default white background.
        assertTrue(colour != Color.WHITE);
        panel.findViewById(R.id.bg_tab_gradient).performClick();
        clickChild((ViewGroup) ((ViewGroup) panel.findViewById(R.id.bg_list)).getChildAt(0), 1);
        assertTrue(bg.getBackground() instanceof GradientDrawable);
        panel.findViewById(R.id.bg_tab_image).performClick();
        clickChild((ViewGroup) ((ViewGroup) panel.findViewById(R.id.bg_list)).getChildAt(0), 3);
        assertNotNull(((android.widget.ImageView) bg).getDrawable());
    }

    @Test
    public void commonPanelChangesRatioGradientShadowAndResets() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_common);
        ViewGroup common = TemplateCollageActivity.commonPanel;
        int side = view.getLayoutParams().width;
        // Ratio option 1 keeps the height at the old side and sets the width to three quarters of
        // it, rounded; a side of 720 would give a width of 540.
        clickChild(common, 1);
        assertEquals(side, view.getLayoutParams().height);
        assertEquals(Math.round(side * 0.75f), view.getLayoutParams().width);
        clickChild(common, 2);
        assertNotNull(TemplateCollageActivity.gradientPanel);
        clickChild(common, 3);
        SeekBar shadow = (SeekBar) TemplateCollageActivity.seekBarContainer.getChildAt(0);
        // The shadow bar opens at 10; moving it to 20 sets the view's shadow value to 20.
        assertEquals(10, shadow.getProgress());
        shadow.setProgress(20);
        assertEquals(20, view.getShadowValue());
        // Option 0 resets: it removes every seek bar from the container and restores a white
        // background.
        clickChild(common, 0);
        assertEquals(0, TemplateCollageActivity.seekBarContainer.getChildCount());
        assertEquals(Color.WHITE, ((ColorDrawable) view.findViewById(R.id.img_bg).getBackground()).getColor());
    }

    @Test
    public void frameIsLaidOverTheCollage() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_frame);
        // Frame cell 2 selects the resource named "frame_2", and the frame view over the collage
        // holds that same object.
        clickChild((ViewGroup) TemplateCollageActivity.framePanel.getChildAt(0), 2);
        assertEquals("frame_2", TemplateCollageActivity.selectedFrame.getName());
        FC_FramesViewProcess frame = (FC_FramesViewProcess) view.findViewById(R.id.frame_fv);
        assertSame(TemplateCollageActivity.selectedFrame, frame.getCurrentRes());
    }

    @Test
    public void chosenStickerGoesOnTheCollage() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_sticker);
        GridView grid = (GridView) TemplateCollageActivity.stickerPanel.findViewById(R.id.sticker_gridView);
        // Position and id are both 2. Choosing a sticker adds exactly one to the collage and
        // closes the sticker panel.
        grid.performItemClick(null, 2, 2);
        idle();
        assertEquals(1, view.getStickerCount());
        assertNull(TemplateCollageActivity.stickerPanel);
    }

    @Test
    public void typedTextIsAddedInTheChosenFont() throws Exception {
        open(Color.RED, Color.GREEN);
        click(R.id.ly_label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.ivfont).performClick();
        GridView fonts = (GridView) dialog.findViewById(R.id.gridViewFont);
        // getView builds a fresh cell outside the grid; clicking it still sets AppConfig.fontIndex
        // to 3.
        fonts.getAdapter().getView(3, null, fonts).performClick();
        assertEquals(3, AppConfig.fontIndex);
        GridView backgrounds = (GridView) dialog.findViewById(R.id.gridViewBackground);
        backgrounds.getAdapter().getView(2, null, backgrounds).performClick();
        dialog.findViewById(R.id.action_done).performClick();
        idle();
        // Done adds one sticker and dismisses the dialog.
        assertEquals(1, view.getStickerCount());
        assertFalse(dialog.isShowing());
        // the next text starts without a background, as its preview shows
        click(R.id.ly_label);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.action_done).performClick();
        idle();
        // The second text is sticker index 1; a transparent pixel at (1, 1) shows no background
        // was drawn behind it.
        Bitmap text = view.getStickerView().getStickers().get(1).getHost().getBitmap();
        assertEquals(0, Color.alpha(text.getPixel(1, 1)));
    }

    @Test
    public void rotateMirrorAndResetWorkOnTheSelectedPhoto() throws Exception {
        open(Color.RED, Color.GREEN);
        view.itemViews[0].performClick();
        Bitmap original = view.bitmapList.get(0);
        click(R.id.rorate);
        // Rotating the 80x60 photo makes it 60 wide, and selectedBitmap follows the new bitmap.
        assertEquals(original.getHeight(), view.bitmapList.get(0).getWidth());
        assertSame(view.bitmapList.get(0), TemplateView.selectedBitmap);
        click(R.id.mirror);
        // Mirroring keeps the rotated dimensions.
        assertEquals(original.getHeight(), view.bitmapList.get(0).getWidth());
        click(R.id.reset);
        // Reset puts back the very object stored in originalBitmaps, so the width returns to 80.
        assertSame(TemplateCollageActivity.originalBitmaps.get(0), view.bitmapList.get(0));
        assertEquals(original.getWidth(), view.bitmapList.get(0).getWidth());
        // a blur left open is not committed over the reset photo
        click(R.id.blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(60);
        click(R.id.reset);
        Bitmap restored = view.bitmapList.get(0);
        click(R.id.contrast);
        // After the reset, opening contrast leaves the cell's bitmap as it is, so the blur slider
        // moved before the reset is not applied.
        assertSame(restored, view.bitmapList.get(0));
        click(R.id.dismis);
        // dismis hides the picture tools and brings back the bottom bar.
        assertEquals(View.VISIBLE, TemplateCollageActivity.bottomBar.getVisibility());
        assertEquals(View.GONE, TemplateCollageActivity.bottomSubFunctions.getVisibility());
    }

    @Test
    public void rotateBringsBackNoCancelledOrResetEdit() throws Exception {
        open(Color.RED, Color.GREEN);
        view.itemViews[0].performClick();
        click(R.id.contrast);
        ((SeekBar) activity.findViewById(R.id.contrast_seekbar1)).setProgress(30);
        click(R.id.ivCancelcontrast);
        click(R.id.rorate);
        // bitmapCache is keyed by bitmap. There is no entry for the rotated bitmap after a
        // cancelled contrast, and none for the mirrored bitmap after a sharpen that was reset.
        assertNull(TemplateView.bitmapCache.get(view.bitmapList.get(0)));
        click(R.id.reset);
        click(R.id.sharpen);
        ((SeekBar) activity.findViewById(R.id.Sharpness_seekbar1)).setProgress(30);
        click(R.id.ivOkSharpness);
        click(R.id.reset);
        click(R.id.mirror);
        assertNull(TemplateView.bitmapCache.get(view.bitmapList.get(0)));
    }

    @Test
    public void slidersBlendAndFiltersCommitOnOkOnly() throws Exception {
        open(Color.RED, Color.GREEN);
        view.itemViews[0].performClick();
        Bitmap before = view.bitmapList.get(0);
        click(R.id.blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(60);
        click(R.id.ivCancelBlur);
        // Cancel leaves the very same bitmap object in the cell.
        assertSame(before, view.bitmapList.get(0));
        click(R.id.contrast);
        ((SeekBar) activity.findViewById(R.id.contrast_seekbar1)).setProgress(30);
        click(R.id.ivOkcontrast);
        // Each OK (contrast, sharpen, blend) replaces the cell's bitmap with a new object, checked
        // against the one before it.
        assertNotSame(before, view.bitmapList.get(0));
        Bitmap contrasted = view.bitmapList.get(0);
        click(R.id.sharpen);
        ((SeekBar) activity.findViewById(R.id.Sharpness_seekbar1)).setProgress(30);
        click(R.id.ivOkSharpness);
        assertNotSame(contrasted, view.bitmapList.get(0));
        Bitmap sharpened = view.bitmapList.get(0);
        click(R.id.blend);
        // Blend thumbnails sit in blendList's first child; index 3 is the one applied.
        clickChild((ViewGroup) TemplateCollageActivity.blendList.getChildAt(0), 3);
        click(R.id.ivOkBlend);
        assertNotSame(sharpened, view.bitmapList.get(0));
        Bitmap blended = view.bitmapList.get(0);
        click(R.id.effect);
        // The effect tool opens a static overlay. Picking filter 24 and pressing the selector's
        // close button commits the filter and clears the overlay.
        assertNotNull(TemplateView.activeOverlay);
        ViewGroup strip = (ViewGroup) FC_LibCollageViewSelectorFilter.filterList.getChildAt(0);
        clickChild(strip, 24);
        FC_LibCollageViewSelectorFilter.closeButton.performClick();
        idle();
        assertNull(TemplateView.activeOverlay);
        assertNotSame(blended, view.bitmapList.get(0));
        // selectedBitmap tracks the committed filter result.
        assertSame(view.bitmapList.get(0), TemplateView.selectedBitmap);
        // closing the tools keeps the pending edit
        click(R.id.blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(60);
        // filterResultBitmap holds the live blur result while the slider is open.
        Bitmap blurred = TemplateView.filterResultBitmap;
        click(R.id.dismis);
        assertSame(blurred, view.bitmapList.get(0));
    }

    @Test
    public void longPressThenTapSwapsTwoPhotos() throws Exception {
        open(Color.RED, Color.BLUE);
        // Cell 0 must be selected before swip; the next cell tapped is the swap partner.
        view.itemViews[0].performClick();
        Bitmap first = view.bitmapList.get(0);
        Bitmap second = view.bitmapList.get(1);
        click(R.id.swip);
        // The hint text tells the user to pick the second cell.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtmessage).getVisibility());
        view.itemViews[1].performClick();
        idle();
        // The two bitmap objects trade places, with no copy made.
        assertSame(second, view.bitmapList.get(0));
        assertSame(first, view.bitmapList.get(1));
    }

    @Test
    public void changePhotoPutsThePickedPhotoInTheSelectedCell() throws Exception {
        open(Color.RED, Color.GREEN);
        view.itemViews[1].performClick();
        // A blur is left open on cell 1 before the photo is changed.
        click(R.id.blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(60);
        click(R.id.changePhoto);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // 40x30 differs from the 80x60 photos, so a width of 40 shows the picked photo reached the
        // cell.
        Uri yellow = photo("picked", Color.YELLOW, 40, 30);
        // Delivers the pick result as if the gallery had returned the yellow file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(yellow));
        idle();
        assertEquals(40, view.bitmapList.get(1).getWidth());
        // The picked photo also replaces the original kept for reset, and becomes the view's
        // selected bitmap.
        assertEquals(40, TemplateCollageActivity.originalBitmaps.get(1).getWidth());
        assertSame(view.bitmapList.get(1), view.getSelBitmap());
        // the blur left open before is not committed over the picked photo
        click(R.id.mirror);
        assertEquals(40, view.bitmapList.get(1).getWidth());
    }

    /** Whether b holds the cell highlight's colour, #33B5E5. */
    static boolean holdsHighlight(Bitmap b) {
        // Scans column by column and stops at the first match; an empty bitmap gives false. The
        // loose bounds (red < 110, green > 140, blue > 180) admit JPEG-shifted versions of
        // 0x33B5E5, which is red 51, green 181, blue 229.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Color.red(p) < 110 && Color.green(p) > 140 && Color.blue(p) > 180) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shareSavesTheCollageAndOpensTheShareScreen() throws Exception {
        open(Color.RED, Color.GREEN);
        view.itemViews[0].performClick();
        // Tapping the main area clears the highlight on cell 0.
        click(R.id.main);
        assertFalse(view.itemViews[0].getDrawRectangle());
        view.itemViews[1].performClick();
        // Cell 1 is selected again first, so the saved JPEG must still come out without the
        // highlight.
        activity.findViewById(R.id.ly_share_container).performClick();
        idle();
        assertFalse(holdsHighlight(BitmapFactory.decodeFile(AppConfig.savedFilePath)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // After saving, the screen opens ShareActivity.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksAndLeaves() throws Exception {
        open(Color.RED, Color.GREEN);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The template panel is open from the start, so the first back press closes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(TemplateCollageActivity.templatePanel);
        // The second back press, with no panel open, shows a confirm dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The back button in the top bar shows the same kind of dialog; its negative button
        // finishes the activity.
        click(R.id.ly_back_container);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsSurviveToolSwitchesAndSwapsKeepOriginalsInStep() throws Exception {
        open(Color.RED, Color.BLUE);
        view.itemViews[0].performClick();
        click(R.id.blur);
        ((SeekBar) activity.findViewById(R.id.blur_seekbar1)).setProgress(60);
        Bitmap blurred = TemplateView.filterResultBitmap;
        click(R.id.sharpen);
        // Switching from blur to sharpen commits the pending blur result into the cell.
        assertSame(blurred, view.bitmapList.get(0));
        // The selection highlight survives both the tool switch and the mirror.
        assertTrue(view.itemViews[0].getDrawRectangle());
        click(R.id.mirror);
        assertTrue(view.itemViews[0].getDrawRectangle());

        // Swapping moves the edited red photo into cell 1.
        click(R.id.swip);
        view.itemViews[1].performClick();
        idle();
        // Reset on cell 1 brings back its red original, and original 0 is now blue. This shows
        // originalBitmaps was swapped along with the cells.
        click(R.id.reset);
        assertSame(TemplateCollageActivity.originalBitmaps.get(1), view.bitmapList.get(1));
        assertTrue(Color.red(centerColor(view.bitmapList.get(1))) > 200);
        assertTrue(Color.blue(centerColor(TemplateCollageActivity.originalBitmaps.get(0))) > 200);
    }

    @Test
    public void onePhotoGetsItsOwnShapeAndNoSwap() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        // A single 120x60 photo; its cell should keep the photo's 2:1 shape within 0.1.
        uris.add(photo("wide", Color.RED, 120, 60).toString());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(TemplateCollageActivity.class,
                new Intent().putStringArrayListExtra("uris", uris)).setup().get();
        idle();
        view = TemplateCollageActivity.templateView;
        ViewGroup.LayoutParams cell = view.itemViews[0].getLayoutParams();
        assertEquals(2.0, (double) cell.width / cell.height, 0.1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtmessage).getVisibility());
        view.itemViews[0].performClick();
        click(R.id.swip);
        // With only one photo, swip shows no hint, since there is nothing to swap with.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtmessage).getVisibility());
    }

    @Test
    public void pauseResumeAndDestroyFreeThePhotos() throws Exception {
        open(Color.RED, Color.GREEN);
        Bitmap first = view.bitmapList.get(0);
        view.itemViews[0].performClick();
        // Opening the effect tool leaves an overlay active while the lifecycle runs.
        click(R.id.effect);
        // Pausing, resuming, and then pausing through destroy must recycle the loaded photos and
        // clear the static overlay.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(first.isRecycled());
        assertNull(TemplateView.activeOverlay);
    }
}
