package vbl.photogridcollagemixer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.GridItem;
import unnamed.GridItemView;

/**
 * The strip of chosen photos, in the order chosen, up to the maximum. Tapping a thumbnail
 * removes that photo; confirming hands the chosen photos on as uris.
 */
public class FC_PhotoChooseBarView extends HorizontalScrollView
{
    private final LinearLayout strip;
    private final List<GridItem> items = new ArrayList<>();
    private OnChooseClickListener listener;
    private int max = 1;

    public interface OnChooseClickListener
    {
        public void onUrisSelected(List<Uri> uris);

        public void onUrisAndPhotosSelected(List<Uri> uris, List<GridItem> photos);

        /**
         * The number of chosen photos changed inside the bar.
         */
        public void updateSelectedText();
    }

    public FC_PhotoChooseBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener)
    {
        this.listener = listener;
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    /**
     * Adds a chosen photo; a photo beyond the maximum is refused.
     */
    public void addItem(GridItem item)
    {
        if (items.size() >= max)
        {
            return;
        }
        items.add(item);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setPadding(2, 2, 2, 2);
        thumb.setTag(item.getImagePath());
        thumb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int index = strip.indexOfChild(v);
                strip.removeViewAt(index);
                items.remove(index);
                listener.updateSelectedText();
            }
        });
        strip.addView(thumb, new LinearLayout.LayoutParams(size, size));
        GridItemView.loadThumbnail(item.getImagePath(), size, thumb, item.getImagePath());
    }

    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Hands the chosen photos, in the order chosen, to the listener as uris.
     */
    public void confirmSelection()
    {
        List<Uri> uris = new ArrayList<>();
        for (GridItem item : items)
        {
            uris.add(item.getUri());
        }
        listener.onUrisSelected(uris);
        listener.onUrisAndPhotosSelected(uris, new ArrayList<>(items));
    }

    public void release()
    {
        strip.removeAllViews();
        items.clear();
    }
}
