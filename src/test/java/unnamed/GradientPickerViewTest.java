package unnamed;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gradient dialog's content: the wheel sets the colour of the chosen end, and reset() goes
 * back to the colours it was built with.
 */
@RunWith(RobolectricTestRunner.class)
public class GradientPickerViewTest {

    @Test
    public void wheelSetsChosenEndAndResetRestores() {
        GradientPickerView picker = new GradientPickerView(RuntimeEnvironment.getApplication(),
                new int[]{Color.BLUE, Color.WHITE});
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 400, picker.getMeasuredHeight());

        ((ViewGroup) picker.getChildAt(1)).getChildAt(1).performClick();
        ColorPickerView wheel = (ColorPickerView) picker.getChildAt(2);
        // the right end of the outer ring of the default 10 rings: hue 0, full saturation
        float r = wheel.getWidth() / 2f * 9 / 9.5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f + r - 1, wheel.getHeight() / 2f, 0));
        assertArrayEquals(new int[]{Color.BLUE, Color.RED},
                ((GradientDrawable) picker.getGradientDrawable()).getColors());

        picker.reset();
        assertArrayEquals(new int[]{Color.BLUE, Color.WHITE},
                ((GradientDrawable) picker.getGradientDrawable()).getColors());
    }
}
