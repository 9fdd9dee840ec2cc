package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vbl.photogridcollagemixer.R;

/**
 * A cell of the photo grid: shows a photo's thumbnail, decoded off the main thread.
 */
public class GridItemView extends FrameLayout {
    private static final ExecutorService thumbnailExecutor = Executors.newFixedThreadPool(2);
    private final ImageView imageView;
    private GridView gridView;

    public GridItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.grid_item_view, this, true);
        imageView = findViewById(R.id.imgView);
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Shows the item's thumbnail in a cell of the given height (0 keeps the layout's height).
     */
    public void bind(GridItem item, int width, int height) {
        if (height > 0) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        String tag = "GridViewImageView" + item.getImagePath();
        imageView.setTag(tag);
        imageView.setImageBitmap(null);
        loadThumbnail(item.getImagePath(), width, gridView != null ? gridView : this, tag);
    }

    public void release() {
        imageView.setImageBitmap(null);
    }

    public void playAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300L);
        startAnimation(animation);
    }

    /**
     * Decodes the photo at path to about size pixels off the main thread, then shows it in the
     * ImageView under root that carries tag; a view rebound to another photo meanwhile no longer
     * carries it and is left alone.
     */
    public static void loadThumbnail(final String path, final int size, final View root, final String tag) {
        final Handler handler = new Handler(Looper.getMainLooper());
        thumbnailExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumbnail(path, Math.max(size, 100));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = root.findViewWithTag(tag);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
