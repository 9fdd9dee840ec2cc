package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An item shown by an image: the full image at path (read according to imageSource) and a
 * thumbnail at iconFileName (read according to iconType).
 */
public class ImageItem extends BaseTemplateItem {
    /**
     * TITLE tiles the image as a background, SCALE stretches it.
     */
    public enum ImageMode {
        TITLE,
        SCALE,
    }

    /**
     * Receives the result of loadBitmapAsync: the decoded image, or a failure when none could be
     * decoded.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    protected ImageSource imageSource;
    protected int resId;
    private String id;
    private String path;
    private String iconFileName;
    private ImageSource iconType;
    private ImageMode imageMode;

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public void setIconType(ImageSource iconType) {
        this.iconType = iconType;
    }

    public ImageSource getIconType() {
        return iconType;
    }

    public void setImageMode(ImageMode imageMode) {
        this.imageMode = imageMode;
    }

    public ImageMode getImageMode() {
        return imageMode;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The full image, decoded now; null when it can't be read.
     */
    public Bitmap getBitmap() {
        return decodeBitmapForType();
    }

    /**
     * Decodes the full image from its source.
     */
    public Bitmap decodeBitmapForType() {
        return decode(imageSource, path);
    }

    /**
     * Decodes the thumbnail from its source.
     */
    public Bitmap loadBitmap() {
        return decode(iconType, iconFileName);
    }

    /**
     * Decodes the full image and reports it, or reports failure when nothing was decoded.
     */
    public void loadBitmapAsync(Context context, LoadCallback callback) {
        Bitmap bmp = decodeBitmapForType();
        if (bmp != null) {
            callback.onLoaded(bmp);
        } else {
            callback.onLoadFailed();
        }
    }

    private Bitmap decode(ImageSource source, String file) {
        if (source == ImageSource.RES) {
            return BitmapUtils.decodeResource(context, resId);
        }
        if (file == null) {
            return null;
        }
        if (source == ImageSource.CACHE) {
            return BitmapFactory.decodeFile(file);
        }
        if (source == ImageSource.ASSERT) {
            return BitmapUtils.decodeAsset(context, file, 1);
        }
        return null;
    }
}
