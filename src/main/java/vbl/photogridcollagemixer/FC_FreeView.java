package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapBlur;
import unnamed.StickerPicture;
import unnamed.CollageListener;
import unnamed.ContrastFilter;
import unnamed.FilterRenderer;
import unnamed.FrameTemplate;
import unnamed.ImageFilter;
import unnamed.ImageItem;
import unnamed.SharpenFilter;
import unnamed.SoftLightBlendFilter;
import unnamed.StickerLayer;

/**
 * The free collage canvas. From bottom to top: the background (colour, gradient, image or blur),
 * the photos as layers the user moves, scales, rotates and taps (photoView), the frame, and the
 * stickers (stickerView). Tapping a photo selects it for the per-photo editor; the edits of the
 * selected photo go through the statics below, which the activity and FilterMenuView read.
 */
public class FC_FreeView extends FrameLayout {

    /**
     * The selected photo: current() is its committed bitmap, the one held in the photo list,
     * and restore(b) shows b on it.
     */
    public static SelectedPhoto selectedPhoto;
    /** The bitmap the selected photo shows, an edit result or not; OK puts it in the photo list. */
    public static Bitmap shownBitmap;
    /** The committed bitmap that Cancel shows again. */
    public static Bitmap savedBitmap;
    /**
     * A copy of originalBitmap that the filter strip filters, made again when a photo is selected
     * and when each filter session starts.
     */
    public static Bitmap workingBitmap;
    /** The selected photo as it was selected, before any filter. */
    public static Bitmap originalBitmap;
    public static FC_FreeView canvasView;

    /**
     * The filter of each position of the filter strip, in the strip's order.
     */
    static final FC_TemplateViewFrame.FilterType[] filterTypes = {
            FC_TemplateViewFrame.FilterType.NORMAL, FC_TemplateViewFrame.FilterType.I_1977,
            FC_TemplateViewFrame.FilterType.I_AMARO, FC_TemplateViewFrame.FilterType.I_BRANNAN,
            FC_TemplateViewFrame.FilterType.I_EARLYBIRD, FC_TemplateViewFrame.FilterType.I_HEFE,
            FC_TemplateViewFrame.FilterType.I_HUDSON, FC_TemplateViewFrame.FilterType.I_INKWELL,
            FC_TemplateViewFrame.FilterType.I_LOMO, FC_TemplateViewFrame.FilterType.I_LORDKELVIN,
            FC_TemplateViewFrame.FilterType.I_NASHVILLE, FC_TemplateViewFrame.FilterType.I_RISE,
            FC_TemplateViewFrame.FilterType.I_SIERRA, FC_TemplateViewFrame.FilterType.I_SUTRO,
            FC_TemplateViewFrame.FilterType.I_TOASTER, FC_TemplateViewFrame.FilterType.I_VALENCIA,
            FC_TemplateViewFrame.FilterType.I_WALDEN, FC_TemplateViewFrame.FilterType.I_XPROII,
            FC_TemplateViewFrame.FilterType.CONTRAST, FC_TemplateViewFrame.FilterType.INVERT,
            FC_TemplateViewFrame.FilterType.PIXELATION, FC_TemplateViewFrame.FilterType.HUE,
            FC_TemplateViewFrame.FilterType.GAMMA, FC_TemplateViewFrame.FilterType.SEPIA,
            FC_TemplateViewFrame.FilterType.GRAYSCALE, FC_TemplateViewFrame.FilterType.SHARPEN,
            FC_TemplateViewFrame.FilterType.SOBEL_EDGE_DETECTION, FC_TemplateViewFrame.FilterType.EMBOSS,
            FC_TemplateViewFrame.FilterType.POSTERIZE, FC_TemplateViewFrame.FilterType.FILTER_GROUP,
            FC_TemplateViewFrame.FilterType.SATURATION, FC_TemplateViewFrame.FilterType.EXPOSURE,
            FC_TemplateViewFrame.FilterType.HIGHLIGHT_SHADOW, FC_TemplateViewFrame.FilterType.MONOCHROME,
            FC_TemplateViewFrame.FilterType.VIGNETTE, FC_TemplateViewFrame.FilterType.TONE_CURVE,
            FC_TemplateViewFrame.FilterType.BLEND_DIFFERENCE, FC_TemplateViewFrame.FilterType.BLEND_COLOR_BURN,
            FC_TemplateViewFrame.FilterType.BLEND_COLOR_DODGE, FC_TemplateViewFrame.FilterType.BLEND_DARKEN,
            FC_TemplateViewFrame.FilterType.BLEND_DISSOLVE, FC_TemplateViewFrame.FilterType.BLEND_EXCLUSION,
            FC_TemplateViewFrame.FilterType.BLEND_HARD_LIGHT, FC_TemplateViewFrame.FilterType.BLEND_LIGHTEN,
            FC_TemplateViewFrame.FilterType.BLEND_ADD, FC_TemplateViewFrame.FilterType.BLEND_DIVIDE,
            FC_TemplateViewFrame.FilterType.BLEND_MULTIPLY, FC_TemplateViewFrame.FilterType.BLEND_OVERLAY,
            FC_TemplateViewFrame.FilterType.BLEND_SCREEN, FC_TemplateViewFrame.FilterType.BLEND_ALPHA,
            FC_TemplateViewFrame.FilterType.BLEND_COLOR, FC_TemplateViewFrame.FilterType.BLEND_HUE,
            FC_TemplateViewFrame.FilterType.BLEND_SATURATION, FC_TemplateViewFrame.FilterType.BLEND_LUMINOSITY,
            FC_TemplateViewFrame.FilterType.BLEND_LINEAR_BURN, FC_TemplateViewFrame.FilterType.BLEND_SOFT_LIGHT,
            FC_TemplateViewFrame.FilterType.BLEND_SUBTRACT, FC_TemplateViewFrame.FilterType.BLEND_CHROMA_KEY,
            FC_TemplateViewFrame.FilterType.LOOKUP_AMATORKA};

