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
public class FC_TemplateCollageFrameActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FC_TemplateCollageFrameActivity open(int... colors) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            Bitmap bmp = Bitmap.createBitmap(60 + 20 * i, 80, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(colors[i]);
            File f = tmp.newFile("p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            uris.add(Uri.fromFile(f).toString());
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putStringArrayListExtra("uris", uris);
        FC_TemplateCollageFrameActivity activity = Robolectric
                .buildActivity(FC_TemplateCollageFrameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void shot(android.app.Activity activity) throws Exception {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("CELL " + FC_TemplateCollageFrameActivity.collageView.getWidth() + "x" + FC_TemplateCollageFrameActivity.collageView.getHeight() + " main " + activity.findViewById(R.id.main).getHeight()+ " cont " + activity.findViewById(R.id.collage_image_container).getWidth()+" top "+activity.findViewById(R.id.main).getTop()+" root "+root.getHeight()+" parent "+((android.view.View)activity.findViewById(R.id.main).getParent()).getHeight()+" bar "+activity.findViewById(R.id.templateTopBar).getBottom()+" banner "+activity.findViewById(R.id.adViewContainer_Banner).getBottom());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/h8b/shot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void opensWithPhotosInTemplate() throws Exception {
        FC_TemplateCollageFrameActivity a = open(Color.RED, Color.GREEN, Color.BLUE);
        FC_TemplateViewFrame view = FC_TemplateCollageFrameActivity.collageView;
        assertEquals(3, view.bitmapList.size());
        assertNotNull(FC_TemplateCollageFrameActivity.templateView);
        assertTrue(view.itemViews[0].getWidth() > 0);
        shot(a);
    }
}
