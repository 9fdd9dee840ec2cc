/*
 * Inflates view_free_bottom_bar into itself, keeps its five tool views and binds each to an
 * ItemClickListener carrying its BottomBarItem, so a tap reports that value to whatever listener
 * is registered at tap time. Highlighting is separate: setItemState and reset only change the
 * views' selected state, and clicks never change it, so the listener's owner decides what looks
 * chosen. The layout must hold all five ids, since initView uses each found view at once.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom row of tool buttons of the free collage. Each tap reports its BottomBarItem to the
 * registered listener.
 */
public class FC_ViewFreeBottomBar extends LinearLayout {

    /**
     * Package-private and read on every tap; it is null until setOnFreeBottomBarItemClickListener
     * is called, and taps before then do nothing.
     */
    BottomBarListener listener;
    private View backgroundItem;
    private View labelItem;
    private View frameItem;
    private View stickerItem;
    private View commonItem;

    public FC_ViewFreeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static enum BottomBarItem {
        Background,
        label,
        Frame,
        Sticker,
        Common,
    }

    public interface BottomBarListener {
        void onItem(BottomBarItem item);
    }

    class ItemClickListener implements OnClickListener {
        BottomBarItem item;

        ItemClickListener(BottomBarItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItem(item);
            }
        }
    }

    /**
     * Runs from the constructor; inflating with attachToRoot true adds the layout's views as
     * children of this bar, which is why findViewById on the bar then finds them.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_free_bottom_bar, this, true);
        backgroundItem = findViewById(R.id.free_bar_bg);
        labelItem = findViewById(R.id.free_bar_label);
        frameItem = findViewById(R.id.free_bar_frame);
        stickerItem = findViewById(R.id.free_bar_sticker);
        commonItem = findViewById(R.id.free_bar_common);
        backgroundItem.setOnClickListener(new ItemClickListener(BottomBarItem.Background));
        labelItem.setOnClickListener(new ItemClickListener(BottomBarItem.label));
        frameItem.setOnClickListener(new ItemClickListener(BottomBarItem.Frame));
        stickerItem.setOnClickListener(new ItemClickListener(BottomBarItem.Sticker));
        commonItem.setOnClickListener(new ItemClickListener(BottomBarItem.Common));
    }

    public void setOnFreeBottomBarItemClickListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the matching view and leaves the others as they were; to move the highlight to
     * Sticker alone, call reset() and then setItemState(Sticker, true).
     */
    public void setItemState(BottomBarItem item, boolean selected) {
        if (item == BottomBarItem.Background) {
            backgroundItem.setSelected(selected);
        } else if (item == BottomBarItem.label) {
            labelItem.setSelected(selected);
        } else if (item == BottomBarItem.Frame) {
            frameItem.setSelected(selected);
        } else if (item == BottomBarItem.Sticker) {
            stickerItem.setSelected(selected);
        } else if (item == BottomBarItem.Common) {
            commonItem.setSelected(selected);
        }
    }

    /**
     * Clears the highlight of every item.
     */
    public void reset() {
        backgroundItem.setSelected(false);
        labelItem.setSelected(false);
        frameItem.setSelected(false);
        stickerItem.setSelected(false);
        commonItem.setSelected(false);
    }
}
