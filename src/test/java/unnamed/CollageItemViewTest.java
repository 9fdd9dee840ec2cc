/*
 * Drives a CollageItemView with synthetic presses and records each listener callback as a string
 * in events, so each test compares the exact callback order. cell() builds a laid-out cell with
 * index 4 and both listeners. press() holds the finger for a given time on the paused main looper
 * before lifting it, which separates taps from long presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageItemViewTest {
    private final List<String> events = new ArrayList<>();

    private CollageItemView cell() {
        CollageItemView cell = new CollageItemView(RuntimeEnvironment.getApplication());
        cell.setIndex(4);
        // The 100x100 layout puts the touch point (50, 50) inside the cell; an unlaid view has
        // zero size.
        cell.layout(0, 0, 100, 100);
        cell.selectionListener = new CollageItemView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onSelectedItemClicked(int index) {
                events.add("tapped again " + index);
            }
        };
        cell.setCustomLongClickListener(index -> events.add("long " + index));
        return cell;
    }

    private void press(CollageItemView cell, long millis) {
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advancing the looper clock lets delayed work queued by the down event, such as a
        // long-press timer, run before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapReportsTheHighlightedCellFirstThenSelects() {
        CollageItemView cell = cell();
        press(cell, 10);
        cell.setDrawRectangle(true);
        // A tap on an unhighlighted cell only selects it. With the rectangle drawn, the same tap
        // first reports the repeat tap and then selects again.
        press(cell, 10);
        assertEquals(List.of("selected 4", "tapped again 4", "selected 4"), events);
    }

    @Test
    public void longPressArmsOnlyWhenEnabledOnACellThatAllowsIt() {
        CollageItemView cell = cell();
        // A 1000 ms hold is expected to report nothing, not even a selection, unless long click is
        // enabled and setIsLongClick(true) is set; only the third press has both.
        press(cell, 1000);
        cell.setLongClickEnabled(true);
        cell.setIsLongClick(false);
        press(cell, 1000);
        cell.setIsLongClick(true);
        press(cell, 1000);
        assertEquals(List.of("long 4"), events);
    }
}
