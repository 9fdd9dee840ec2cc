/*
 * Tests the text dialog on the frame screen, opened on one green 60x80 JPEG. Each test types text,
 * optionally picks a font, colour or background, and presses Done. It then compares the newest
 * sticker's bitmap with the activity's own createTextBitmap output or with sampled pixels. The
 * helpers open the dialog, fetch the last sticker, scan one pixel row, and search a view tree by
 * type. The @After method destroys the activity and puts AppConfig's text colour and font index
 * back to white and 0.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppConfig;

/**
 * The text job of the frame screen: type in the text dialog, choose a font, a colour and a
 * background, and Done puts the rendered text on the collage as a sticker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by open(); resetTextConfig uses it unconditionally, so every test must call open().
     */
    private ActivityController<FC_TemplateCollageFrameActivity> controller;

    @After
    public void resetTextConfig() {
        controller.pause().stop().destroy();
        AppConfig.textColor = Color.WHITE;
        AppConfig.fontIndex = 0;
    }

    private FC_TemplateCollageFrameActivity open() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        File f = tmp.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(f).toString());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        controller = Robolectric.buildActivity(FC_TemplateCollageFrameActivity.class, intent).setup();
        FC_TemplateCollageFrameActivity activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the label button and drains the looper before reading the latest dialog, which is the
     * text dialog just shown.
     */
    private static AlertDialog openTextDialog(FC_TemplateCollageFrameActivity a, String text) {
        a.findViewById(R.id.ly_label).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        return dialog;
    }

    /**
     * The newest sticker is the one at index count - 1.
     */
    private static Bitmap lastSticker() {
        FC_StickerCanvasView canvas = FC_TemplateCollageFrameActivity.collageView.getStickerView();
        return canvas.getStickers().get(canvas.getStickersCount() - 1).getHost().getBitmap();
    }

    /**
     * Checks only the middle row (y = height / 2) and needs an exact colour match.
     */
    private static boolean hasPixel(Bitmap bmp, int color) {
        for (int x = 0; x < bmp.getWidth(); x++) {
            if (bmp.getPixel(x, bmp.getHeight() / 2) == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search in child order; returns the first view of the given type, or null when
     * none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void doneAddsTextInChosenFontAndPickedColour() throws Exception {
        FC_TemplateCollageFrameActivity a = open();
        AlertDialog dialog = openTextDialog(a, "Hi");

        dialog.findViewById(R.id.ivfont).performClick();
        idle();
        ((GridView) dialog.findViewById(R.id.gridViewFont)).getChildAt(1).performClick();

        dialog.findViewById(R.id.tvcolor).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // the right end of the outer ring: hue 0, full saturation, at the lightness of white
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f * 11 / 11.5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f + r - 1, wheel.getHeight() / 2f, 0));
        // The positive button copies the picked colour into AppConfig.textColor.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, AppConfig.textColor);

        dialog.findViewById(R.id.action_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, FC_TemplateCollageFrameActivity.collageView.getStickerCount());
        Bitmap sticker = lastSticker();
        Typeface mono = Typeface.createFromAsset(a.getAssets(), "2.ttf");
        Typeface serif = Typeface.createFromAsset(a.getAssets(), "1.otf");
        // A pixel-for-pixel match with the mono rendering, and a mismatch with the serif one,
        // shows the chosen font was used.
        assertTrue(sticker.sameAs(a.createTextBitmap("Hi", 400, Color.RED, mono)));
        assertFalse(sticker.sameAs(a.createTextBitmap("Hi", 400, Color.RED, serif)));
        // Red pixels on the middle row confirm the picked colour is in the sticker.
        assertTrue(hasPixel(sticker, Color.RED));
    }

    @Test
    public void textWithBackgroundIsDrawnOnTheBackground() throws Exception {
        FC_TemplateCollageFrameActivity a = open();
        AlertDialog dialog = openTextDialog(a, "Hi");
        // cell 0 is "no background"; cell 1 is text_down_1, a solid 0xFFE53935
        ((GridView) dialog.findViewById(R.id.gridViewBackground)).getChildAt(1).performClick();
        dialog.findViewById(R.id.action_done).performClick();
        idle();
        Bitmap sticker = lastSticker();
        // A pixel just inside the bottom-right corner, where the background rather than the glyphs
        // is expected.
        assertEquals(0xFFE53935, sticker.getPixel(sticker.getWidth() - 2, sticker.getHeight() - 2));
        // The text is white: textColor is white at the start of this test, as the @After method
        // leaves it.
        assertTrue(hasPixel(sticker, Color.WHITE));
        // the next text starts without a background, as its preview shows
        openTextDialog(a, "Hi").findViewById(R.id.action_done).performClick();
        idle();
        sticker = lastSticker();
        // Alpha 0 at the same spot means the second sticker has no background.
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() - 2, sticker.getHeight() - 2)));
    }
}
