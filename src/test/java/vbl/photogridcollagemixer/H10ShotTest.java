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
public class H10ShotTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN};
    private ActivityController<FC_FreeCollageActivity> controller;
    private FC_FreeCollageActivity activity;
    private FC_FreeView freeView;

    @Before
    public void clearStatics() {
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
                new Canvas(photo).drawRect(0, 45, 120, 90, yellow);
            }
            File file = tmp.newFile("photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                FC_FreeCollageActivity.class.getName()).putStringArrayListExtra("uris", uris);
        controller = Robolectric.buildActivity(FC_FreeCollageActivity.class, intent).setup();
        activity = controller.get();
        long end = System.currentTimeMillis() + 10000;
        while (FC_FreeCollageActivity.bitmaps == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
        idle();
        freeView = FC_FreeCollageActivity.freeView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerLayer photoLayer(int index) {
        for (StickerLayer layer : freeView.editorView.getStickers()) {
            if (layer.getHost().getBitmap() == FC_FreeCollageActivity.bitmaps.get(index)) {
                return layer;
            }
        }
        return null;
    }

    private float[] center(StickerLayer layer) {
        float[] p = {layer.width / 2f, layer.height / 2f};
        layer.getTransformMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        freeView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tapPhoto(int index) {
        float[] c = center(photoLayer(index));
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private View panel() {
        return ((ViewGroup) activity.findViewById(R.id.highbarlayout)).getChildAt(0);
    }

    private void commonTool(int code) {
        if (!(panel() instanceof CommonPanelView)) {
            click(R.id.free_bar_common);
        }
        ((ViewGroup) panel()).getChildAt(code).performClick();
        idle();
    }

    private int pixel(int x, int y) {
        return freeView.getResultBitmap().getPixel(x, y);
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void shot() throws Exception {
        start(3);
        freeView.addSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        tapPhoto(1);
        click(R.id.item_contrast);
        vbl.photogridcollagemixer.splash.AppStart.class.getName();
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/h10shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
