/*
 * Shows the home screen and, on each of its three mode buttons, starts
 * FC_SinglePhotoSelectorActivity with the chosen collage screen's class name in the "target" extra
 * and MAX_PHOTOS in "max". On API level 23 (M) and above it asks for storage and media image
 * permissions as the screen opens.
 */
package vbl.photogridcollagemixer.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import vbl.photogridcollagemixer.FC_FreeCollageActivity;
import vbl.photogridcollagemixer.FC_SinglePhotoSelectorActivity;
import vbl.photogridcollagemixer.FC_TemplateCollageFrameActivity;
import vbl.photogridcollagemixer.R;
import vbl.photogridcollagemixer.TemplateCollageActivity;

/**
 * The home screen: each button opens the photo picker for one collage mode.
 */
public class MainActivity extends Activity {
    /** The collage screens are built for 1 to 9 photos. */
    private static final int MAX_PHOTOS = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The picker reads the device's photos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous, so the buttons below are wired at once whatever the
            // user answers; the request code is 0.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES}, 0);
        }
        findViewById(R.id.btnTemplate).setOnClickListener(new ModeClickListener(TemplateCollageActivity.class));
        findViewById(R.id.btnFrame).setOnClickListener(new ModeClickListener(FC_TemplateCollageFrameActivity.class));
        findViewById(R.id.btnFree).setOnClickListener(new ModeClickListener(FC_FreeCollageActivity.class));
    }

    /**
     * One instance per button; only the target class differs between them.
     */
    class ModeClickListener implements View.OnClickListener {
        /** The collage screen that the picker opens with the chosen photos. */
        private final Class<?> target;

        ModeClickListener(Class<?> target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, FC_SinglePhotoSelectorActivity.class);
            // Sent as the fully qualified name from getName(), e.g.
            // vbl.photogridcollagemixer.TemplateCollageActivity for the template button.
            intent.putExtra("target", target.getName());
            intent.putExtra("max", MAX_PHOTOS);
            startActivity(intent);
        }
    }
}
