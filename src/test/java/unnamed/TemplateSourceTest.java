/*
 * Checks the templates TemplateSource offers for each photo count. Counts 1 to 9 each give at
 * least one template, every template has exactly that many cells, and an index equal to the count
 * returns null. Counts 0 and 10 give nothing. Cell bounds are checked in a canvas 3060 units wide
 * whose height follows the requested aspect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateSourceTest {

    @Test
    public void everyPhotoCountHasTemplatesWithThatManyCells() {
        for (int n = 1; n <= 9; n++) {
            TemplateSource source = new TemplateSource(RuntimeEnvironment.getApplication(), n);
            for (int i = 0; i < source.getCount(); i++) {
                assertEquals(n, source.getTemplate(i).getItems().size());
            }
            assertEquals(true, source.getCount() > 0);
            // An index equal to getCount() is just past the end.
            assertNull(source.getTemplate(source.getCount()));
        }
        assertEquals(0, new TemplateSource(RuntimeEnvironment.getApplication(), 0).getCount());
        assertNull(new TemplateSource(RuntimeEnvironment.getApplication(), 10).getTemplate(0));
        // one photo of known size: its own aspect comes first, centred
        Rect r = new TemplateSource(RuntimeEnvironment.getApplication(), 1, 300, 100)
                .getTemplate(0).getItems().get(0).getBounds(1f);
        // For one 300x100 photo the first cell keeps the photo's 3:1 shape within 0.1. At aspect
        // 1f the canvas is 3060 tall, so top == 3060 - bottom means vertically centred.
        assertEquals(3f, (float) r.width() / r.height(), 0.1f);
        assertEquals(3060 - r.bottom, r.top);
    }

    @Test
    public void cellsKeepOuterWidthAtTheBorderAndInnerWidthBetween() {
        TemplateResource halves = new TemplateSource(RuntimeEnvironment.getApplication(), 2).getTemplate(0);
        LayoutItem left = halves.getItems().get(0);
        LayoutItem right = halves.getItems().get(1);
        left.setOuterWidth(40);
        right.setOuterWidth(40);
        left.setInnerWidth(60);
        right.setInnerWidth(60);
        // At aspect 4/3 the canvas is 3060x4080. The outer width insets cells from the canvas
        // edges by 40; the inner width is the full 60-unit gap between neighbours, not 60 per
        // side.
        Rect l = left.getBounds(4f / 3);
        Rect r = right.getBounds(4f / 3);
        assertEquals(40, l.left);
        assertEquals(40, l.top);
        assertEquals(4080 - 40, l.bottom);
        assertEquals(60, r.left - l.right);
        assertEquals(3060 - 40, r.right);
    }
}
