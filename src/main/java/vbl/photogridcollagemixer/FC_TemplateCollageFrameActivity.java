/*
 * Runs a photo collage editor: onCreate reads the "uris" string list from the launching intent,
 * loads fonts, wires every view in initViews, then asks ImageLoader to decode the photos at a size
 * picked by sizeForCount. TemplateLoadCallback stores the decoded bitmaps in the static
 * collageBitmaps list, keeps mutable copies in originalBitmaps for Reset, lays out template 0
 * through loadTemplates and opens the template chooser. Bottom-bar items open one tool panel at a
 * time inside subFunctionLayout, and clearSubPanels tears down whatever panel was open before the
 * next one is added. Per-cell tools share static state in FC_TemplateViewFrame: a working copy in
 * filterResultBitmap, the committed picture in selectedBitmap, and an optional filter overlay in
 * activeOverlay. OK buttons write the working copy back into collageBitmaps, while cancel buttons
 * put selectedBitmap back on the cell. Sharing captures collageContainer into a bitmap, saves it
 * as JPEG and opens ShareActivity.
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
import java.util.LinkedList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AssetBackgroundRes;
import unnamed.BaseTemplateItem;
import unnamed.BgSelectorView;
import unnamed.BitmapSaver;
import unnamed.TemplateResource;
import unnamed.ColorChangeListener;
import unnamed.ColorItem;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorSelectListener;
import unnamed.CommonBarView;
import unnamed.ConfigUtils;
import unnamed.DisplayUtil;
import unnamed.FilterPanelLayout;
import unnamed.FontList;
import unnamed.FramePanelView;
import unnamed.FrameTemplate;
import unnamed.GradientBarView;
import unnamed.GradientItem;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.ImageSaveCallback;
import unnamed.KeyListener;
import unnamed.ResizeBarView;
import unnamed.ShadowBarView;
import unnamed.StickerChooserView;
import unnamed.StorageDir;
import unnamed.TemplateSource;
import unnamed.TemplatePanel;
import unnamed.TemplateMenuView;

/**
 * Implements three callbacks for the collage view and its panels: onCommonClicked for the common
 * bar, onTemplateChanged for the template chooser, and onPanelShown and onPanelHidden for filter
 * overlays. Most views and lists are static fields. Each new instance resets them, either in the
 * constructor or in initViews.
 */
