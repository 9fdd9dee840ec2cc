/*
 * Builds a background picker with three tabs over one horizontal strip; each tab tap throws away
 * the current BackgroundAdapter and builds a new one for that BackgroundProvider type, so only one
 * adapter's bitmaps are held at a time. Taps on strip cells go through BgListClickListener to the
 * listener set by setOnNewBgItemClickListener, which may be null, in which case taps are ignored.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import vbl.photogridcollagemixer.R;

/**
 * The background picker: three tabs (colours, gradients, images) over a horizontal strip of
 * BackgroundAdapter cells. A tapped cell's item and position go to the listener.
 */
public class BgSelectorView extends FrameLayout {
    /**
     * BackgroundProvider types shown by the colour, gradient and image tabs.
     */
    private static final int TYPE_COLOR = 0;
    /**
     * The numbers are provider types, not tab order: the image tab is 1 and the gradient tab is 2,
     * though the gradient tab sits between colour and image.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_GRADIENT = 2;

    private HorizontalListView listView;
    private BackgroundAdapter adapter;
    private BgItemClickListener listener;
    private TextView colorTab;
    private TextView gradientTab;
    private TextView imageTab;

    public interface BgItemClickListener {
        void onBgItemClick(BaseTemplateItem item, int index);
    }

    public BgSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout inside this FrameLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.bg_selector_view, this, true);
        listView = findViewById(R.id.bg_list);
        listView.setOnItemClickListener(new BgListClickListener());
        colorTab = findViewById(R.id.bg_tab_color);
        gradientTab = findViewById(R.id.bg_tab_gradient);
        imageTab = findViewById(R.id.bg_tab_image);
        colorTab.setOnClickListener(new TabClickListener(TYPE_COLOR));
        gradientTab.setOnClickListener(new TabClickListener(TYPE_GRADIENT));
        imageTab.setOnClickListener(new TabClickListener(TYPE_IMAGE));
        // The colour tab is the one shown first, and this also builds the first adapter.
        showType(TYPE_COLOR);
    }

    public void setOnNewBgItemClickListener(BgItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the strip and releases the cells' bitmaps.
     */
    public void release() {
        // The strip drops the adapter before its bitmaps are recycled, so it does not draw cells
        // whose bitmaps are already freed.
        listView.setAdapter(null);
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
    }

    private void showType(int type) {
        // Freeing the old adapter first means switching tabs does not keep two sets of cell
        // bitmaps alive.
        release();
        adapter = new BackgroundAdapter(getContext(), type);
        adapter.setSizes(50, 50, 4);
        listView.setAdapter(adapter);
        // The active tab is white and the other two use the idle colour; every call sets all three
        // tabs.
        int selected = getResources().getColor(R.color.white);
        int idle = getResources().getColor(R.color.bg_tab_idle);
        colorTab.setTextColor(type == TYPE_COLOR ? selected : idle);
        gradientTab.setTextColor(type == TYPE_GRADIENT ? selected : idle);
        imageTab.setTextColor(type == TYPE_IMAGE ? selected : idle);
    }

    class TabClickListener implements OnClickListener {
        private final int type;

        TabClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            showType(type);
        }
    }

    class BgListClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // adapter is null after release(), so a tap arriving after release is dropped instead
            // of failing.
            if (listener != null && adapter != null) {
                listener.onBgItemClick((BaseTemplateItem) adapter.getItem(position), position);
            }
        }
    }
}
