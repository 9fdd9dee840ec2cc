/*
 * Decodes a sticker bitmap from the source recorded on the item: an Android resource (RES), an
 * asset (ASSERT) or a file path (CACHE). loadBitmap, loadBitmapAsync and decodeBitmapForType each
 * branch on that source. Files go through the private decodeBitmap at full size. Assets are
 * downsampled by the options given to setDecodeOptions, or by a sample size of 2 when none were
 * given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStickerImage extends ImageItem {

    /**
     * load the bitmap from the cache file , ajust the inSampleSize to reduce the
     * memory cost
     */
    private Bitmap decodeBitmap(Context context, String path, int inSampleSize) {
        // Returns null if the file cannot be opened or read, because the IOException is only
        // printed, or if BitmapFactory cannot decode its bytes.
        Bitmap bitmap = null;
        InputStream bitmapIs = null;
        try {
            bitmapIs = new FileInputStream(path);
            if (bitmapIs != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 1 keeps the full size, and every caller here passes 1.
                opts.inSampleSize = inSampleSize;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(bitmapIs, null, opts);
                bitmapIs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap loadBitmap() {
        Bitmap bmp = null;
        // A null source yields null. A CACHE source decodes iconFileName at full size, and any other
        // source is handled by ImageItem.
        if (this.imageSource == null) {
            return bmp;
        }
        if (this.imageSource == ImageSource.CACHE) {
            // Reads the icon file name here, whereas decodeBitmapForType reads getPath for the
            // same CACHE source.
            bmp = decodeBitmap(context, this.getIconFileName(), 1);
        } else {
            bmp = super.loadBitmap();
        }
        return bmp;
    }

    @Override
    public void loadBitmapAsync(Context context, LoadCallback callback) {
        // This runs synchronously, so the callback fires before the method returns. A null source
        // only reports onLoadFailed, because none of the branches below match null.
        if (imageSource == null && callback != null) {
            callback.onLoadFailed();
        }
        // RES and CACHE pass their bitmap to onLoaded even when it is null; only ASSERT turns a
        // null bitmap into onLoadFailed.
        if (imageSource == ImageSource.RES) {
            if (callback != null) {
                callback.onLoaded(BitmapUtils.decodeResource(this.getContext(), resId));
            }
        } else if (imageSource == ImageSource.ASSERT) {
            Bitmap asset = decodeBitmapForType();
            if (callback != null && asset != null) {
                callback.onLoaded(asset);
            } else if (callback != null) {
                callback.onLoadFailed();
            }
        } else if (imageSource == ImageSource.CACHE) {
            Bitmap bmp = decodeBitmap(context, this.getIconFileName(), 1);
            if (callback != null) {
                callback.onLoaded(bmp);
            }
        }

    }

    /**
     * The setter stores the caller's Options object itself, so later edits to that object change
     * every later asset decode.
     */
    private BitmapFactory.Options decodeOptions;

    void setDecodeOptions(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    @Override
    public Bitmap decodeBitmapForType() {
        Bitmap bitmap = null;
        // A null path yields null for every source, RES included, even though RES decodes by
        // resource id.
        if (this.getPath() == null) {
            return bitmap;
        }
        if (this.getImageSource() == ImageSource.CACHE) {
            bitmap = decodeBitmap(context, this.getPath(), 1);
        } else {
            if (this.getPath() != null) {
                if (this.getImageSource() == ImageSource.RES) {
                    bitmap = BitmapUtils.decodeResource(this.getContext(), this.getResId());
                } else if (this.getImageSource() == ImageSource.ASSERT) {
                    if (decodeOptions != null) {
                        bitmap = BitmapUtils.decodeAsset(this.getContext(), this.getPath(),
                                decodeOptions);
                    } else {
                        // Fallback when no options were set; stickers built by StickerProvider
                        // always carry options, so they take the branch above.
                        bitmap = BitmapUtils.decodeAsset(this.getContext(), this.getPath(), 2);
                    }
                }
            }
        }
        return bitmap;
    }
}
