package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Uri photo(String name, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = tmp.newFile(name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(f);
    }

    TemplateCollageActivity open(int... colors) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            uris.add(photo("p" + i, colors[i]).toString());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        TemplateCollageActivity activity = Robolectric
                .buildActivity(TemplateCollageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithPhotosInFirstTemplate() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        TemplateView view = TemplateCollageActivity.templateView;
        assertEquals(3, view.bitmapList.size());
        assertEquals(3, view.visibleItemCount);
        assertNotNull(TemplateCollageActivity.templatePanel);
        assertTrue(view.itemViews[0].getWidth() > 0);
        assertEquals(View.INVISIBLE, view.itemViews[3].getVisibility());
    }
}
