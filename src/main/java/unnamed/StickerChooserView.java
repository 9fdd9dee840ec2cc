/*
 * Shows a sticker picker made of a grid of stickers, five category buttons and a back button, all
 * inflated into this FrameLayout when it is constructed. Each category listener rebuilds the grid
 * only when its type differs from currentType. It resets the five icons, rings its own button,
 * detaches and clears the old StickerAdapter, and then attaches a new one fed by a StickerProvider
 * for that type. Grid taps and the back button report to the single StickerChooseListener, if one
 * is set. The view starts on the rag category with the rag button ringed.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import vbl.photogridcollagemixer.R;

public class StickerChooserView extends FrameLayout {
    public StickerChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view lets the findViewById calls below search the inflated layout.
        inflater.inflate(R.layout.sticker_lib_choose_view, this, true);
        View panelBackground = findViewById(R.id.layout_bg);
        Drawable drawable = panelBackground.getBackground();
        // Alpha runs from 0 to 255, so 95 leaves the panel background about 37% opaque.
        drawable.setAlpha(95);
        this.ragButton = this.findViewById(R.id.img_imoji_1);
        // The rag button starts ringed because rag is the initial type set just below.
        ragButton.setImageResource(R.drawable.ring_bool);
        this.stickerGrid = this.findViewById(R.id.sticker_gridView);
        adapter = new StickerAdapter();
        // Create, init, setProvider, then attach to the grid: every category listener repeats this
        // order.
        adapter.init(getContext());
        StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_rag);
        // Kept equal to the provider's type, so RagButtonListener ignores a tap on the category
        // already shown.
        currentType = StickerProvider.StickerType.Emoji_rag;
        this.adapter.setProvider(provider);
        this.stickerGrid.setAdapter(adapter);

        this.findViewById(R.id.vChooseStickerBack).setOnClickListener(new BackClickListener());
        this.stickerGrid.setOnItemClickListener(new StickerItemClickListener());

        this.ragButton.setOnClickListener(new RagButtonListener());
        this.heartButton = this.findViewById(R.id.img_imoji_2);
        this.heartButton.setOnClickListener(new HeartButtonListener());

        this.emojiButton = this.findViewById(R.id.img_emoji_3);
        this.emojiButton.setOnClickListener(new EmojiButtonListener());
        this.catButton = this.findViewById(R.id.img_cute);
        this.catButton.setOnClickListener(new CatButtonListener());
        this.msgButton = this.findViewById(R.id.img_imoji_6);
        this.msgButton.setOnClickListener(new MsgButtonListener());
    }

    /**
     * Called before a listener rings its own button, so after any switch exactly one button shows
     * a ring icon.
     */
    private void setDefaultIcons() {
        ragButton.setImageResource(R.drawable.faceicon);
        heartButton.setImageResource(R.drawable.loveicon);
        emojiButton.setImageResource(R.drawable.emojiicon);
        catButton.setImageResource(R.drawable.caticon);
        msgButton.setImageResource(R.drawable.msgicon);
    }

    private StickerAdapter adapter;
    private StickerChooseListener listener;

    public void clearStickers() {
        // The grid lets go of the adapter before it is cleared. currentType is left as it was, so
        // afterwards only a different category's button reloads stickers.
        this.stickerGrid.setAdapter(null);
        if (this.adapter != null) {
            this.adapter.clear();
        }
        this.adapter = null;
    }

    public void setOnStickerChooseListener(StickerChooseListener listener) {
        // Only one listener is kept: a new call replaces it, and null silences both callbacks.
        this.listener = listener;
    }

    class MsgButtonListener implements OnClickListener {
        public void onClick(View v) {
            // Taps on the active category do nothing. Otherwise the grid switches to a fresh
            // adapter holding the sixteen message stickers.
            if (currentType != StickerProvider.StickerType.Emoji_msg) {
                setDefaultIcons();
                msgButton.setImageResource(R.drawable.ring_message);
                stickerGrid.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;
                StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_msg);
                currentType = StickerProvider.StickerType.Emoji_msg;
                adapter = new StickerAdapter();
                adapter.init(getContext());
                adapter.setProvider(provider);
                stickerGrid.setAdapter(adapter);
            }
        }
    }

    private ImageView catButton;

    class CatButtonListener implements OnClickListener {
        public void onClick(View v) {
            // Same switch sequence as MsgButtonListener, for the cat category.
            if (currentType != StickerProvider.StickerType.Emoji_cat) {
                setDefaultIcons();
                catButton.setImageResource(R.drawable.ring_cat);
                stickerGrid.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;
                StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_cat);
                currentType = StickerProvider.StickerType.Emoji_cat;
                adapter = new StickerAdapter();
                adapter.init(getContext());
                adapter.setProvider(provider);
                stickerGrid.setAdapter(adapter);
            }
        }
    }

    private ImageView emojiButton;

    class EmojiButtonListener implements OnClickListener {
        public void onClick(View v) {
            // Same switch sequence, for the emoji category.
            if (currentType != StickerProvider.StickerType.Emoji_emoji) {
                setDefaultIcons();
                emojiButton.setImageResource(R.drawable.ring_face);
                stickerGrid.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;
                StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_emoji);
                currentType = StickerProvider.StickerType.Emoji_emoji;
                adapter = new StickerAdapter();
                adapter.init(getContext());
                adapter.setProvider(provider);
                stickerGrid.setAdapter(adapter);
            }
        }
    }

    /**
     * The category on display. Each category listener compares against it to skip reloading, and
     * sets it before attaching the new adapter.
     */
    private StickerProvider.StickerType currentType;
    private GridView stickerGrid;
    private ImageView heartButton;
    private ImageView ragButton;
    private ImageView msgButton;

    class HeartButtonListener implements OnClickListener {
        public void onClick(View v) {
            // Same switch sequence, for the heart category.
            if (currentType != StickerProvider.StickerType.Emoji_Heart) {
                setDefaultIcons();
                heartButton.setImageResource(R.drawable.ring_hart);
                stickerGrid.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;
                StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_Heart);
                currentType = StickerProvider.StickerType.Emoji_Heart;
                adapter = new StickerAdapter();
                adapter.init(getContext());
                adapter.setProvider(provider);
                stickerGrid.setAdapter(adapter);
            }
        }
    }

    class StickerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter attached now, so after a switch it picks from the new
            // category. The cast holds for StickerProvider items, which are FileStickerImage, a
            // subclass of ImageItem.
            ImageItem item = (ImageItem) adapter.getItem(position);
            if (listener != null) {
                listener.onStickerSelected(item);
            }
        }
    }

    class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBack();
            }
        }
    }

    /**
     * Callbacks for the host: onStickerSelected gets the tapped grid item, and onBack fires when
     * the vChooseStickerBack view is clicked.
     */
    public interface StickerChooseListener {
        void onBack();

        void onStickerSelected(BaseTemplateItem sticker);
    }

    class RagButtonListener implements OnClickListener {
        public void onClick(View v) {
            // Same switch sequence; it restores the rag list shown at start.
            if (currentType != StickerProvider.StickerType.Emoji_rag) {
                setDefaultIcons();
                ragButton.setImageResource(R.drawable.ring_bool);
                stickerGrid.setAdapter(null);
                if (adapter != null) {
                    adapter.clear();
                }
                adapter = null;
                StickerProvider provider = new StickerProvider(getContext(), StickerProvider.StickerType.Emoji_rag);
                currentType = StickerProvider.StickerType.Emoji_rag;
                adapter = new StickerAdapter();
                adapter.init(getContext());
                adapter.setProvider(provider);
                stickerGrid.setAdapter(adapter);
            }
        }
    }
}