    public int imageCount;
    public FC_StickerCanvasView photoView;
    public FC_StickerCanvasView stickerView;
    private ImageView backgroundView;
    private FC_FramesViewProcess frameView;
    private FreeViewListener listener;
    private List<Bitmap> images;
    private List<Uri> uris;
    private List<StickerLayer> photoLayers = new ArrayList<StickerLayer>();
    private List<Bitmap> stickerBitmaps = new ArrayList<Bitmap>();
    private StickerPicture currentSticker;
    private Bitmap backgroundBitmap;
    private int selectedIndex = -1;
    private int canvasWidth;
    private int canvasHeight;
    private int cropSize = 720;

    public FC_FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundView.setBackgroundColor(Color.WHITE);
        photoView = new FC_StickerCanvasView(context);
        frameView = new FC_FramesViewProcess(context);
        stickerView = new FC_StickerCanvasView(context);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView.initialize();
        photoView.prepare();
        photoView.setStickerCallBack(new PhotoListener());
        stickerView.initialize();
        stickerView.prepare();
        stickerView.setStickerCallBack(new StickerListener());
        selectedPhoto = new SelectedPhoto();
        canvasView = this;
    }

    public interface FreeViewListener {
        void onFilterRequested(Bitmap bmp, Uri uri);

        void closeFilterMenu();
    }

    public interface ShareBitmapListener {
        void onBitmapReady(Bitmap bmp);
    }

    public class SelectedPhoto {
        public Bitmap current() {
            return selectedIndex >= 0 ? images.get(selectedIndex) : null;
        }

        public void restore(Bitmap bitmap) {
            if (selectedIndex >= 0) {
                shownBitmap = bitmap;
                photoLayers.get(selectedIndex).getHost().setBitmap(bitmap);
                photoView.invalidate();
            }
        }
    }

    /**
     * A tap on a photo selects it and asks for the per-photo editor with a copy of it, since the
     * editor recycles the bitmap it gets. A touch on no photo asks to close the editor.
     */
    class PhotoListener implements CollageListener {
        @Override
        public void onStickerSelected(StickerPicture sticker) {
            for (int i = 0; i < photoLayers.size(); i++) {
                if (photoLayers.get(i).getHost() == sticker) {
                    selectedIndex = i;
                    Bitmap bitmap = images.get(i);
                    originalBitmap = bitmap;
                    workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    savedBitmap = bitmap;
                    shownBitmap = sticker.getBitmap();
                    if (listener != null) {
                        listener.onFilterRequested(bitmap.copy(Bitmap.Config.ARGB_8888, true), uris.get(i));
                    }
                }
            }
        }

        @Override
        public void onStickerTouched(StickerPicture sticker) {
        }

        @Override
        public void onStickerDeleted() {
        }

        @Override
        public void onStickerReleased() {
            if (listener != null) {
                listener.closeFilterMenu();
            }
        }

        @Override
        public void onDoubleTapped() {
        }
    }

    /**
     * The delete handle removes the sticker, and recycles its bitmap when this view added it.
     */
    class StickerListener implements CollageListener {
        @Override
        public void onStickerSelected(StickerPicture sticker) {
            currentSticker = sticker;
        }

        @Override
        public void onStickerTouched(StickerPicture sticker) {
            currentSticker = sticker;
        }

        @Override
        public void onStickerDeleted() {
            if (currentSticker != null) {
                stickerView.removeCurrentSticker();
                Bitmap bitmap = currentSticker.getBitmap();
                if (stickerBitmaps.remove(bitmap)) {
                    bitmap.recycle();
                }
                currentSticker = null;
            }
        }

        @Override
        public void onStickerReleased() {
            currentSticker = null;
        }

        @Override
        public void onDoubleTapped() {
        }
    }

    public void setFreeViewListener(FreeViewListener listener) {
        this.listener = listener;
    }

    public void setCropSize(int cropSize) {
        this.cropSize = cropSize;
    }

    /**
     * Puts the first imageCount photos on the canvas. The list itself is kept: it holds each
     * photo's committed bitmap, and flips and OK write into it.
     */
    public void setImages(List<Bitmap> bitmaps, List<Uri> uris) {
        this.images = bitmaps;
        this.uris = uris;
        photoView.release();
        photoLayers.clear();
        selectedIndex = -1;
        for (int i = 0; i < imageCount; i++) {
            StickerPicture host = new StickerPicture(cropSize);
            host.setBitmap(bitmaps.get(i));
            photoView.addSticker(host, new Matrix(), new Matrix(), new Matrix());
            List<StickerLayer> layers = photoView.getStickers();
            photoLayers.add(layers.get(layers.size() - 1));
        }
        arrange();
    }

    /**
     * Sets the canvas size and lays the photos out on it again.
     */
    public void setSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        arrange();
    }

    /**
     * Lays the photos out in a grid of near-square cells, each photo fitted to 90% of its cell.
     */
    private void arrange() {
        for (int i = 0; i < photoLayers.size(); i++) {
            placePhoto(i, 1.0f);
        }
        photoView.invalidate();
    }

    private void placePhoto(int index, float zoom) {
        int count = photoLayers.size();
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + cols - 1) / cols;
        float cellWidth = (float) canvasWidth / cols;
        float cellHeight = (float) canvasHeight / rows;
        StickerLayer layer = photoLayers.get(index);
        float scale = Math.min(cellWidth / layer.width, cellHeight / layer.height) * 0.9f * zoom;
        float centerX = (index % cols + 0.5f) * cellWidth;
        float centerY = (index / cols + 0.5f) * cellHeight;
        layer.getRotateMatrix().reset();
        layer.getTranslateMatrix().reset();
        layer.getScaleMatrix().setScale(scale, scale);
        layer.setPreMatrix(new Matrix());
        layer.setSkewMatrix(new Matrix());
        Matrix post = new Matrix();
        post.setTranslate(centerX - scale * layer.width / 2.0f, centerY - scale * layer.height / 2.0f);
        layer.setPostMatrix(post);
    }

    /**
     * Undoes the user's moves: every photo goes back to its place in the layout.
     */
    public void reset() {
        clearSelection();
        arrange();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != canvasWidth || h != canvasHeight) {
            setSize(w, h);
        }
        if (frameView.getCurrentRes() != null) {
            frameView.frameWidth = w;
            frameView.frameHeight = h;
        }
    }

    public void clearSelection() {
        photoView.clearCurrentSticker();
        stickerView.clearCurrentSticker();
        photoView.invalidate();
        stickerView.invalidate();
    }

    /**
     * Leaves the per-photo editor: the selected photo loses its frame and handles.
     */
    public void exitEditMode() {
        photoView.clearCurrentSticker();
        photoView.invalidate();
    }

    private Bitmap render(ImageFilter filter, Bitmap source) {
        FilterRenderer renderer = new FilterRenderer(getContext());
        renderer.setFilter(filter);
        return renderer.getFilteredBitmap(source);
    }

    /**
     * Filters a fresh copy of the selected photo with the strip's filter at position.
     */
    public void setFilter(int position) {
        if (selectedIndex >= 0) {
            selectedPhoto.restore(render(FC_TemplateViewFrame.createEffect(getContext(), filterTypes[position]), workingBitmap));
        }
    }

    /**
     * Soft-light blends the drawable over the selected photo; R.drawable.blank shows it plain.
     */
    public void setOverlay(int resId) {
        if (selectedIndex >= 0) {
            SoftLightBlendFilter filter = new SoftLightBlendFilter();
            filter.setSecondBitmap(BitmapFactory.decodeResource(getResources(), resId));
            selectedPhoto.restore(render(filter, selectedPhoto.current()));
        }
    }

    /**
     * Contrast strength is progress / 10, at least 1.
     */
    public void setContrast(int progress) {
        if (selectedIndex >= 0) {
            selectedPhoto.restore(render(new ContrastFilter(progress <= 10 ? 1 : progress / 10), selectedPhoto.current()));
        }
    }

    /**
     * Sharpness is progress / 10.
     */
    public void setSharpness(int progress) {
        if (selectedIndex >= 0) {
            SharpenFilter filter = new SharpenFilter();
            filter.setSharpness(progress / 10);
            selectedPhoto.restore(render(filter, selectedPhoto.current()));
        }
    }

    /**
     * The blur radius is progress / 10.
     */
    public void applyBlur(Bitmap source, int progress) {
        if (selectedIndex >= 0) {
            selectedPhoto.restore(BitmapBlur.blur(source, progress / 10));
        }
    }

    /**
     * Flips the selected photo upside down, then rotates it by degrees; 180 gives a mirror. The
     * result becomes the photo's committed bitmap.
     */
    public void flip(float degrees) {
        if (selectedIndex >= 0) {
            Bitmap bitmap = images.get(selectedIndex);
            Matrix matrix = new Matrix();
            matrix.postScale(1, -1, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            matrix.postRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            images.set(selectedIndex, flipped);
            originalBitmap = flipped;
            savedBitmap = flipped;
            selectedPhoto.restore(flipped);
        }
    }

    /**
     * Puts the selected photo back in its cell, fitted and unrotated, at 1 + zoom times that
     * size: zoom 0 fits it.
     */
    public void setZoom(float zoom) {
        if (selectedIndex >= 0) {
            placePhoto(selectedIndex, 1.0f + zoom);
            photoView.invalidate();
        }
    }

    public void setShowShadow(boolean show) {
        for (int i = 0; i < photoLayers.size(); i++) {
            photoLayers.get(i).getHost().setShadowVisible(show);
        }
        photoView.invalidate();
    }

    /**
     * Adds a sticker a third of the canvas wide, a third of the way in from the top left.
     */
    public void addSticker(Bitmap bitmap) {
        StickerPicture sticker = new StickerPicture(cropSize);
        sticker.setBitmap(bitmap);
        float scale = getWidth() / 3.0f / sticker.getBitmapWidth();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        Matrix stickerMatrix = new Matrix();
        stickerMatrix.postTranslate(getWidth() / 3.0f, getHeight() / 3.0f);
        stickerBitmaps.add(bitmap);
        stickerView.addSticker(sticker, new Matrix(), stickerMatrix, scaleMatrix);
        stickerView.refreshStickers();
    }

    public int getStickerCount() {
        return stickerView.getStickersCount();
    }

    /**
     * The colour replaces any gradient, image or blurred background.
     */
    @Override
    public void setBackgroundColor(int color) {
        setBackgroundLayer(null, null);
        backgroundView.setBackgroundColor(color);
    }

    public void setViewGradientBackground(Drawable drawable) {
        setBackgroundLayer(drawable, null);
    }

    /**
     * Shows the item's image as the background (the screen passes type 1, an image): tiled in
     * TITLE mode, stretched otherwise.
     */
    public void setBackgroundItem(int type, ImageItem item) {
        Bitmap bitmap = item.getBitmap();
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (item.getImageMode() == ImageItem.ImageMode.TITLE) {
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        setBackgroundLayer(drawable, bitmap);
    }

    /**
     * The blurred drawable is stretched over the canvas; bitmap is kept to be recycled when the
     * background changes.
     */
    public void setBackgroundBlur(Drawable drawable, Bitmap bitmap) {
        setBackgroundLayer(drawable, bitmap);
    }

    private void setBackgroundLayer(Drawable drawable, Bitmap bitmap) {
        backgroundView.setBackground(drawable);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = bitmap;
    }

    /**
     * A null frame, or the frame named "ori", removes the frame.
     */
    public void setTemplate(FrameTemplate frame) {
        if (frame != null && frame.getName().compareTo("ori") != 0) {
            frameView.frameWidth = getWidth();
            frameView.frameHeight = getHeight();
            frameView.setFrame(frame);
        } else {
            frameView.frameWidth = 0;
            frameView.setFrame(null);
        }
    }

    /**
     * The whole canvas as shown, without selection frames, at its on-screen size.
     */
    public Bitmap getResultBitmap() {
        return renderCanvas(getWidth());
    }

    /**
     * Renders the canvas width pixels wide, keeping its aspect ratio, and hands the new bitmap to
     * the listener.
     */
    public void exportImage(int size, ShareBitmapListener l) {
        l.onBitmapReady(renderCanvas(size));
    }

    private Bitmap renderCanvas(int width) {
        clearSelection();
        float scale = (float) width / getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (getHeight() * scale + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    public void resume() {
        invalidate();
    }

    /**
     * Frees the background bitmap.
     */
    public void clearCache() {
        setBackgroundLayer(null, null);
    }

    /**
     * Removes the stickers and frees the bitmaps this view made for them.
     */
    public void recycle() {
        stickerView.release();
        for (int i = 0; i < stickerBitmaps.size(); i++) {
            if (!stickerBitmaps.get(i).isRecycled()) {
                stickerBitmaps.get(i).recycle();
            }
        }
        stickerBitmaps.clear();
        frameView.release();
    }

    /**
     * Removes the photos and drops the statics that point into this view.
     */
    public void destroy() {
        photoView.release();
        photoLayers.clear();
        selectedPhoto = null;
        canvasView = null;
        shownBitmap = null;
        savedBitmap = null;
        workingBitmap = null;
        originalBitmap = null;
    }
}
