/*
 * Inflates a layout that holds a HorizontalListView and a close button, wires both listeners once,
 * and gets its content only from setBgImageManager. Each manager gets a fresh StickerAdapter,
 * which is initialised with the context and given the manager as provider after the previous
 * adapter is released. A tap looks the item up in the current adapter and reports it as a
 * BaseTemplateItem, and the close button reports onClose.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;

import vbl.photogridcollagemixer.R;

/**
 * A strip of image backgrounds supplied by a BgImageManager, with a close button. A tapped
 * thumbnail's item goes to the listener.
 */
public class ImageBgSelectorView extends FrameLayout {
    private HorizontalListView listView;
    private StickerAdapter adapter;
    private BgSelectorListener listener;

    public interface BgSelectorListener {
        void onClose();

        void onItemSelected(BaseTemplateItem item);
    }

    public ImageBgSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bg_selector_view2, this, true);
        listView = findViewById(R.id.bg_image_list);
        listView.setOnItemClickListener(new ImageClickListener());
        findViewById(R.id.bg_image_close).setOnClickListener(new CloseClickListener());
    }

    public void setBgImageManager(BgImageManager manager) {
        // Releasing first means each call leaves only one adapter attached, and the old one is
        // cleared before it is dropped.
        release();
        adapter = new StickerAdapter();
        adapter.init(getContext());
        adapter.setProvider(manager);
        listView.setAdapter(adapter);
    }

    public void setOnTemplateImageBgSelectorListener(BgSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the strip and releases the thumbnails.
     */
    public void release() {
        // When no adapter was ever set, only setAdapter(null) runs, and a second call does the
        // same.
        listView.setAdapter(null);
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    class ImageClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter check covers taps that arrive after release, and the cast throws
            // ClassCastException if the provider's items are not BaseTemplateItems.
            if (listener != null && adapter != null) {
                listener.onItemSelected((BaseTemplateItem) adapter.getItem(position));
            }
        }
    }

    class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
