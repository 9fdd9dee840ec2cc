package vbl.photogridcollagemixer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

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
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H3ScratchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saves() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Bitmap bmp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.RED);
            File f = tmp.newFile("p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            uris.add(Uri.fromFile(f).toString());
        }
        org.robolectric.RuntimeEnvironment.setQualifiers("w400dp-h900dp-xxhdpi");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> c : new Class<?>[]{TemplateCollageActivity.class, FC_TemplateCollageFrameActivity.class}) {
            android.app.Activity a = (android.app.Activity) Robolectric.buildActivity((Class) c, new Intent().putStringArrayListExtra("uris", uris)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            android.view.View cc = a.findViewById(R.id.collage_image_container);
            System.out.println("H3 container " + cc.getWidth() + "x" + cc.getHeight() + " root " + a.getWindow().getDecorView().getWidth());
            Method m = c.getDeclaredMethod(c == TemplateCollageActivity.class ? "shareCollage" : "saveCollage");
            m.setAccessible(true);
            m.invoke(a);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("H3 " + c.getSimpleName() + " next=" + next + " path=" + AppConfig.savedFilePath + " exists=" + new File(AppConfig.savedFilePath).isFile() + " uri=" + AppConfig.savedUri);
            assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
            ShareActivity s = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
            s.findViewById(R.id.share_button).performClick();
            System.out.println("H3 share " + shadowOf(s).getNextStartedActivity());
        }
    }
}
