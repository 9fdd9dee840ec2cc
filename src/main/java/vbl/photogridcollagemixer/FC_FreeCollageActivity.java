/*
 * Runs a free-form photo collage editor. onCreate reads a list of image URI strings from the
 * launching intent, sizes the canvas view (freeView), picks a crop size from the photo count and
 * asks ImageLoader to decode the photos. onBitmapsLoaded then keeps the results in static lists,
 * optionally blurs the first photo into a background and hands the photos to the canvas.
 * Bottom-bar and tool callbacks open one panel at a time into shared static container layouts, and
 * closeSubPanels empties those containers and resets the bar. Per-photo edits are committed or
 * rolled back through static fields on FC_FreeView, and sharing exports the canvas, saves it as a
 * JPEG and opens ShareActivity.
 */
package vbl.photogridcollagemixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AssetBackgroundRes;
import unnamed.BaseTemplateItem;
import unnamed.BgSelectorView;
import unnamed.BitmapBlur;
import unnamed.BitmapSaver;
import unnamed.ColorChangeListener;
import unnamed.ColorItem;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorSelectListener;
import unnamed.CommonPanelView;
import unnamed.ConfigUtils;
import unnamed.DisplayUtil;
import unnamed.FilterMenuView;
import unnamed.FramePanelView;
import unnamed.FrameTemplate;
import unnamed.GradientItem;
import unnamed.GradientPickerView;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.ImageSaveCallback;
import unnamed.KeyListener;
import unnamed.ShadowBarView;
import unnamed.SizeCalculator;
import unnamed.StickerChooserView;
import unnamed.StickerLayer;
import unnamed.StorageDir;
import unnamed.TemplateMenuView;

public class FC_FreeCollageActivity extends FC_FragmentActivityTemplate implements ImageLoader.PhotoLoadCallback, CommonPanelView.CommonClickListener, FC_FreeView.FreeViewListener {
    /**
     * Container for the filter menu opened by onFilterRequested. This and the other static view
     * fields are bound in initViews and are shared by every instance of the activity, which lets
     * static methods such as closeSubPanels and hideFilterPanels reach them.
     */
    public static RelativeLayout subFunctionLayout = null;
    /**
     * Holds the blur-radius seek bar that onToolSelected(2) adds; closeSubPanels empties it.
     */
    private static FrameLayout seekBarLayout = null;
    /**
     * Holds the common, background, frame and sticker panels, each of which is added here when
     * opened.
     */
    private static FrameLayout highBarLayout = null;
    public static RelativeLayout mainLayout = null;
    /**
     * Each panel toggle highlights or clears its own item on this bar, and closeSubPanels calls
     * reset on it.
     */
    public static FC_ViewFreeBottomBar bottomBar = null;
    private FC_TemplateTopBar topBar = null;
    public static FC_LibCollageViewSelectorFilterFreeee filterPanel = null;
    /**
     * The collage canvas; every edit, export and background change in the activity goes through
     * this view.
     */
    public static FC_FreeView freeView = null;
    /**
     * Stays null until adjustImageMargin first runs, which is why closeSubPanels checks it before
     * touching its margins.
     */
    public static View imageLayout = null;
    /**
     * The overlay list, contrast, blur and sharpness panels below are shown by other code and
     * hidden again by their OK and cancel buttons or by hideFilterPanels.
     */
    public static RelativeLayout blendListLayout = null;
    public static HorizontalListView blendList = null;
    public static ImageView blendCloseButton = null;
    public static ImageView okBlendButton = null;
    public static ImageView closeBlendButton = null;
    public static RelativeLayout contrastSeekBarLayout = null;
    public static SeekBar contrastSeekBar = null;
    public static SeekBar blurSeekBar = null;
    public static RelativeLayout sharpnessSeekBarLayout = null;
    public static RelativeLayout blurSeekBarLayout = null;
    public static SeekBar sharpnessSeekBar = null;
    public static ImageView okBlurButton = null;
    public static ImageView okContrastButton = null;
    public static ImageView cancelBlurButton = null;
    public static ImageView cancelContrastButton = null;
    public static ImageView okSharpnessButton = null;
    public static ImageView cancelSharpnessButton = null;

    private View backButton = null;
    /**
     * Set to "FrameUse_" plus the frame name whenever a frame is picked in FrameSelectHandler.
     */
    private String frameUse = "";
    private String templateUse = "";
    /**
     * cropWidth and cropHeight hold the canvas size last computed by initViews or setScale, and
     * are passed to freeView.setSize by applyImages and the reset tool.
     */
    private int cropWidth;

    private int cropHeight = 0;

