/*
 * Feeds a list widget with background swatches: the constructor asks BackgroundProvider for one
 * type's items, and getView inflates or reuses a row, sizes it from itemWidth, itemHeight and
 * spacing, then fills the image with an asset bitmap, a solid ColorDrawable or a copied
 * GradientDrawable, chosen by the item's class. Each ViewHolder it creates or reuses is kept in
 * holders together with the bitmap it shows, so recycle() can free those bitmaps. loadBackgrounds
 * calls recycle() first, so switching type drops the old items and bitmaps before the new list is
 * filled. setSizes should run before rows are bound, because getView reads the pixel sizes on
 * every bind and itemWidth stays 0 until then.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vbl.photogridcollagemixer.FC_BorderImageView;
import vbl.photogridcollagemixer.R;

public class BackgroundAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to convert dp sizes to pixels.
     */
    private Context context;
    /**
     * Every ViewHolder that getView has created or reused since the last recycle(); recycle()
     * walks this list to free bitmaps, then empties it.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();
    /**
     * The backgrounds in the provider's order; getView indexes this list directly by position.
     */
    private List<BaseTemplateItem> items = new ArrayList<BaseTemplateItem>();

    /**
     * Sizes in pixels. itemWidth and spacing stay 0 until setSizes runs; itemHeight starts at 50
     * dp converted through DisplayUtil.dpToPx.
     */
    int itemWidth;
    int itemHeight;
    int spacing;
    /**
     * type is passed straight to BackgroundProvider; with the provider shown, 0 gives plain
     * colors, 1 gives two colors plus asset images, 2 gives gradients.
     */
    public BackgroundAdapter(Context ctx, int type) {
        context = ctx;
        itemHeight = DisplayUtil.dpToPx(ctx, 50.0f);
        loadBackgrounds(type);
    }

    /**
     * Empties items so getCount drops to 0, then for each tracked holder releases both the bitmap
     * behind the image's drawable and the bitmap kept in the holder. The isRecycled checks mean a
     * bitmap reached both ways is recycled only once.
     */
    public void recycle() {

        if (items != null)
            items.clear();

        for (int i = 0; i < holders.size(); i++)
        {
            ViewHolder holder = holders.get(i);
            BitmapDrawable drawable = (BitmapDrawable) holder.image.getDrawable();
            if (drawable != null) {
                // The background and the drawable's callback are detached from the view before its
                // bitmap is recycled.
                holder.image.setBackgroundResource(0);
                drawable.setCallback(null);
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
            // The image is cleared before the holder's own bitmap is recycled, so the view no
            // longer points at it.
            holder.image.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;

        }
        // Holders are forgotten here; rows still on screen are added back when getView reuses
        // them.
        holders.clear();

    }

    /**
     * Replaces the list with the given type's items. recycle() runs first so earlier bitmaps are
     * freed and items starts empty; without it the new items would be appended after the old ones.
     */
    public void loadBackgrounds(int type) {
        recycle();

        BackgroundProvider bgProvider = new BackgroundProvider(context, type);

        if (bgProvider != null) {
            // Items are copied one at a time, in order, through the provider's count and index
            // accessors.
            int total = bgProvider.getCount();
            for (int i = 0; i < total; i++) {
                BaseTemplateItem item = bgProvider.getItem(i);
                items.add(item);
            }
        }
    }

    /**
     * Arguments are in dp and stored in pixels; note the order is height, then width, then
     * spacing. Only rows bound after the call see the new sizes.
     */
    public void setSizes(int heightDp, int widthDp, int spacingDp) {
        itemHeight = DisplayUtil.dpToPx(context, heightDp);
        itemWidth = DisplayUtil.dpToPx(context, widthDp);
        spacing = DisplayUtil.dpToPx(context, spacingDp);
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * A new row is inflated, sized to itemWidth by itemHeight and tracked in holders; a reused row
     * gets its holder back from the view tag and first releases its old bitmap. Each of the three
     * branches then sizes the frame to itemWidth + spacing and the image to itemWidth by
     * itemHeight with half the spacing on each side. Example: itemWidth 150 and spacing 10 give a
     * frame 160 wide and margins of 5 left and right, so the image sits centered.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Inflating with the parent but attachToRoot false gives the root layout params from
            // the parent, which the next lines then resize.
            convertView = LayoutInflater.from(context).inflate(R.layout.collage_view_image_bg_icon_item, parent, false);

            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;

            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.img_icon);
            holder.frame = convertView.findViewById(R.id.FrameLayout1);
            holder.label = convertView.findViewById(R.id.img_text);
            // The holder rides on the view's tag so a recycled convertView finds its child views
            // without another lookup.
            convertView.setTag(holder);

            holders.add(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row is tracked again after recycle() cleared holders, and gives up its
            // previous bitmap before the new item is bound.
            if (!holders.contains(holder))
                holders.add(holder);
            holder.image.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        }

        AssetBackgroundRes assetItem;

        BaseTemplateItem item = items.get(position);

        // The label's text, text color and, if requested, its backing strip are all taken from the
        // item.
        if (item.hasLabel()) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getLabelText());
            holder.label.setTextColor(item.getTextColor());

            if (item.hasTextBackground()) {
                // The text strip is stretched to itemWidth so its background spans the whole
                // thumbnail.
                convertView.findViewById(R.id.img_text_container).getLayoutParams().width = itemWidth;
                convertView.findViewById(R.id.img_text_container).setBackgroundColor(item.getTextBackgroundColor());
            }
        }


        // Asset items show their bitmap, cropped to fill the cell.
        if (item instanceof AssetBackgroundRes) {
            assetItem = (AssetBackgroundRes)item;

            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();

            holder.frame.getLayoutParams().height = itemHeight;
            holder.frame.getLayoutParams().width = itemWidth + spacing;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();

            // The image usually already has FrameLayout params from the inflated layout; new ones
            // are made only when it has none.
            if (params == null) {
                params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else {
                params.width = itemWidth;
                params.height = itemHeight;
            }

            // Integer division drops an odd pixel: spacing 7 gives margins of 3 and 3.
            params.leftMargin = spacing / 2;
            params.rightMargin = spacing / 2;

            holder.image.setLayoutParams(params);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.bitmap = null;

            // The bitmap is recorded in the holder, so the next reuse of this row or recycle()
            // will recycle it.
            Bitmap bitmap = assetItem.getBitmap();
            holder.bitmap = bitmap;

            holder.image.setImageBitmap(bitmap);

        } else if (item instanceof ColorItem) {
            // Color items show no bitmap; the color is painted as the image's background instead.
            ColorItem colorItem = (ColorItem)item;
            holder.image.setImageBitmap(null);

            holder.frame.getLayoutParams().height = itemHeight;
            holder.frame.getLayoutParams().width = itemWidth + spacing;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();

            if (params == null) {
                params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else {
                params.width = itemWidth;
                params.height = itemHeight;
            }

            params.leftMargin = spacing / 2;
            params.rightMargin = spacing / 2;

            holder.image.setLayoutParams(params);

            holder.image.setImageBitmap(null);
            ColorDrawable drawColor = new ColorDrawable(colorItem.getColor());
            drawColor.setBounds(0, 0, holder.image.getWidth(), holder.image.getHeight());
            // setBackground is used above JELLY_BEAN and setBackgroundDrawable otherwise, so
            // JELLY_BEAN itself takes the older call.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                holder.image.setBackground(drawColor);
            }else{
                holder.image.setBackgroundDrawable(drawColor);
            }

            holder.image.invalidate();
            // Any bitmap still held from an earlier binding is released, since this branch shows
            // none.
            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        } else if (item instanceof GradientItem) {

            // Gradient items draw a copy of the item's drawable as the image background; the cast
            // below expects that copy to be a GradientDrawable.
            GradientItem gradientItem = (GradientItem)item;

            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();

            holder.frame.getLayoutParams().height = itemHeight;
            holder.frame.getLayoutParams().width = itemWidth + spacing;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();

            if (params == null) {
                params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else {
                params.width = itemWidth;
                params.height = itemHeight;
            }

            params.leftMargin = spacing / 2;
            params.rightMargin = spacing / 2;

            holder.image.setLayoutParams(params);

            holder.image.setImageBitmap(null);


            Drawable drawGradient = gradientItem.getGradient();
            drawGradient.setBounds(0, 0, holder.image.getWidth(), holder.image.getHeight());
            // a fresh copy so the shared drawable state is not bound to this view
            GradientDrawable gradientDrawable = (GradientDrawable)drawGradient.getConstantState().newDrawable();

            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                holder.image.setBackground(gradientDrawable);
            }else{
                holder.image.setBackgroundDrawable(gradientDrawable);
            }

        }

        // Redraws the image so the new content shows even when the same view is rebound in place.
        holder.image.invalidate();

        return convertView;
    }

    /**
     * Per-row references: the three child views found at inflation and the bitmap currently shown,
     * which the adapter recycles on reuse or in recycle().
     */
    public final class ViewHolder {

        public TextView label;
        public FC_BorderImageView image;
        public View frame;
        public Bitmap bitmap;
    }
}
