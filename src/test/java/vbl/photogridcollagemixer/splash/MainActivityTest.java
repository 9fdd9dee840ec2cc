/*
 * Checks that each of the home screen's three mode buttons opens the photo picker rather than the
 * collage screen. The button passes the collage screen's full class name as "target" and a limit
 * of 9 photos as "max".
 */
package vbl.photogridcollagemixer.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vbl.photogridcollagemixer.FC_SinglePhotoSelectorActivity;
import vbl.photogridcollagemixer.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachModeOpensThePickerForItsCollageScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnTemplate, R.id.btnFrame, R.id.btnFree};
        String[] screens = {"TemplateCollageActivity", "FC_TemplateCollageFrameActivity", "FC_FreeCollageActivity"};
        // buttons and screens are parallel arrays: buttons[i] must lead to screens[i].
        // getNextStartedActivity takes each intent off the queue, so each pass checks only its own
        // button's intent.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FC_SinglePhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("vbl.photogridcollagemixer." + screens[i], intent.getStringExtra("target"));
            assertEquals(9, intent.getIntExtra("max", 0));
        }
    }
}
