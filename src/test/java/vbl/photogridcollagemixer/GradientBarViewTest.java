/*
 * Writes one unfilled 60x80 bitmap as a JPEG into a temporary folder and opens the frame screen on
 * its file URI. It opens the gradient bar and taps the first preset, then checks that the collage
 * background is a two-stop gradient. Finally it taps the bar's first child and checks that the bar
 * is both cleared from the activity's static field and detached from its parent.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.GradientBarView;

/**
 * The frame screen's gradient strip: a tapped preset becomes the collage background, and Close
 * takes the strip away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientBarViewTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the file name "p.jpg"
     * can be reused.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void presetBecomesBackgroundAndCloseRemovesStrip() throws Exception {
        // The pixels are never filled; the screen only needs a photo it can decode.
        Bitmap bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        File f = tmp.newFile("p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(f).toString());
        // Runs AsyncTask work inline on the calling thread, so photo loading finishes during
        // setup; it must come before buildActivity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<FC_TemplateCollageFrameActivity> controller = Robolectric.buildActivity(
                FC_TemplateCollageFrameActivity.class, new Intent().putStringArrayListExtra("uris", uris)).setup();
        FC_TemplateCollageFrameActivity a = controller.get();
        // Drains callbacks posted to the main looper so layout and loading are done before
        // anything is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // Entry 3 of the common options is the one that fills the static gradientView read on the
        // next line.
        a.onCommonClicked(3);
        GradientBarView bar = FC_TemplateCollageFrameActivity.gradientView;
        // The bar's child 1 wraps the row of presets as its first child; child 0 is the Close
        // control used below.
        ViewGroup strip = (ViewGroup) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        strip.getChildAt(0).performClick();
        GradientDrawable bg = (GradientDrawable) FC_TemplateCollageFrameActivity.collageView
                .findViewById(R.id.img_bg).getBackground();
        // The first preset's stops, start colour then end colour.
        assertArrayEquals(new int[]{0xFFFF9A9E, 0xFFFAD0C4}, bg.getColors());

        bar.getChildAt(0).performClick();
        assertNull(FC_TemplateCollageFrameActivity.gradientView);
        assertNull(bar.getParent());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
