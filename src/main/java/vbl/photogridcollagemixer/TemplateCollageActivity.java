/*
 * Runs a photo collage editor screen. onCreate parses the "uris" extra, binds views through
 * initViews and asks ImageLoader for the photos. DownloadCallback then stores them in the static
 * bitmapList, keeps deep copies in originalBitmaps, lays them out with loadTemplates and opens the
 * template panel. Bottom-bar items open panels in panelContainer, most of them after clearPanels
 * tears down the previous one, and per-photo tools edit TemplateView.selectedBitmap and commit
 * into bitmapList through OK handlers. Static fields shared with TemplateView outlive the
 * instance, so onDestroy recycles and clears them, and sharing saves a capture of the collage as
 * JPEG.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flask.colorpicker.ColorPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AssetBackgroundRes;
import unnamed.BaseTemplateItem;
import unnamed.BgSelectorView;
import unnamed.BitmapSaver;
import unnamed.ColorChangeListener;
import unnamed.ColorItem;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorSelectListener;
import unnamed.CommonBarView;
import unnamed.ConfigUtils;
import unnamed.DisplayUtil;
import unnamed.FilterPanelLayout;
import unnamed.FontList;
import unnamed.FrameTemplate;
import unnamed.FramePanelView;
import unnamed.GradientItem;
import unnamed.GradientBarView;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.ImageSaveCallback;
import unnamed.KeyListener;
import unnamed.ResizeBarView;
import unnamed.ShadowBarView;
import unnamed.StickerChooserView;
import unnamed.StorageDir;
import unnamed.TemplateMenuView;
import unnamed.TemplatePanel;
import unnamed.TemplateResource;
import unnamed.TemplateSource;
import vbl.photogridcollagemixer.FC_ViewTemplateBottomBar.BottomItem;

/**
 * Receives three kinds of callbacks. CommonBarView commands arrive in onCommonClicked, a template
 * picked in TemplatePanel arrives in onTemplateChanged, and TemplateView reports a filter panel to
 * add or remove through onPanelShown and onPanelHidden. Most views below are static and assigned
 * in initViews, so a second instance overwrites what the first one bound.
 */