public class FC_TemplateCollageFrameActivity extends FC_FragmentActivityTemplate implements
        CommonBarView.CommonClickedListener, TemplatePanel.TemplateChangedListener,
        FC_TemplateViewFrame.PanelListener {
    /**
     * Supplies templates for the current photo count. It is built in initViews when there are
     * several URIs, in TemplateLoadCallback for a single photo, or lazily in loadTemplates.
     * toggleTemplatePanel hands it to TemplatePanel, so it must be set before that panel opens.
     */
    private TemplateSource templateAdapter;
    private FC_InstaTextView instaTextView;
    private FC_TemplateTopBar topBar;
    private View backContainer;
    /**
     * Set true whenever a tool panel opens and back to false by clearSubPanels. onKeyDown reads it
     * to decide whether Back closes the panel or asks to leave. It is static, so the constructor
     * resets it for each new instance.
     */
    public static boolean isPanelOpen;
    int currentIndex = 0;
    Bitmap shareBitmap = null;
    /**
     * Last frame picked in the frame panel. onResume reapplies it, and so does the delayed
     * runnable in setScale at the new collage size. The constructor clears it because the static
     * would otherwise carry a frame into the next editor instance.
     */
    public static FrameTemplate selectedFrame;
    /**
     * Pixel height of the collage view, computed with collageWidth in initViews and recomputed by
     * setScale. Both are passed to setCollageLayout and applyResourceWithSize, so they must be
     * updated before any layout call.
     */
    int collageHeight = 0;
    private int collageWidth;
    /**
     * Ratio of collage height to width, used by setScale. onCommonClicked cycles it through 1, 4/3
     * and 3/4, and float equality works there because setScale stores exactly the constant it was
     * given.
     */
    float scaleFactor = 1.0f;
    /**
     * Duration in milliseconds of every slide-in TranslateAnimation started by this activity.
     */
    int animationDuration = 300;
    boolean isSaving = false;

    /**
     * The value returned by getAdType chooses which margin set onCreate applies. Any value other
     * than NoAD also adds 50 dp to the space initViews reserves above and below the collage.
     */
    public enum AdPosition {
        TopAD, BottomAD, NoAD
    }

    private AdPosition adPosition = AdPosition.TopAD;
    /**
     * Bottom margin, in dp, given to subFunctionLayout whenever a 70 to 120 dp tool panel is
     * shown. fitForPad raises it to 80 for its layout, and the sticker and gradient panels set the
     * margin to 0 instead.
     */
    private int panelMargin = 50;
    private int requestCode = 291;
    /**
     * Passed to sizeForCount as its first argument, but the switch there chooses the size from the
     * photo count alone.
     */
    int maxImageSize = 960;
    int sizeStep = 20;
    int sizeOffset = 0;

    /**
     * The statics it resets outlive any single activity object, so each new editor starts with no
     * frame and no open panel.
     */
    public FC_TemplateCollageFrameActivity() {
        isPanelOpen = false;
        selectedFrame = null;
    }

    /**
     * Draws the view, including its children and any sticker layer it holds, into a new ARGB_8888
     * bitmap of the given size. The view must already be laid out. A width or height of 0, as
     * before the first layout pass, makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returning null makes hideUnusedItems leave every bottom-bar item visible.
     */
    public List<FC_ViewTemplateBottomBar.BottomItem> getHiddenBarItems() {
        return null;
    }

    /**
     * Picks the decode size for each photo from the photo count, so more photos give smaller
     * bitmaps. For example, 3 photos decode at 700 and 9 at 400. A count of 0 or above 9 falls to
     * the default of 612, and maxSize does not change the result.
     */
    public int sizeForCount(int maxSize, int photoCount) {
        switch (photoCount) {
            case 1:
                return 960;
            case 2:
                return 800;
            case 3:
                return 700;
            case 4:
                return 600;
            case 5:
                return 520;
            case 6:
                return 460;
            case 7:
                return 450;
            case 8:
                return 430;
            case 9:
                return 400;
            default:
                return 612;
        }
    }

    /**
     * Enlarges the bars and margins only when hasTopAd is true and the ad position is TopAD. It
     * sets both bars to 80 dp, moves the seek bar area up to 135 dp from the bottom and raises
     * panelMargin to 80. Exceptions such as a layout-params cast failure are logged, and any
     * changes already made stay in place.
     */
    private void fitForPad() {
        try {
            if (this.hasTopAd()) {
                if (getAdType() == AdPosition.TopAD) {

                    ((RelativeLayout.LayoutParams) this.topBar.getLayoutParams()).height = DisplayUtil.dpToPx(
                            this, 80);
                    this.topBar.adjustLayout();
                    ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).height = DisplayUtil.dpToPx(
                            this, 80);
                    this.bottomBar.setContainerHeight();

                    ((RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(
                            FC_TemplateCollageFrameActivity.this, 135);
                    panelMargin = 80;

                }
            }
        } catch (Exception e) {
            Log.e("Erorrrrr:fitforPad()", "" + e.toString());
        }

    }

    /**
     * Receives the result of ImageLoader.load started in onCreate, runs the progress dialog
     * through onShowRequested and the dismiss calls, and turns the bitmaps into the first collage
     * layout.
     */
    class TemplateLoadCallback implements ImageLoader.PhotoLoadCallback {
        @Override
        public void onBitmapsLoaded(List<Bitmap> bitmaps) {
            Log.e("successs...", bitmaps.size() + ":Bitmaps.....");
            // The loaded list becomes the shared working list that the OK buttons edit in place.
            // originalBitmaps gets a mutable copy of each entry with copy(config, true), so Reset
            // can restore a cell after filters have replaced its list entry.
            collageBitmaps = bitmaps;
            originalBitmaps = new ArrayList<>();
            for (int j = 0; j < collageBitmaps.size(); ++j)
                originalBitmaps.add(collageBitmaps.get(j).copy(collageBitmaps.get(j).getConfig(), true));
            if (collageBitmaps != null && collageBitmaps.size() >= 1) {
                // Only a single photo passes its own width and height to TemplateSource. For
                // several photos initViews has already built the source from the URI count. If the
                // first bitmap is null or has zero width, the count-only constructor is used.
                if (collageBitmaps.size() == 1) {
                    if (bitmaps.get(0) != null && bitmaps.get(0).getWidth() > 0) {
                        templateAdapter = new TemplateSource(FC_TemplateCollageFrameActivity.this, collageBitmaps.size(), bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight());
                    } else {
                        templateAdapter = new TemplateSource(FC_TemplateCollageFrameActivity.this, collageBitmaps.size());
                    }
                }
                // The order matters: loadTemplates lays out template 0 with the bitmaps,
                // toggleTemplatePanel then opens the chooser (templatePanel is still null at this
                // point, so it opens rather than closes), and only then is the dialog dismissed.
                // An exception in either earlier step skips the dismiss and is only logged.
                try {
                    loadTemplates();
                    toggleTemplatePanel();
                    dismissProcessDialog();
                } catch (Exception e) {
                    Log.e("erorererererererer", e.toString());
                }
            } else {
                // An empty list shows a toast and dismisses the progress dialog.
                Toast.makeText(FC_TemplateCollageFrameActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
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
     * Hides the bottom-bar items returned by getHiddenBarItems. When the result is null the bar
     * keeps every item.
     */
    private void hideUnusedItems() {
        List<FC_ViewTemplateBottomBar.BottomItem> list = getHiddenBarItems();
        if (list != null) {
            FC_TemplateCollageFrameActivity.this.bottomBar.setHiddenItems(list);
        }
    }

    /**
     * Looks up every view, attaches all per-cell tool listeners and sizes the collage view.
     * onCreate calls it before ImageLoader.load because the load callback and later listeners use
     * collageView, bottomBar and the panels found here. The static view fields are reassigned on
     * every call, so they refer to the newest instance's layout.
     */
    private void initViews() {
        mainLayout = findViewById(R.id.main);
        subFunctionLayout = findViewById(R.id.ly_sub_function);
        seekBarLayout = findViewById(R.id.seekbarlayout);
        // With one URI the source is built later from the decoded bitmap's size. With none it is
        // built in loadTemplates.
        if (imageUris.size() > 1) {
            templateAdapter = new TemplateSource(FC_TemplateCollageFrameActivity.this, imageUris.size());
        }
        bottomBar = findViewById(R.id.viewTemplateBottomBar1);
        bottomSubFunctions = findViewById(R.id.bottomSubFunctions);
        swapLayout = findViewById(R.id.swiplayout);
        effectButton = findViewById(R.id.effect);
        rotateButton = findViewById(R.id.rorate);
        mirrorButton = findViewById(R.id.mirror);
        dismissButton = findViewById(R.id.dismis);
        contrastButton = findViewById(R.id.contrast);
        blendButton = findViewById(R.id.blend);
        resetButton = findViewById(R.id.reset);
        changePhotoLayout = findViewById(R.id.changePhoto);
        swapButton = findViewById(R.id.swip);
        blurButton = findViewById(R.id.blur);
        sharpenButton = findViewById(R.id.sharpen);
        blendLayout = findViewById(R.id.blend_horizontalListView);
        blendListView = findViewById(R.id.blend_scrollView);
        closeBlendView = findViewById(R.id.ivCloseBlend);

        // overlayAdapter is initialized with the instance, before onCreate runs, so it is ready
        // for this call.
        blendListView.setAdapter(overlayAdapter);
        contrastPanel = findViewById(R.id.contrast_seekbar);
        contrastSeekBar = findViewById(R.id.contrast_seekbar1);

        blurSeekBar = findViewById(R.id.blur_seekbar1);
        // Blur strength runs from 0 to 400. Each progress change passes the raw value to
        // applyBlurFilter.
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

        // Tapping the background deselects the current sticker and ends cell editing through
        // dismissButton, which also commits any open adjustment panel.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FC_TemplateCollageFrameActivity.collageView.stickerView.clearCurrentSticker();
                FC_TemplateCollageFrameActivity.collageView.stickerView.invalidate();
                dismissButton.performClick();
            }
        });

        // Starts swapping the selected cell with another one. It selects the cell at
        // AppConfig.selectedIndex, closes every panel through dismissButton, refreshes the working
        // copy from selectedBitmap, and then hands the index to onItemLongClick, which starts the
        // exchange.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                dismissButton.performClick();
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
                Log.e("Selected:", "" + AppConfig.selectedIndex);
                collageView.onItemLongClick(AppConfig.selectedIndex);
            }
        });

        // Opens the gallery picker. onActivityResult recognizes request code 12345 and loads the
        // picked image into the selected cell.
        changePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, 12345);
            }
        });

        // Opens the blend strip for the selected cell. The blur, sharpen, contrast, rotate, mirror
        // and effect handlers below begin with the same steps: select the cell at
        // AppConfig.selectedIndex, make a fresh mutable working copy of selectedBitmap in
        // filterResultBitmap, commit any visible panel by clicking its OK button, and close an
        // active filter overlay.
        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
                // isShown is true only when the panel and all its ancestors are visible, so only
                // the panel actually on screen gets committed.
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                // Marks that a tool panel session is open. Every OK and cancel button, and
                // dismissButton, set it back to false.
                blendApplied = true;
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                // Create a new animation
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(animationDuration);
                blendLayout.startAnimation(animation);
                // Releases the overlay and then removes it from the screen through the panel
                // listener. Clearing the static afterwards lets the effect button create a new
                // FilterPanelLayout next time.
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Restores the selected cell's first-loaded picture. The loop finds the list slot whose
        // bitmap is the very object the view shows (== compares references, not pixels) and puts
        // the matching originalBitmaps entry back in that slot. If no slot matches, the list is
        // left unchanged.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < collageBitmaps.size(); i++) {
                    if (collageBitmaps.get(i) == collageView.getSelBitmap()) {
                        collageBitmaps.set(i, originalBitmaps.get(i));
                        // Drops any cache entry keyed by the restored original, so the view builds
                        // its display from the original's pixels rather than a stored result.
                        FC_TemplateViewFrame.bitmapCache.remove(originalBitmaps.get(i));
                        FC_TemplateViewFrame.selectedBitmap = originalBitmaps.get(i);
                    }
                }
                // Overrides the value set in the loop with whatever the view itself reports as
                // selected.
                FC_TemplateViewFrame.selectedBitmap = collageView.getSelBitmap();
                // A panel still open commits the restored picture.
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap;

                // Clearing the image first and then setting the picture with false makes the cell
                // redraw with the restored bitmap, even when the same object was shown before.
                FC_TemplateViewFrame.selectedItemView.setImageBitmapWithStateKeep(null);
                FC_TemplateViewFrame.selectedItemView.setPicture(FC_TemplateViewFrame.selectedBitmap, false);
                FC_TemplateViewFrame.selectedItemView.invalidate();

            }
        });

        // Shows the sharpness slider for the selected cell after the shared preamble. The slider
        // animates in before it is made visible, and the blend, contrast and blur panels are
        // hidden.
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                blendApplied = true;
                // Create a new animation
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(animationDuration);
                // Unlike blend, the animation starts before the panel is made visible, so the
                // visibility set below decides whether it is drawn.
                sharpnessPanel.startAnimation(animation);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.VISIBLE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Shows the blur slider for the selected cell after the shared preamble. Its progress
        // changes are applied live by the blur seek-bar listener.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                blendApplied = true;

                // Create a new animation
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(animationDuration);
                blurPanel.startAnimation(animation);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.VISIBLE);
                sharpnessPanel.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Shows the contrast slider for the selected cell after the shared preamble. The other
        // three panels are hidden so that only one adjustment panel is on screen.
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                blendApplied = true;
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                // Create a new animation
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(animationDuration);
                contrastPanel.startAnimation(animation);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.VISIBLE);
                sharpnessPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }

            }
        });

        // Rotates the selected cell's picture by 90 degrees after committing and hiding all
        // panels. Four presses bring it back to the start. It does not open the sub-function bar
        // and does not touch blendApplied.
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                // Called after the panels are hidden, so a blur or contrast result has already
                // been written into collageBitmaps before the rotation.
                collageView.rotateSelectedBitmap(90);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Commits and hides all panels like rotate, then calls flipAndRotateSelected with 180 for
        // the mirror effect on the selected cell.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                collageView.flipAndRotateSelected(180);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Toggles the filter overlay for the selected cell. When no overlay exists, a new
        // FilterPanelLayout is built around selectedBitmap, handed to the panel listener and slid
        // in. When one exists, it is released and hidden, and the cell tool bar replaces the main
        // bottom bar. Nothing happens if the view has no panel listener.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collageView.selectItem(AppConfig.selectedIndex);
                FC_TemplateViewFrame.filterResultBitmap = null;
                FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }

                blendApplied = true;

                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                // Create a new animation
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(animationDuration);
                if (collageView.panelListener != null) {
                    if (FC_TemplateViewFrame.activeOverlay == null) {
                        // FilterPanelLayout receives selectedBitmap, not the working copy, as the
                        // picture to preview filters on.
                        FC_TemplateViewFrame.activeOverlay = new FilterPanelLayout(collageView.context, FC_TemplateViewFrame.selectedBitmap);
                        collageView.panelListener.onPanelShown(FC_TemplateViewFrame.activeOverlay);
                        FC_TemplateViewFrame.activeOverlay.startAnimation(animation);
                    } else {
                        FC_TemplateViewFrame.activeOverlay.release();
                        collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                        FC_TemplateViewFrame.activeOverlay = null;
                        bottomBar.setVisibility(View.GONE);
                        bottomSubFunctions.setVisibility(View.VISIBLE);
                        collageView.selectedItemView.setLongClickEnabled(true);
                        swapLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Ends editing of the selected cell. It commits any visible panel, refreshes the working
        // copy when a cell is selected, hides every tool panel and the swap strip, turns
        // long-click exchange off, and shows the main bottom bar again.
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
                if (blendLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");

                }
                // selectedBitmap is null before any cell has been selected, for example when the
                // background is tapped first, so the copy is skipped then.
                if (FC_TemplateViewFrame.selectedBitmap != null) {
                    FC_TemplateViewFrame.filterResultBitmap = null;
                    FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap.copy(FC_TemplateViewFrame.selectedBitmap.getConfig(), true);
                }
                blendApplied = false;
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                bottomBar.setVisibility(View.VISIBLE);
                bottomSubFunctions.setVisibility(View.GONE);
                // The background tap can reach this handler before any cell view exists, so the
                // null check keeps it from failing.
                if (collageView.selectedItemView != null)
                    collageView.selectedItemView.setLongClickEnabled(false);
                swapLayout.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Only onProgressChanged does work. Each step, whether from the user or from code,
        // re-filters the selected cell with the new strength.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                collageView.applyBlurFilter(collageView.getSelBitmap(), progress);
            }
        });
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Passes the raw 0 to max progress to the view's contrast filter for each change.
                collageView.applyContrastFilter(progress);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Passes the raw progress to the view's sharpness filter for each change.
                collageView.applySharpnessFilter(progress);
            }
        });
        // Commits the blur result. Every slot of collageBitmaps that holds the same object as the
        // displayed bitmap is replaced with filterResultBitmap, so a bitmap appearing twice is
        // replaced in both slots. No slot changes when none matches. Then selectedBitmap takes the
        // view's current bitmap, and the panels close back to the cell tool bar.
        okBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                blendApplied = false;
                for (int i = 0; i < collageBitmaps.size(); i++) {
                    if (collageBitmaps.get(i) == collageView.getSelBitmap()) {
                        collageBitmaps.set(i, FC_TemplateViewFrame.filterResultBitmap);
                    }
                }
                FC_TemplateViewFrame.selectedBitmap = collageView.getSelBitmap();
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });
        // Discards the blur. The cell shows selectedBitmap again without resetting its position or
        // zoom, and collageBitmaps is not touched. Unlike the contrast and sharpness cancel
        // buttons, it leaves bitmapCache as it is.
        cancelBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                collageView.setPictureImageBitmapNoReset(FC_TemplateViewFrame.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }

            }
        });
        // Commits the contrast result with the same slot replacement by reference as okBlurButton,
        // then returns to the cell tool bar.
        okContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                for (int i = 0; i < collageBitmaps.size(); i++) {
                    if (collageBitmaps.get(i) == collageView.getSelBitmap()) {
                        collageBitmaps.set(i, FC_TemplateViewFrame.filterResultBitmap);
                    }
                }
                FC_TemplateViewFrame.selectedBitmap = collageView.getSelBitmap();
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });
        // Discards the contrast change by redisplaying selectedBitmap and dropping that bitmap's
        // cache entry. Without removing the entry, a stored adjusted version could be shown again.
        cancelContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                collageView.setPictureImageBitmapNoReset(FC_TemplateViewFrame.selectedBitmap);
                FC_TemplateViewFrame.bitmapCache.remove(FC_TemplateViewFrame.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);

                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });
        // Commits the sharpness result with the same reference-matching replacement as the other
        // OK buttons.
        okSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                for (int i = 0; i < collageBitmaps.size(); i++) {
                    if (collageBitmaps.get(i) == collageView.getSelBitmap()) {
                        collageBitmaps.set(i, FC_TemplateViewFrame.filterResultBitmap);
                    }
                }
                FC_TemplateViewFrame.selectedBitmap = collageView.getSelBitmap();
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });
        // Discards the sharpness change. It redisplays selectedBitmap and drops its cache entry in
        // the same way as cancelContrastButton.
        cancelSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                collageView.setPictureImageBitmapNoReset(FC_TemplateViewFrame.selectedBitmap);
                FC_TemplateViewFrame.bitmapCache.remove(FC_TemplateViewFrame.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Commits the blend. Unlike the other OK buttons, selectedBitmap becomes
        // filterResultBitmap itself rather than the view's current bitmap. Panel visibility is
        // left to the caller, which is why the tool handlers hide blendLayout right after clicking
        // this.
        okBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                for (int i = 0; i < collageBitmaps.size(); i++) {
                    if (collageBitmaps.get(i) == collageView.getSelBitmap()) {
                        collageBitmaps.set(i, FC_TemplateViewFrame.filterResultBitmap);
                    }
                }
                FC_TemplateViewFrame.selectedBitmap = FC_TemplateViewFrame.filterResultBitmap;
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // Closes the blend strip without committing. The cell shows selectedBitmap again and its
        // cache entry is dropped.
        closeBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendApplied = false;
                collageView.setPictureImageBitmapNoReset(FC_TemplateViewFrame.selectedBitmap);
                FC_TemplateViewFrame.bitmapCache.remove(FC_TemplateViewFrame.selectedBitmap);
                bottomSubFunctions.setVisibility(View.VISIBLE);
                collageView.selectedItemView.setLongClickEnabled(true);
                swapLayout.setVisibility(View.VISIBLE);
                blendLayout.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
            }
        });

        // The bottom bar opens tool panels, the top bar's share action saves the collage, and the
        // back area asks before leaving.
        bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarListener());
        topBar = super.findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarListener());
        backContainer = findViewById(R.id.ly_back_container);
        backContainer.setOnClickListener(new BackClickListener());
        collageView = findViewById(R.id.templateView);
        // Drawing cache is turned on for the collage view, and this activity receives its filter
        // overlay panels through onPanelShown and onPanelHidden.
        collageView.setDrawingCacheEnabled(true);
        collageView.setPanelListener(this);
        messageText = findViewById(R.id.txtmessage);
        // With one photo there is nothing to exchange, so the hint text starts hidden.
        if (imageUris != null && imageUris.size() == 1) {
            messageText.setVisibility(View.INVISIBLE);
        }
        collageView.pictureSelectedListener = new PictureSelectedListener();
        collageView.exchangeStartListener = new ExchangeImageListener();
        collageContainer = findViewById(R.id.collage_image_container);
        // Reserves vertical space, in dp, for the bars: 175 by default, 50 more when ads are shown
        // and 112 more on tablets. collageSize is the remaining screen height converted to pixels,
        // and maxCollageSize is the screen width in pixels.
        int topMargin = 175;
        if (getAdType() != AdPosition.NoAD) {
            topMargin += 50;
        }
        if (ConfigUtils.isTablet(this)) {
            topMargin += 112;
        }
        this.collageSize = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - topMargin);
        this.maxCollageSize = DisplayUtil.getScreenWidthPx(this);

        // Both branches make the collage a square whose side is the smaller of the two limits. For
        // example, with collageSize 1755 and maxCollageSize 1080 the view becomes 1080 by 1080.
        // The +0.5f has no effect here because maxCollageSize is already an int.
        if (collageSize > (int) (maxCollageSize + 0.5f)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            layoutParams.width = maxCollageSize;
            layoutParams.height = (int) (maxCollageSize + 0.5f);
            scaleFactor = 1;
            collageWidth = (layoutParams.width);
            collageHeight = layoutParams.height;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            layoutParams.width = (int) (collageSize + 0.5f);
            layoutParams.height = collageSize;
            scaleFactor = 1;
            collageWidth = (layoutParams.width);
            collageHeight = layoutParams.height;
        }


    }

    /**
     * Height in pixels left for the collage, set in initViews and used by setScale as the height
     * limit.
     */
    int collageSize;
    /**
     * Screen width in pixels, used as the collage width limit.
     */
    int maxCollageSize;


    /**
     * Lays out template 0 for the loaded bitmaps. It builds the template source by bitmap count if
     * none exists yet. It does nothing when the source has no first template or the list is empty.
     * The bitmap list and the originals are given to the view only after the layout is set, at the
     * size computed in initViews.
     */
    private void loadTemplates() {
        if (templateAdapter == null) {
            templateAdapter = new TemplateSource(FC_TemplateCollageFrameActivity.this, collageBitmaps.size());
        }
        TemplateResource resource = templateAdapter.getTemplate(0);
        if (resource != null) {
            if (collageBitmaps.size() > 0) {
                collageView.visibleItemCount = collageBitmaps.size();
                collageView.setCollageLayout(resource, collageHeight, collageWidth);
                collageView.setBitmapList(collageBitmaps);
                collageView.setOriginalBitmaps(collageBitmaps, true);
            }
        }
    }

    /**
     * Photo URIs parsed from the launching intent in onCreate. Their count picks the template
     * source, the decode size and whether the exchange hint is shown.
     */
    List<Uri> imageUris;

    /**
     * Toggles the common bar that holds the shadow, ratio and gradient actions. A second call
     * closes it through clearSubPanels. Opening also runs clearSubPanels first, so only one panel
     * is on screen. The bar is added only when it is not already a child of subFunctionLayout, and
     * it slides up 70 dp.
     */
    private void toggleCommonPanel() {
        if (commonView != null) {
            clearSubPanels();
            commonView = null;
        } else {
            clearSubPanels();
            if (commonView == null) {
                commonView = new CommonBarView(this);
                commonView.setOnCommonClickedListener(this);
            }
            isPanelOpen = true;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (this.subFunctionLayout.indexOfChild(commonView) < 0) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, DisplayUtil.dpToPx(this, 70), 0);
                animation.setDuration(animationDuration);
                this.subFunctionLayout.addView(commonView, layoutParams);
                ((RelativeLayout.LayoutParams) this.subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);
                commonView.startAnimation(animation);
            }
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Common, true);
        }
    }

    /**
     * Captures the collage container as shown on screen and saves it as a JPEG to the app's
     * pictures directory. On success the file is sent to the media scanner, its path is stored in
     * AppConfig, and ShareActivity opens. On failure the captured bitmap is recycled. The progress
     * dialog is dismissed in both cases.
     */
    private void saveCollage() {
        // The current sticker and cell are deselected first, so they are not captured in their
        // selected state.
        collageView.stickerView.clearCurrentSticker();
        collageView.stickerView.invalidate();
        if (collageView.selectedItemView != null)
            collageView.selectedItemView.setDrawRectangle(false);
        AppConfig.savedBitmap = captureView(collageContainer, collageContainer.getWidth(), collageContainer.getHeight());
        // shareBitmap and AppConfig.savedBitmap are the same object, so recycling shareBitmap on
        // failure or in onDestroy also recycles AppConfig.savedBitmap.
        shareBitmap = AppConfig.savedBitmap;
        BitmapSaver.saveBitmap(this, AppConfig.savedBitmap,
                StorageDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {
                    @Override
                    public void onSaveFailed(Exception param1Exception) {
                        if ((shareBitmap != null) && (!shareBitmap.isRecycled())) {
                            shareBitmap.recycle();
                        }
                        shareBitmap = null;
                        isSaving = false;
                        dismissProcessDialog();
                    }

                    @Override
                    public void onSaved(String path, Uri uri) {
                        // A null URI skips the scan, toast and share screen. Only the dialog is
                        // dismissed.
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // The scanned URI is built from AppConfig.outputFilePath, while the
                            // path reported by the saver goes into AppConfig.savedFilePath.
                            AppConfig.savedUri = Uri.fromFile(new File(AppConfig.outputFilePath));
                            intent.setData(AppConfig.savedUri);
                            sendBroadcast(intent);
                            AppConfig.savedFilePath = path;
                            Log.e("File Path:", path);
                            Toast.makeText(FC_TemplateCollageFrameActivity.this, "Photo saved Sucessfully", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(FC_TemplateCollageFrameActivity.this, ShareActivity.class));

                        }
                        dismissProcessDialog();
                    }
                });
    }

    private boolean shadowEnabled = false;

    /**
     * Turns the shadow off and returns the collage background to white. It is used for common-bar
     * action 0.
     */
    private void resetShadow() {
        shadowEnabled = false;
        collageView.setShadow(false);
        collageView.setBackgroundColor(Color.WHITE);
    }

    /**
     * The positive button, labelled by com_back_canel, only closes the dialog. The negative
     * button, labelled by com_back_yes, finishes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FC_TemplateCollageFrameActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Both shadow controls live in seekBarLayout. onCommonClicked removes them before handling any
     * action, so at most one of each is shown.
     */
    public static ShadowBarView shadowBar;
    private SeekBar shadowSeekBar;

    /**
     * Resizes the collage for a height-to-width ratio f inside the collageSize by maxCollageSize
     * box. If the full-width height would exceed collageSize, the width is the screen width;
     * otherwise the height is collageSize and the width is collageSize / f. For example, with 1080
     * and 1755, f = 4/3 gives 1080 by 1440, and f = 3/4 gives 1080 by 810.
     */
    public void setScale(float f) {
        try {
            scaleFactor = f;

            if (collageSize > (int) (maxCollageSize * this.scaleFactor + 0.5f)) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
                layoutParams.width = maxCollageSize;
                layoutParams.height = (int) (maxCollageSize * this.scaleFactor + 0.5f);

                collageWidth = layoutParams.width;
                collageHeight = layoutParams.height;
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
                layoutParams.width = (int) (collageSize / this.scaleFactor + 0.5f);
                layoutParams.height = collageSize;

                collageWidth = layoutParams.width;
                collageHeight = layoutParams.height;
            }
            // A null resource keeps the current template and only changes its size, and the
            // rotation is reapplied because the new layout starts from a fresh geometry.
            collageView.setCollageLayout(null, collageHeight, collageWidth);
            collageView.setRotationDegree(collageView.getRotationDegree());
            // The frame is reapplied 10 ms later, after this call has returned, at the new width
            // and height. It also reapplies the rotation once more.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedFrame != null) {
                        collageView.applyResourceWithSize(selectedFrame, collageWidth, collageHeight);
                    }
                    collageView.setRotationDegree(collageView.getRotationDegree());
                }
            }, 10L);
        } catch (Exception e) {
            Log.e("changeScale", e.toString());
        }
    }

    /**
     * Handles the common bar's actions by type. 0 resets the shadow. 1 steps the ratio from 1 to
     * 4/3 to 3/4 and back to 1. 3 opens the gradient panel. 4 turns the shadow on and shows its
     * slider. Every call first removes any shadow slider or shadow bar, so other types only clear
     * them. Exceptions are logged.
     */
    @Override
    public void onCommonClicked(int type) {
        try {
            if (shadowSeekBar != null) {
                shadowSeekBar.destroyDrawingCache();
                seekBarLayout.removeView(shadowSeekBar);
                shadowSeekBar = null;
            }
            if (shadowBar != null) {
                shadowBar.destroyDrawingCache();
                seekBarLayout.removeView(shadowBar);
                shadowBar = null;
            }
            if (type == 0) {
                resetShadow();
            }
            if (type == 1) {
                if (scaleFactor == 1f) {
                    setScale(4f / 3);
                } else if (scaleFactor == 4f / 3) {
                    setScale(3f / 4);
                } else {
                    setScale(1f);
                }
            } else if (type == 3) {
                showGradientPanel();
            } else if (type == 4) {
                shadowEnabled = true;
                if (shadowSeekBar == null) {
                    shadowSeekBar = new SeekBar(this);
                    // Shadow strength runs from 0 to 25 and starts at the last value stored in
                    // shadowValue, so reopening the slider keeps the previous setting.
                    shadowSeekBar.setMax(25);
                    shadowSeekBar.setMinimumHeight(4);
                    shadowSeekBar.setProgress(shadowValue);
                    shadowSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb));
                    shadowSeekBar.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.tab_styled_progress));

                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            shadowValue = progress;
                            collageView.setShadowValue(progress);

                        }
                    });
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                // The slider is kept across calls only while shadowSeekBar is not null. Since the
                // removal above nulls it first, a new one is built on each call.
                if (this.seekBarLayout.indexOfChild(shadowSeekBar) < 0) {
                    this.seekBarLayout.addView(shadowSeekBar, layoutParams);
                }
                collageView.setShadow(shadowEnabled);
            }
        } catch (Exception e) {
            Log.e("CommonClicked", e.toString());
        }
    }

    /**
     * Current shadow strength, 10 at start. The slider updates it on every change so the next
     * slider starts at the same value.
     */
    int shadowValue = 10;

    /**
     * Switches the collage to the picked template at the current collage size. Rotation goes back
     * to 0 and the shadow setting is applied again, because the view is reset and rebuilt. The
     * cast assumes the chooser delivers TemplateResource items.
     */
    @Override
    public void onTemplateChanged(Bitmap bitmap, BaseTemplateItem templateItem) {
        collageView.reset();
        TemplateResource resource = (TemplateResource) templateItem;
        this.templateTag = "template_"
                + templateItem.getName();
        Log.e("this.useTemplateString:", templateTag);
        collageView.setCollageLayout(resource, collageHeight, collageWidth);
        collageView.setRotationDegree(0);
        collageView.setShadow(shadowEnabled);
        Log.e("Width:", collageView.getCollageWidth() + "");
        Log.e("height",collageView.getCollageHeight()+"");
    }

    /**
     * Places a filter overlay in the sub-function container. If the panel has no layout params, it
     * gets a full-width, 60 dp high FrameLayout params, centered. clearSubPanels runs first, so
     * any other tool panel is removed, and the container's bottom margin is set back to
     * panelMargin.
     */
    @Override
    public void onPanelShown(RelativeLayout panel) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 60));
            }
            layoutParams.gravity = Gravity.CENTER;
            panel.setLayoutParams(layoutParams);
            clearSubPanels();
            subFunctionLayout.addView(panel);
            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);
        } catch (Exception e) {
            Log.e("addFilterBar", e.toString());
        }
    }

    @Override
    public void onPanelHidden(RelativeLayout panel) {
        // Removes the overlay added by onPanelShown. It does nothing if the panel is not in the
        // container.
        subFunctionLayout.removeView(panel);
    }

    /**
     * As written here the editor runs without ads. This drives applyNoAdLayout in onCreate and the
     * smaller top margin in initViews.
     */
    public AdPosition getAdType() {
        return AdPosition.NoAD;
    }

    /**
     * With false, fitForPad leaves the layout as it is.
     */
    public boolean hasTopAd() {
        return false;
    }


    /**
     * The steps run in a fixed order: layout, app config, banner, photo URIs, fonts, views, then
     * the asynchronous photo load, the text view hookup and the margin adjustments. initViews must
     * come before ImageLoader.load, because the load callback uses collageView and the panels it
     * finds.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.collageframe_activity_template);
        AppConfig.init(this, AppConfig.appKey);
        RelativeLayout bannerContainer = findViewById(R.id.adViewContainer_Banner);
        if (AppConfig.isAdEnabled(this)) {
            bannerContainer.setVisibility(View.VISIBLE);
            // The banner is 320 by 50 and is added only when ads are enabled in AppConfig.
            // Otherwise its container is hidden.
            bannerAd = new AdView(this, AppConfig.bannerAdId, AdSize.BANNER_320_50);
            // Add the ad view to your activity layout
            bannerContainer.addView(bannerAd);

            // Request an ad
            bannerAd.loadAd();

        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        // The launching intent must carry a string list extra named "uris". Without it the loop
        // below fails on a null list.
        List<String> uriStrings = getIntent().getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        for (int i = 0; i < uriStrings.size(); i++) {
            imageUris.add(Uri.parse(uriStrings.get(i)));
        }
        List<Typeface> typefaces = new LinkedList<>();
        FontList fontList = new FontList();
        int fontCount = fontList.size();
        // Every font in FontList is loaded up front and handed to FC_InstaTextView as its typeface
        // list.
        for (int i = 0; i < fontCount; i++) {
            typefaces.add(fontList.get(i).loadTypeface(this));
        }
        Log.e("Font List Size:", typefaces.size() + "");
        FC_InstaTextView.setTfList(typefaces);
        initViews();
        ImageLoader.load(this, imageUris, sizeForCount(maxImageSize, imageUris.size()),
                new TemplateLoadCallback());
        instaTextView = findViewById(R.id.instaTextView);
        // The text sticker view draws onto the collage's sticker canvas and listens to the collage
        // view, so text stickers and image stickers share one layer.
        instaTextView.getShowTextView().setStickerCanvasView(collageView.getStickerView());
        collageView.addListener(instaTextView.getShowTextView());
        if (this.getAdType() == AdPosition.NoAD) {
            applyNoAdLayout();
        } else if (this.getAdType() == AdPosition.TopAD) {
            applyTopAdLayout();
        }
        hideUnusedItems();
        fitForPad();
    }


    /**
     * Sets the margins for the layout without ads, in dp: 120 below the collage container, 50
     * below the sub-function container, 110 below the seek bar area and 0 below the bottom bar.
     * Any failure, such as a layout-params cast, is logged and the remaining margins are left
     * unchanged.
     */
    protected void applyNoAdLayout() {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 120);
            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.bottomMargin = DisplayUtil.dpToPx(this, 50);
            }
            View view = findViewById(R.id.seekbarlayout);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams3 != null) {
                layoutParams3.bottomMargin = DisplayUtil.dpToPx(this, 110);
            }
            // setLayoutParams is called so the changed seek bar margin is applied on the next
            // layout.
            view.setLayoutParams(layoutParams3);
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
            if (layoutParams5 != null) {
                layoutParams5.bottomMargin = DisplayUtil.dpToPx(FC_TemplateCollageFrameActivity.this, 0);
            }
        } catch (Exception e) {
            Log.e("Erorrr..5555555555555", e.toString());
        }
    }

    /**
     * Applies the same margins as the no-ad layout, plus a 110 dp top margin on the collage
     * container to leave room for a banner above it. Unlike applyNoAdLayout, it has no try block,
     * so a cast failure propagates to onCreate.
     */
    protected void applyTopAdLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 120);
            layoutParams.topMargin = DisplayUtil.dpToPx(this, 110);
        }

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.bottomMargin = DisplayUtil.dpToPx(this, 50);
        }
        View view = findViewById(R.id.seekbarlayout);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams3 != null) {
            layoutParams3.bottomMargin = DisplayUtil.dpToPx(this, 110);
        }
        view.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
        if (layoutParams5 != null) {
            layoutParams5.bottomMargin = DisplayUtil.dpToPx(FC_TemplateCollageFrameActivity.this, 0);
        }
    }

    private AdView bannerAd;

    /**
     * Frees memory before the activity goes away. It releases the collage view and recycles its
     * bitmaps, the shared capture, the working list and the cached bitmap, clears the static
     * overlay, and tears down panels and the banner. The static lists are nulled because they
     * would otherwise keep bitmaps alive after the activity ends.
     */
    @Override
    protected void onDestroy() {
        if (collageView != null) {
            collageView.releaseResources();
            collageView.clearListeners();
            if (collageView.bitmapList != null) {
                for (int i = 0; i < collageView.bitmapList.size(); i++) {
                    Bitmap bmp = collageView.bitmapList.get(i);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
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

        if (collageBitmaps != null) {
            for (int i = 0; i < collageBitmaps.size(); ++i) {

                if (collageBitmaps.get(i) != null && !collageBitmaps.get(i).isRecycled()) {
                    collageBitmaps.get(i).recycle();
                }
            }
            collageBitmaps.clear();
            collageBitmaps = null;
        }
        // The originals are only dereferenced, not recycled.
        originalBitmaps = null;
        FC_TemplateViewFrame.activeOverlay = null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        clearSubPanels();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Closes whatever tool panel is open and resets shared UI state. It is called before every
     * panel opens and when Back closes a panel. The collage view's selection is reset, both
     * containers are emptied, each panel object is released and its static cleared, the bottom bar
     * loses its highlight, and isPanelOpen and keyHandler are reset.
     */
    public void clearSubPanels() {
        collageView.reset();

        subFunctionLayout.removeAllViews();
        seekBarLayout.removeAllViews();
        shadowBar = null;
        if (adjustView != null) {
            adjustView = null;
        }
        if (templatePanel != null) {
            // Exceptions and Errors from disposing the template panel are logged, so the rest of
            // the cleanup still runs. templatePanel keeps its value if release throws.
            try {
                templatePanel.release();
                templatePanel = null;
            } catch (Exception e) {
                Log.e("Erorrr..", e.toString());
            } catch (Throwable e) {
                Log.e("Erorrrrr:fitforPad()", "" + e.toString());
            }

        }

        // The remaining panels are released without a try block, so an exception from one of them
        // stops the cleanup at that point.
        if (overlayEditor != null) {
            overlayEditor.release();
            overlayEditor = null;
        }
        if (frameView != null) {
            frameView.release();
            frameView = null;
        }
        if (stickerView != null) {
            stickerView.clearStickers();
            stickerView = null;
        }
        if (backgroundView != null) {
            backgroundView.release();
            backgroundView = null;
        }
        if (commonView != null) {
            commonView = null;
        }
        if (overlayView != null) {
            overlayView.release();
            overlayView = null;
        }
        if (gradientView != null) {
            gradientView = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        bottomBar.clearSelection();
        isPanelOpen = false;
        keyHandler = null;
    }

    /**
     * Back first lets the text editor close itself, then lets keyHandler handle the key. If
     * neither does, an open panel is closed, and with no panel open the exit dialog appears. Other
     * keys fall through. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.instaTextView == null || !this.instaTextView.handleBackKey()) {
                if ((keyHandler == null) || (!keyHandler.onKey(keyCode, event))) {
                    if (isPanelOpen) {
                        clearSubPanels();
                    } else {
                        showExitDialog();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static so onGradientCleared can test and clear it. clearSubPanels nulls the field without
     * releasing the view.
     */
    public static GradientBarView gradientView;

    /**
     * Opens the gradient strip only when none is open, and does nothing otherwise, so it is not a
     * toggle. A picked gradient becomes the collage background. Clearing the gradient removes the
     * strip and puts the container margin back to panelMargin. While the strip is shown the margin
     * is 0.
     */
    protected void showGradientPanel() {
        try {
            if (gradientView == null) {
                Log.e("Gradient emptyyyyyy", ",,,,,");
                gradientView = new GradientBarView(this, null);
                gradientView.setOnGradientBgChangedListener(new GradientBarView.GradientBgChangedListener() {

                    @Override
                    public void onGradientChanged(
                            BaseTemplateItem item) {
                        collageView.reset();
                        collageView.setViewGradientBackground(((GradientItem) item).getGradient());
                    }

                    @Override
                    public void onGradientCleared() {
                        if (gradientView != null) {
                            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(
                                    FC_TemplateCollageFrameActivity.this, panelMargin);
                            subFunctionLayout.removeView(gradientView);
                            gradientView = null;
                        }
                    }


                });

                subFunctionLayout.addView(gradientView);
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = 0;
            } else {
                Log.e("Gradient not emptyyyyyy", ",,,,,");
            }
        } catch (Exception e) {
            Log.e("Errorfgfdgxvc", e.toString());

        }

    }

    /**
     * Applies a background pick according to its type. A color or gradient is set directly. An
     * asset image is rebuilt as a new AssetBackgroundRes with the source's path, image source and
     * image mode, then installed as decoration item 1. Items of any other type are ignored, and a
     * source or mode outside the listed ones keeps the new item's default.
     */
    class BgItemClickListener implements BgSelectorView.BgItemClickListener {
        BgItemClickListener() {
        }

        @Override
        public void onBgItemClick(BaseTemplateItem bgItem, int index) {
            Log.e("bg Clicked", "..." + index);
            if ((bgItem instanceof ColorItem)) {
                Log.e("res=FC_WBColorRes", "...");
                ColorItem colorItem = (ColorItem) bgItem;
                collageView.reset();
                collageView.setBackgroundColor(colorItem.getColor());
            } else if ((bgItem instanceof GradientItem)) {
                Log.e("res=FC_GradientRes", "...");
                GradientItem gradientItem = (GradientItem) bgItem;
                collageView.reset();
                collageView.setViewGradientBackground(gradientItem.getGradient());
            } else if ((bgItem instanceof AssetBackgroundRes)) {
                Log.e("res=FC_BgRes", "...");
                ImageItem source = (ImageItem) bgItem;
                ImageItem destination = new AssetBackgroundRes();
                destination.setContext(FC_TemplateCollageFrameActivity.this);
                destination.setPath(source.getPath());

                if (source.getImageSource() == BaseTemplateItem.ImageSource.ASSERT) {
                    destination.setImageSource(BaseTemplateItem.ImageSource.ASSERT);

                } else if (source.getImageSource() == BaseTemplateItem.ImageSource.CACHE) {
                    destination.setImageSource(BaseTemplateItem.ImageSource.CACHE);

                }
                if (source.getImageMode() == ImageItem.ImageMode.TITLE) {
                    destination.setImageMode(ImageItem.ImageMode.TITLE);
                } else if (source.getImageMode() == ImageItem.ImageMode.SCALE) {
                    destination.setImageMode(ImageItem.ImageMode.SCALE);
                }
                collageView.setDecorationItem(1, destination);
            }
        }
    }


    /**
     * Drawable id of the chosen text background. 0 means plain text with no background.
     * showTextDialog resets it each time the dialog opens.
     */
    int backgroundResId = 0;

    TextView previewText;

    ImageView cancelTextButton;
    ImageView doneButton;
    ImageView fontButton;
    ImageView colorButton;
    ImageView textButton;

    EditText textInput;

    GridView fontGrid;
    GridView backgroundGrid;

    AlertDialog textDialog;

   /**
    * Shows each font file as a "Font" sample in its own typeface. getView inflates a new cell and
    * loads the typeface from assets on every call. Tapping a sample changes the preview and stores
    * the index in AppConfig.fontIndex, which the Done button reads.
    */
   public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) FC_TemplateCollageFrameActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View grid = inflater.inflate(R.layout.fontlayout, null);
            TextView textView = grid
                    .findViewById(R.id.grid_text);
            textView.setText("Font");
            textView.setTextSize(25);
            final Typeface tf = Typeface.createFromAsset(getAssets(),
                    fontFiles[position]);
            textView.setTypeface(tf);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewText.setTypeface(tf);
                    AppConfig.fontIndex = position;
                }
            });

            return grid;
        }

    }

    /**
     * Opens the full-screen text editor dialog. Typing updates the preview, the font grid sets the
     * typeface, the background grid sets an optional backing image, and the color button opens the
     * picker. Done renders the preview text into a bitmap and adds it as a sticker.
     */
    public void showTextDialog() {
        backgroundResId = 0;
        textDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        View dialogView = getLayoutInflater().inflate(R.layout.frag_editor_text, null);
        textDialog.setView(dialogView);
        // The dialog is shown before any findViewById call, because a dialog's content views exist
        // only after show has installed them.
        textDialog.show();
        RelativeLayout controlLayout = textDialog
                .findViewById(R.id.fg_editor_text_control_rl);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The control area takes half the screen height and the full width. show is then called
        // again so the dialog picks up the new size.
        controlLayout.getLayoutParams().height = displayMetrics.heightPixels / 2;
        controlLayout.getLayoutParams().width = displayMetrics.widthPixels;

        textDialog.show();

        previewText = textDialog.findViewById(R.id.TextviewName);
        colorButton = textDialog.findViewById(R.id.tvcolor);
        textButton = textDialog.findViewById(R.id.ivtext);
        fontGrid = textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = textDialog.findViewById(R.id.gridViewBackground);
        textInput = textDialog.findViewById(R.id.edittext);
        textInput.setHintTextColor(Color.WHITE);
        // The preview starts in the last chosen font, so AppConfig.fontIndex must be a valid index
        // into fontFiles.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[AppConfig.fontIndex]));
        final LinearLayout editLayout = textDialog.findViewById(R.id.edittextlayout);
        editLayout.setVisibility(View.VISIBLE);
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
        FontAdapter fontAdapter = new FontAdapter();
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter();
        fontGrid.setAdapter(fontAdapter);
        backgroundGrid.setAdapter(backgroundAdapter);
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                backgroundGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
            }
        });

        // Builds a sticker only when the preview has text, and the dialog closes either way. Plain
        // text is drawn at size 400. Text over a background is drawn at size 300 on the chosen
        // drawable, which is scaled to the text's box.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[AppConfig.fontIndex]);
                if (previewText.getText().toString().length() > 0) {
                    Log.e("background", "" + backgroundResId);
                    Bitmap bitmap;
                    if (backgroundResId == 0) {
                        bitmap = createTextBitmap(previewText.getText().toString(), 400,
                                AppConfig.textColor, tf);
                    } else {
                        // The decoded background is recycled inside scaleBitmap after scaling, so
                        // it must not be used after that call.
                        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);

                        Log.e("background Bitmap", "" + backgroundBitmap.toString());

                        bitmap = createTextBitmapOnBackground(previewText.getText()
                                        .toString(), 300, AppConfig.textColor,
                                tf, backgroundBitmap);

                    }
                    collageView.addSticker(bitmap);

                }
                textDialog.dismiss();
            }
        });

        cancelTextButton.setOnClickListener(new View.OnClickListener() {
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
        // The preview mirrors the input after every edit. Done reads the preview rather than the
        // input field.
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                previewText.setText(textInput.getText().toString());
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                backgroundGrid.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Renders one line of text into a bitmap just large enough for it, plus 100 px of padding on
     * the right and bottom. The text starts at x = 0. For example, a measured width of 812.3 gives
     * (int)(912.8), so the bitmap is 912 px wide. The height is ascent plus descent plus 100,
     * rounded the same way.
     */
    public Bitmap createTextBitmap(String text, float textSize,
                                   int color, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // ascent() is negative, so baseline is the distance from the top to the baseline. Drawing
        // at y = baseline puts the tops of the glyphs at y = 0.
        float baseline = -paint.ascent();
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (paint.measureText(text) + 100.5F),
                (int) (paint.descent() + baseline + 100.5F),
                Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0.0F, baseline, paint);
        return bitmap;
    }

    /**
     * Uses the same size rule as createTextBitmap, but first scales the background to the whole
     * bitmap and draws it, then draws the text over it with the same paint.
     */
    public Bitmap createTextBitmapOnBackground(String text,
                                               float textSize, int color, Typeface typeface,
                                               Bitmap background) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 100.5F);
        int height = (int) (paint.descent() + baseline + 100.5F);
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(scaleBitmap(background, width, height), 0.0F, 0.0F,
                paint);
        canvas.drawText(text, 0.0F, baseline, paint);
        return bitmap;
    }

    // Scales the bitmap to the wanted size and recycles the source bitmap.
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales each axis separately, so the aspect ratio is not kept. For example, a 200 by 100
        // source scaled to 912 by 560 uses 4.56 across and 5.6 down. The false argument turns off
        // bilinear filtering.
        matrix.postScale((float) wantedWidth / srcWidth, (float) wantedHeight / srcHeight);
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false);
        bitmap.recycle();
        return output;
    }

    public ImageView closeBlendView;

    FrameLayout mainLayout;


    /**
     * Shows each text background as a thumbnail. Tapping position 0 clears the background (id 0)
     * even though its thumbnail is the first drawable. Any other position stores that drawable's
     * id and shows it behind the preview.
     */
    public class BackgroundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return backgroundIds.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) FC_TemplateCollageFrameActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid = inflater.inflate(R.layout.bglayout, null);
            ImageView imageView = grid
                    .findViewById(R.id.grid_image);

            imageView.setImageResource(backgroundIds[position]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        backgroundResId = 0;
                        previewText.setBackgroundResource(0);

                    } else {
                        backgroundResId = backgroundIds[position];
                        previewText.setBackgroundResource(backgroundResId);

                    }

                }
            });

            return grid;
        }
    }

    /**
     * Text background drawables, with index 0 reserved for no background in BackgroundAdapter.
     */
    int[] backgroundIds = {R.drawable.bggg, R.drawable.text_down_1,
            R.drawable.text_down_2, R.drawable.text_down_3,
            R.drawable.text_down_4, R.drawable.text_down_5,
            R.drawable.text_down_6, R.drawable.text_down_7,
            R.drawable.text_down_9, R.drawable.text_down_11,
            R.drawable.text_down_12};
    /**
     * Asset paths for the text fonts, indexed by AppConfig.fontIndex. FontAdapter shows one entry
     * per element.
     */
    String[] fontFiles = {"1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf",
            "6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf", "11.ttf", "12.ttf",
            "13.ttf", "14.ttf", "15.ttf", "16.ttf", "17.ttf", "18.otf",
            "19.ttf", "20.ttf", "21.ttf", "22.ttf", "23.ttf", "24.otf",
            "25.ttf", "26.ttf", "27.ttf", "28.ttf", "29.ttf"};


    /**
     * Opens a color wheel starting from the current text color. On OK the color becomes
     * AppConfig.textColor and colors the preview text and hint. Live changes and Cancel do
     * nothing. Any non-null colors in allColors are listed in a short toast as uppercase hex: for
     * example, 0xFFFF0000 is shown as #FFFF0000.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(FC_TemplateCollageFrameActivity.this)
                .setTitle("Choose color")
                .initialColor(AppConfig.textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setDensity(12)
                .setColorChangeListener(new ColorChangeListener() {

                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorSelectListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialog, int selectedColor,
                                                Integer[] allColors) {
                        AppConfig.textColor = selectedColor;
                        previewText.setTextColor(selectedColor);
                        previewText.setHintTextColor(selectedColor);

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#"
                                        + Integer.toHexString(color)
                                        .toUpperCase());
                            }
                            if (sb != null)
                                Toast.makeText(FC_TemplateCollageFrameActivity.this.getApplicationContext(),
                                        sb.toString(), Toast.LENGTH_SHORT)
                                        .show();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build().show();


    }

    /**
     * Overlay drawables for the blend strip. The adapter shows all of them as thumbnails but
     * applies R.drawable.blank for position 0.
     */
    public static final Integer[] overlayIds = {R.drawable.overlay_1,
            R.drawable.overlay_2, R.drawable.overlay_3, R.drawable.overlay_4,
            R.drawable.overlay_5, R.drawable.overlay_6, R.drawable.overlay_7,
            R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10,
            R.drawable.overlay_11, R.drawable.overlay_12, R.drawable.overlay_13,
            R.drawable.overlay_14, R.drawable.overlay_15, R.drawable.overlay_16,
            R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19,
            R.drawable.overlay_20};

    /**
     * Builds a new row for every position and never reuses convertView. A tap sets subPanelShown
     * and applies the overlay to the selected cell, with position 0 applying the blank drawable,
     * which clears the overlay.
     */
    private BaseAdapter overlayAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return overlayIds.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blend_item, null);
            ImageView imageView = rowView.findViewById(R.id.imageView_filter);
            imageView.setImageResource(overlayIds[position]);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subPanelShown = true;
                    if (position == 0) {
                        collageView.applyOverlayFilter(R.drawable.blank);
                    } else {
                        collageView.applyOverlayFilter(overlayIds[position]);
                    }
                }
            });

            return rowView;
        }
    };
    public static int overlayIndex = 0;
    public static int unusedIndex = 0;

    /**
     * These panels and buttons are static so the tool handlers, including performClick chains, can
     * reach them. initViews reassigns them for each new instance.
     */
    public static RelativeLayout blendLayout;
    public static HorizontalListView blendListView;
    public static RelativeLayout contrastPanel;
    public static RelativeLayout blurPanel;

    public static ImageView okBlurButton;
    public static ImageView okBlendButton;
    public static ImageView closeBlendButton;
    public static ImageView okContrastButton;
    public static ImageView okSharpnessButton;
    public static ImageView cancelBlurButton;
    public static ImageView cancelContrastButton;
    public static ImageView cancelSharpnessButton;
    public static RelativeLayout sharpnessPanel;
    public static FilterPanelLayout overlayView;
    /**
     * Optional Back-key hook checked by onKeyDown before the panel logic. clearSubPanels clears
     * it.
     */
    public static KeyListener keyHandler;
    public static LinearLayout bottomSubFunctions;
    /**
     * Set true when an overlay is picked in the blend strip.
     */
    public static boolean subPanelShown = false;
    /**
     * True while an adjustment session started by a cell tool is open. It is reset by every OK,
     * cancel and dismiss handler.
     */
    public static boolean blendApplied = false;
    public LinearLayout changePhotoLayout;
    public LinearLayout swapButton;

    public ImageView blurButton;
    public ImageView sharpenButton;
    public ImageView resetButton;

    public ImageView blendButton;
    public ImageView contrastButton;
    public ImageView dismissButton;
    public ImageView mirrorButton;
    public ImageView rotateButton;
    public ImageView effectButton;
    public static SeekBar blurSeekBar;
    public static SeekBar contrastSeekBar;
    public static SeekBar sharpnessSeekBar;
    public static RelativeLayout swapLayout;
    private TextView messageText;

    public static BgSelectorView backgroundView;
    public static TemplateMenuView overlayEditor;

    public static StickerChooserView stickerView;
    public static TemplatePanel templatePanel;
    public static ResizeBarView adjustView;
    public static FramePanelView frameView;

    public static CommonBarView commonView;
    public static FrameLayout seekBarLayout;

    public static FC_ViewTemplateBottomBar bottomBar;
    /**
     * Recycled and cleared in both clearSubPanels and onDestroy.
     */
    public static Bitmap cachedBitmap;

    /**
     * Working bitmaps in cell order. The OK buttons and Reset replace entries in place by matching
     * object identity with the displayed bitmap. originalBitmaps is indexed the same way and holds
     * the copies Reset restores.
     */
    public static List<Bitmap> collageBitmaps;
    public static List<Bitmap> originalBitmaps;
    public static View collageContainer;
    public static FC_TemplateViewFrame collageView;
    /**
     * Created with the instance on the main thread, so setScale's delayed runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    int frameIndex = 0;
    public static RelativeLayout subFunctionLayout;

    /**
     * Tags recording the last frame and template names. onTemplateChanged logs templateTag.
     */
    private String frameUseTag = "";
    private String templateTag = "";


    /**
     * Routes each bottom-bar item to its panel. Template, Adjust, Background, Frame and Common
     * toggle. Sticker and label always open, sticker replacing any open panel.
     */
    class BottomBarListener implements FC_ViewTemplateBottomBar.ItemClickListener {
        BottomBarListener() {
        }

        @Override
        public void onItemSelected(FC_ViewTemplateBottomBar.BottomItem item) {
            if (item == FC_ViewTemplateBottomBar.BottomItem.Template) {
                toggleTemplatePanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.Adjust) {
                toggleAdjustPanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.Background) {
                toggleBackgroundPanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.label) {
                showTextPanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.Frame) {
                toggleFramePanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.Sticker) {
                showStickerPanel();
            } else if (item == FC_ViewTemplateBottomBar.BottomItem.Common) {
                toggleCommonPanel();
            }
        }
    }

    class TopBarListener implements FC_TemplateTopBar.TopBarListener {
        TopBarListener() {
        }

        /**
         * Only the share action is handled. It saves the collage, which then opens the share
         * screen.
         */
        @Override
        public void onTopBarAction(FC_TemplateTopBar.TopBarAction action) {
            if (action == FC_TemplateTopBar.TopBarAction.TOP_SHARE) {
                FC_TemplateCollageFrameActivity.this.saveCollage();
            }

        }
    }

    class PictureSelectedListener implements FC_TemplateViewFrame.OnPictureSelectedListener {
        PictureSelectedListener() {
        }

        /**
         * Once a picture is selected, the exchange hint is hidden.
         */
        @Override
        public void onPictureSelected(View paramAnonymousView, String message) {
            messageText.setVisibility(View.INVISIBLE);
        }
    }

    class ExchangeImageListener implements FC_TemplateViewFrame.OnExchangeStartListener {
        ExchangeImageListener() {
        }

        /**
         * Shows the exchange hint, except when there is exactly one photo or the URI list is null.
         */
        @Override
        public void onExchangeStart(View layout, int imageCount, String style) {
            messageText.setText(getString(R.string.exchangeimage));
            if (imageUris != null && imageUris.size() != 1) {
                messageText.setVisibility(View.VISIBLE);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            showExitDialog();
        }

    }

    /**
     * Applies changes from the adjust sliders. Flags 1 and 2 pass twice the slider value as one
     * width argument of updateItemLayout and -1 for the other, then reapply the rotation. Flag 3
     * sets the corner radius in dp converted to pixels. Any other flag rotates the collage.
     */
    class AdjustListener implements ResizeBarView.ResizeListener {
        AdjustListener() {
        }

        @Override
        public void onResize(int adjustFlag, int adjustValue) {
            collageView.reset();

            if (adjustFlag == 1) {
                collageView.updateItemLayout(adjustValue, -1, adjustValue * 2);


                collageView.setRotationDegree(collageView.getRotationDegree());
            } else if (adjustFlag == 2) {
                collageView.updateItemLayout(adjustValue, adjustValue * 2, -1);
                collageView.setRotationDegree(collageView.getRotationDegree());
            } else if (adjustFlag == 3) {
                collageView.applyCornerRadius(DisplayUtil.dpToPx(FC_TemplateCollageFrameActivity.this, adjustValue));
            } else {
                // The rotation slider is centered on 15, and values 13 to 17 snap to 15, giving 0
                // degrees. For example, 16 gives 0, 20 gives 5 and 5 gives -10. toggleAdjustPanel
                // adds 15 to the current degree for the reverse mapping.
                if (adjustValue >= 13 && adjustValue <= 17) {
                    adjustValue = 15;
                }

                collageView.setRotationDegree(adjustValue - 15);
            }

        }
    }

    /**
     * Restores view state when the activity comes back to the front, for example after the share
     * screen or the photo picker. It reapplies the chosen frame, refreshes the gradient background
     * and reapplies the rotation once bitmaps and a template source exist. It also opens a sticker
     * or background panel if one is pending. Any exception is logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (selectedFrame != null) {
                collageView.applyCurrentResource(selectedFrame);
            }
            collageView.refreshGradientBackground();
            if (collageBitmaps != null) {
                if (templateAdapter != null && collageView != null) {
                    collageView.setRotationDegree(collageView.getRotationDegree());
                }
            }
            // Each pending flag opens its panel once and is then cleared, so a later resume does
            // not open it again.
            if (this.pendingSticker) {
                clearSubPanels();
                showStickerPanel();
                pendingSticker = false;
            }
            if (this.pendingBackground) {
                clearSubPanels();
                toggleBackgroundPanel();
                pendingBackground = false;
            }

        } catch (Exception e) {
            Log.e("..................", "...................");
        }
    }

    private boolean pendingSticker;
    private boolean pendingBackground;

    /**
     * The photo picked after "change photo" (request 12345) replaces the selected cell's picture
     * and becomes that cell's original for Reset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            List<Uri> picked = new ArrayList<>();
            picked.add(data.getData());
            // Loads the picked image at the size for the original photo count, so it matches the
            // other cells.
            ImageLoader.load(this, picked, sizeForCount(maxImageSize, imageUris.size()), new ImageLoader.PhotoLoadCallback() {
                @Override
                public void onBitmapsLoaded(List<Bitmap> bitmaps) {
                    collageView.setSelectedItemBitmap(bitmaps.get(0), "");
                    // The copy stored in originalBitmaps at AppConfig.selectedIndex becomes this
                    // cell's new Reset target, so that index must be the cell just changed.
                    originalBitmaps.set(AppConfig.selectedIndex, bitmaps.get(0).copy(bitmaps.get(0).getConfig(), true));
                    FC_TemplateViewFrame.selectedBitmap = collageView.getSelBitmap();
                    // The working copy is the same object as selectedBitmap here, not a copy.
                    FC_TemplateViewFrame.filterResultBitmap = FC_TemplateViewFrame.selectedBitmap;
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
    }


    /**
     * Opens or closes the template chooser. Opening clears other panels, adds a 70 dp high panel
     * that slides up from below, connects it to templateAdapter and registers this activity for
     * onTemplateChanged. If setting the margin, manager, listener or animation throws, the panel
     * stays added and the error is logged.
     */
    public void toggleTemplatePanel() {

        if (templatePanel != null) {
            clearSubPanels();
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Template, false);
        } else {
            clearSubPanels();
            isPanelOpen = true;
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Template, true);
            templatePanel = new TemplatePanel(this, null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) templatePanel.getLayoutParams();
            int i = DisplayUtil.dpToPx(this, 70);
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);
            }
            templatePanel.setLayoutParams(layoutParams);
            TranslateAnimation animation = new TranslateAnimation(0, 0, i, 0);
            animation.setDuration(animationDuration);
            subFunctionLayout.addView(templatePanel);
            try {

                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);
                templatePanel.setManager(templateAdapter);
                templatePanel.setOnTemplateChangedListener(this);
                templatePanel.startAnimation(animation);
            } catch (Exception e) {
                Log.e("Erorrr..66666666666666", e.toString());
            }

        }
    }

    /**
     * Opens or closes the adjust panel, a ResizeBarView 80 dp high. Its sliders are set from the
     * current collage: both widths halved, the corner radius converted from pixels to dp with
     * rounding, and the rotation shifted by 15. For example, a 30 px radius at density 3 shows 10.
     */
    public void toggleAdjustPanel() {
        if (adjustView != null) {
            clearSubPanels();
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Adjust, false);
        } else {
            clearSubPanels();
            isPanelOpen = true;
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Adjust, true);
            adjustView = new ResizeBarView(this);
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adjustView.getLayoutParams();
                int i = DisplayUtil.dpToPx(this, 80);
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);

                }
                adjustView.setLayoutParams(layoutParams);
                TranslateAnimation animation = new TranslateAnimation(0, 0, i, 0);
                animation.setDuration(animationDuration);
                subFunctionLayout.addView(adjustView);
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);

                // AdjustListener stores widths as twice the slider value and the corner in px.
                adjustView.setOuterValue((int) collageView.getOuterWidth() / 2);
                adjustView.setInnerValue((int) collageView.getInnerWidth() / 2);
                // (int)(value + 0.5f) rounds to the nearest dp, so the slider shows the value
                // AdjustListener would turn back into the same pixel radius.
                adjustView.setCornerValue((int) (collageView.getRadius() / getResources().getDisplayMetrics().density + 0.5f));
                adjustView.setRotationValue(collageView.getRotationDegree() + 15);
                adjustView.listener = new AdjustListener();
                adjustView.startAnimation(animation);
            } catch (Exception e) {
                Log.e("Erorrr..8888888", e.toString());
            }
        }
    }

    /**
     * Opens or closes the background chooser. Opening clears other panels, sets the container
     * margin, adds a BgSelectorView that slides up from 120 dp below, and routes picks to
     * BgItemClickListener. Any exception while opening is logged.
     */
    public void toggleBackgroundPanel() {
        if (backgroundView != null) {
            clearSubPanels();
            Log.e("bg null", "...");
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Background, false);
        } else {
            try {
                clearSubPanels();
                bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Background, true);
                isPanelOpen = true;
                backgroundView = new BgSelectorView(this, null);
                TranslateAnimation animation = new TranslateAnimation(0, 0, DisplayUtil.dpToPx(this, 120), 0);
                animation.setDuration(animationDuration);
                ((RelativeLayout.LayoutParams) this.subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);
                subFunctionLayout.addView(backgroundView);
                backgroundView.setOnNewBgItemClickListener(new BgItemClickListener());
                backgroundView.startAnimation(animation);
            } catch (Exception e) {
                Log.e("erororxcvzxcvc", "" + e.toString());
            }
        }
    }

    /**
     * Handles the sticker chooser. Back closes the panel. A pick loads the sticker image
     * asynchronously, and StickerCallback adds it to the collage.
     */
    class StickerListener implements StickerChooserView.StickerChooseListener {
        public StickerListener() {
        }

        @Override
        public void onBack() {
            if (stickerView != null) {
                subFunctionLayout.removeView(stickerView);
                stickerView.clearStickers();
            }
            stickerView = null;
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Sticker, false);
        }

        @Override
        public void onStickerSelected(BaseTemplateItem stickerItem) {
            ((ImageItem) stickerItem).loadBitmapAsync(FC_TemplateCollageFrameActivity.this,
                    new FC_TemplateCollageFrameActivity.StickerListener.StickerCallback());
        }

        /**
         * With 8 or more stickers already on the collage, the new one is refused with a toast and
         * the chooser stays open. Otherwise the sticker is added and the chooser closes. If
         * loading fails, the chooser closes and a toast reports it.
         */
        class StickerCallback implements ImageItem.LoadCallback {
            StickerCallback() {
            }

            @Override
            public void onLoaded(Bitmap bitmap) {

                if (collageView.getStickerCount() >= 8) {
                    Toast.makeText(FC_TemplateCollageFrameActivity.this,
                            getResources().getString(R.string.max_sticker_toast),
                            Toast.LENGTH_LONG).show();
                }
                else {

                    Log.e("FC_Sticker choose...", "...");
                    Log.e("bitmap....", (bitmap == null) + "");
                    collageView.setStickerBitmap(bitmap);
                    if (stickerView != null) {

                        subFunctionLayout.removeView(stickerView);
                        stickerView.clearStickers();
                    }
                    stickerView = null;
                    bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Sticker, false);
                }
            }

            @Override
            public void onLoadFailed() {
                if (stickerView != null) {

                    subFunctionLayout.removeView(stickerView);
                    stickerView.clearStickers();
                }
                stickerView = null;
                bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Sticker, false);
                Toast.makeText(FC_TemplateCollageFrameActivity.this,
                        "Resource Load faile !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Always reopens rather than toggling. The height comes from DisplayUtil.getContentHeight, and
     * the container's bottom margin is 0.
     */
    public void showStickerPanel() {
        try {
            clearSubPanels();
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Sticker, true);
            isPanelOpen = true;
            stickerView = new StickerChooserView(this, null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
            int i = DisplayUtil.getContentHeight(this);
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);

            }
            stickerView.setLayoutParams(layoutParams);
            TranslateAnimation animation = new TranslateAnimation(0, 0, i, 0);
            animation.setDuration(animationDuration);
            subFunctionLayout.addView(stickerView);
            ((RelativeLayout.LayoutParams) this.subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, 0);
            // Only the listener is attached. Unlike the other panels, no slide-in animation is
            // started for the sticker chooser.
            stickerView.setOnStickerChooseListener(new StickerListener());
        } catch (Exception e) {
            Log.e("Errorfgfdgxvc", e.toString());
        }
    }

    /**
     * Opens the text editor dialog as a one-shot action rather than a panel. clearSubPanels leaves
     * isPanelOpen false. The label item is highlighted and then cleared 500 ms later by a posted
     * runnable. The dialog opens only when the text sticker view was found.
     */
    public void showTextPanel() {

        clearSubPanels();
        bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.label, true);
        if (instaTextView != null) {
            showTextDialog();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.label, false);
                } catch (Exception e) {
                    Log.e("Erorrr..", e.toString());
                    e.printStackTrace();
                }

            }
        }, 500);
    }

    /**
     * Opens or closes the frame chooser, a 70 dp high FramePanelView. A picked frame is stored in
     * the static selectedFrame, applied to the collage and recorded in frameUseTag. A null pick
     * only resets the view's selection. selectedFrame is reapplied later in onResume and after a
     * ratio change.
     */
    public void toggleFramePanel() {
        if (frameView != null) {
            clearSubPanels();
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Frame, false);
        } else {
            clearSubPanels();
            bottomBar.setItemSelected(FC_ViewTemplateBottomBar.BottomItem.Frame, true);
            isPanelOpen = true;
            frameView = new FramePanelView(this, null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameView.getLayoutParams();
            int i = DisplayUtil.dpToPx(this, 70);
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);
            }
            frameView.setLayoutParams(layoutParams);
            TranslateAnimation animation = new TranslateAnimation(0, 0, i, 0);
            animation.setDuration(animationDuration);
            subFunctionLayout.addView(frameView);
            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, panelMargin);
            frameView.setOnTemplateFrameSelectorListener(new FramePanelView.FrameSelectCallback() {
                @Override
                public void onFrameSelected(BaseTemplateItem item) {
                    collageView.reset();
                    if (item != null) {
                        selectedFrame = (FrameTemplate) item;
                        collageView.applyCurrentResource(selectedFrame);
                        frameUseTag = "FrameUse_" + item.getName();
                    }
                }
            });
            frameView.startAnimation(animation);
        }
    }
}
