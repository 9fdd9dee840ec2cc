/*
 * Supplies one square ImageView per sticker of an ItemProvider. init must run before the grid asks
 * for views, since it sets the context and the cell size from a dimension resource. Each getView
 * decodes the sticker's thumbnail again and records it, so clear can later recycle every bitmap
 * handed out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import vbl.photogridcollagemixer.R;

/**
 * The sticker grid's adapter: one square cell per sticker of the provider, showing its thumbnail.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    private ItemProvider provider;
    private int cellSize;
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public void init(Context context) {
        this.context = context;
        this.cellSize = context.getResources().getDimensionPixelSize(R.dimen.sticker_cell_size);
    }

    public void setProvider(ItemProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getCount() {
        // With no provider, before setProvider or after clear, the grid is empty.
        return provider == null ? 0 : provider.getCount();
    }

    @Override
    public Object getItem(int position) {
        return provider.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are only ever created below as ImageViews, so a recycled view can be cast.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Decoded on every call, also for a recycled cell, so scrolling back decodes the same
        // sticker again.
        Bitmap bitmap = ((ImageItem) provider.getItem(position)).loadBitmap();
        if (bitmap != null) {
            // Every decoded thumbnail is kept, including those of cells scrolled away, until clear
            // recycles them.
            bitmaps.add(bitmap);
        }
        cell.setImageBitmap(bitmap);
        return cell;
    }

    /**
     * Recycles the thumbnails decoded so far and drops the provider; the grid must be detached
     * first.
     */
    public void clear() {
        for (Bitmap bitmap : bitmaps) {
            // Skips bitmaps that were already recycled, since recycling one twice is not needed.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        provider = null;
        notifyDataSetChanged();
    }
}
