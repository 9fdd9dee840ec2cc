/*
 * start drives one run from the home screen through the picker to the collage screen. Robolectric
 * only records a started intent, so each next activity is built by hand from the intent the
 * previous one started. idle advances the paused main looper between steps, and screenshot renders
 * each screen to a PNG. The photos the picker shows are plain coloured JPEGs that start writes to
 * target/screens/Camera and lists through the test MediaProvider.
 */
package vbl.photogridcollagemixer.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.time.Duration;

import vbl.photogridcollagemixer.FC_SinglePhotoSelectorActivity;
import vbl.photogridcollagemixer.FC_SinglePhotoSelectorActivityTest.MediaProvider;
import vbl.photogridcollagemixer.R;

/**
 * The README's start command: Robolectric launches the app's launcher screen on a phone-sized
 * screen and writes what it shows to target/screens/main.png. With -Dmode=template|frame|free it
 * goes on as a user would: opens that mode, chooses -Dphotos (default 3) of the device's photos in
 * the picker, confirms, and writes the picker and the collage screen too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(home, "main");
        String mode = System.getProperty("mode");
        if (mode == null) {
            return;
        }
        // Integer.getInteger gives the default 3 when the property is missing or is not a number.
        int count = Integer.getInteger("photos", 3);
        // Registers the test MediaProvider under the MediaStore authority, so the picker's media
        // queries reach it; the loop below fills its paths list.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
                Color.GRAY, Color.DKGRAY, Color.BLACK};
        File dir = new File("target/screens/Camera").getAbsoluteFile();
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Even indexes give 400x300 landscape photos and odd ones give 300x400 portrait
            // photos. Colours cycle through the nine in the array, so with 3 photos the result is
            // a red landscape, a green portrait and a blue landscape.
            Bitmap photo = Bitmap.createBitmap(i % 2 == 0 ? 400 : 300, i % 2 == 0 ? 300 : 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i % colors.length]);
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            media.paths.add(file.getPath());
        }
        // Robolectric's native graphics look up their java.nio classes on first use, which fails on a
        // background thread (the picker's thumbnail decoders): use them once on this thread first.
        BitmapFactory.decodeFile(media.paths.get(0)).copyPixelsToBuffer(IntBuffer.allocate(400 * 400));

        // Any mode other than template or frame opens the free screen.
        int button = mode.equals("template") ? R.id.btnTemplate : mode.equals("frame") ? R.id.btnFrame : R.id.btnFree;
        home.findViewById(button).performClick();
        FC_SinglePhotoSelectorActivity picker = Robolectric.buildActivity(FC_SinglePhotoSelectorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView folders = picker.findViewById(R.id.listView1);
        // Waits for the folder list to get its adapter from background loading, for at most 300
        // rounds of a 10 ms sleep plus a 100 ms looper idle. If it is still missing after that,
        // the test goes on anyway and the click below acts on an empty list.
        for (int i = 0; i < 300 && folders.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        // Opens the first folder row; the photo grid is then read as the container's first child.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        idle();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            // Taps the first count cells; the grid must already have laid out that many children,
            // because getChildAt gives null past the last one.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // The real sleep gives the picker's background thumbnail decoders time to finish before
        // idling lets their results be drawn.
        Thread.sleep(300);
        idle();
        screenshot(picker, "picker");

        picker.findViewById(R.id.btOK).performClick();
        // OK starts the collage screen picked by mode; it is loaded by the class name in the
        // intent's component.
        Intent next = shadowOf(picker).getNextStartedActivity();
        Activity collage = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Twenty rounds of a 50 ms sleep plus a 100 ms idle let the collage screen's background
        // work and posted tasks finish before the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        screenshot(collage, mode);
    }

    private static void idle() {
        // idleFor runs the main-looper tasks that come due while the paused clock moves 100 ms
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out at a non-zero size, because createBitmap throws
        // for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
