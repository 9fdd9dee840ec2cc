package vbl.photogridcollagemixer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H9ScratchTest extends TemplateCollageActivityTest {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/h9/" + name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void scratch() throws Exception {
        TemplateCollageActivity a = open(Color.RED, Color.GREEN, Color.BLUE);
        shot(a, "s1");
        TemplateView v = TemplateCollageActivity.templateView;
        View c = a.findViewById(R.id.collage_image_container);
        System.out.println("H9 tv " + v.getWidth() + "x" + v.getHeight() + " at " + v.getLeft() + "," + v.getTop() + " vis " + v.isShown()
          + " cont " + c.getWidth() + "x" + c.getHeight() + " " + c.getLeft() + "," + c.getTop() + " parent " + ((View) c.getParent()).getHeight()
          + " cell0 " + v.itemViews[0].getWidth() + "x" + v.itemViews[0].getHeight() + " " + v.itemViews[0].isShown());
        TemplateCollageActivity.templateView.itemViews[1].performClick();
        shellIdle();
        shot(a, "s2");
        a.findViewById(R.id.effect).performClick();
        shellIdle();
        shot(a, "s3");
    }
    static void shellIdle() { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
}