    /**
     * Drawable ids listed in the blend strip. The adapter handles position 0 separately and
     * applies R.drawable.blank for it instead of the first entry.
     */
    public static final Integer[] overlayIds = {
            R.drawable.overlay_1,
            R.drawable.overlay_2,
            R.drawable.overlay_3,
            R.drawable.overlay_4,
            R.drawable.overlay_5,
            R.drawable.overlay_6,
            R.drawable.overlay_7,
            R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10,
            R.drawable.overlay_11, R.drawable.overlay_12, R.drawable.overlay_13,
            R.drawable.overlay_14, R.drawable.overlay_15, R.drawable.overlay_16,
            R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19,
            R.drawable.overlay_20
    };
    /**
     * Feeds the blend strip. Each cell shows one overlay, and a tap marks filterChanged and
     * applies that overlay to the canvas.
     */
    private BaseAdapter overlayAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return overlayIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Cells are identified by position only, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A fresh view is inflated for every call and convertView is not reused, so each
            // scroll inflates new cells.
            View view = inflater.inflate(R.layout.filter_item, null);
            ImageView img = view.findViewById(R.id.imageView_filter);
            img.setImageResource(overlayIds[position]);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    // Set before applying so other code can tell an overlay was chosen, including
                    // the blank one at position 0.
                    filterChanged = true;
                    if (position == 0) {
                        freeView.setOverlay(R.drawable.blank);
                    } else {
                        freeView.setOverlay(overlayIds[position]);
                    }
                }
            });

            return view;
        }
    };

    /**
     * onResume reads these two flags: when one is true it closes the open panels, reopens the
     * sticker or background panel, and clears the flag.
     */
    private boolean pendingSticker;
    private boolean pendingBackground;
    /**
     * For each panel field, a non-null value means the panel is currently open; the toggle methods
     * close the panel when their field is already set, and closeSubPanels nulls every one.
     */
    private static CommonPanelView commonPanelView = null;
    public static FilterMenuView filterMenuView = null;
    private static ShadowBarView shadowBarView = null;
    private static TemplateMenuView templateMenuView = null;
    private static FramePanelView framePanelView = null;
    private static StickerChooserView stickerChooserView = null;
    public static BgSelectorView bgSelectorView = null;
    /**
     * Given the first chance at the back key in onKeyDown; closeSubPanels clears it.
     */
    static KeyListener keyListener = null;
    /**
     * True while a panel is open; onKeyDown uses it to decide between closing the panel and
     * showing the exit dialog.
     */
    static boolean subPanelOpen;
    /**
     * Created by onToolSelected(2) and removed again at the start of every onToolSelected call.
     */
    private static SeekBar blurRadiusSeekBar;
    /**
     * The frame chosen in the frame panel; setScale and onResume apply it to the canvas again.
     */
    FrameTemplate selectedFrame = null;
    GradientPickerView gradientPicker;
    /**
     * Built on first use by showGradientDialog and reused afterwards, together with
     * gradientPicker.
     */
    AlertDialog gradientDialog;
    /**
     * bitmaps holds the decoded photos in canvas order; OK buttons swap edited bitmaps into it,
     * and onDestroy recycles every entry. originalBitmaps holds mutable copies made when the
     * photos load.
     */
    public static List<Bitmap> bitmaps = null;
    public static List<Bitmap> originalBitmaps = null;
    List<Uri> imageUris;
    /**
     * Screen width in pixels, set in initViews; it is the widest the canvas can be.
     */
    int canvasWidth;
    /**
     * Screen height in dp minus 240, converted to pixels in initViews; it is the tallest the
     * canvas can be.
     */
    int maxCanvasHeight;
    int pendingCount = 0;
    /**
     * Bitmap produced by the last export; it is recycled once the save finishes or fails, or when
     * a new share starts.
     */
    Bitmap shareBitmap = null;
    /**
     * Drawable id used as the text background. Zero means plain text with no background;
     * showTextEditor resets it to zero.
     */
    int bgResId = 0;
    TextView textPreview;
    GridView fontGrid;
    GridView backgroundGrid;
    AlertDialog textDialog;
    ImageView fontTabButton;
    ImageView textTabButton;
    ImageView colorButton;
    EditText textInput;
    ImageView doneButton;
    ImageView cancelButton;
    /**
     * Height-to-width ratio of the canvas; tool 1 cycles it through 1, 4:3 and 3:4 via setScale.
     */
    float scale = 1.0f;
    /**
     * Duration in milliseconds of the slide-in animation used when panels open.
     */
    int animDuration = 300;
    int initialProgress = 0;

    /**
     * Clears the highlight on the label item; showTextPanel posts it 500 ms after opening the
     * editor. Any exception is printed instead of thrown out of the handler callback.
     */
    class HideLabelRunnable implements Runnable {
        @Override
        public void run() {
            try {
                bottomBar.setItemState(
                        FC_ViewFreeBottomBar.BottomBarItem.label,
                        false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Choices for the text background grid. BgAdapter maps position 0 to bgResId 0, so its first
     * entry acts as the no-background choice.
     */
    int[] bgResIds = {R.drawable.bggg, R.drawable.ground_0, R.drawable.text_down_1, R.drawable.text_down_2, R.drawable.text_down_3,
            R.drawable.text_down_4, R.drawable.text_down_5, R.drawable.text_down_6, R.drawable.text_down_7, R.drawable.text_down_9, R.drawable.text_down_11, R.drawable.text_down_12};

    /**
     * Asset file names loaded with Typeface.createFromAsset. AppConfig.fontIndex is an index into
     * this array, so it must stay below its length.
     */
    String[] fontFiles = {"1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf",
            "7.ttf", "8.ttf", "9.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf",
            "14.ttf", "15.ttf", "16.ttf", "17.ttf", "18.otf", "19.ttf",
            "20.ttf", "21.ttf", "22.ttf", "23.ttf", "24.otf", "25.ttf",
            "26.ttf", "27.ttf", "28.ttf", "29.ttf"};

    /**
     * subPanelOpen and the shadow switches are static, so a new activity resets them rather
     * than inheriting the last instance's state.
     */
    public FC_FreeCollageActivity() {
        subPanelOpen = false;
        stickerShadowOn = false;
        shadowEnabled = false;
    }

    /**
     * Called from onCreate only on phones, before the first layout pass. Three of the margins are
     * written into the existing params objects, which that first layout then uses; the seek-bar
     * container's params are also set back explicitly. Each view must carry RelativeLayout params
     * or the casts throw.
     */
    protected void adjustLayoutMargins() {
        View imageLayout = this.findViewById(R.id.image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = DisplayUtil.dpToPx(this, 150.0f);
        }
        View subFunction = this.findViewById(R.id.ly_sub_function);
        lp =
                (RelativeLayout.LayoutParams) subFunction.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = DisplayUtil.dpToPx(this, 100.0f);
        }
        View seekbar = this.findViewById(R.id.seekbarlayout);
        lp =
                (RelativeLayout.LayoutParams) seekbar.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = DisplayUtil.dpToPx(this, 100.0f);
        }
        seekbar.setLayoutParams(lp);

        View bottomBarView = this.findViewById(R.id.viewTemplateBottomBar1);
        lp = (RelativeLayout.LayoutParams) bottomBarView.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = DisplayUtil.dpToPx(this, 0.0f);
        }
    }

    /**
     * Center-crops to a square whose side is the shorter edge, e.g. 1200x800 becomes the middle
     * 800x800.
     */
    public static Bitmap cropSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newSize = Math.min(width, height);
        return ThumbnailUtils.extractThumbnail(bitmap, newSize, newSize);
    }

    /**
     * Stretches to exactly newWidth by newHeight using separate x and y factors, so aspect ratio
     * is not kept; e.g. 800x800 to 300x300 scales both axes by 0.375. Filtering is off (false), so
     * pixels are sampled without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth,
                                     int newHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) newWidth / w;
        float scaleH = (float) newHeight / h;
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
                false);
    }

    /**
     * Closes every panel: it empties all three containers, releases each panel that exists and
     * nulls its field, resets the bottom bar, clears subPanelOpen and keyListener, and resets the
     * image margin. The containers and bottomBar are used without null checks, so initViews must
     * have run first.
     */
    public static void closeSubPanels() {
        subFunctionLayout.removeAllViews();
        seekBarLayout.removeAllViews();
        highBarLayout.removeAllViews();

        blurRadiusSeekBar = null;
        shadowBarView = null;

        if (templateMenuView != null) {
            templateMenuView.release();
            templateMenuView = null;
        }

        if (framePanelView != null) {
            framePanelView.release();
            framePanelView = null;
        }


        if (stickerChooserView != null) {
            stickerChooserView.clearStickers();
            stickerChooserView = null;
        }
        if (bgSelectorView != null) {
            bgSelectorView.release();
            bgSelectorView = null;
        }
        if (commonPanelView != null) {
            // The common panel is only dropped; nothing is released on it.
            commonPanelView = null;
        }
        if (filterMenuView != null) {
            filterMenuView.recycle();
            filterMenuView = null;
        }

        bottomBar.reset();
        subPanelOpen = false;
        keyListener = null;

        // 180 here is raw pixels, unlike the dp values used by adjustImageMargin and
        // adjustLayoutMargins.
        if (imageLayout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            lp.bottomMargin = 180;
            imageLayout.setLayoutParams(lp);
        }
    }

    /**
     * Hands the loaded photos to the canvas. An empty list returns without changes; bitmaps must
     * be non-null. imageCount is set before setImages, and the canvas is then sized to the current
     * crop size.
     */
    private void applyImages() {
        if (bitmaps.size() <= 0) {
            return;
        }
        freeView.imageCount = bitmaps.size();
        freeView.setImages(bitmaps, imageUris);
        freeView.setSize(cropWidth, cropHeight);
    }

    /**
     * Acts as a toggle: if the common panel is open, a second tap closes everything. Otherwise it
     * closes the other panels, builds the panel 120 dp tall, adds it to highBarLayout, slides it
     * up and highlights the Common item.
     */
    private void toggleCommonPanel() {
        if (commonPanelView != null) {
            closeSubPanels();
            commonPanelView = null;
            adjustImageMargin(0);
            return;
        }
        closeSubPanels();
        if (commonPanelView == null) {
            commonPanelView = new CommonPanelView(this);
            commonPanelView.setOnCommonClickedListener(this);
        }
        subPanelOpen = true;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commonPanelView.getLayoutParams();
        int height = DisplayUtil.dpToPx(this, 120.0f);
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        commonPanelView.setLayoutParams(lp);
        // Starts one panel-height below its final place and moves to 0, so the panel slides up
        // into view over animDuration ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
        translateAnimation.setDuration(animDuration);
        // The membership test looks at subFunctionLayout, which closeSubPanels has just emptied,
        // so this branch adds the panel to highBarLayout every time it runs.
        if (subFunctionLayout.indexOfChild(commonPanelView) < 0) {
            highBarLayout.addView(commonPanelView);
            adjustImageMargin(70);
            commonPanelView.startAnimation(translateAnimation);
        }
        bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.Common, true);
    }

    /**
     * Closes panels, recycles any earlier export, then asks the canvas to export at the size
     * stored under the "middle" key; ShareListener receives the result.
     */
    private void shareImage() {
        closeSubPanels();
        int shareSize = ConfigUtils.getIntValue("middle");
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        freeView.exportImage(shareSize, new ShareListener());
    }

    private void setWhiteBackground() {
        freeView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Receives the exported bitmap, starts saving it as a JPEG into the app pictures directory,
     * and requests a media scan; SaveCallback finishes the flow.
     */
    class ShareListener implements FC_FreeView.ShareBitmapListener {
        @Override
        public void onBitmapReady(Bitmap bmp) {
            // A mutable copy is kept in AppConfig.savedBitmap because bmp itself is recycled by
            // SaveCallback once the save finishes or fails.
            AppConfig.savedBitmap = bmp.copy(bmp.getConfig(), true);
            shareBitmap = bmp;
            BitmapSaver.saveBitmap(FC_FreeCollageActivity.this, bmp,
                    StorageDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                    new SaveCallback());
            // The media scan is requested for AppConfig.outputFilePath right after the save is
            // started, not from the path passed back in onSaved.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            AppConfig.savedUri = Uri.fromFile(new File(AppConfig.outputFilePath));
            intent.setData(AppConfig.savedUri);
            sendBroadcast(intent);
        }

        /**
         * Both outcomes recycle shareBitmap, clear sharing and dismiss the progress dialog. Only a
         * successful save with a non-null uri records the path and opens ShareActivity with that
         * uri as a string extra.
         */
        class SaveCallback implements ImageSaveCallback {
            @Override
            public void onSaved(String path, Uri uri) {
                if (uri != null) {
                    AppConfig.savedFilePath = path;
                    Log.e("File Path:", path);
                    Intent intent = new Intent(FC_FreeCollageActivity.this, ShareActivity.class);
                    intent.putExtra("uri", uri.toString());
                    FC_FreeCollageActivity.this.startActivity(intent);
                }
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                shareBitmap = null;
                sharing = false;
                dismissProcessDialog();
            }

            @Override
            public void onSaveFailed(Exception e) {
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;
                sharing = false;
                dismissProcessDialog();
            }
        }
    }

    /**
     * Asks before leaving. The positive button (the com_back_canel label) only dismisses the
     * dialog; the negative button (com_back_yes) dismisses it and finishes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.com_back_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FC_FreeCollageActivity.this.finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Fills the font grid of the text editor. Each cell shows the word "Font" in one of the
     * fontFiles typefaces, loaded from assets on every getView call. A tap applies the typeface to
     * the preview and stores its index in AppConfig.fontIndex, which the Done button reads.
     */
    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.fontlayout, null);
            final TextView textView = view.findViewById(R.id.grid_text);
            textView.setText("Font");
            textView.setTextSize(25);
            final Typeface font = Typeface.createFromAsset(getAssets(),
                    fontFiles[position]);
            textView.setTypeface(font);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    textPreview.setTypeface(font);
                    AppConfig.fontIndex = position;
                }
            });
            return view;
        }

    }

    /**
     * Fills the text background grid. A tap only records the choice in bgResId; the Done button
     * reads it later. Position 0 records 0, which Done treats as no background.
     */
    public class BgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.bglayout, null);

            ImageView imageView = view.findViewById(R.id.grid_image);
            imageView.setImageResource(bgResIds[position]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        bgResId = 0;
                    } else {
                        bgResId = bgResIds[position];
                    }

                    // Logs the drawable id even for position 0, where bgResId itself was set to 0.
                    Log.e("bg[position]", bgResIds[position] + "");
                }
            });

            return view;
        }

    }

    /**
     * Opens a color wheel seeded with AppConfig.textColor. Cancel and live changes do nothing; OK
     * stores the color in AppConfig.textColor and applies it to the preview text and hint.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(AppConfig.textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setDensity(12)
                .setColorChangeListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorSelectListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialog,
                                                int selectedColor, Integer[] allColors) {
                        AppConfig.textColor = selectedColor;
                        textPreview.setTextColor(selectedColor);
                        textPreview.setHintTextColor(selectedColor);
                        // When the picker returns any non-null colors, they are listed in a toast
                        // as uppercase hex; e.g. 0xFF00FF00 becomes "#FF00FF00" because
                        // Integer.toHexString prints the int as unsigned.
                        StringBuilder sb = null;
                        if (allColors != null) {


                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }

                            }
                            if (sb != null)
                                Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showLightnessSlider(true).setButtonColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }


    /**
     * Renders one line of text. The width comes from measureText and the height from ascent plus
     * descent, each rounded to the nearest pixel. The bitmap is then padded by 100 px in both
     * directions, and because drawing starts at x 0, all padding ends up right and below; e.g. a
     * measured 412.3 px line gives a 512 px wide bitmap.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor,
                                   Typeface typeface) {

        // Get text dimensions
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Drawing at y = -ascent puts the tallest glyph tops at the bitmap's top edge.
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width + 100, height + 100,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

    /**
     * Same layout as createTextBitmap, but two spaces are added on each side of the text and the
     * background bitmap is stretched to fill the whole padded bitmap first. The background is
     * drawn with textPaint, so the alpha of textColor also fades the background.
     */
    public Bitmap createTextBitmapWithBg(String text, float textSize,
                                         int textColor, Typeface typeface, Bitmap bg) {
        text = "  " + text + "  ";
        // Get text dimensions
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width + 100, height + 100,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        // Reassigns bg to the scaled copy; the caller's decoded bitmap is not recycled here.
        bg = scaleBitmap(bg, width + 100, height + 100);
        canvas.drawBitmap(bg, 0, 0, textPaint);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

    /**
     * Handles the sticker chooser. A pick starts an asynchronous load; loading adds the sticker
     * and closes the chooser, while failure shows a toast and closes it. Back closes the chooser
     * without adding anything.
     */
    class StickerSelectHandler implements StickerChooserView.StickerChooseListener {
        class StickerLoadCallback implements ImageItem.LoadCallback {
            @Override
            public void onLoadFailed() {
                Toast.makeText(FC_FreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_SHORT).show();
                if (stickerChooserView != null) {
                    stickerChooserView.clearStickers();
                    highBarLayout.removeView(stickerChooserView);
                }
                stickerChooserView = null;
            }

            @Override
            public void onLoaded(Bitmap bmp) {
                // The canvas is capped at 18 stickers. When full, the toast shows and the method
                // returns before the chooser is cleared, so the chooser stays open.
                if (freeView.getStickerCount() >= 18) {
                    Toast.makeText(FC_FreeCollageActivity.this, getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                freeView.addSticker(bmp);
                if (stickerChooserView != null) {
                    stickerChooserView.clearStickers();
                    highBarLayout.removeView(stickerChooserView);
                }
                stickerChooserView = null;
            }
        }

        @Override
        public void onStickerSelected(BaseTemplateItem item) {
            ImageItem stickerItem = (ImageItem) item;
            stickerItem.loadBitmapAsync(FC_FreeCollageActivity.this, new StickerLoadCallback());
        }

        @Override
        public void onBack() {
            if (stickerChooserView != null) {
                stickerChooserView.clearStickers();
                highBarLayout.removeView(stickerChooserView);
            }
            stickerChooserView = null;
        }
    }

    /**
     * Applies a tapped background item by type: a plain color, a gradient, or an asset image. The
     * asset case builds a new AssetBackgroundRes with the tapped item's path.
     */
    class BgClickHandler implements BgSelectorView.BgItemClickListener {
        @Override
        public void onBgItemClick(BaseTemplateItem item, int index) {
            Log.e("bg Clicked", "..." + index);
            if (item instanceof ColorItem) {
                Log.e("res=FC_WBColorRes", "...");
                ColorItem colorItem = (ColorItem) item;
                freeView.setBackgroundColor(colorItem.getColor());
            } else if (item instanceof GradientItem) {
                Log.e("res=FC_GradientRes", "...");
                GradientItem gradItem = (GradientItem) item;
                freeView.setViewGradientBackground(gradItem.getGradient());
            } else if (item instanceof AssetBackgroundRes) {
                Log.e("res=FC_BgRes", "...");
                ImageItem resource = (ImageItem) item;
                ImageItem newItem = new AssetBackgroundRes();
                newItem.setContext(FC_FreeCollageActivity.this);
                newItem.setPath(resource.getPath());
                // Only the ASSERT and CACHE sources and the TITLE and SCALE modes are copied; any
                // other value leaves the new item's own default.
                if (resource.getImageSource() == BaseTemplateItem.ImageSource.ASSERT) {
                    newItem.setImageSource(BaseTemplateItem.ImageSource.ASSERT);
                } else if (resource.getImageSource() == BaseTemplateItem.ImageSource.CACHE) {
                    newItem.setImageSource(BaseTemplateItem.ImageSource.CACHE);
                }

                if (resource.getImageMode() == ImageItem.ImageMode.TITLE) {
                    newItem.setImageMode(ImageItem.ImageMode.TITLE);
                } else if (resource.getImageMode() == ImageItem.ImageMode.SCALE) {
                    newItem.setImageMode(ImageItem.ImageMode.SCALE);
                }
                freeView.setBackgroundItem(1, newItem);
            }
        }
    }

    /**
     * Null selections are ignored. The chosen frame is applied right away and kept in
     * selectedFrame so setScale and onResume can apply it again.
     */
    class FrameSelectHandler implements FramePanelView.FrameSelectCallback {
        @Override
        public void onFrameSelected(BaseTemplateItem frame) {
            if (frame != null) {
                selectedFrame = (FrameTemplate) frame;
                freeView.setTemplate(selectedFrame);
                frameUse = "FrameUse_" + frame.getName();
            }
        }
    }

    /**
     * Maps the top bar's share action to shareImage and its back action to the exit dialog.
     */
    class TopBarHandler implements FC_TemplateTopBar.TopBarListener {
        @Override
        public void onTopBarAction(FC_TemplateTopBar.TopBarAction action) {
            if (action == FC_TemplateTopBar.TopBarAction.TOP_SHARE) {
                shareImage();
            }
            if (action == FC_TemplateTopBar.TopBarAction.TOP_BACK) {
                showExitDialog();
            }
        }
    }


    /**
     * Sizes the canvas for height/width ratio scale inside canvasWidth by maxCanvasHeight. If full
     * width fits, height is width times scale; otherwise height is capped and width is height
     * divided by scale. E.g. width 1080 and scale 1.33333334: with a 1500 px cap the canvas is
     * 1080x1440; with a 1300 px cap it is 975x1300.
     */
    public void setScale(float scale) {
        this.scale = scale;
        if (maxCanvasHeight > (int) (canvasWidth * this.scale + 0.5f)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            lp.width = canvasWidth;
            lp.height = (int) (canvasWidth * this.scale + 0.5f);
            cropWidth = lp.width;
            cropHeight = lp.height;
            freeView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            lp.width = (int) (maxCanvasHeight / this.scale + 0.5f);
            lp.height = maxCanvasHeight;
            cropWidth = lp.width;
            cropHeight = lp.height;
            freeView.setLayoutParams(lp);
        }
        // The frame is applied again from the handler 5 ms later, so it runs after this call
        // returns and after the new layout params are set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freeView.setTemplate(selectedFrame);
            }
        }, 5);
    }

    /**
     * Routes bottom-bar taps. Background, Frame and Common toggle their panels; label and Sticker
     * open their panels each time.
     */
    class BottomBarHandler implements FC_ViewFreeBottomBar.BottomBarListener {
        @Override
        public void onItem(FC_ViewFreeBottomBar.BottomBarItem item) {
            if (item == FC_ViewFreeBottomBar.BottomBarItem.Background) {
                showBackgroundPanel();
            } else if (item == FC_ViewFreeBottomBar.BottomBarItem.label) {
                showTextPanel();
            } else if (item == FC_ViewFreeBottomBar.BottomBarItem.Frame) {
                showFramePanel();
            } else if (item == FC_ViewFreeBottomBar.BottomBarItem.Sticker) {
                showStickerPanel();
            } else if (item == FC_ViewFreeBottomBar.BottomBarItem.Common) {
                toggleCommonPanel();
            }
        }
    }


    /**
     * Re-reads the image view into the static imageLayout field, then sets its bottom margin to
     * 180 dp on both tablets and phones. The height argument does not change the result.
     */
    public void adjustImageMargin(int height) {
        imageLayout = findViewById(R.id.image);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        if (ConfigUtils.isTablet(this)) {
            if (params != null)
                params.bottomMargin = DisplayUtil.dpToPx(this, 180.0f);
        } else if (params != null)
            params.bottomMargin = DisplayUtil.dpToPx(this, 180.0f);
        imageLayout.setLayoutParams(params);


    }

    /**
     * Toggle: a tap while the background panel is open closes it and clears the highlight.
     * Otherwise it closes other panels, adds a fresh 120 dp selector to highBarLayout, wires
     * BgClickHandler and slides it in.
     */
    public void showBackgroundPanel() {
        if (bgSelectorView != null) {
            closeSubPanels();
            bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.Background, false);
            adjustImageMargin(0);
            return;
        }
        closeSubPanels();
        bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.Background, true);
        subPanelOpen = true;
        bgSelectorView = new BgSelectorView(this, null);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgSelectorView.getLayoutParams();
        int height = DisplayUtil.dpToPx(this, 120.0f);
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        bgSelectorView.setLayoutParams(lp);
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
        translateAnimation.setDuration(animDuration);
        highBarLayout.addView(bgSelectorView);
        bgSelectorView.setOnNewBgItemClickListener(new BgClickHandler());
        adjustImageMargin(60);
        bgSelectorView.startAnimation(translateAnimation);
    }

    /**
     * Opens the sticker chooser, one content-height tall, in highBarLayout. There is no toggle,
     * animation or bar highlight; StickerSelectHandler closes it.
     */
    public void showStickerPanel() {
        closeSubPanels();
        subPanelOpen = true;
        stickerChooserView = new StickerChooserView(this, null);
        stickerChooserView.setOnStickerChooseListener(new StickerSelectHandler());
        highBarLayout.addView(stickerChooserView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getContentHeight(this)));
    }

    /**
     * Highlights the label item while the text editor opens; HideLabelRunnable clears the
     * highlight 500 ms later on this thread's looper.
     */
    public void showTextPanel() {
        closeSubPanels();
        bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.label, true);
        showTextEditor();
        new Handler().postDelayed(new HideLabelRunnable(), 500);
    }

    /**
     * Toggle with the same shape as showBackgroundPanel. The frame panel reports picks to
     * FrameSelectHandler, which applies them to the canvas.
     */
    public void showFramePanel() {
        if (framePanelView != null) {
            closeSubPanels();
            bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.Frame, false);
            adjustImageMargin(0);
            return;
        }
        closeSubPanels();
        bottomBar.setItemState(FC_ViewFreeBottomBar.BottomBarItem.Frame, true);

        subPanelOpen = true;
        framePanelView = new FramePanelView(this, null);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) framePanelView.getLayoutParams();
        int height = DisplayUtil.dpToPx(this, 120.0f);
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        framePanelView.setLayoutParams(lp);
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
        translateAnimation.setDuration(animDuration);
        highBarLayout.addView(framePanelView);
        framePanelView.setOnTemplateFrameSelectorListener(new FrameSelectHandler());
        adjustImageMargin(70);
        framePanelView.startAnimation(translateAnimation);
    }

    /**
     * Built once from the two resource colors; later calls reset the same picker and show the same
     * dialog again. OK sets the picker's gradient as the canvas background, and cancel does
     * nothing.
     */
    protected void showGradientDialog() {
        if (gradientDialog == null) {
            gradientPicker = new GradientPickerView(this,
                    new int[]{
                            getResources().getColor(R.color.gradient_start_color),
                            getResources().getColor(R.color.gradient_end_color)});

            gradientDialog = new AlertDialog.Builder(this)
                    .setTitle(null)
                    .setView(gradientPicker)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            freeView.setViewGradientBackground(gradientPicker.getGradientDrawable());
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
        } else {
            gradientPicker.reset();
        }

        gradientDialog.show();
    }

    /**
     * Builds a new full-screen text dialog on each call and wires its controls. Typed text is
     * mirrored into textPreview, and Done reads the preview. The font comes from the last
     * AppConfig.fontIndex and the color from AppConfig.textColor, so both carry over between
     * openings, while bgResId is reset so the background does not.
     */
    public void showTextEditor() {
        bgResId = 0;
        textDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        textDialog.setView(getLayoutInflater().inflate(R.layout.frag_editor_text, null));
        // The dialog is shown before any findViewById because an AlertDialog installs its content
        // view only once it is created, which show triggers.
        textDialog.show();
        RelativeLayout controlLayout = textDialog.findViewById(R.id.fg_editor_text_control_rl);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The control area is sized to half the screen height and the full screen width.
        controlLayout.getLayoutParams().height = metrics.heightPixels / 2;
        controlLayout.getLayoutParams().width = metrics.widthPixels;
        textDialog.show();
        textPreview = textDialog.findViewById(R.id.TextviewName);
        colorButton = textDialog.findViewById(R.id.tvcolor);
        textTabButton = textDialog.findViewById(R.id.ivtext);
        fontGrid = textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = textDialog.findViewById(R.id.gridViewBackground);
        textInput = textDialog.findViewById(R.id.edittext);
        textInput.setHintTextColor(Color.WHITE);
        textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[AppConfig.fontIndex]));
        final LinearLayout editLayout = textDialog.findViewById(R.id.edittextlayout);
        editLayout.setVisibility(View.VISIBLE);
        fontGrid.setVisibility(View.GONE);
        textPreview = textDialog.findViewById(R.id.TextviewName);
        textPreview.setHintTextColor(Color.WHITE);
        doneButton = textDialog.findViewById(R.id.action_done);
        cancelButton = textDialog.findViewById(R.id.action_cancel);
        fontTabButton = textDialog.findViewById(R.id.ivfont);
        fontGrid = textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = textDialog.findViewById(R.id.gridViewBackground);
        backgroundGrid.setVisibility(View.VISIBLE);
        textPreview.setTextColor(AppConfig.textColor);
        FontAdapter fontAdapter = new FontAdapter();
        BgAdapter bgAdapter = new BgAdapter();
        fontGrid.setAdapter(fontAdapter);
        backgroundGrid.setAdapter(bgAdapter);
        // The font tab hides the keyboard and swaps the input and background grid for the font
        // grid; the text tab swaps back.
        fontTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                backgroundGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[AppConfig.fontIndex]);
                // Empty text just closes the dialog. Otherwise the text becomes a bitmap at 800 px
                // without a background or 300 px with the chosen background decoded, and it is
                // added to the canvas as a sticker.
                if (textPreview.getText().toString().length() > 0) {
                    Log.e("background", "" + bgResId);
                    Bitmap textBitmap;
                    if (bgResId == 0) {
                        textBitmap = createTextBitmap(textPreview.getText().toString(), 800.0f,
                                AppConfig.textColor, typeface);
                    } else {
                        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
                        Log.e("background Bitmap", "" + bgBitmap.toString());
                        textBitmap = createTextBitmapWithBg(textPreview.getText().toString(), 300.0f,
                                AppConfig.textColor, typeface, bgBitmap);
                    }
                    freeView.addSticker(textBitmap);
                }
                textDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                textPreview.setText(textInput.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        textTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                backgroundGrid.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds every static view field, sizes the canvas and wires the listeners for the blend,
     * contrast, blur and sharpness controls. It must run before anything that uses those fields,
     * which is why onCreate calls it before loading photos.
     */
    private void initViews() {
        mainLayout = findViewById(R.id.mainLayout);
        subFunctionLayout = findViewById(R.id.ly_sub_function);
        seekBarLayout = findViewById(R.id.seekbarlayout);
        highBarLayout = findViewById(R.id.highbarlayout);

        bottomBar = findViewById(R.id.viewTemplateBottomBar1);
        bottomBar.setOnFreeBottomBarItemClickListener(new BottomBarHandler());
        topBar = findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarHandler());

        backButton = findViewById(R.id.ly_back_container);
        backButton.setOnClickListener(new FC_FreeCollageActivity.BackClickListener());

        freeView = findViewById(R.id.freeView);
        freeView.setFreeViewListener(this);

        // The canvas starts square with side min(width, cap); e.g. a 1080 px width with a 1485 px
        // cap gives 1080x1080, and a 900 px cap gives 900x900. The params are written in place
        // before the first layout.
        maxCanvasHeight = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - 240);
        canvasWidth = DisplayUtil.getScreenWidthPx(this);

        if (maxCanvasHeight > (int) (canvasWidth + 0.5f)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            lp.width = canvasWidth;
            lp.height = (int) (canvasWidth + 0.5f);
            cropWidth = lp.width;
            cropHeight = lp.height;
            scale = 1.0f;
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            lp.width = (int) (maxCanvasHeight + 0.5f);
            lp.height = maxCanvasHeight;
            cropWidth = lp.width;
            cropHeight = lp.height;
            scale = 1.0f;
        }

        SizeCalculator calculator = new SizeCalculator(this, 2, null);
        int max = calculator.getMaxSize() - 11;
        freeView.setSize(1, calculator.fit(max));
        filterPanel = findViewById(R.id.viewSelectorFilter);
        // A tap on the empty main area deselects, closes every panel, shows the bottom bar again
        // and redraws the stickers.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                freeView.clearSelection();
                closeSubPanels();
                bottomBar.setVisibility(View.VISIBLE);
                freeView.stickerView.refreshStickers();
                freeView.stickerView.invalidate();
            }
        });

        blendListLayout = findViewById(R.id.blend_horizontalListView);
        blendList = findViewById(R.id.blend_scrollView);
        blendCloseButton = findViewById(R.id.ivCloseBlend);
        blendList.setAdapter(overlayAdapter);

        contrastSeekBarLayout = findViewById(R.id.contrast_seekbar);
        contrastSeekBar = findViewById(R.id.contrast_seekbar1);
        blurSeekBar = findViewById(R.id.blur_seekbar1);
        // Blur progress runs 0 to 400 and is passed unchanged, with the selected photo's current
        // bitmap, to the canvas on every change.
        blurSeekBar.setMax(400);
        sharpnessSeekBar = findViewById(R.id.Sharpness_seekbar1);
        sharpnessSeekBarLayout = findViewById(R.id.Sharpness_seekbar);
        blurSeekBarLayout = findViewById(R.id.blur_seekbar);
        okBlurButton = findViewById(R.id.ivOkBlur);
        okContrastButton = findViewById(R.id.ivOkcontrast);
        cancelBlurButton = findViewById(R.id.ivCancelBlur);
        cancelContrastButton = findViewById(R.id.ivCancelcontrast);
        okSharpnessButton = findViewById(R.id.ivOkSharpness);
        cancelSharpnessButton = findViewById(R.id.ivCancelSharpness);
        okBlendButton = findViewById(R.id.ivOkBlend);
        closeBlendButton = findViewById(R.id.ivCloseBlend);

        // The contrast, blur and sharpness listeners react on every progress change, including
        // changes not made by the user, since fromUser is ignored.
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                freeView.setContrast(progress);
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                freeView.applyBlur(FC_FreeView.selectedPhoto.current(), progress);
            }
        });
        sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                freeView.setSharpness(progress);
            }
        });

        okBlurButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // editing is cleared by every OK and cancel button in this group.
                editing = false;
                // Any slot holding the very same object as the selected photo's current bitmap (reference
                // equality, not pixel equality) is replaced with shownBitmap, the edited one. The
                // edited result is then kept as savedBitmap, which the cancel buttons restore
                // from.
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) == FC_FreeView.selectedPhoto.current())
                        bitmaps.set(i, FC_FreeView.shownBitmap);

                }
                FC_FreeView.savedBitmap = FC_FreeView.selectedPhoto.current();
                // After an OK or cancel, all four edit panels and the filter strip are hidden, the
                // same as hideFilterPanels does.
                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        cancelBlurButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;

                // Cancel rolls the selected photo back to the bitmap saved by the last OK. If no OK has
                // happened yet, that is whatever savedBitmap held before.
                FC_FreeView.selectedPhoto.restore(FC_FreeView.savedBitmap);
                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // Commits the contrast edit the same way the blur OK button commits its edit.
        okContrastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) == FC_FreeView.selectedPhoto.current())
                        bitmaps.set(i, FC_FreeView.shownBitmap);

                }
                FC_FreeView.savedBitmap = FC_FreeView.selectedPhoto.current();
                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // Rolls back to FC_FreeView.savedBitmap, the same as the blur cancel button.
        cancelContrastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;

                FC_FreeView.selectedPhoto.restore(FC_FreeView.savedBitmap);
                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // Commits the sharpness edit the same way the blur OK button commits its edit.
        okSharpnessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) == FC_FreeView.selectedPhoto.current())
                        bitmaps.set(i, FC_FreeView.shownBitmap);

                }
                FC_FreeView.savedBitmap = FC_FreeView.selectedPhoto.current();

                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // Rolls back to FC_FreeView.savedBitmap, the same as the blur cancel button.
        cancelSharpnessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;

                FC_FreeView.selectedPhoto.restore(FC_FreeView.savedBitmap);

                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // Commits the chosen overlay the same way the blur OK button commits its edit.
        okBlendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) == FC_FreeView.selectedPhoto.current())
                        bitmaps.set(i, FC_FreeView.shownBitmap);

                }
                FC_FreeView.savedBitmap = FC_FreeView.selectedPhoto.current();

                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });
        // closeBlendButton and blendCloseButton are both bound to R.id.ivCloseBlend, so this
        // rollback listener is the one on that view.
        closeBlendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editing = false;
                FC_FreeView.selectedPhoto.restore(FC_FreeView.savedBitmap);
                blendListLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                FilterMenuView.filterSelector.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides the overlay, contrast, blur and sharpness panels and the filter strip.
     */
    public static void hideFilterPanels() {
        blendListLayout.setVisibility(View.GONE);
        contrastSeekBarLayout.setVisibility(View.GONE);
        blurSeekBarLayout.setVisibility(View.GONE);
        sharpnessSeekBarLayout.setVisibility(View.GONE);
        FilterMenuView.filterSelector.setVisibility(View.GONE);
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showExitDialog();
        }
    }

    /**
     * ImageLoader reports a failed load here, which only hides the progress dialog.
     */
    @Override
    public void onLoadFailed() {
        dismissProcessDialog();
    }

    /**
     * Shows the progress dialog when a listener asks for it.
     */
    @Override
    public void onShowRequested() {
        showProcessDialog();
    }

    /**
     * Opens the filter menu for one photo, but only when none is open. It hides the bottom bar and
     * then runs the same teardown as closeSubPanels, without the image-margin reset. It then
     * builds the menu for bmp and uri and centers it, 120 dp tall, in subFunctionLayout.
     */
    @Override
    public void onFilterRequested(Bitmap bmp, Uri uri) {
        if (filterMenuView == null) {
            bottomBar.setVisibility(View.GONE);
            subFunctionLayout.removeAllViews();
            seekBarLayout.removeAllViews();
            highBarLayout.removeAllViews();

            blurRadiusSeekBar = null;
            shadowBarView = null;

            if (templateMenuView != null) {
                templateMenuView.release();
                templateMenuView = null;
            }

            if (framePanelView != null) {
                framePanelView.release();
                framePanelView = null;
            }


            if (stickerChooserView != null) {
                stickerChooserView.clearStickers();
                stickerChooserView = null;
            }
            if (bgSelectorView != null) {
                bgSelectorView.release();
                bgSelectorView = null;
            }
            if (commonPanelView != null) {
                commonPanelView = null;
            }
            if (filterMenuView != null) {
                filterMenuView.recycle();
                filterMenuView = null;
            }

            bottomBar.reset();
            subPanelOpen = false;
            keyListener = null;
            filterMenuView = new FilterMenuView(this, bmp);
            filterMenuView.setImageUri(uri);
            filterMenuView.setOnViewFreePhotoEditorBarListener(new FilterMenuView.PhotoEditorBarListener() {

                @Override
                public void onUpDownClicked() {
                    freeView.flip(0.0f);
                }

                @Override
                public void onReversalClicked() {
                    freeView.setZoom(0.0f);

                }

                // Hiding closes all panels and the filter menu, and closeFilterMenu brings the
                // bottom bar back.
                @Override
                public void onHideClicked() {
                    closeSubPanels();
                    closeFilterMenu();

                }
            });
            FrameLayout.LayoutParams filterLP = (FrameLayout.LayoutParams) filterMenuView.getLayoutParams();
            if (filterLP == null) {
                filterLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 120.0f));
            }
            filterLP.gravity = Gravity.CENTER;
            filterMenuView.setLayoutParams(filterLP);
            subFunctionLayout.addView(filterMenuView);
            subPanelOpen = true;
        }
    }

    /**
     * Always makes the bottom bar visible again; it also removes and recycles the menu if one
     * exists. onDestroy calls it too.
     */
    @Override
    public void closeFilterMenu() {
        bottomBar.setVisibility(View.VISIBLE);
        if (filterMenuView != null) {
            subFunctionLayout.removeView(filterMenuView);
            filterMenuView.recycle();
            filterMenuView = null;
        }
    }

    /**
     * editing is cleared by every edit OK and cancel button. The two shadow switches are toggled
     * by tools 4 and 6 and reset by the constructor.
     */
    public static boolean editing = false;
    public static boolean stickerShadowOn = false;
    public static boolean shadowEnabled;
    private int defaultValue = 291;
    public static boolean filterChanged = false;

    /**
     * Handles the common panel's tools: 0 white background, 1 aspect cycle, 2 background blur
     * slider, 3 gradient dialog, 4 canvas shadow, 5 canvas reset, 6 sticker shadows. Any blur
     * slider or shadow bar is removed first, so tool 2 builds a fresh slider each time.
     */
    @Override
    public void onToolSelected(int toolType) {
        if (blurRadiusSeekBar != null) {
            blurRadiusSeekBar.destroyDrawingCache();
            seekBarLayout.removeView(blurRadiusSeekBar);
            blurRadiusSeekBar = null;
        }
        if (shadowBarView != null) {
            shadowBarView.destroyDrawingCache();
            seekBarLayout.removeView(shadowBarView);
            shadowBarView = null;
        }
        if (toolType == 0) {
            setWhiteBackground();
        }

        if (toolType == 1) {
            // The float literals compare equal because setScale stores them as is, so the cycle
            // goes 1 → 1.33333334 → 0.75 → 1; any other value falls back to 1.
            if (scale == 1.0f) {
                setScale(1.33333334f);
            } else if (scale == 1.33333334f) {
                setScale(0.75f);
            } else {
                setScale(1);
            }
        } else if (toolType == 2) {
            if (blurRadiusSeekBar == null) {
                blurRadiusSeekBar = new SeekBar(this);
                blurRadiusSeekBar.setMax(400);
                // The slider starts at blurProgress each time; the slider does not write its
                // position back to that field.
                blurRadiusSeekBar.setProgress(blurProgress);
                blurRadiusSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb));
                blurRadiusSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.collage_xml_seekbar));

                blurRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Blur is applied only when the finger lifts, not on each progress change.
                        applyBlur(seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                });
            }
            RelativeLayout.LayoutParams seekBarLP = (RelativeLayout.LayoutParams) blurRadiusSeekBar.getLayoutParams();
            if (seekBarLP == null) {
                seekBarLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (seekBarLayout.indexOfChild(blurRadiusSeekBar) < 0) {
                seekBarLayout.addView(blurRadiusSeekBar, seekBarLP);
            }
        } else if (toolType == 3) {
            showGradientDialog();


        } else if (toolType == 5) {
            // Resets the canvas, then sizes it again to the current crop size before redrawing.
            freeView.reset();
            freeView.setSize(cropWidth, cropHeight);

            freeView.invalidate();
        } else if (toolType == 4) {
            if (shadowEnabled) {
                shadowEnabled = false;
            } else {
                shadowEnabled = true;
            }
            // setStickerShadow also switches the canvas shadow off, so it must run before
            // setShowShadow(shadowEnabled) or the new canvas setting would be overwritten.
            setStickerShadow(false);

            freeView.setShowShadow(shadowEnabled);
        }
        else if (toolType == 6) {
            if (stickerShadowOn) {
                stickerShadowOn = false;
            } else {
                stickerShadowOn = true;
            }
            setStickerShadow(stickerShadowOn);
        }
    }

    /**
     * Turns the canvas shadow off, sets every sticker's shadow to visible, then redraws the
     * sticker layer.
     */
    public void setStickerShadow(boolean visible) {
        freeView.setShowShadow(false);
        List<StickerLayer> stickers = freeView.stickerView.getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).getHost().setShadowVisible(visible);
        }
        freeView.stickerView.invalidate();
    }

    /**
     * Keeps the loaded list by reference in bitmaps and stores mutable copies in originalBitmaps.
     * When AppConfig.blurOnLoad is set, the first photo is square-cropped, scaled to 300x300 and
     * blurred with radius 10 as the background; the blur runs twice, once for the drawable and
     * once for the second argument.
     */
    @Override
    public void onBitmapsLoaded(List<Bitmap> data) {
        bitmaps = data;
        originalBitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < bitmaps.size(); i++) {
            originalBitmaps.add(bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true));
        }
        if (AppConfig.blurOnLoad && bitmaps.size() > 0) {
            Log.i("blur", "BlurEnd");
            Bitmap bitmap = scaleBitmap(cropSquare(bitmaps.get(0)), 300, 300);
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapDrawable blurredDrawable = new BitmapDrawable(getResources(), BitmapBlur.blur(bitmap, 10));
                blurredDrawable.setDither(true);
                freeView.setBackgroundBlur(blurredDrawable, BitmapBlur.blur(bitmap, 10));
            }
        }

        if (bitmaps == null || bitmaps.size() < 1) {
            Toast.makeText(this, "Image is not exist!", Toast.LENGTH_SHORT).show();
            dismissProcessDialog();
            return;
        }

        // After the photos reach the canvas, the remaining steps match a tap on the empty main
        // area: deselect, close panels (including the common panel just opened), show the bar and
        // redraw stickers.
        applyImages();
        toggleCommonPanel();
        dismissProcessDialog();
        freeView.clearSelection();
        closeSubPanels();
        bottomBar.setVisibility(View.VISIBLE);
        freeView.stickerView.refreshStickers();
        freeView.stickerView.invalidate();
    }

    /**
     * Created when the activity object is constructed, so it posts to that thread's looper;
     * setScale uses it.
     */
    Handler handler = new Handler();
    /**
     * Cleared by SaveCallback when a save finishes or fails.
     */
    boolean sharing = false;

    /**
     * Expects a "uris" string list extra; a missing extra makes strings null and the loop throws.
     * initViews must run before freeView.setCropSize, and ImageLoader.load comes last, so results
     * arrive in onBitmapsLoaded or onLoadFailed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_collage);

        if (AppConfig.isAdEnabled(this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdUnitId);
            RelativeLayout layout = findViewById(R.id.adView);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        List<String> strings = getIntent().getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            imageUris.add(Uri.parse(strings.get(i)));
        }
        initViews();

        if (ConfigUtils.isTablet(this)) {
            // Preloads the AsyncTask class
            try {
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
            }
        } else {
            adjustLayoutMargins();
        }

        int cropSize = cropSizeFor(maxSize, imageUris.size());
        freeView.setCropSize(cropSize);
        ImageLoader.load(this, imageUris, cropSize, this);
    }

    /**
     * minBlurStep divides the 0-400 slider value into a blur radius, maxSize is passed to
     * cropSizeFor, and blurProgress is the blur slider's starting position.
     */
    int minBlurStep = 10;
    int maxSize = 960;
    int blurProgress = 20;

    // Crop size of the loaded photos, chosen by the number of photos
    public int cropSizeFor(int targetSize, int itemCount) {
        // The 400 default stays for four photos in landscape and nine in portrait. Counts outside
        // 1-9 get 612. targetSize is not read; e.g. three photos give 700 in portrait and 500 in
        // landscape.
        int size = 400;
        boolean portrait = !AppSettings.isLandscape();
        switch (itemCount) {
            case 5:
                size = portrait ? 520 : 340;
                break;
            case 1:
                size = portrait ? 960 : 800;
                break;
            case 2:
                size = portrait ? 800 : 600;
                break;
            case 3:
                size = portrait ? 700 : 500;
                break;
            case 4:
                if (portrait) {
                    size = 600;
                }
                break;
            case 6:
                size = portrait ? 460 : 300;
                break;
            case 7:
                size = portrait ? 450 : 300;
                break;
            case 8:
                size = portrait ? 430 : 280;
                break;
            case 9:
                if (!portrait) {
                    size = 260;
                }
                break;
            default:
                size = 612;
                break;
        }
        return size;
    }

    /**
     * Rebuilds the blurred background from the first photo, square-cropped and scaled to 300x300.
     * The slider value is integer-divided by minBlurStep, so 400 gives radius 40, 25 gives 2, and
     * 0-9 give 0. Without loaded photos it returns at once.
     */
    private void applyBlur(int value) {
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        Bitmap bitmap = scaleBitmap(cropSquare(bitmaps.get(0)), 300, 300);

        Log.e("Value:", value + "");
        Log.i("blur", "BlurEnd");

        value = value / minBlurStep;
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable blurredDrawable = new BitmapDrawable(getResources(), BitmapBlur.blur(bitmap, value));
            blurredDrawable.setDither(true);
            freeView.setBackgroundBlur(blurredDrawable, BitmapBlur.blur(bitmap, value));
        }
    }

    /**
     * Teardown runs in this order: filter menu, canvas caches, the pending export, then every
     * loaded photo is recycled and the static list dropped. originalBitmaps is dropped without
     * recycling. Panels are closed last, just before super.
     */
    @Override
    protected void onDestroy() {
        closeFilterMenu();
        if (freeView != null) {
            freeView.clearCache();
            freeView.recycle();
            freeView.destroy();
        }

        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        // bitmaps is static, so this recycles the photos for every holder of that list, not only
        // this instance.
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
            bitmaps = null;
        }
        originalBitmaps = null;

        AppSettings.setCallback(null);
        closeSubPanels();
        super.onDestroy();
    }

    /**
     * For back, keyListener gets the first chance; if it does not consume the key, an open panel
     * is closed, otherwise the exit dialog appears. Other keys are ignored, and false is returned
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyListener == null || !keyListener.onKey(keyCode, event)) {
                if (subPanelOpen) {
                    closeSubPanels();
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    showExitDialog();
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Applies the saved frame again, resumes the canvas, then reopens any panel flagged as pending
     * and clears that flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectedFrame != null) {
            freeView.setTemplate(selectedFrame);
        }
        freeView.resume();
        if (pendingSticker) {
            closeSubPanels();
            showStickerPanel();
            pendingSticker = false;
        }
        if (pendingBackground) {
            closeSubPanels();
            showBackgroundPanel();
            pendingBackground = false;
        }
    }

}