public class TemplateCollageActivity extends FC_FragmentActivityTemplate implements CommonBarView.CommonClickedListener, TemplatePanel.TemplateChangedListener, TemplateView.PanelListener {
    /**
     * Thumbnails for the blend list, shown in this order by overlayAdapter. Tapping position 0
     * applies R.drawable.blank instead of overlay_1, so the first thumbnail removes the overlay
     * rather than adding one. Positions 1 to 19 apply the drawable they show.
     */
    public static final Integer[] overlayResIds = {R.drawable.overlay_1, R.drawable.overlay_2,
            R.drawable.overlay_3, R.drawable.overlay_4, R.drawable.overlay_5, R.drawable.overlay_6, R.drawable.overlay_7,
            R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10, R.drawable.overlay_11,
            R.drawable.overlay_12, R.drawable.overlay_13, R.drawable.overlay_14, R.drawable.overlay_15,
            R.drawable.overlay_16, R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19,
            R.drawable.overlay_20};
    /**
     * The static views bound in initViews are read by the click handlers only when those fire.
     * They stay null until initViews has run, and after this activity is destroyed they keep
     * pointing at its views until a new instance binds them again.
     */
    public static RelativeLayout blendListLayout;
    public static RelativeLayout contrastPanel;
    public static SeekBar contrastSeekBar;
    public static SeekBar blurSeekBar;
    public static ImageView okContrastButton;
    public static ImageView cancelContrastButton;
    public static RelativeLayout blurPanel;
    /**
     * Deep copies of each loaded photo, index-aligned with bitmapList. The reset button puts the
     * copy at the selected slot back into bitmapList, and a changed photo replaces the copy at
     * AppConfig.selectedIndex.
     */
    public static List<Bitmap> originalBitmaps;
    public static RelativeLayout sharpnessPanel;
    public static SeekBar sharpnessSeekBar;
    public static ImageView cancelSharpnessButton;
    public static ImageView okSharpnessButton;
    public static boolean blendSelected = false;
    public static ImageView closeBlendButton;
    public static ImageView okBlurButton;
    public static ImageView okBlendButton;
    public static ImageView cancelBlurButton;
    public static HorizontalListView blendList;
    public static int overlayIndex = 0;
    public static int maskIndex = 0;
    public static RelativeLayout swapPanel;
    /**
     * True while a contrast, blur, sharpen, blend or effect panel is open for the selected cell.
     * Those five buttons set it, and every OK, cancel and close handler and the dismiss button set
     * it back to false.
     */
    public static boolean subPanelActive = false;
    public static LinearLayout bottomSubFunctions;
    public static View collageContainer;
    /**
     * The last frame picked in the frame panel. It is static, so the constructor resets it to
     * null. onResume and the runnable posted by setScale apply it again, so the frame follows size
     * changes and comes back after another screen.
     */
    public static FrameTemplate selectedFrame;
    public static RelativeLayout panelContainer;
    public static FrameLayout seekBarContainer;
    public static TemplateView templateView;
    public static FilterPanelLayout effectPanel;
    public static CommonBarView commonPanel;
    public static KeyListener keyHandler;
    public static StickerChooserView stickerPanel;
    public static TemplatePanel templatePanel;
    public static GradientBarView gradientPanel;
    public static BgSelectorView backgroundPanel;
    public static FramePanelView framePanel;
    public static ShadowBarView shadowBar;
    public static ResizeBarView adjustPanel;
    public static TemplateMenuView templateMenuView;
    /**
     * The working photos, one per collage cell. DownloadCallback sets it to the loader's list. The
     * OK and reset handlers replace an entry in place by finding the slot whose object is the
     * selected bitmap. onDestroy recycles every entry and sets the field to null.
     */
    public static List<Bitmap> bitmapList;
    /**
     * Recycled and set to null each time clearPanels or onDestroy runs, so any bitmap placed here
     * is owned by this class.
     */
    public static Bitmap savedCollageBitmap;
    /**
     * True while a bottom-bar panel is open. Most show methods set it after calling clearPanels,
     * and clearPanels sets it back to false. onKeyDown uses it to decide whether back closes the
     * panel or asks to leave.
     */
    public static boolean panelOpen;
    public static FC_ViewTemplateBottomBar bottomBar;
    public LinearLayout rotateButton;
    public LinearLayout effectButton;
    public LinearLayout mirrorButton;
    public LinearLayout dismissButton;
    public LinearLayout blurButton;
    public LinearLayout contrastButton;
    public LinearLayout blendButton;
    public LinearLayout sharpenButton;
    public LinearLayout resetButton;
    public LinearLayout changePhotoButton;
    public LinearLayout swapButton;
    /**
     * Bound to the same view id as closeBlendButton, R.id.ivCloseBlend.
     */
    public ImageView closeBlendIcon;
    AlertDialog textDialog;
    EditText textInput;
    TextView previewText;
    ImageView cancelTextButton;
    GridView fontGrid;
    GridView backgroundGrid;
    ImageView fontButton;
    ImageView textIcon;
    ImageView textColorButton;
    /**
     * Largest collage box in pixels, worked out once in initViews from the screen size. setScale
     * fits each ratio inside this box.
     */
    int maxCollageHeight;
    int maxCollageWidth;
    FrameLayout mainLayout;
    ImageView doneButton;
    /**
     * Parsed from the "uris" extra in onCreate and must be set before initViews runs. Its size
     * decides whether initViews creates templateSource and whether the exchange hint can be shown.
     */
    List<Uri> imageUris;
    private int topOffset = 291;
    /**
     * Drawable placed behind the text sticker, where 0 means plain text on a transparent bitmap.
     * showTextEditor resets it to 0, and BackgroundAdapter sets it when a tile is tapped.
     */
    int backgroundResId = 0;
    /**
     * When true, onResume closes any panel, opens the sticker panel and clears the flag. The
     * background flag below works the same way for the background panel.
     */
    private boolean pendingStickerPanel;
    /**
     * Tiles for the text background grid. BackgroundAdapter treats index 0 as no background and
     * stores 0 instead of its drawable. For every other index it stores the drawable id itself.
     */
    int backgroundResIds[] = {R.drawable.bggg, R.drawable.ground_0,
            R.drawable.text_down_1, R.drawable.text_down_2, R.drawable.text_down_3, R.drawable.text_down_4,
            R.drawable.text_down_5, R.drawable.text_down_6, R.drawable.text_down_7, R.drawable.text_down_9,
            R.drawable.text_down_11, R.drawable.text_down_12};
    private boolean pendingBackgroundPanel;
    private SeekBar shadowSeekBar;
    private boolean shadowOn = false;
    private TextView messageText;
    private TemplateSource templateSource;
    private FC_InstaTextView instaText;
    private FC_TemplateTopBar topBar;
    private View backContainer;
    /**
     * Adapter for the blend list. Each getView inflates R.layout.blend_item anew, shows the
     * overlay at that position and binds a click that applies it to the selected cell through
     * templateView.applyOverlayFilter.
     */
    private BaseAdapter overlayAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return overlayResIds.length;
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
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.blend_item, null);
            ImageView filterImageView = convertView.findViewById(R.id.imageView_filter);
            filterImageView.setImageResource(overlayResIds[position]);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blendSelected = true;
                    if (position == 0) {
                        templateView.applyOverlayFilter(R.drawable.blank);
                    } else {
                        templateView.applyOverlayFilter(overlayResIds[position]);
                    }
                }
            });


            return convertView;
        }
    };
    /**
     * Font asset names for the text editor. FontAdapter shows one tile per entry and stores the
     * tapped position in AppConfig.fontIndex. showTextEditor and the done button use that index
     * into this array, so it must stay below the 29 entries.
     */
    String[] fontFiles = {
            "1.otf",
            "2.ttf",
            "3.ttf",
            "4.ttf",
            "5.ttf",
            "6.ttf",
            "7.ttf",
            "8.ttf",
            "9.ttf",
            "10.ttf",
            "11.ttf",

            "12.ttf",
            "13.ttf",
            "14.ttf",
            "15.ttf",
            "16.ttf",
            "17.ttf",
            "18.otf",
            "19.ttf",
            "20.ttf",
            "21.ttf",
            "22.ttf",
            "23.ttf",
            "24.otf",
            "25.ttf",
            "26.ttf",
            "27.ttf",
            "28.ttf",
            "29.ttf"

    };
    /**
     * While true, the handlers that start the cooldown skip posting another reset, so only the
     * first tap in a window schedules adCooldownReset.
     */
    boolean adCooldown;
    /**
     * Posted through Handlers made on the main thread, so it runs there. It waits 200 ms and then
     * clears adCooldown. A flag posted with a 3000 ms delay therefore clears after about 3200 ms,
     * and the sticker path with 6000 ms clears after about 6200 ms. An interrupt only prints the
     * trace and still clears the flag.
     */
    private Runnable adCooldownReset = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            adCooldown = false;
        }
    };
    private String frameTag = "";
    private String templateTag = "";
    int pendingIndex = 0;
    Bitmap shareBitmap = null;
    /**
     * Passed to getMaxDimension, which replaces it in every case, so the loaded photo size depends
     * only on the photo count.
     */
    int maxBitmapSize = 960;
    int collageHeight;
    private int collageWidth;
    /**
     * Collage height divided by width. It starts at 1, is forced back to 1 in initViews and is
     * changed afterwards only by setScale. Command 1 from the common bar cycles it through 1, 4/3
     * and 0.75.
     */
    float scale = 1;
    /**
     * Duration in milliseconds of every panel slide-in animation.
     */
    int animDuration = 300;
    boolean saving = false;
    private AdView bannerAd;
    private AdType adType = AdType.TopAD;
    /**
     * Bottom margin in dp that most panels give panelContainer when they open. fitForPad raises it
     * to 80 for the pad layout, while the sticker and gradient panels set the margin to 0 instead.
     */
    private int bottomMargin = 50;
    int extraMargin = 0;
    /**
     * Created with the activity on the main thread. setScale posts its delayed layout refresh
     * here.
     */
    Handler handler = new Handler();
    int spareCount = 20;
    int spareIndex = 0;
    int shadowValue = 10;

    /**
     * panelOpen and selectedFrame are static, so each new instance clears what an earlier instance
     * left in them.
     */
    public TemplateCollageActivity() {
        panelOpen = false;
        selectedFrame = null;
    }


    /**
     * Renders view into a new ARGB_8888 bitmap of width by height pixels that the caller then
     * owns. The view draws from its own top-left corner, so a size smaller than the view crops the
     * right and bottom. A zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Makes the top and bottom bars 80 dp high and lifts the seekbar container 135 dp, but only
     * when isPadLayout is true and getAdType is TopAD. In this class the first returns false and
     * the second NoAD, so nothing changes unless a subclass overrides both. Any exception, such as
     * a cast to a LayoutParams type the parent does not use, is logged and the layout is left as
     * it was.
     */
    private void fitForPad() {
        try {
            if (isPadLayout() && getAdType() == AdType.TopAD) {
                ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).height = DisplayUtil.dpToPx(this, 80);
                topBar.adjustLayout();

                ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).height = DisplayUtil.dpToPx(this, 80);
                bottomBar.setContainerHeight();

                ((RelativeLayout.LayoutParams) seekBarContainer.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, 135);
                // bottomMargin is read later by the show methods, so this must run before any
                // panel opens.
                bottomMargin = 80;
            }
        } catch (Exception e) {
            Log.e("Erorrrrr:fitforPad()", e + "");
        }
    }


    /**
     * getUnShowItems returns null in this class, so the bar changes only when a subclass returns a
     * list of items to hide.
     */
    private void applyUnShowItems() {
        List<BottomItem> unShowItems = getUnShowItems();
        if (unShowItems != null) {
            bottomBar.setHiddenItems(unShowItems);
        }
    }

    /**
     * Binds every view, wires the tool buttons and sizes the collage box. It reads imageUris, so
     * onCreate must parse the extra first. It must also finish before the loader's callback, which
     * needs templateView, collageWidth and collageHeight for loadTemplates.
     */
    private void initViews() {

        mainLayout = findViewById(R.id.main);

        panelContainer = findViewById(R.id.ly_sub_function);
        seekBarContainer = findViewById(R.id.seekbarlayout);
        int imageCount = imageUris.size();


        // With one photo templateSource is left null here. DownloadCallback creates it once that
        // photo's width and height are known.
        if (imageCount > 1) {
            templateSource = new TemplateSource(this, imageCount);
        }
        bottomBar = findViewById(R.id.viewTemplateBottomBar1);
        bottomSubFunctions = findViewById(R.id.bottomSubFunctions);

        swapPanel = findViewById(R.id.swiplayout);
        effectButton = findViewById(R.id.effect);
        rotateButton = findViewById(R.id.rorate);
        mirrorButton = findViewById(R.id.mirror);
        dismissButton = findViewById(R.id.dismis);

        contrastButton = findViewById(R.id.contrast);
        blendButton = findViewById(R.id.blend);
        resetButton = findViewById(R.id.reset);
        changePhotoButton = findViewById(R.id.changePhoto);
        swapButton = findViewById(R.id.swip);

        blurButton = findViewById(R.id.blur);
        sharpenButton = findViewById(R.id.sharpen);

        blendListLayout = findViewById(R.id.blend_horizontalListView);
        blendList = findViewById(R.id.blend_scrollView);
        closeBlendIcon = findViewById(R.id.ivCloseBlend);
        blendList.setAdapter(overlayAdapter);


        contrastPanel = findViewById(R.id.contrast_seekbar);
        contrastSeekBar = findViewById(R.id.contrast_seekbar1);
        blurSeekBar = findViewById(R.id.blur_seekbar1);
        // The blur range is 0 to 400, and the raw progress goes straight to applyBlurFilter.
        blurSeekBar.setMax(400);

        sharpnessSeekBar = findViewById(R.id.Sharpness_seekbar1);

        sharpnessPanel = findViewById(R.id.Sharpness_seekbar);
        blurPanel = findViewById(R.id.blur_seekbar);

        okBlurButton = findViewById(R.id.ivOkBlur);
        okContrastButton = findViewById(R.id.ivOkcontrast);
        cancelBlurButton = findViewById(R.id.ivCancelBlur);
        cancelContrastButton = findViewById(R.id.ivCancelcontrast);
        okSharpnessButton = findViewById(R.id.ivOkSharpness);
        cancelSharpnessButton = findViewById(R.id.ivCancelSharpness);
        okBlendButton = findViewById(R.id.ivOkBlend);
        closeBlendButton = findViewById(R.id.ivCloseBlend);

        // A tap on the background deselects the current sticker and then acts like the dismiss
        // button. That commits any open tool panel and returns to the main bottom bar.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.stickerView.clearCurrentSticker();
                templateView.stickerView.invalidate();

                dismissButton.performClick();
            }
        });
        // Reselects the cell at AppConfig.selectedIndex, closes all tool panels through
        // dismissButton, takes a fresh backup copy, and then calls onItemLongClick for that same
        // index. It reads TemplateView.selectedBitmap directly, so a cell must already have been
        // selected.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Starts the cooldown only when none is running. A second tap within the
                    // window leaves the first reset in place.
                    if (!adCooldown) {
                        adCooldown = true;
                        new Handler().postDelayed(adCooldownReset, 3000);
                    }

                templateView.selectItem(AppConfig.selectedIndex);

                dismissButton.performClick();

                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                Log.e("Selected:",AppConfig.selectedIndex+"");

                templateView.onItemLongClick(AppConfig.selectedIndex);


            }
        });
        changePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the gallery picker for one image. The result is ignored unless it comes
                // back with RESULT_OK and data.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 12345);
            }
        });
        // Puts the loaded original back in place of the selected photo. The slot is found by
        // reference. If bitmapList[2] is the object returned by getSelBitmap, slot 2 receives
        // originalBitmaps[2] itself, not a copy, and that original's entry in bitmapCache is
        // removed.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (bitmapList.get(i) == templateView.getSelBitmap()) {
                        bitmapList.set(i, originalBitmaps.get(i));
                        TemplateView.bitmapCache.remove(originalBitmaps.get(i));
                        TemplateView.selectedBitmap = originalBitmaps.get(i);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
                // A panel still open commits the restored picture.
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap;

                TemplateView.selectedItemView.setImageBitmapWithStateKeep(null);
                TemplateView.selectedItemView.setPicture(TemplateView.selectedBitmap,false);
                TemplateView.selectedItemView.invalidate();

            }
        });
        // The tool buttons share a fixed sequence. First the selected cell is selected again
        // and a mutable copy of selectedBitmap becomes filterResultBitmap. Then any open blur, contrast,
        // sharpness or blend panel is committed through its OK button, and an open effect panel is
        // closed. Only after that is this tool's own panel shown or its action applied.
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.selectItem(AppConfig.selectedIndex);

                // Bitmap.copy returns a new bitmap. The backup is therefore independent of
                // selectedBitmap, and it is this object that an OK handler writes into bitmapList.
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                // The checks run in a fixed order: blur, contrast, sharpness, blend, then the
                // effect panel. Each tool button shows one slider panel and hides the other three,
                // so normally at most one OK fires here.
                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                // FC_LibCollageViewSelectorFilter.closeButton is a static button of another class.
                // Clicking it runs whatever close handler that class set on it, before the local
                // release further down.
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }


                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                // Each tap passes 90 degrees. The panels are committed and hidden first, so none
                // of them is left showing over the turned picture.
                templateView.rotateSelectedBitmap(90);
                // If the effect panel is still set after the close click, it is released, passed
                // to panelListener.onPanelHidden and cleared here.
                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }


            }
        });
        // If an effect panel is already open, a second tap removes it and hides the main bottom
        // bar. Otherwise a new panel is built from selectedBitmap. It is added through panelListener,
        // which replaces any other open panel.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);


                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }

                // Unlike rotate and mirror, the panel tools switch the bottom area to the
                // sub-function bar and swap panel and enable long-click on the selected cell.
                subPanelActive = true;

                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                // The panel starts 50 px below its place and slides up over animDuration, which is
                // 300 ms. Each tool panel uses the same animation.
                TranslateAnimation animate = new TranslateAnimation(0, 0, 50, 0);
                animate.setDuration(animDuration);


                if (templateView.panelListener != null) {
                    if (TemplateView.activeOverlay == null) {
                        // The new FilterPanelLayout gets the current selectedBitmap. In this
                        // activity onPanelShown first runs clearPanels and then adds the layout to
                        // panelContainer, so the effect panel replaces whatever was open.
                        TemplateView.activeOverlay = new FilterPanelLayout(templateView.context, TemplateView.selectedBitmap);
                        templateView.panelListener.onPanelShown(TemplateView.activeOverlay);
                        TemplateView.activeOverlay.startAnimation(animate);
                    } else {
                        TemplateView.activeOverlay.release();
                        templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                        TemplateView.activeOverlay = null;
                        bottomBar.setVisibility(View.GONE);

                        bottomSubFunctions.setVisibility(View.VISIBLE);
                        TemplateView.selectedItemView.setLongClickEnabled(true);
                        swapPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Returns the screen to the main bottom bar. Unlike the tool buttons it does not reselect
        // a cell, and it checks selectedBitmap and selectedItemView for null, so the background
        // tap can route here before any cell is chosen. The backup copy is taken after the open
        // panels are committed, so it copies the selectedBitmap those OK handlers leave behind.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                if (TemplateView.selectedBitmap != null) {
                    TemplateView.filterResultBitmap = null;
                    TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                }
                subPanelActive = false;
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                bottomBar.setVisibility(View.VISIBLE);
                bottomSubFunctions.setVisibility(View.GONE);
                if (TemplateView.selectedItemView != null) {
                    TemplateView.selectedItemView.setLongClickEnabled(false);
                    TemplateView.selectedItemView.setDrawRectangle(false);
                }
                swapPanel.setVisibility(View.GONE);
                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });

        // Same sequence as rotate, but the cell goes through flipAndRotateSelected with 180. It
        // also starts the cooldown. Like rotate, it leaves the main bottom bar and the
        // sub-function bar as they are.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (!adCooldown) {
                        adCooldown = true;
                        new Handler().postDelayed(adCooldownReset, 3000);
                    }

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }

                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                templateView.flipAndRotateSelected(180);
                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        // Shows only the contrast slider. Nothing here resets the slider's progress, so it keeps
        // its last position between openings.
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                subPanelActive = true;

                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);


                TranslateAnimation animate = new TranslateAnimation(0, 0, 50, 0);
                animate.setDuration(animDuration);

                // The animation is started on the panel just before it is made visible, so it
                // plays as the panel appears.
                contrastPanel.startAnimation(animate);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.VISIBLE);
                sharpnessPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        // Same as the contrast button, but for the blur slider with its 0 to 400 range.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                subPanelActive = true;

                TranslateAnimation animate = new TranslateAnimation(0, 0, 50, 0);
                animate.setDuration(animDuration);

                blurPanel.startAnimation(animate);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.VISIBLE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });

        // Shows the overlay list. Tapping a thumbnail applies the overlay at once, and
        // okBlendButton or closeBlendButton then keep or drop the result.
        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                subPanelActive = true;
                TranslateAnimation animate = new TranslateAnimation(0, 0, 50, 0);
                animate.setDuration(animDuration);
                blendListLayout.startAnimation(animate);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        // Same as the contrast button, for the sharpness slider. This button also starts the
        // cooldown.
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (!adCooldown) {
                        adCooldown = true;
                        new Handler().postDelayed(adCooldownReset, 3000);
                    }

                templateView.selectItem(AppConfig.selectedIndex);
                TemplateView.filterResultBitmap = null;
                TemplateView.filterResultBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);

                if (blurPanel.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastPanel.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessPanel.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendListLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                subPanelActive = true;

                TranslateAnimation animate = new TranslateAnimation(0, 0, 50, 0);
                animate.setDuration(animDuration);

                sharpnessPanel.startAnimation(animate);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.VISIBLE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });

        // onProgressChanged ignores fromUser, so a setProgress call from code applies the filter
        // just as a drag does. Each change passes the slider's absolute value, not the step since
        // the last change.
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                templateView.applyContrastFilter(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Blur is the one filter given a source bitmap. getSelBitmap is read on every change and
        // passed together with the progress from 0 to 400.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                templateView.applyBlurFilter(templateView.getSelBitmap(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                templateView.applySharpnessFilter(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each OK handler commits an edit in the same way. The bitmapList slot that holds the
        // selected bitmap, matched by reference (==) and not by equals, is replaced with
        // filterResultBitmap. selectedBitmap is then read back from the selection. If no slot holds that
        // exact object, bitmapList is left unchanged.
        okBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                subPanelActive = false;

                for (int i = 0; i < bitmapList.size(); i++) {
                    if (bitmapList.get(i) == templateView.getSelBitmap()) {

                        bitmapList.set(i, TemplateView.filterResultBitmap);
                    }
                }

                TemplateView.selectedBitmap = templateView.getSelBitmap();


                // Committing keeps the sub-function bar and swap panel on screen and hides only
                // the slider panels.
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                // A leftover effect panel is released as well, so committing any slider also
                // closes it.
                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        // Each cancel handler only redraws the picture from selectedBitmap and leaves bitmapList
        // untouched. Whatever the slider produced is discarded visually, and the committed list
        // keeps its previous bitmap. The contrast, sharpness and blend results are also dropped
        // from bitmapCache, so a later rotate or mirror does not bring them back.
        cancelBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);

                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        okContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;

                for (int i = 0; i < bitmapList.size(); i++) {
                    if (bitmapList.get(i) == templateView.getSelBitmap()) {
                        bitmapList.set(i, TemplateView.filterResultBitmap);
                    }
                }

                TemplateView.selectedBitmap = templateView.getSelBitmap();
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        cancelContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
                TemplateView.bitmapCache.remove(TemplateView.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        okSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;

                for (int i = 0; i < bitmapList.size(); i++) {
                    if (bitmapList.get(i) == templateView.getSelBitmap()) {

                        bitmapList.set(i, TemplateView.filterResultBitmap);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        cancelSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
                TemplateView.bitmapCache.remove(TemplateView.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        // Unlike the other OK handlers, this one sets selectedBitmap to filterResultBitmap directly. It
        // also leaves the panel visibility and the sub-function bar as they are.
        okBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;

                for (int i = 0; i < bitmapList.size(); i++) {
                    if (bitmapList.get(i) == templateView.getSelBitmap()) {

                        bitmapList.set(i, TemplateView.filterResultBitmap);
                    }
                }
                TemplateView.selectedBitmap = TemplateView.filterResultBitmap;
                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });
        closeBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subPanelActive = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
                TemplateView.bitmapCache.remove(TemplateView.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedItemView.setLongClickEnabled(true);
                swapPanel.setVisibility(View.VISIBLE);
                blendListLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);


                if (TemplateView.activeOverlay != null) {
                    TemplateView.activeOverlay.release();
                    templateView.panelListener.onPanelHidden(TemplateView.activeOverlay);
                    TemplateView.activeOverlay = null;
                }
            }
        });


        // Bottom-bar taps are routed to BottomBarListener, which opens or toggles the matching
        // panel.
        bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarListener());

        topBar = findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarListener());

        backContainer = findViewById(R.id.ly_back_container);
        backContainer.setOnClickListener(new BackClickListener());

        // The click handlers above read the static templateView only when they fire, so binding it
        // after wiring them works. It must be bound before the collage is sized below and before
        // the loader's callback runs.
        templateView = findViewById(R.id.templateView);
        templateView.setDrawingCacheEnabled(true);
        // This activity becomes the panel listener, so TemplateView's filter panels come back
        // through onPanelShown and onPanelHidden.
        templateView.setPanelListener(this);

        messageText = findViewById(R.id.txtmessage);
        // With a single photo there is nothing to exchange, so the hint starts hidden.
        // ExchangeImageListener also never shows it in that case.
        if (imageUris != null) {
            if (imageUris.size() == 1) {
                messageText.setVisibility(View.INVISIBLE);
            }
        }

        // Selecting a picture hides the hint and starting an exchange shows it, through the two
        // listener classes defined further down.
        templateView.pictureSelectedListener = new TemplateHintListener();
        templateView.exchangeStartListener = new ExchangeImageListener();

        collageContainer = findViewById(R.id.collage_image_container);
        int newWidth = 0, newHeight = 0;
        int adHeight = 175;
        AdType adType = getAdType();
        if (adType != AdType.NoAD) {
            adHeight = 225;
        }
        int tabletExtraHeight = 112;
        if (ConfigUtils.isTablet(this)) {
            adHeight += tabletExtraHeight;
        }

        // The collage is sized here from the screen. adHeight is the space held back: 175, or 225
        // when an ad type is set, plus 112 more when ConfigUtils reports a tablet. For
        // example, 225 + 112 = 337 is taken off the screen height in dp before DisplayUtil.dpToPx
        // converts the result. getAdType returns NoAD in this class, so only a subclass that
        // overrides it reaches 225.
        maxCollageHeight = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - adHeight);
        maxCollageWidth = DisplayUtil.getScreenWidthPx(this);
        // scale still holds its field value of 1 at this point, so this test compares
        // maxCollageHeight with maxCollageWidth. The result is always square: maxCollageWidth by
        // maxCollageWidth, or maxCollageHeight by maxCollageHeight. For example, maxCollageHeight
        // 800 and maxCollageWidth 1280 take the else branch and give 800 x 800.
        if (maxCollageHeight > (int) (maxCollageWidth * scale + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (templateView.getLayoutParams());
            newWidth = maxCollageWidth;
            newHeight = (int) (newWidth * scale + 0.5f);
            params.width = newWidth;
            params.height = newHeight;
            scale = 1.0f;
            collageWidth = newWidth;
            collageHeight = newHeight;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (templateView.getLayoutParams());
            newHeight = maxCollageHeight;
            newWidth = (int) (maxCollageHeight / scale + 0.5f);
            params.width = newWidth;
            params.height = newHeight;
            scale = 1.0f;
            collageWidth = newWidth;
            collageHeight = newHeight;
        }
    }

    /**
     * templateSource is created here only if neither initViews nor the download callback made one.
     * The first template, index 0, is always loaded. Nothing is loaded if that template is missing
     * or no bitmaps arrived. visibleItemCount is set before setCollageLayout, and the size is passed height
     * first.
     */
    private void loadTemplates() {
        if (templateSource == null) {
            templateSource = new TemplateSource(this, bitmapList.size());
        }


        TemplateResource template = templateSource.getTemplate(0);
        if (template != null) {
            if (bitmapList.size() > 0) {
                templateView.visibleItemCount = bitmapList.size();
                templateView.setCollageLayout(template, collageHeight, collageWidth);
                templateView.setBitmapList(bitmapList);
                templateView.setOriginalBitmaps(bitmapList, true);
            }
        }
    }

    /**
     * Opens the common panel, or closes it when it is already open. clearPanels sets commonPanel
     * to null, so each opening builds a new CommonBarView and the null check inside always passes.
     * The panel slides in from 70 dp below, and the container margin is taken from bottomMargin.
     */
    private void toggleCommonPanel() {
        if (commonPanel != null) {
            clearPanels();
            commonPanel = null;
        } else {
            clearPanels();

            if (commonPanel == null) {
                commonPanel = new CommonBarView(this);
                commonPanel.setOnCommonClickedListener(this);
            }
            panelOpen = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonPanel.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A panel already in the container is neither added again nor animated.
            if (panelContainer.indexOfChild(commonPanel) < 0) {
                TranslateAnimation animate = new TranslateAnimation(0, 0, DisplayUtil.dpToPx(this, 70), 0);
                animate.setDuration(animDuration);
                panelContainer.addView(commonPanel, params);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
                commonPanel.startAnimation(animate);
            }
            bottomBar.setItemSelected(BottomItem.Common, true);
        }
    }

    /**
     * The overlay layer and the cell highlight are cleared before the capture, so they are left
     * out of the saved image. The capture covers collageContainer at its current on-screen size.
     */
    private void shareCollage() {
        templateView.stickerView.clearCurrentSticker();
        templateView.stickerView.invalidate();
        if (TemplateView.selectedItemView != null) {
            TemplateView.selectedItemView.setDrawRectangle(false);
        }
        // The capture uses ARGB_8888 at four bytes per pixel, so a 1080 by 1080 container takes
        // 1080 × 1080 × 4 = 4,665,600 bytes. A container that has not been laid out yet has width
        // or height 0, and createBitmap then throws.
        AppConfig.savedBitmap = captureView(collageContainer, collageContainer.getWidth(), collageContainer.getHeight());
        // shareBitmap and AppConfig.savedBitmap refer to the same object. Recycling either one
        // recycles both.
        shareBitmap = AppConfig.savedBitmap;


        // The capture is written as JPEG to the folder chosen by StorageDir.PICTURESAPPDIR. On
        // failure the capture is recycled, saving is reset and the progress dialog is closed.
        BitmapSaver.saveBitmap(this, AppConfig.savedBitmap, StorageDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {
            @Override
            public void onSaveFailed(Exception e) {
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;
                saving = false;
                dismissProcessDialog();
            }

            @Override
            public void onSaved(String filePath, Uri sharedUri) {

                // The path is recorded and the share screen opened only when the saver returns a
                // Uri. The media scan is requested for AppConfig.outputFilePath, not for filePath. The
                // progress dialog is dismissed in both cases.
                if (sharedUri != null) {
                    AppConfig.savedFilePath = filePath;
                    Log.e("File Path:", filePath);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    AppConfig.savedUri = (Uri.fromFile(new File(AppConfig.outputFilePath)));
                    mediaScanIntent.setData(AppConfig.savedUri);
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(TemplateCollageActivity.this, "Photo saved Sucessfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(TemplateCollageActivity.this, ShareActivity.class));
                }
                dismissProcessDialog();
            }
        });

        // If the interstitial is already loaded, it is shown as soon as saveBitmap returns,
        // without waiting for either save callback.
        if (AppConfig.interstitialAd.isLoaded()) {
            AppConfig.interstitialAd.show();
        }
    }

    /**
     * Command 0 from the common bar turns the shadow off and sets a white background, both on
     * templateView. shadowValue keeps the last slider position for the next time the slider opens.
     */
    private void resetShadow() {
        shadowOn = false;
        templateView.setShadow(false);
        templateView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Asks before leaving. The positive button only dismisses the dialog. The negative one,
     * labelled with com_back_yes, finishes the activity, so leaving is the negative choice.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Setting Dialog Title
        builder.setTitle(getResources().getString(R.string.com_back_title));

        // Setting Dialog Message
        builder.setMessage(getResources().getString(R.string.com_back_message));

        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TemplateCollageActivity.this.finish();
            }
        });

        builder.create().show();
    }

    /**
     * Returns false in this class. fitForPad acts only for a subclass that returns true and also
     * reports TopAD.
     */
    public boolean isPadLayout() {
        return false;
    }

    /**
     * Sets the margins used when no ad is shown, in dp: collage bottom 120, sub-function container
     * 50, seekbar container 110 and bottom bar 0. Each cast assumes the parent's LayoutParams
     * type. A ClassCastException or a null view is caught and logged, and any margins after that
     * point are left unset.
     */
    protected void adjustLayoutNoAd() {
        try {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (collageContainer.getLayoutParams());
            if (params != null) {
                params.bottomMargin = DisplayUtil.dpToPx(this, 120);
            }
            View tmpView = findViewById(R.id.ly_sub_function);
            RelativeLayout.LayoutParams subFunctionParams = (RelativeLayout.LayoutParams) tmpView.getLayoutParams();
            if (subFunctionParams != null) {
                subFunctionParams.bottomMargin = DisplayUtil.dpToPx(this, 50);
            }
            View seekBarLayout = findViewById(R.id.seekbarlayout);
            FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams) seekBarLayout.getLayoutParams();
            if (seekBarParams != null) {
                seekBarParams.bottomMargin = DisplayUtil.dpToPx(this, 110);
            }
            // Only the seekbar's params are set back with setLayoutParams. The others are changed
            // in place and take effect at the next layout pass, which is the first one because
            // onCreate has not finished.
            seekBarLayout.setLayoutParams(seekBarParams);

            View tmpView1 = findViewById(R.id.viewTemplateBottomBar1);
            LinearLayout.LayoutParams bottomBarParams = (LinearLayout.LayoutParams) tmpView1.getLayoutParams();
            if (bottomBarParams != null) {
                bottomBarParams.bottomMargin = DisplayUtil.dpToPx(this, 0);
            }

        } catch (Exception ex) {
            Log.e("Erorrr..5555555555555", ex + "");
        }
    }

    /**
     * Returns NoAD in this class, so onCreate takes adjustLayoutNoAd and fitForPad does nothing.
     * An override changes which layout method onCreate runs.
     */
    public AdType getAdType() {
        return AdType.NoAD;
    }

    /**
     * Returns null in this class, meaning every bottom-bar item stays visible. An override can
     * return items to hide.
     */
    public List<BottomItem> getUnShowItems() {
        return null;
    }

    /**
     * Opens a color wheel that starts at AppConfig.textColor. Live changes do nothing. Only OK
     * stores the color in AppConfig.textColor, where the done button reads it, and colors the
     * preview text and its hint.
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
                    public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        AppConfig.textColor = selectedColor;
                        previewText.setTextColor(selectedColor);
                        previewText.setHintTextColor(selectedColor);

                        if (allColors != null) {
                            StringBuilder sb = null;

                            // Each non-null color is listed in uppercase hex with its alpha, so
                            // -65536 gives #FFFF0000. The toast appears only if at least one color
                            // was non-null.
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }

                            if (sb != null)
                                Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showLightnessSlider(true)
                .setButtonColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * The order matters. The layout is set before any findViewById, and AppConfig.init runs before
     * the ad checks read AppConfig. imageUris is parsed before initViews uses its size, and
     * initViews runs before ImageLoader.load and before instaText is wired to templateView's
     * sticker view. The "uris" string-list extra must be present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_template);
        AppConfig.init(this, AppConfig.appKey);

        RelativeLayout bannerContainer = findViewById(R.id.adViewContainer_Banner);
        // The banner is added only when AppConfig reports ads enabled. Otherwise bannerAd stays
        // null, which onDestroy checks.
        if (AppConfig.isAdEnabled(this)) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this, AppConfig.bannerAdId, AdSize.BANNER_320_50);
            bannerContainer.addView(bannerAd);
            bannerAd.loadAd();
        }
        // The cooldown starts with the screen, so adCooldown is true for about the first 3.2
        // seconds.
        if (!adCooldown) {
            adCooldown = true;
            new Handler().postDelayed(adCooldownReset, 3000);
        }

        ArrayList<String> uriStrings = getIntent().getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        for (int i = 0; i < uriStrings.size(); i++) {
            imageUris.add(Uri.parse(uriStrings.get(i)));
        }



        // One Typeface per FontList entry is loaded up front and handed to FC_InstaTextView
        // through a static setter before instaText is looked up below.
        List<Typeface> tfList = new LinkedList<>();
        FontList fontList = new FontList();
        int fontCount = fontList.size();
        for (int i = 0; i < fontCount; i++) {
            tfList.add(fontList.get(i).loadTypeface(this));
        }
        Log.e("Font List Size:", tfList.size() + "");
        FC_InstaTextView.setTfList(tfList);


        initViews();
        // The size limit falls as the photo count rises, so 3 photos load at 700 and 9 at 400. The
        // results arrive in DownloadCallback.
        ImageLoader.load(this, imageUris,
                getMaxDimension(maxBitmapSize, imageUris.size()), new DownloadCallback());

        instaText = findViewById(R.id.instaTextView);
        instaText.getShowTextView().setStickerCanvasView(templateView.getStickerView());
        templateView.addListener(instaText.getShowTextView());

        // BottomAD has no layout method here, so its margins stay as the layout resource sets
        // them.
        if (getAdType() == AdType.NoAD) {
            adjustLayoutNoAd();
        } else if (getAdType() == AdType.TopAD) {
            adjustLayoutTopAd();
        }
        applyUnShowItems();
        fitForPad();
    }

    /**
     * Margins for the TopAD layout: the same values as adjustLayoutNoAd, plus a 110 dp top margin
     * on the collage container.
     */
    protected void adjustLayoutTopAd() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (collageContainer.getLayoutParams());
        if (params != null) {
            params.bottomMargin = DisplayUtil.dpToPx(this, 120);
            params.topMargin = DisplayUtil.dpToPx(this, 110);
        }
        View tmpView = findViewById(R.id.ly_sub_function);
        RelativeLayout.LayoutParams subFunctionParams = (RelativeLayout.LayoutParams) tmpView.getLayoutParams();
        if (subFunctionParams != null) {
            subFunctionParams.bottomMargin = DisplayUtil.dpToPx(this, 50);
        }
        View seekBarLayout = findViewById(R.id.seekbarlayout);
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
        if (seekBarParams != null) {
            seekBarParams.bottomMargin = DisplayUtil.dpToPx(this, 110);
        }
        seekBarLayout.setLayoutParams(seekBarParams);
        View tmpView1 = findViewById(R.id.viewTemplateBottomBar1);
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) tmpView1.getLayoutParams();
        if (bottomBarParams != null) {
            bottomBarParams.bottomMargin = DisplayUtil.dpToPx(this, 0);
        }
    }

    /**
     * The bitmap fields are static and outlive this activity. Everything this screen holds is
     * therefore recycled here: the view's bitmap list, the share bitmap, every loaded photo and the saved
     * collage. bitmapList is left null for the next instance. The panels are cleared before
     * super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (templateView != null) {
            // The view releases its own resources and listeners before its bitmaps are recycled.
            templateView.releaseResources();
            templateView.clearListeners();
            if (templateView.bitmapList != null) {
                for (int i = 0; i < templateView.bitmapList.size(); i++) {
                    Bitmap bitmap = templateView.bitmapList.get(i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {

                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) != null && !bitmapList.get(i).isRecycled()) {
                    bitmapList.get(i).recycle();
                }
            }
            bitmapList.clear();
            bitmapList = null;
        }
        originalBitmaps = null;
        // TemplateView.activeOverlay is static, so it is cleared here as well.
        TemplateView.activeOverlay = null;
        if (savedCollageBitmap != null && !savedCollageBitmap.isRecycled()) {
            savedCollageBitmap.recycle();
        }
        savedCollageBitmap = null;
        // clearPanels dereferences templateView, panelContainer, seekBarContainer and bottomBar,
        // so onDestroy relies on initViews having run.
        clearPanels();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the longest side allowed for each photo, by count: 1 gives 960, 2 gives 800 and so
     * on down to 9, which gives 400. Any other count, including 0 or 10 and more, gives 612, so 10
     * photos load larger than 9. The maxDimension argument is overwritten in every branch.
     */
    public int getMaxDimension(int maxDimension, int size) {
        switch (size) {
            case 1:
                maxDimension = 960;
                break;
            case 2:
                maxDimension = 800;
                break;
            case 3:
                maxDimension = 700;
                break;
            case 4:
                maxDimension = 600;
                break;
            case 5:
                maxDimension = 520;
                break;
            case 6:
                maxDimension = 460;
                break;
            case 7:
                maxDimension = 450;
                break;
            case 8:
                maxDimension = 430;
                break;
            case 9:
                maxDimension = 400;
                break;
            default:
                maxDimension = 612;
                break;
        }
        return maxDimension;
    }

    /**
     * Back goes first to instaText and then to keyHandler. Only when neither consumes it does this
     * method close the open panel or ask to leave. It returns false for every key and never calls
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (instaText == null || !instaText.handleBackKey())
                && (keyHandler == null || !keyHandler.onKey(keyCode, event))) {
            if (panelOpen) {
                clearPanels();
            } else {
                showExitDialog();
            }
        }
        return false;
    }

    /**
     * Stretches bitmap to exactly wantedWidth by wantedHeight without keeping the aspect ratio,
     * using unfiltered sampling. It recycles the input, so the caller must not use it afterwards.
     * For example, 200 × 100 to 400 × 300 scales x by 2.0 and y by 3.0.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        bitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Draws the text at its natural size into a new transparent bitmap. The baseline sits at
     * -ascent from the top and x is 0, so the extra 100 px of width and height all lie to the
     * right of and below the text. With ascent -370, descent 95 and a text width of 1200.2, the
     * bitmap is (int)(1200.2 + 100.5) = 1300 wide and (int)(370 + 95 + 100.5) = 565 high.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface tf) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + .5f + 100.0f); // round
        int height = (int) (baseline + paint.descent() + .5f + 100.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Uses the same size and text placement as createTextBitmap, but first stretches input to fill
     * the bitmap through scaleBitmap, which recycles input. The image is drawn with the text
     * paint, and drawBitmap applies that paint's alpha, so a translucent text color fades the
     * background image too.
     */
    public Bitmap createTextBitmapOnImage(String text, float textSize, int textColor, Typeface tf, Bitmap input) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + .5f + 100.0f); // round
        int height = (int) (baseline + paint.descent() + .5f + 100.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Bitmap bitmap = scaleBitmap(input, width, height);
        Canvas canvas = new Canvas(image);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Every command first removes the shadow slider and shadow bar from seekBarContainer, so any
     * command other than 4 closes the shadow slider. Command 0 resets the shadow, 1 cycles the
     * ratio, 3 opens the gradient bar and 4 shows a new shadow slider. Other values only remove
     * the sliders, and exceptions are logged.
     */
    @Override
    public void onCommonClicked(int command) {
        try {
            if (shadowSeekBar != null) {
                shadowSeekBar.destroyDrawingCache();
                seekBarContainer.removeView(shadowSeekBar);
                shadowSeekBar = null;
            }
            if (shadowBar != null) {
                shadowBar.destroyDrawingCache();
                seekBarContainer.removeView(shadowBar);
                shadowBar = null;
            }

            // Command 0 has its own if and then matches none of the branches below.
            if (command == 0) {
                resetShadow();
            }
            if (command == 1) {
                // The cycle is 1, then 4/3, then 0.75, then 1 again. Exact float comparison
                // matches because scale stores these same constants. Any other value, set by
                // another setScale caller, goes back to 1.
                if (scale == 1.0f) {
                    setScale(4.0f / 3.0f);
                } else if (scale == 4.0f / 3.0f) {
                    setScale(0.75f);
                } else {
                    setScale(1.f);
                }
            } else if (command == 3) {
                showGradientPanel();
            } else if (command == 4) {
                shadowOn = true;
                // shadowSeekBar was set to null above, so every command 4 builds a new slider. It
                // starts from shadowValue, which holds the last position in the range 0 to 25.
                if (shadowSeekBar == null) {
                    shadowSeekBar = new SeekBar(this);
                    shadowSeekBar.setMax(25);
                    shadowSeekBar.setProgress(shadowValue);
                    shadowSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb));
                    shadowSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.collage_xml_seekbar));
                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            shadowValue = progress;
                            templateView.setShadowValue(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Added only once, even if the command arrives twice.
                if (seekBarContainer.indexOfChild(shadowSeekBar) < 0) {
                    seekBarContainer.addView(shadowSeekBar, params);
                }
                templateView.setShadow(shadowOn);
            }
        } catch (Exception ex) {
            Log.e("CommonClicked", ex + "");
        }
    }

    /**
     * scale is the collage's height divided by its width. One branch keeps the width at
     * maxCollageWidth and the other keeps the height at maxCollageHeight, and each rounds the
     * other side to the nearest pixel. With maxCollageHeight 800 and maxCollageWidth 1280: 4/3
     * gives 600 x 800, 0.75 gives 1067 x 800 (800 / 0.75 = 1066.67, rounded), and 1 gives
     * 800 x 800.
     */
    public void setScale(float scale) {
        try {
            this.scale = scale;
            if (maxCollageHeight > (int) (maxCollageWidth * this.scale + 0.5f)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (templateView.getLayoutParams());
                int newWidth = maxCollageWidth;
                int newHeight = (int) (newWidth * this.scale + 0.5f);
                params.width = newWidth;
                params.height = newHeight;
                collageWidth = params.width;
                collageHeight = params.height;

            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (templateView.getLayoutParams());
                int newHeight = maxCollageHeight;
                int newWidth = (int) (maxCollageHeight / this.scale + 0.5f);
                params.width = newWidth;
                params.height = newHeight;
                collageWidth = params.width;
                collageHeight = params.height;
            }
            templateView.setCollageLayout(null, collageHeight, collageWidth);
            templateView.setRotationDegree(templateView.getRotationDegree());
            // The frame and rotation are applied again in a runnable posted 10 ms later on the
            // activity's handler. It runs after this call has returned, and it reads the
            // collageWidth and collageHeight just stored. applyResourceWithSize takes width before height,
            // while setCollageLayout above takes height before width.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedFrame != null) {
                        templateView.applyResourceWithSize(selectedFrame, collageWidth, collageHeight);
                    }
                    templateView.setRotationDegree(templateView.getRotationDegree());
                }
            }, 10);
        } catch (Exception ex) {
            Log.e("changeScale", ex + "");
        }
    }

    /**
     * A new template resets the view and replaces the layout at the current collage size, height
     * first. It then sets the rotation back to 0 and reapplies the current shadow state.
     */
    @Override
    public void onTemplateChanged(Bitmap btm, BaseTemplateItem res) {
        templateView.reset();
        TemplateResource template = (TemplateResource) res;
        templateTag = "template_" + res.getName();
        Log.e("this.useTemplateString:", templateTag);
        templateView.setCollageLayout(template, collageHeight, collageWidth);
        templateView.setRotationDegree(0);
        templateView.setShadow(shadowOn);
        Log.e("Width:", templateView.getCollageWidth() + "");
        Log.e("height", templateView.getCollageHeight() + "");
    }

    /**
     * Places a panel from TemplateView, 60 dp high by default and centered. clearPanels runs after
     * its params are set and before it is added, so this panel replaces every other panel and
     * shadow slider. The container then gets bottomMargin dp.
     */
    @Override
    public void onPanelShown(RelativeLayout layout) {
        try {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 60));
            }
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);
            clearPanels();
            panelContainer.addView(layout);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
            lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
        } catch (Exception ex) {
            Log.e("addFilterBar", ex + "");
        }
    }

    /**
     * Only removes the view. The tool handlers release the panel before they call this.
     */
    @Override
    public void onPanelHidden(RelativeLayout layout) {
        panelContainer.removeView(layout);
    }

    /**
     * Central teardown, run before most panels open and on destroy. It resets templateView,
     * empties panelContainer and seekBarContainer, releases the panels that support release and
     * drops the rest. It also recycles savedCollageBitmap, clears the bottom-bar selection and
     * clears panelOpen and keyHandler. The toggling show methods read their field before calling
     * this, so a second tap on the same item closes its panel.
     */
    public void clearPanels() {
        templateView.reset();
        panelContainer.removeAllViews();
        seekBarContainer.removeAllViews();
        shadowBar = null;
        if (adjustPanel != null) {
            adjustPanel = null;
        }
        // templatePanel.release is wrapped so that even an Error from it is logged and the rest of
        // the teardown continues. If release throws, templatePanel stays set.
        if (templatePanel != null) {
            try {
                templatePanel.release();
                templatePanel = null;
            } catch (Exception ex) {
                Log.e("Erorrr..", ex + "");
            } catch (Throwable throwable) {
                Log.e("Erorrrrr:fitforPad()", throwable.toString() + "");
            }
        }
        if (templateMenuView != null) {
            templateMenuView.release();
            templateMenuView = null;
        }
        if (framePanel != null) {
            framePanel.release();
            framePanel = null;
        }
        if (stickerPanel != null) {
            stickerPanel.clearStickers();
            stickerPanel = null;
        }
        if (backgroundPanel != null) {
            backgroundPanel.release();
            backgroundPanel = null;
        }
        if (commonPanel != null) {
            commonPanel = null;
        }
        if (effectPanel != null) {
            effectPanel.release();
            effectPanel = null;
        }
        if (gradientPanel != null) {
            gradientPanel = null;
        }

        if (savedCollageBitmap != null && !savedCollageBitmap.isRecycled()) {
            savedCollageBitmap.recycle();
        }
        savedCollageBitmap = null;
        bottomBar.clearSelection();
        panelOpen = false;
        keyHandler = null;
    }

    /**
     * Toggles the 70 dp template panel. The panel is added first and only then given
     * templateSource and this activity as listener, inside a try that logs failures.
     * DownloadCallback calls this after loadTemplates, so the panel opens once the photos arrive.
     */
    public void showTemplatePanel() {

        if (templatePanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Template, false);
        } else {
            clearPanels();
            panelOpen = true;
            bottomBar.setItemSelected(BottomItem.Template, true);
            templatePanel = new TemplatePanel(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templatePanel.getLayoutParams();
            int panelHeight = DisplayUtil.dpToPx(this, 70);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            }
            templatePanel.setLayoutParams(params);
            TranslateAnimation animate = new TranslateAnimation(0, 0, panelHeight, 0);
            animate.setDuration(animDuration);
            panelContainer.addView(templatePanel);

            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
                templatePanel.setManager(templateSource);
                templatePanel.setOnTemplateChangedListener(this);
                templatePanel.startAnimation(animate);

            } catch (Exception ex) {
                Log.e("Erorrr..66666666666666", ex + "");
            }
        }
    }

    /**
     * Toggles the 80 dp resize panel. Its four sliders are set from the current collage, and
     * AdjustListener is attached only after all four values are set.
     */
    public void showAdjustPanel() {

        if (adjustPanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Adjust, false);
        } else {
            clearPanels();
            panelOpen = true;
            bottomBar.setItemSelected(BottomItem.Adjust, true);
            adjustPanel = new ResizeBarView(this);
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adjustPanel.getLayoutParams();
                int panelHeight = DisplayUtil.dpToPx(this, 80);
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
                }
                adjustPanel.setLayoutParams(params);
                TranslateAnimation animate = new TranslateAnimation(0, 0, panelHeight, 0);
                animate.setDuration(animDuration);
                panelContainer.addView(adjustPanel);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
                // The view keeps twice the slider value for the borders and px for the corner.
                adjustPanel.setOuterValue((int) templateView.getOuterWidth() / 2);
                adjustPanel.setInnerValue((int) templateView.getInnerWidth() / 2);
                // The radius is turned back into dp with rounding, so 24 px at density 3.0 gives
                // 8. AdjustListener converts the slider value back with dpToPx.
                adjustPanel.setCornerValue((int) (templateView.getRadius() / getResources().getDisplayMetrics().density + 0.5f));
                // The rotation slider is offset by 15 so that its middle means 0 degrees. A
                // rotation of -5 degrees is shown at 10, and AdjustListener subtracts 15 again.
                adjustPanel.setRotationValue(templateView.getRotationDegree() + 15);
                adjustPanel.listener = new AdjustListener();
                adjustPanel.startAnimation(animate);
            } catch (Exception ex) {
                Log.e("Erorrr..8888888", ex + "");
            }
        }
    }

    /**
     * Toggles the background panel, which slides in from 120 dp below. Item taps go to
     * BackgroundItemListener.
     */
    public void showBackgroundPanel() {
        if (backgroundPanel != null) {
            clearPanels();
            Log.e("bg null", "...");
            bottomBar.setItemSelected(BottomItem.Background, false);
        } else {
            try {
                clearPanels();
                bottomBar.setItemSelected(BottomItem.Background, true);
                panelOpen = true;
                backgroundPanel = new BgSelectorView(this, null);
                TranslateAnimation animate = new TranslateAnimation(0, 0, DisplayUtil.dpToPx(this, 120), 0);
                animate.setDuration(animDuration);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
                panelContainer.addView(backgroundPanel);
                backgroundPanel.setOnNewBgItemClickListener(new BackgroundItemListener());
                backgroundPanel.startAnimation(animate);
            } catch (Exception ex) {
                Log.e("erororxcvzxcvc", "" + ex);
            }
        }
    }

    /**
     * The sticker panel does not toggle. It always reopens, takes the full height reported by
     * DisplayUtil.getContentHeight, and removes the container's bottom margin.
     */
    public void showStickerPanel() {
        try {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Sticker, true);
            panelOpen = true;
            stickerPanel = new StickerChooserView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPanel.getLayoutParams();
            int panelHeight = DisplayUtil.getContentHeight(this);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            }
            stickerPanel.setLayoutParams(params);
            TranslateAnimation animate = new TranslateAnimation(0, 0, panelHeight, 0);
            animate.setDuration(animDuration);
            panelContainer.addView(stickerPanel);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
            lp.bottomMargin = DisplayUtil.dpToPx(this, 0);
            stickerPanel.setOnStickerChooseListener(new StickerListener());
        } catch (Exception ex) {
            Log.e("Errorfgfdgxvc", ex + "");
        }
    }

    /**
     * Highlights the text item only briefly: the editor opens now, and 500 ms later the item is
     * deselected. It does not set panelOpen, which clearPanels has just cleared.
     */
    public void showTextPanel() {
        clearPanels();
        bottomBar.setItemSelected(BottomItem.label, true);

        if (instaText != null) {
            showTextEditor();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bottomBar.setItemSelected(BottomItem.label, false);
                } catch (Exception ex) {
                    Log.e("Erorrr..", ex + "");
                    ex.printStackTrace();
                }

            }
        }, 500);


    }

    /**
     * Toggles the 70 dp frame panel. A picked frame is stored in the static selectedFrame and
     * applied, and frameTag records its name. A null pick only resets the view.
     */
    public void showFramePanel() {

        if (framePanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Frame, false);
        } else {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Frame, true);
            panelOpen = true;
            framePanel = new FramePanelView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) framePanel.getLayoutParams();
            int panelHeight = DisplayUtil.dpToPx(this, 70);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            }
            framePanel.setLayoutParams(params);
            TranslateAnimation animate = new TranslateAnimation(0, 0, panelHeight, 0);
            animate.setDuration(animDuration);
            panelContainer.addView(framePanel);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
            lp.bottomMargin = DisplayUtil.dpToPx(this, bottomMargin);
            framePanel.setOnTemplateFrameSelectorListener(new FramePanelView.FrameSelectCallback() {
                @Override
                public void onFrameSelected(BaseTemplateItem frameItem) {
                    templateView.reset();
                    if (frameItem != null) {
                        selectedFrame = (FrameTemplate) frameItem;
                        templateView.applyCurrentResource(selectedFrame);
                        frameTag = "FrameUse_" + frameItem.getName();
                    }
                }
            });
            framePanel.startAnimation(animate);
        }
    }

    /**
     * Opens the gradient bar on top of whatever is in panelContainer, without clearPanels, and
     * only when none is open; a second call only logs. While it is shown the container's bottom
     * margin is 0. onGradientCleared restores bottomMargin and removes the bar.
     */
    protected void showGradientPanel() {
        try {
            if (gradientPanel == null) {
                Log.e("Gradient emptyyyyyy", ",,,,,");
                gradientPanel = new GradientBarView(this, null);
                gradientPanel.setOnGradientBgChangedListener(new GradientBarView.GradientBgChangedListener() {
                    @Override
                    public void onGradientChanged(BaseTemplateItem res) {
                        templateView.reset();
                        templateView.setViewGradientBackground(((GradientItem) res).getGradient());
                    }

                    @Override
                    public void onGradientCleared() {
                        if (gradientPanel != null) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                            lp.bottomMargin = DisplayUtil.dpToPx(TemplateCollageActivity.this, bottomMargin);
                            panelContainer.removeView(gradientPanel);
                            gradientPanel = null;
                        }
                    }
                });
                panelContainer.addView(gradientPanel);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                lp.bottomMargin = 0;
            } else {
                Log.e("Gradient not emptyyyyyy", ",,,,,");
            }
        } catch (Exception ex) {
            Log.e("Errorfgfdgxvc", ex + "");
        }
    }

    /**
     * Builds a new full-screen editor dialog on each call. show is called before findViewById
     * because an AlertDialog's content views exist only once it has been created. The control area
     * is then sized to half the screen height and the full width.
     */
    public void showTextEditor() {
        backgroundResId = 0;
        textDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        textDialog.setView(getLayoutInflater().inflate(R.layout.frag_editor_text, null));
        textDialog.show();
        RelativeLayout controlRl = textDialog.findViewById(R.id.fg_editor_text_control_rl);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        controlRl.getLayoutParams().height = outMetrics.heightPixels / 2;
        controlRl.getLayoutParams().width = outMetrics.widthPixels;
        textDialog.show();

        previewText = textDialog.findViewById(R.id.TextviewName);
        textColorButton = textDialog.findViewById(R.id.tvcolor);
        textIcon = textDialog.findViewById(R.id.ivtext);
        fontGrid = textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = textDialog.findViewById(R.id.gridViewBackground);
        textInput = textDialog.findViewById(R.id.edittext);





        textInput.setHintTextColor(Color.WHITE);
        // The preview starts in the font last picked, read through AppConfig.fontIndex. That index
        // must be within fontFiles.
        Typeface tf1 = Typeface.createFromAsset(this.getAssets(), fontFiles[AppConfig.fontIndex]);
        previewText.setTypeface(tf1);
        final LinearLayout textLayout = textDialog.findViewById(R.id.edittextlayout);
        textLayout.setVisibility(View.VISIBLE);
        fontGrid.setVisibility(View.GONE);
        previewText = textDialog.findViewById(R.id.TextviewName);
        previewText.setHintTextColor(Color.WHITE);
        doneButton = textDialog.findViewById(R.id.action_done);
        cancelTextButton = textDialog.findViewById(R.id.action_cancel);
        fontButton = textDialog.findViewById(R.id.ivfont);
        fontGrid = textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = textDialog.findViewById(R.id.gridViewBackground);
        backgroundGrid.setVisibility(View.VISIBLE);
        previewText.setTextColor(AppConfig.textColor);
        FontAdapter adapter = new FontAdapter();

        BackgroundAdapter bgAdapter = new BackgroundAdapter();
        fontGrid.setAdapter(adapter);
        backgroundGrid.setAdapter(bgAdapter);
        // Switching to fonts hides the keyboard and the text and background areas. The text icon
        // below switches back.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (!adCooldown) {
                        adCooldown = true;
                        new Handler().postDelayed(adCooldownReset, 3000);
                    }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                backgroundGrid.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
            }
        });
        // With empty text, done only closes the dialog. With no background the text is drawn at
        // 400 px on a transparent bitmap. Otherwise the chosen drawable is decoded and stretched
        // under text drawn at 300 px, and scaleBitmap recycles the decoded drawable. The result
        // becomes a sticker through setStickerBitmap.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[AppConfig.fontIndex]);
                if (previewText.getText().toString().length() > 0) {
                    Bitmap newBitmap = null;
                    Log.e("background", backgroundResId + "");
                    if (backgroundResId == 0) {
                        newBitmap = createTextBitmap(previewText.getText().toString(), 400.0f, AppConfig.textColor, tf);

                    } else {
                        Bitmap background = BitmapFactory.decodeResource(getResources(), backgroundResId);

                        Log.e("background Bitmap", background.toString());


                        newBitmap = createTextBitmapOnImage(previewText.getText().toString(), 300.0f, AppConfig.textColor, tf, background);
                    }

                    templateView.setStickerBitmap(newBitmap);
                }
                textDialog.dismiss();
            }
        });
        cancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });
        // The preview copies the whole input after each edit, so the done button reads the text
        // from previewText.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                previewText.setText(textInput.getText().toString());
            }
        });
        textIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontGrid.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                backgroundGrid.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reapplies the frame and gradient each time the screen returns, for example after the picker
     * or the share screen. Rotation is reapplied only once photos and templateSource exist, and
     * each pending flag opens its panel once. Any exception is logged, and the remaining steps are
     * skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (selectedFrame != null) {
                templateView.applyCurrentResource(selectedFrame);
            }
            templateView.refreshGradientBackground();


            if (bitmapList != null && templateSource != null) {
                if (templateView != null) {
                    templateView.setRotationDegree(templateView.getRotationDegree());
                }
            }
            if (pendingStickerPanel) {
                clearPanels();
                showStickerPanel();
                pendingStickerPanel = false;
            }

            if (pendingBackgroundPanel) {
                clearPanels();
                showBackgroundPanel();
                pendingBackgroundPanel = false;
            }
        } catch (Exception ex) {
            Log.e("..................", "...................");
        }
    }

    /**
     * Change photo (request 12345): the picked photo, decoded like the loaded ones, replaces the
     * selected cell's photo and its original in the same slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 12345 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The replacement uses the size limit for the current photo count, for example 600 for 4
        // photos, so it matches the other photos.
        ImageLoader.load(this, Collections.singletonList(data.getData()),
                getMaxDimension(maxBitmapSize, bitmapList.size()), new ImageLoader.PhotoLoadCallback() {
                    @Override
                    public void onBitmapsLoaded(List<Bitmap> bitmaps) {
                        Bitmap photo = bitmaps.get(0);
                        templateView.setSelectedItemBitmap(photo, "");
                        // The stored original is a copy, so later edits to photo do not reach it.
                        originalBitmaps.set(AppConfig.selectedIndex, photo.copy(photo.getConfig(), true));
                        TemplateView.selectedBitmap = photo;
                        TemplateView.filterResultBitmap = photo;
                        dismissProcessDialog();
                    }

                    @Override
                    public void onLoadFailed() {
                        dismissProcessDialog();
                    }

                    @Override
                    public void onShowRequested() {
                        showProcessDialog();
                    }
                });
    }

    /**
     * The ad placement that getAdType reports. onCreate picks the layout margins from it, and only
     * TopAD allows the pad adjustments.
     */
    public static enum AdType {
        TopAD,
        BottomAD,
        NoAD;
    }

    class DownloadCallback implements ImageLoader.PhotoLoadCallback {

        @Override
        public void onBitmapsLoaded(final List<Bitmap> resList) {
            Log.e("successs...", resList.size() + ":Bitmaps.....");
            // bitmapList becomes the loader's list itself. Each original is a separate mutable
            // copy, so changes to a loaded bitmap do not reach its original.
            bitmapList = resList;
            originalBitmaps = new ArrayList<>();

            for (int i = 0; i < bitmapList.size(); i++) {
                originalBitmaps.add(bitmapList.get(i).copy(bitmapList.get(i).getConfig(), true));
            }
            if (bitmapList != null && bitmapList.size() >= 1) {
                // A single photo gets a TemplateSource built from its own width and height,
                // created here for the first time because initViews skipped it. A photo with width
                // 0 falls back to the count-only constructor.
                if (bitmapList.size() == 1) {
                    if (resList.get(0) != null && resList.get(0).getWidth() > 0) {
                        templateSource = new TemplateSource(TemplateCollageActivity.this, bitmapList.size(), resList.get(0).getWidth(), resList.get(0).getHeight());
                    } else {
                        templateSource = new TemplateSource(TemplateCollageActivity.this, bitmapList.size());
                    }
                }
                // Failures in layout or panel setup are logged. The progress dialog is dismissed
                // here only when both steps succeed.
                try {
                    loadTemplates();
                    showTemplatePanel();
                    dismissProcessDialog();
                } catch (Exception ex) {
                    Log.e("erorererererererer", ex + "");
                }

            } else {
                // An empty list shows a toast and closes the progress dialog, and the screen stays
                // without a collage.
                Toast.makeText(TemplateCollageActivity.this, "Image is not exist!", Toast.LENGTH_SHORT).show();
                dismissProcessDialog();
            }
        }

        @Override
        public void onLoadFailed() {
            dismissProcessDialog();
        }

        @Override
        public void onShowRequested() {
            showProcessDialog();
        }
    }

    /**
     * Tiles for the text background. Each getView inflates R.layout.bglayout and binds a click
     * that sets backgroundResId and the preview's background.
     */
    public class BackgroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return backgroundResIds.length;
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
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bglayout, null);
            ImageView imageView = convertView.findViewById(R.id.grid_image);
            imageView.setImageResource(backgroundResIds[position]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        backgroundResId = 0;
                        previewText.setBackgroundResource(0);
                    } else {
                        backgroundResId = backgroundResIds[position];
                        previewText.setBackgroundResource(backgroundResId);
                    }
                    Log.e("bg[position]", backgroundResIds[position] + "");
                }
            });

            return convertView;
        }
    }

    /**
     * Tiles for the fonts. Each getView inflates R.layout.fontlayout and loads its Typeface from
     * assets again. A tap applies the font to the preview and stores the position in
     * AppConfig.fontIndex.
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
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fontlayout, null);
            TextView tv = convertView.findViewById(R.id.grid_text);
            tv.setText("Font");
            tv.setTextSize(25f);
            final Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            tv.setTypeface(tf);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewText.setTypeface(tf);
                    AppConfig.fontIndex = position;
                }
            });
            return convertView;
        }
    }

    /**
     * Maps each bottom-bar item to its panel method. The text item opens the editor dialog instead
     * of a panel.
     */
    class BottomBarListener implements FC_ViewTemplateBottomBar.ItemClickListener {

        @Override
        public void onItemSelected(BottomItem item) {

            if (item == BottomItem.Template) {
                showTemplatePanel();
            } else if (item == BottomItem.Adjust) {
                showAdjustPanel();
            } else if (item == BottomItem.Background) {
                showBackgroundPanel();
            } else if (item == BottomItem.label) {
                showTextPanel();
            } else if (item == BottomItem.Frame) {
                showFramePanel();
            } else if (item == BottomItem.Sticker) {
                showStickerPanel();
            } else if (item == BottomItem.Common) {
                toggleCommonPanel();
            }

        }
    }

    /**
     * Shows the exchange hint when a swap starts, except when there is a single photo.
     */
    class ExchangeImageListener implements TemplateView.OnExchangeStartListener {

        @Override
        public void onExchangeStart(View v, int tag, String tagString) {
            messageText.setText(getString(R.string.exchangeimage));
            if (imageUris != null && imageUris.size() != 1) {
                messageText.setVisibility(View.VISIBLE);
            }
        }
    }

    class TemplateHintListener implements TemplateView.OnPictureSelectedListener {

        @Override
        public void onPictureSelected(View v, String tagString) {
            messageText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the sticker chooser on back or after a sticker loads, and shows a toast when loading
     * fails.
     */
    class StickerListener implements StickerChooserView.StickerChooseListener {

        @Override
        public void onBack() {
            if (stickerPanel != null) {
                panelContainer.removeView(stickerPanel);
                stickerPanel.clearStickers();
            }
            stickerPanel = null;
            bottomBar.setItemSelected(BottomItem.Sticker, false);
        }

        @Override
        public void onStickerSelected(BaseTemplateItem res) {

                // Selecting a sticker starts a 6000 ms cooldown, longer than the 3000 ms used
                // elsewhere.
                if (!adCooldown) {
                    adCooldown = true;
                    new Handler().postDelayed(adCooldownReset, 6000);
                }

            ImageItem sticker = (ImageItem) res;
            sticker.loadBitmapAsync(TemplateCollageActivity.this, new StickerResultListener());
        }

        class StickerResultListener implements ImageItem.LoadCallback {

            @Override
            public void onLoaded(Bitmap btm) {
                // With 8 or more stickers the new one is dropped with a toast and the chooser
                // stays open. Otherwise the sticker is added and the chooser closed.
                if (templateView.getStickerCount() >= 8) {
                    Toast.makeText(TemplateCollageActivity.this, TemplateCollageActivity.this.getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("FC_Sticker choose...", "...");
                    Log.e("bitmap....", "" + (btm == null));
                    templateView.addSticker(btm);
                    if (stickerPanel != null) {
                        panelContainer.removeView(stickerPanel);
                        stickerPanel.clearStickers();
                    }
                    stickerPanel = null;
                    bottomBar.setItemSelected(BottomItem.Sticker, false);
                }
            }

            @Override
            public void onLoadFailed() {
                if (stickerPanel != null) {
                    panelContainer.removeView(stickerPanel);
                    stickerPanel.clearStickers();
                }
                stickerPanel = null;
                bottomBar.setItemSelected(BottomItem.Sticker, false);
                Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies a tapped background. A color or gradient resets the view and is set directly. An
     * asset image is copied into a new AssetBackgroundRes with the same path, source and mode, and
     * set as decoration item 1.
     */
    class BackgroundItemListener implements BgSelectorView.BgItemClickListener {

        @Override
        public void onBgItemClick(BaseTemplateItem res, int position) {
            Log.e("bg Clicked", "..." + position);
            if (res instanceof ColorItem) {
                Log.e("res=FC_WBColorRes", "...");
                ColorItem color = (ColorItem) res;
                templateView.reset();
                templateView.setBackgroundColor(color.getColor());
            } else if (res instanceof GradientItem) {
                Log.e("res=FC_GradientRes", "...");
                GradientItem gradientRes = (GradientItem) res;
                templateView.reset();
                templateView.setViewGradientBackground(gradientRes.getGradient());
            } else if (res instanceof AssetBackgroundRes) {
                Log.e("res=FC_BgRes", "...");
                ImageItem bgRes = (ImageItem) res;
                ImageItem newRes = new AssetBackgroundRes();
                newRes.setContext(TemplateCollageActivity.this);
                newRes.setPath(bgRes.getPath());
                // Only the ASSERT and CACHE sources and the TITLE and SCALE modes are copied. Any
                // other value keeps the new item's default.
                if (bgRes.getImageSource() == BaseTemplateItem.ImageSource.ASSERT) {
                    newRes.setImageSource(BaseTemplateItem.ImageSource.ASSERT);
                } else if (bgRes.getImageSource() == BaseTemplateItem.ImageSource.CACHE) {
                    newRes.setImageSource(BaseTemplateItem.ImageSource.CACHE);
                }

                if (bgRes.getImageMode() == ImageItem.ImageMode.TITLE) {
                    newRes.setImageMode(ImageItem.ImageMode.TITLE);
                } else if (bgRes.getImageMode() == ImageItem.ImageMode.SCALE) {
                    newRes.setImageMode(ImageItem.ImageMode.SCALE);
                }
                templateView.setDecorationItem(1, newRes);
            }
        }
    }

    /**
     * Only the share action is handled, and other top-bar actions are ignored.
     */
    class TopBarListener implements FC_TemplateTopBar.TopBarListener {

        @Override
        public void onTopBarAction(FC_TemplateTopBar.TopBarAction action) {
            if (action == FC_TemplateTopBar.TopBarAction.TOP_SHARE) {
                shareCollage();
            }
        }
    }

    /**
     * The back area always asks before leaving, even with a panel open, unlike the back key.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showExitDialog();
        }
    }

    /**
     * Type 1 and type 2 each set one border value from progress and twice progress, with
     * -1 in the other slot. Type 3 converts progress with dpToPx before setting the corner radius.
     * Any other type is rotation.
     */
    class AdjustListener implements ResizeBarView.ResizeListener {

        @Override
        public void onResize(int type, int progress) {
            // Every change resets the view first, and border changes then reapply the current
            // rotation.
            templateView.reset();
            if (type == ResizeBarView.ResizeType.Type_Outer) {
                templateView.updateItemLayout(progress, -1, progress * 2);
                templateView.setRotationDegree(templateView.getRotationDegree());
            } else if (type == ResizeBarView.ResizeType.Type_Inner) {
                templateView.updateItemLayout(progress, progress * 2, -1);
                templateView.setRotationDegree(templateView.getRotationDegree());
            } else if (type == ResizeBarView.ResizeType.Type_Corner) {
                templateView.applyCornerRadius(DisplayUtil.dpToPx(TemplateCollageActivity.this, progress));
            } else {
                int realProgress;
                // values near the middle snap to no rotation
                if (progress >= 13 && progress <= 17) {
                    realProgress = 15;
                } else {
                    realProgress = progress;
                }
                // Slider to degrees: 13 to 17 give 0, 20 gives 5 and 0 gives -15.
                templateView.setRotationDegree(realProgress - 15);
            }
        }
    }
}
