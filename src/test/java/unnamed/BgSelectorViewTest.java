/*
 * Drives a BgSelectorView built in a Robolectric activity through its colour, gradient and image
 * tabs, tapping one row in each and checking the item and index the listener reports. The fields
 * keep the latest report, so each check reads the tap just made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vbl.photogridcollagemixer.R;

@RunWith(RobolectricTestRunner.class)
public class BgSelectorViewTest {

    private BaseTemplateItem chosen;
    private int chosenIndex;

    @Test
    public void choosingAColourAGradientAndAnImageReportsThatItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BgSelectorView selector = new BgSelectorView(activity, null);
        selector.setOnNewBgItemClickListener(new BgSelectorView.BgItemClickListener() {
            @Override
            public void onBgItemClick(BaseTemplateItem item, int index) {
                chosen = item;
                chosenIndex = index;
            }
        });

        // No tab has been clicked yet, so the rows are colours; row 2 must give collage_bg_fresh3
        // at index 2.
        tapRow(selector, 2);
        assertEquals(activity.getResources().getColor(R.color.collage_bg_fresh3), ((ColorItem) chosen).getColor());
        assertEquals(2, chosenIndex);

        selector.findViewById(R.id.bg_tab_gradient).performClick();
        tapRow(selector, 1);
        assertNotNull(((GradientItem) chosen).getGradient());

        selector.findViewById(R.id.bg_tab_image).performClick();
        tapRow(selector, 4);
        assertTrue(chosen instanceof AssetBackgroundRes);
        AssetBackgroundRes image = (AssetBackgroundRes) chosen;
        assertEquals("common_bg/basic/basic_2.jpg", image.getPath());
        // The image row carries its asset path and a loaded bitmap, here 128 pixels wide.
        assertEquals(128, image.getBitmap().getWidth());
    }

    private void tapRow(BgSelectorView selector, int position) {
        // Rows are the children of bg_list's first child, so position counts inside that inner
        // group.
        ViewGroup list = (ViewGroup) selector.findViewById(R.id.bg_list);
        ((ViewGroup) list.getChildAt(0)).getChildAt(position).performClick();
    }
}
