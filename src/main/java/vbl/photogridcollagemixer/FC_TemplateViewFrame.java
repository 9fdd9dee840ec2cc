/*
 * Runs a collage editor built from a frame layout that holds a background image view, a container
 * of CollageItemView cells, a frames overlay and a sticker canvas. setCollageLayout sizes the view
 * and places each cell by multiplying its LayoutItem bounds by width/3060. setOriginalBitmaps and
 * setBitmapList supply the pictures, and bitmapList then serves as the per-cell source that
 * getItemBitmap, rotation, flip and swapping read and write. Selecting a cell stores it in the
 * static selectedItemView and selectedBitmap. The filter, blur, contrast, sharpness and overlay
 * actions render from selectedBitmap, keep the result in the static bitmapCache keyed by that
 * source, and show it in the selected cell. A long press arms exchange mode, and the next
 * selection swaps the two cells' pictures; many handlers also read or toggle static panels and
 * buttons of FC_TemplateCollageFrameActivity, so those fields must already be assigned when cells
 * are used.
 */
package vbl.photogridcollagemixer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AddBlendFilter;
import unnamed.AlphaBlendFilter;
import unnamed.AmaroFilter;
import unnamed.AppConfig;
import unnamed.BaseTemplateItem;
import unnamed.BitmapBlur;
import unnamed.BitmapUtils;
import unnamed.BrannanFilter;
import unnamed.StickerPicture;
import unnamed.ChromaKeyBlendFilter;
import unnamed.CollageItemView;
import unnamed.CollageLayout;
import unnamed.CollageListener;
import unnamed.ColorBlendFilter;
import unnamed.ColorBurnBlendFilter;
import unnamed.ColorDodgeBlendFilter;
import unnamed.ColorItem;
import unnamed.ContrastFilter;
import unnamed.DarkenBlendFilter;
import unnamed.DifferenceBlendFilter;
import unnamed.DissolveBlendFilter;
import unnamed.DivideBlendFilter;
import unnamed.EarlybirdFilter;
import unnamed.EmbossFilter;
import unnamed.ExclusionBlendFilter;
import unnamed.ExposureFilter;
import unnamed.FilterGroup;
import unnamed.FilterPanelLayout;
import unnamed.FilterRenderer;
import unnamed.FrameTemplate;
import unnamed.GammaFilter;
import unnamed.GrayscaleFilter;
import unnamed.GroupedStageFilter;
import unnamed.HardLightBlendFilter;
import unnamed.HefeFilter;
import unnamed.HighlightShadowFilter;
import unnamed.HudsonFilter;
import unnamed.HueBlendFilter;
import unnamed.HueFilter;
import unnamed.ImageFilter;
import unnamed.ImageItem;
import unnamed.InkwellFilter;
import unnamed.Insta1977Filter;
import unnamed.InvertFilter;
import unnamed.LayoutItem;
import unnamed.LightenBlendFilter;
import unnamed.LinearBurnBlendFilter;
import unnamed.LomoFilter;
import unnamed.LookupFilter;
import unnamed.LuminosityBlendFilter;
import unnamed.MonochromeFilter;
import unnamed.MultiplyBlendFilter;
import unnamed.NashvilleFilter;
import unnamed.NormalFilter;
import unnamed.OverlayBlendFilter;
import unnamed.PixelationFilter;
import unnamed.PosterizeFilter;
import unnamed.RiseFilter;
import unnamed.SaturationBlendFilter;
import unnamed.SaturationFilter;
import unnamed.ScreenBlendFilter;
import unnamed.SepiaFilter;
import unnamed.SharpenFilter;
import unnamed.SierraFilter;
import unnamed.SobelEdgeDetectionFilter;
import unnamed.SoftLightBlendFilter;
import unnamed.SubtractBlendFilter;
import unnamed.SutroFilter;
import unnamed.ToasterFilter;
import unnamed.ToneCurveFilter;
import unnamed.TwoInputFilter;
import unnamed.ValenciaFilter;
import unnamed.VignetteFilter;
import unnamed.WaldenFilter;
import unnamed.XproFilter;

/**
 * Also serves as the CollageListener of its own sticker canvas, forwarding sticker and double-tap
 * events to registered listeners, and as an AdapterView item listener that reports a cell's
 * margins and size to itemClickListener.
 */
public class FC_TemplateViewFrame extends FrameLayout implements AdapterView.OnItemClickListener, CollageListener {

	/**
	 * Last bitmap made by the blur, contrast, sharpness, overlay or list-filter actions; static,
	 * so every instance shares it.
	 */
	public static Bitmap filterResultBitmap;
	/**
	 * Non-null while the filter panel opened by FilterToggleListener is shown; selection handlers
	 * click the selector's close button whenever it is set.
	 */
	public static FilterPanelLayout activeOverlay;
	/**
	 * The cell that editing actions work on. getSelBitmap, rotateSelectedBitmap and
	 * flipAndRotateSelected fall back to the first cell when it is null, but the apply methods and
	 * setPictureImageBitmapNoReset dereference it directly and need a selection first.
	 */
	public static CollageItemView selectedItemView;
	// filtered bitmaps keyed by the source bitmap they were made from
	public static HashMap<Bitmap, Bitmap> bitmapCache;
	/**
	 * Unfiltered source picture of the selected cell, read from bitmapList by getSelBitmap; it is
	 * the input to every filter render and the key under which the result is cached.
	 */
	public static Bitmap selectedBitmap;
	/**
	 * Index of the cell long-pressed to start an exchange; setExchangeViewBitmap uses it as one
	 * end of the swap in the activity's originals list.
	 */
	public static int exchangeIndex = 0;
	/**
	 * Holds 555 whenever no position is pending; setExchangeViewBitmap replaces it with the
	 * matched cell index before swapping and puts 555 back afterwards.
	 */
	public static int pendingExchangePosition = 555;
	public static boolean overlayVisible = false;

	/**
	 * Gradient or image drawable set by setViewGradientBackground. Each background setter clears
	 * whichever of this and backgroundImageBitmap it does not use, so at most one is in effect.
	 */
	private Drawable backgroundDrawable;
	private View popupView;
	FrameLayout itemContainer;
	ImageView previewImage;
	ImageFilter currentEffect;
	private FrameTemplate currentResource;
	StickerPicture currentSticker;
	CollageLayout collageLayout;
	ImageItem currentDecoration;
	/**
	 * Per-cell source pictures in the same order as itemViews. getItemBitmap loops over this
	 * list's size and indexes itemViews with the same counter, so it must not hold more entries
	 * than there are cells.
	 */
	public List<Bitmap> bitmapList;
	private FC_FramesViewProcess framesView;
	private FC_IgnoreRecycleImageView backgroundImageView;
	FC_StickerCanvasView stickerView;
	public OnPictureSelectedListener pictureSelectedListener;
	public OnExchangeStartListener exchangeStartListener;
	public OnItemChosenListener itemClickListener;
	public PanelListener panelListener;
	/**
	 * Fixed array of itemCount cells built once in initViews; a cell's index here is also its tag,
	 * its view index and its slot in bitmapList and itemTexts.
	 */
	CollageItemView[] itemViews;
	/**
	 * Per-cell text passed to the selection and exchange listeners; setOriginalBitmaps sets the
	 * entries of hidden cells to null.
	 */
	public String[] itemTexts;
	ImageView foregroundImage;
	/**
	 * Swap source recorded by saveOriginalBitmap when exchange mode is armed; handleExchangeClick
	 * compares the clicked cell against it by identity.
	 */
	CollageItemView originalItemView;
	Bitmap backgroundBitmap;
	private ImageView filterToggleButton;
	/**
	 * Picture carried through a swap: setExchangeViewBitmap writes it into bitmapList at the
	 * matched cell. releaseResources recycles whatever it holds at that time.
	 */
	public Bitmap currentBitmap;
	private ImageView flipButton;
	Bitmap previousBitmap;
	private ImageView rotateNinetyButton;
	private List<CollageListener> listeners;
	/**
	 * Collage height and width last given to setCollageLayout; the three-argument updateItemLayout
	 * and createTiledBitmap read them, and createTiledBitmap divides by the width.
	 */
	int collageHeight;
	private Bitmap backgroundImageBitmap;
	int collageWidth;
	/**
	 * Every ItemClickListener constructor overwrites this, so after initViews it holds the index
	 * of the last cell created, and onItemClick reports that value.
	 */
	private int clickedPosition;
	int defaultSize = 612;
	private String logTag = "ImageCollageView";
	public int backgroundColor = Color.WHITE;
	public boolean hasBackgroundImage = false;
	private List<Bitmap> originalBitmaps = null;
	FilterRegistry filterRegistry = new FilterRegistry();
	/**
	 * How many leading cells setOriginalBitmaps shows; when it is exactly one, the first cell gets
	 * setIsLongClick(false).
	 */
	public int visibleItemCount = 1;
	public Boolean exchangeMode = false;
	List<CollageItemView> itemViewList = new ArrayList<CollageItemView>();
	/**
	 * Stroke width passed to setPicture when swapped pictures are put back into cells.
	 */
	private float strokeWidth = 2.5f;
	private float cornerRatio = 0.3f;
	int rotationDegree = 0;
	/**
	 * Number of cells initViews builds and the length of itemViews and itemTexts; the field
	 * initializer sets it before any constructor body calls initViews.
	 */
	public int itemCount = 9;
	int innerWidth = 0;
	int outerWidth = 0;
	/**
	 * Corner radius taken from the collage layout in setCollageLayout and from applyCornerRadius;
	 * layoutItems and setSelectedItemBitmap apply it to the cells.
	 */
	private float radius = 0;
	/**
	 * Passed to StickerPicture for new stickers; setSelectedItemBitmap overwrites it with half the
	 * width of the last picture it stored.
	 */
	int maxSize = 720;
	private List<Bitmap> stickerBitmaps;
	private float hueValue;
	int shadowValue;
	Context context;

	/**
	 * All three constructors run the same steps. bitmapCache is static, so each one replaces the
	 * shared map. this.context must be assigned before initViews, because createItemView builds
	 * every cell with it.
	 */
	public FC_TemplateViewFrame(Context context) {
		super(context);
		bitmapCache = new HashMap<Bitmap, Bitmap>();
		stickerBitmaps = new ArrayList<Bitmap>();
		hueValue = 0;
		shadowValue = 10;
		this.context = context;
		initViews();
	}

	public FC_TemplateViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapCache = new HashMap<Bitmap, Bitmap>();
		stickerBitmaps = new ArrayList<Bitmap>();
		hueValue = 0;
		shadowValue = 10;
		this.context = context;
		initViews();
	}

	public FC_TemplateViewFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bitmapCache = new HashMap<Bitmap, Bitmap>();
		stickerBitmaps = new ArrayList<Bitmap>();
		hueValue = 0;
		shadowValue = 10;
		this.context = context;
		initViews();
	}

	/**
	 * Builds a picture of the given width whose height keeps the collage's aspect ratio, rounded
	 * half up: a 1024 target for a 600 by 800 collage gives 1024 * 800 / 600 + 0.5 = 1365.8, cast
	 * to 1365. In SCALE mode the background is stretched over the whole area; otherwise copies are
	 * drawn in a grid. backgroundImageBitmap must be set and collageWidth non-zero.
	 */
	private Bitmap createTiledBitmap(int targetWidth) {
		int width = targetWidth;
		int height = (int) (width * ((float) collageHeight / collageWidth) + 0.5f);

		int srcWidth = backgroundImageBitmap.getWidth();
		int srcHeight = backgroundImageBitmap.getHeight();
		// Ceiling division gives how many copies cover each side: a 1024 width with 300-pixel
		// tiles needs (1024 + 299) / 300 = 4 copies.
		int countX = (width + srcWidth - 1) / srcWidth;
		int countY = (height + srcHeight - 1) / srcHeight;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		if (currentDecoration != null && currentDecoration.getImageMode() == ImageItem.ImageMode.SCALE) {
			canvas.drawBitmap(backgroundImageBitmap, null, new Rect(0, 0, width, height), null);
		} else {
			// The outer loop draws the top copy of each column and the inner loop the copies below
			// it, so each grid position is drawn once; copies that run past the edge are cut off
			// by the bitmap's bounds.
			for (int x = 0; x < countX; x++) {
				canvas.drawBitmap(backgroundImageBitmap, x * srcWidth, 0.0f, null);
				for (int y = 1; y < countY; y++) {
					canvas.drawBitmap(backgroundImageBitmap, x * srcWidth, y * srcHeight, null);
				}
			}
		}

		return result;
	}

	/**
	 * Creates the blend filter through its no-argument constructor and gives it the bundled bg
	 * drawable as the second input. Any exception is printed and yields null, which createEffect
	 * then returns unchanged.
	 */
	private static ImageFilter createEffectFromClass(Context context, Class<? extends TwoInputFilter> clazz) {
		TwoInputFilter filter;
		try {
			filter = clazz.newInstance();
			filter.setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg));
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	/**
	 * Maps a FilterType to a new filter with fixed parameters. Types with no case here, such as
	 * BRIGHTNESS, OPACITY, RGB, WHITE_BALANCE, BLEND_SOURCE_OVER, BLEND_NORMAL and I_LORDKELVIN,
	 * fall to the default and get a NashvilleFilter.
	 */
	static ImageFilter createEffect(Context context, FilterType type) {
		ImageFilter result;
		switch (type) {
		case NORMAL:
			result = new NormalFilter(1.0f);
			break;
		case CONTRAST:
			result = new ContrastFilter(2.0f);
			break;
		case GAMMA:
			result = new GammaFilter(1.0f);
			break;
		case INVERT:
			result = new InvertFilter();
			break;
		case PIXELATION:
			result = new PixelationFilter();
			break;
		case HUE:
			result = new HueFilter(140.0f);
			break;
		case GRAYSCALE:
			result = new GrayscaleFilter();
			break;
		case SEPIA:
			result = new SepiaFilter();
			break;
		case SHARPEN: {
			SharpenFilter sharpenFilter = new SharpenFilter();
			result = sharpenFilter;
			sharpenFilter.setSharpness(2.0f);
			break;
		}
		case SOBEL_EDGE_DETECTION:
			result = new SobelEdgeDetectionFilter();
			break;
		case EMBOSS:
			result = new EmbossFilter();
			break;
		case POSTERIZE:
			result = new PosterizeFilter();
			break;
		// Builds a three-stage FilterGroup from a contrast, a grouped-stage and a grayscale
		// filter, each created with its default settings.
		case FILTER_GROUP: {
			List<ImageFilter> list = new LinkedList<ImageFilter>();
			list.add(new ContrastFilter());
			list.add(new GroupedStageFilter());
			list.add(new GrayscaleFilter());
			result = new FilterGroup(list);
			break;
		}
		case SATURATION:
			result = new SaturationFilter(1.0f);
			break;
		case EXPOSURE:
			result = new ExposureFilter(0.0f);
			break;
		case HIGHLIGHT_SHADOW:
			result = new HighlightShadowFilter(0.0f, 1.0f);
			break;
		case MONOCHROME:
			result = new MonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
			break;
		case VIGNETTE: {
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			result = new VignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
			break;
		}
		// Reads the curve from a raw resource stream each time this type is requested.
		case TONE_CURVE: {
			ToneCurveFilter toneCurveFilter = new ToneCurveFilter();
			result = toneCurveFilter;
			toneCurveFilter.loadCurve(context.getResources().openRawResource(R.raw.tone_cuver_sample));
			break;
		}
		case BLEND_DIFFERENCE:
			result = createEffectFromClass(context, DifferenceBlendFilter.class);
			break;
		case BLEND_COLOR_BURN:
			result = createEffectFromClass(context, ColorBurnBlendFilter.class);
			break;
		case BLEND_COLOR_DODGE:
			result = createEffectFromClass(context, ColorDodgeBlendFilter.class);
			break;
		case BLEND_DARKEN:
			result = createEffectFromClass(context, DarkenBlendFilter.class);
			break;
		case BLEND_DISSOLVE:
			result = createEffectFromClass(context, DissolveBlendFilter.class);
			break;
		case BLEND_EXCLUSION:
			result = createEffectFromClass(context, ExclusionBlendFilter.class);
			break;
		case BLEND_HARD_LIGHT:
			result = createEffectFromClass(context, HardLightBlendFilter.class);
			break;
		case BLEND_LIGHTEN:
			result = createEffectFromClass(context, LightenBlendFilter.class);
			break;
		case BLEND_ADD:
			result = createEffectFromClass(context, AddBlendFilter.class);
			break;
		case BLEND_DIVIDE:
			result = createEffectFromClass(context, DivideBlendFilter.class);
			break;
		case BLEND_MULTIPLY:
			result = createEffectFromClass(context, MultiplyBlendFilter.class);
			break;
		case BLEND_OVERLAY:
			result = createEffectFromClass(context, OverlayBlendFilter.class);
			break;
		case BLEND_SCREEN:
			result = createEffectFromClass(context, ScreenBlendFilter.class);
			break;
		case BLEND_ALPHA:
			result = createEffectFromClass(context, AlphaBlendFilter.class);
			break;
		case BLEND_COLOR:
			result = createEffectFromClass(context, ColorBlendFilter.class);
			break;
		case BLEND_HUE:
			result = createEffectFromClass(context, HueBlendFilter.class);
			break;
		case BLEND_SATURATION:
			result = createEffectFromClass(context, SaturationBlendFilter.class);
			break;
		case BLEND_LUMINOSITY:
			result = createEffectFromClass(context, LuminosityBlendFilter.class);
			break;
		case BLEND_LINEAR_BURN:
			result = createEffectFromClass(context, LinearBurnBlendFilter.class);
			break;
		case BLEND_SOFT_LIGHT:
			result = createEffectFromClass(context, SoftLightBlendFilter.class);
			break;
		case BLEND_SUBTRACT:
			result = createEffectFromClass(context, SubtractBlendFilter.class);
			break;
		case BLEND_CHROMA_KEY:
			result = createEffectFromClass(context, ChromaKeyBlendFilter.class);
			break;
		// Takes the lookup_amatorka drawable as its second input, while every blend type gets bg
		// through createEffectFromClass.
		case LOOKUP_AMATORKA: {
			LookupFilter lookupFilter = new LookupFilter();
			result = lookupFilter;
			lookupFilter.setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			break;
		}
		case I_1977:
			result = new Insta1977Filter(context);
			break;
		case I_AMARO:
			result = new AmaroFilter(context);
			break;
		case I_BRANNAN:
			result = new BrannanFilter(context);
			break;
		case I_EARLYBIRD:
			result = new EarlybirdFilter(context);
			break;
		case I_HEFE:
			result = new HefeFilter(context);
			break;
		case I_HUDSON:
			result = new HudsonFilter(context);
			break;
		case I_INKWELL:
			result = new InkwellFilter(context);
			break;
		case I_LOMO:
			result = new LomoFilter(context);
			break;
		case I_NASHVILLE:
			result = new NashvilleFilter(context);
			break;
		case I_RISE:
			result = new RiseFilter(context);
			break;
		case I_SIERRA:
			result = new SierraFilter(context);
			break;
		case I_SUTRO:
			result = new SutroFilter(context);
			break;
		case I_TOASTER:
			result = new ToasterFilter(context);
			break;
		case I_VALENCIA:
			result = new ValenciaFilter(context);
			break;
		case I_WALDEN:
			result = new WaldenFilter(context);
			break;
		case I_XPROII:
			result = new XproFilter(context);
			break;
		default:
			result = new NashvilleFilter(context);
			break;
		}
		return result;
	}

	/**
	 * Cells start invisible; layoutItems and setOriginalBitmaps make the ones in use visible.
	 */
	private CollageItemView createItemView() {
		CollageItemView imageView = new CollageItemView(context);
		imageView.setFitToScreen(true);
		imageView.setVisibility(View.INVISIBLE);
		return imageView;
	}

	/**
	 * Positions each cell from its LayoutItem. The scale factors are rx = width / 3060 and ry =
	 * height / (3060 * height / width), which reduces to width / 3060 too, so both axes share one
	 * factor; for a 1080-wide view it is about 0.353. Does nothing until a collage layout has been
	 * set.
	 */
	private void layoutItems(int height, int width) {
		if (collageLayout != null) {
			float rx = width / 3060f;
			float ry = height / (3060f * ((float) height / width));
			float ratio = (float) height / width;
			// The border widths are read from the first item only, so the layout must have at
			// least one item; it must also have no more items than itemCount, since items index
			// itemViews directly.
			innerWidth = collageLayout.getItems().get(0).getInnerWidth();
			outerWidth = collageLayout.getItems().get(0).getOuterWidth();
			List<LayoutItem> items = collageLayout.getItems();
			for (int i = 0; i < items.size(); i++) {
				if (items.size() >= 1) {
					LayoutItem item = collageLayout.getItems().get(i);
					Rect r = item.getBounds(ratio);
					// The left and top margins place the cell's corner, and width and height come
					// from the scaled bound differences: at 1080/3060, a bound from 0 to 1530
					// gives 1530 * 0.353 + 0.5, which is 540 pixels.
					int l = (int) (r.left * 1.0f * rx + 0.5f);
					int t = (int) (r.top * 1.0f * ry + 0.5f);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) ((r.right - r.left) * 1.0f * rx + 0.5f),
							(int) ((r.bottom - r.top) * 1.0f * ry + 0.5f));
					lp.setMargins(l, t, 0, 0);
					Path path = item.getPath(rx, ry, r.left, r.top, ratio);
					// Only items that define a mask path get a mask; the others clear any mask
					// left over from a previous layout.
					if (item.getMaskPath() != null) {
						itemViews[i].setMask(item.getMask(getContext()));
					} else {
						itemViews[i].setMask(null);
					}
					itemViews[i].setIsCanCorner(item.canCorner());
					itemViews[i].setIsShowFrame(item.isShowFrame());
					itemViews[i].setLayoutParams(lp);
					itemViews[i].setPath(path);
					itemViews[i].updateShape();
					itemViews[i].setRadius((int) radius);
					itemViews[i].setFitToScreen(true);
					itemViews[i].setVisibility(View.VISIBLE);
					itemViews[i].invalidate();
				} else {
					itemViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Recycles the bitmap behind a BitmapDrawable and leaves other drawable kinds alone; the
	 * drawable must not be drawn after this.
	 */
	private void recycleDrawable(Drawable d) {
		if (d instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) d).getBitmap();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
	}

	// swaps the pictures of the view saved by saveOriginalBitmap() and the clicked view
	void handleExchangeClick(View view) {
		// Runs only while exchange mode is armed, and the flag is cleared at once, so a further
		// click does nothing until another long press. Clicking the source cell itself only
		// disarms the mode.
		if (exchangeMode) {
			exchangeMode = false;
			if (view != originalItemView) {
				CollageItemView clickedView = (CollageItemView) view;
				CollageItemView backupView = originalItemView;
				// Both pictures are read from bitmapList before either cell changes, so each cell
				// receives the other's value from before the swap.
				currentBitmap = getItemBitmap(originalItemView);
				Bitmap clickedBitmap = getItemBitmap(view);
				if (currentBitmap != null) {
					clickedView.setPicture(currentBitmap, true, null, strokeWidth);
				}
				// Writes currentBitmap, which at this point is the source picture, into bitmapList
				// at the clicked cell's index, and swaps the activity's originals.
				setExchangeViewBitmap(view);
				clickedView.setLongClickEnabled(false);
				if (clickedBitmap != null) {
					backupView.setPicture(clickedBitmap, true, null, strokeWidth);
				}
				// currentBitmap is reassigned before the second write, so the source cell's slot
				// receives the clicked picture. With source cell 0 holding A and clicked cell 2
				// holding C, bitmapList ends with C at 0 and A at 2.
				currentBitmap = clickedBitmap;
				// In this second call the pending position becomes the source index, which equals
				// exchangeIndex, so its swap leaves the originals list unchanged and that list is
				// swapped exactly once per exchange.
				setExchangeViewBitmap(originalItemView);
				exchangeMode = false;
				clickedView.setDrawRectangle(true);
			}
		}
	}

	/**
	 * Writes bmp into both the view and bitmapList at the matching index, so getItemBitmap stays
	 * in step with what is shown. maxSize becomes half the picture width (1200 px gives 600), and
	 * that value is passed to StickerPicture for new stickers. bmp must not be null.
	 */
	private void setSelectedItemBitmap(View v, Bitmap bmp, String txt) {
		// Cells are matched by identity; a view that is not one of the cells leaves the cells,
		// bitmapList and maxSize unchanged.
		for (int i = 0; i < itemCount; i++) {
			if (itemViews[i] == v) {
				itemViews[i].setImageBitmap(bmp);
				bitmapList.set(i, bmp);
				maxSize = bmp.getWidth() / 2;
				break;
			}
		}
	}

	/**
	 * setBackground needs API 16. setBackgroundViewDrawable and releaseResources call these
	 * wrappers only at that level or higher and use setBackgroundDrawable below it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewBackground(View v, Drawable drawable) {
		v.setBackground(drawable);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setImageViewBackground(ImageView v, Drawable drawable) {
		v.setBackground(drawable);
	}

	/**
	 * Soft-light blends selectedBitmap with the given drawable resource, stores the result in
	 * bitmapCache under selectedBitmap and shows it in the selected cell; selectedBitmap and
	 * selectedItemView must both be set.
	 */
	private Bitmap renderOverlayFilter(int resource) {
		TwoInputFilter effect = new SoftLightBlendFilter();
		effect.setSecondBitmap(BitmapFactory.decodeResource(getContext().getResources(), resource));
		FilterRenderer renderer = new FilterRenderer(getContext());
		renderer.setFilter(effect);
		Bitmap bmp = renderer.getFilteredBitmap(selectedBitmap);
		bitmapCache.put(selectedBitmap, bmp);
		setPictureImageBitmapNoReset(bmp);
		return bmp;
	}

	/**
	 * scale / 10 is integer division before it reaches setSharpness, so a slider value of 25 gives
	 * sharpness 2 and any value below 10 gives 0.
	 */
	private Bitmap renderSharpenFilter(int scale) {
		SharpenFilter effect = new SharpenFilter();
		effect.setSharpness(scale / 10);
		FilterRenderer renderer = new FilterRenderer(getContext());
		renderer.setFilter(effect);
		Bitmap bmp = renderer.getFilteredBitmap(selectedBitmap);
		bitmapCache.put(selectedBitmap, bmp);
		setPictureImageBitmapNoReset(bmp);
		return bmp;
	}

	/**
	 * strength is used as the contrast level directly; applyContrastFilter scales the slider value
	 * down before calling this.
	 */
	private Bitmap renderContrastFilter(int strength) {
		ContrastFilter effect = new ContrastFilter(strength);
		FilterRenderer renderer = new FilterRenderer(getContext());
		renderer.setFilter(effect);
		Bitmap bmp = renderer.getFilteredBitmap(selectedBitmap);
		bitmapCache.put(selectedBitmap, bmp);
		setPictureImageBitmapNoReset(bmp);
		return bmp;
	}

	/**
	 * Registers the filter list in display order; applyEffectAtPosition looks up types by the same
	 * index, so the order of these add calls fixes what each position means. It then inflates the
	 * layout into this frame and builds itemCount cells, each with its own click, select and
	 * long-click listeners.
	 */
	private void initViews() {
		filterRegistry.add("normal", FilterType.NORMAL);
		filterRegistry.add("1977", FilterType.I_1977);
		filterRegistry.add("Amaro", FilterType.I_AMARO);
		filterRegistry.add("Brannan", FilterType.I_BRANNAN);
		filterRegistry.add("Earlybird", FilterType.I_EARLYBIRD);
		filterRegistry.add("Hefe", FilterType.I_HEFE);
		filterRegistry.add("Hudson", FilterType.I_HUDSON);
		filterRegistry.add("Inkwell", FilterType.I_INKWELL);
		filterRegistry.add("Lomo", FilterType.I_LOMO);
		filterRegistry.add("LordKelvin", FilterType.I_LORDKELVIN);
		filterRegistry.add("Nashville", FilterType.I_NASHVILLE);
		filterRegistry.add("Rise", FilterType.I_RISE);
		filterRegistry.add("Sierra", FilterType.I_SIERRA);
		filterRegistry.add("sutro", FilterType.I_SUTRO);
		filterRegistry.add("Toaster", FilterType.I_TOASTER);
		filterRegistry.add("Valencia", FilterType.I_VALENCIA);
		filterRegistry.add("Walden", FilterType.I_WALDEN);
		filterRegistry.add("Xproll", FilterType.I_XPROII);
		filterRegistry.add("Contrast", FilterType.CONTRAST);
		filterRegistry.add("Invert", FilterType.INVERT);
		filterRegistry.add("Pixelation", FilterType.PIXELATION);
		filterRegistry.add("Hue", FilterType.HUE);
		filterRegistry.add("Gamma", FilterType.GAMMA);
		filterRegistry.add("Sepia", FilterType.SEPIA);
		filterRegistry.add("Grayscale", FilterType.GRAYSCALE);
		filterRegistry.add("Sharpness", FilterType.SHARPEN);
		filterRegistry.add("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
		filterRegistry.add("Emboss", FilterType.EMBOSS);
		filterRegistry.add("Posterize", FilterType.POSTERIZE);
		filterRegistry.add("Grouped filters", FilterType.FILTER_GROUP);
		filterRegistry.add("Saturation", FilterType.SATURATION);
		filterRegistry.add("Exposure", FilterType.EXPOSURE);
		filterRegistry.add("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW);
		filterRegistry.add("Monochrome", FilterType.MONOCHROME);
		filterRegistry.add("Vignette", FilterType.VIGNETTE);
		filterRegistry.add("ToneCurve", FilterType.TONE_CURVE);
		filterRegistry.add("Blend (Difference)", FilterType.BLEND_DIFFERENCE);
		filterRegistry.add("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN);
		filterRegistry.add("Blend (Color Dodge)", FilterType.BLEND_COLOR_DODGE);
		filterRegistry.add("Blend (Darken)", FilterType.BLEND_DARKEN);
		filterRegistry.add("Blend (Dissolve)", FilterType.BLEND_DISSOLVE);
		filterRegistry.add("Blend (Exclusion)", FilterType.BLEND_EXCLUSION);
		filterRegistry.add("Blend (Hard Light)", FilterType.BLEND_HARD_LIGHT);
		filterRegistry.add("Blend (Lighten)", FilterType.BLEND_LIGHTEN);
		filterRegistry.add("Blend (Add)", FilterType.BLEND_ADD);
		filterRegistry.add("Blend (Divide)", FilterType.BLEND_DIVIDE);
		filterRegistry.add("Blend (Multiply)", FilterType.BLEND_MULTIPLY);
		filterRegistry.add("Blend (Overlay)", FilterType.BLEND_OVERLAY);
		filterRegistry.add("Blend (Screen)", FilterType.BLEND_SCREEN);
		filterRegistry.add("Blend (Alpha)", FilterType.BLEND_ALPHA);
		filterRegistry.add("Blend (Color)", FilterType.BLEND_COLOR);
		filterRegistry.add("Blend (Hue)", FilterType.BLEND_HUE);
		filterRegistry.add("Blend (Saturation)", FilterType.BLEND_SATURATION);
		filterRegistry.add("Blend (Luminosity)", FilterType.BLEND_LUMINOSITY);
		filterRegistry.add("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN);
		filterRegistry.add("Blend (Soft Light)", FilterType.BLEND_SOFT_LIGHT);
		filterRegistry.add("Blend (Subtract)", FilterType.BLEND_SUBTRACT);
		filterRegistry.add("Blend (Chroma Key)", FilterType.BLEND_CHROMA_KEY);
		filterRegistry.add("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this frame and the
		// findViewById calls below can reach them.
		inflater.inflate(R.layout.collage_view_template, this, true);
		this.backgroundImageView = this.findViewById(R.id.img_bg);
		this.backgroundImageView.setBackgroundColor(backgroundColor);
		this.itemTexts = new String[itemCount];
		this.itemContainer = this.findViewById(R.id.imgvwlayout);
		this.foregroundImage = this.findViewById(R.id.img_fg);
		this.itemViewList.clear();
		this.itemViews = new CollageItemView[itemCount];
		for (int i = 0; i < this.itemCount; i++) {
			CollageItemView imageView = createItemView();
			imageView.setTag(Integer.valueOf(i));
			// Each ItemClickListener constructor also overwrites clickedPosition, so after this
			// loop it holds itemCount - 1, which is 8 with the default count.
			imageView.setOnClickListener(new ItemClickListener(i));
			this.itemViews[i] = imageView;
			this.itemViews[i].setIndex(i);
			imageView.selectionListener = new ItemSelectListener();
			imageView.setCustomLongClickListener(new ItemLongClickListener());
			// Each cell is added at index i, so the container's child order matches itemViews.
			itemContainer.addView(imageView, i);
		}
		this.framesView = this.findViewById(R.id.frame_fv);

		// The sticker canvas is set up and reports its events back to this view, which forwards
		// them to listeners.
		stickerView = this.findViewById(R.id.img_facial);
		stickerView.initialize();
		stickerView.prepare();
		stickerView.setStickerCallBack(this);
		// The listener list is created last; addListener and the forwarding callbacks check for
		// null and do nothing before this point.
		listeners = new ArrayList<CollageListener>();
	}

	/**
	 * Writes currentBitmap into bitmapList at the cell identical to view, and swaps the entries at
	 * exchangeIndex and that cell's index in the activity's originals list, so that list stays
	 * aligned with bitmapList.
	 */
	private void setExchangeViewBitmap(View view) {
		for (int i = 0; i < this.itemCount; i++) {
			if (view == itemViews[i]) {
				if (pendingExchangePosition == 555) {
					pendingExchangePosition = i;
				}
				Log.e("Exchanged Position:", "" + pendingExchangePosition);
				bitmapList.set(i, currentBitmap);
				Collections.swap(getSwapOriginals(), exchangeIndex, pendingExchangePosition);
				pendingExchangePosition = 555;
			}
		}
		// The marker is reset even when no cell matched, so no index carries over into the next
		// call.
		pendingExchangePosition = 555;
	}

	/**
	 * The activity's original photos, swapped in step with bitmapList.
	 */
	List<Bitmap> getSwapOriginals() {
		return FC_TemplateCollageFrameActivity.originalBitmaps;
	}

	/**
	 * Chooses setBackgroundDrawable below API 16 and the setBackground wrapper from API 16 on.
	 */
	private void setBackgroundViewDrawable(Drawable bg) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.backgroundImageView.setBackgroundDrawable(bg);
		} else {
			setViewBackground(this.backgroundImageView, bg);
		}
	}

	/**
	 * Stores the given cell's picture in currentBitmap, or null when bitmapList has no entry at
	 * that index, and stops at the first identity match. If itemViews or bitmapList is unset,
	 * currentBitmap keeps its previous value.
	 */
	private void setOriginalBitmap(View v) {
		if (this.itemViews != null && this.bitmapList != null) {
			for (int i = 0; i < this.itemCount; i++) {
				if (v == itemViews[i]) {
					if (i < bitmapList.size()) {
						this.currentBitmap = bitmapList.get(i);
					} else {
						this.currentBitmap = null;
					}
					return;
				}
			}
		}
	}

	/**
	 * Draws mask first and then src over it in XOR mode, both through a paint with alpha 240 of
	 * 255. Under XOR a pixel keeps color where one layer is opaque and the other is not, and
	 * little remains where both are opaque. The result has src's size, and mask is drawn from the
	 * top-left corner and cut to that size.
	 */
	public Bitmap maskBitmaps(Bitmap src, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.argb(240, 255, 255, 255));
		paint.setDither(false);
		Canvas canvas = new Canvas(result);
		paint.setAntiAlias(true);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		canvas.drawBitmap(src, 0, 0, paint);
		return result;
	}

	/**
	 * Returns the bitmapList entry at the index of the cell identical to view. It returns null
	 * when either list is unset or when view does not match a cell within bitmapList's length.
	 */
	public Bitmap getItemBitmap(View view) {
		if (this.itemViews == null || this.bitmapList == null) return null;
		for (int i = 0; i < bitmapList.size(); i++) {
			if (view == this.itemViews[i]) return this.bitmapList.get(i);
		}
		return null;
	}

	/**
	 * Inflates a new popup layout on every call, with no parent. onSelectedItemClicked then wires
	 * its rotate, filter and flip buttons.
	 */
	public void showPopupView() {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.collage_popview_item, null);
		popupView.setOnTouchListener(new TouchDismissListener());
	}

	/**
	 * Replaces the selected cell's source with a rotated copy. If a filtered version is cached, it
	 * is rotated too and re-keyed under the new source, so lookups by selectedBitmap still find
	 * it. Bitmap.createBitmap shifts the result to fit its own bounds, so a 400 by 300 picture
	 * turned 90 degrees comes out 300 by 400 whatever the pivot.
	 */
	public void rotateSelectedBitmap(float degree) {
		if (selectedItemView == null) {
			selectedItemView = itemViews[0];
		}
		Bitmap bmp = getItemBitmap(selectedItemView);
		Bitmap filteredBitmap;
		if (bmp != null && bitmapCache.get(bmp) != null) {
			filteredBitmap = bitmapCache.get(bmp);
		} else {
			filteredBitmap = null;
		}

		if (bmp != null) {
			Matrix mat = new Matrix();
			mat.postRotate(degree, this.getWidth() / 2, this.getHeight() / 2);
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
			// Shows the unfiltered rotated picture first; when a filtered copy exists,
			// setPictureImageBitmapNoReset then replaces what is shown with it.
			setSelectedItemBitmap(rotated, "");
			if (filteredBitmap != null) {
				bitmapCache.remove(bmp);
			}
			if (filteredBitmap != null) {
				Matrix filteredMatrix = new Matrix();
				filteredMatrix.postRotate(degree, this.getWidth() / 2, this.getHeight() / 2);
				Bitmap rotatedFiltered = Bitmap.createBitmap(filteredBitmap, 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight(), filteredMatrix, true);
				setPictureImageBitmapNoReset(rotatedFiltered);
				bitmapCache.put(rotated, rotatedFiltered);
			}
			// selectedBitmap is re-read from bitmapList, so later filters start from the rotated
			// source.
			selectedBitmap = getSelBitmap();
		}
	}

	/**
	 * Makes position the selected cell and first clicks the OK button of every adjustment panel
	 * that is showing. The old highlight is read before all highlights are cleared, so reselecting
	 * a highlighted cell turns its frame off. handleExchangeClick runs in between, so a selection
	 * made while exchange mode is armed completes the swap.
	 */
	public void selectItem(final int position) {
		AppConfig.selectedIndex = position;
		if (FC_TemplateCollageFrameActivity.blurPanel.isShown()) {
			FC_TemplateCollageFrameActivity.okBlurButton.performClick();
		}
		if (FC_TemplateCollageFrameActivity.contrastPanel.isShown()) {
			FC_TemplateCollageFrameActivity.okContrastButton.performClick();
		}
		if (FC_TemplateCollageFrameActivity.sharpnessPanel.isShown()) {
			FC_TemplateCollageFrameActivity.okSharpnessButton.performClick();
		}
		if (FC_TemplateCollageFrameActivity.blendLayout.isShown()) {
			FC_TemplateCollageFrameActivity.okBlendButton.performClick();
		}
		if (activeOverlay != null) {
			FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
		}
		selectedItemView = itemViews[position];
		Boolean flag = selectedItemView.getDrawRectangle();
		for (int i = 0; i < itemCount; i++) {
			itemViews[i].setDrawRectangle(false);
		}
		handleExchangeClick(selectedItemView);
		if (!flag)
			selectedItemView.setDrawRectangle(true);

		// Switches the activity's bar to the per-picture tools and hides the adjustment panels;
		// resetActivityViews then tears down the activity's other panels.
		FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
		selectedItemView.setLongClickEnabled(true);
		FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.VISIBLE);
		FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
		resetActivityViews();
		if (FC_TemplateCollageFrameActivity.templatePanel != null) {
			FC_TemplateCollageFrameActivity.templatePanel.release();
			FC_TemplateCollageFrameActivity.templatePanel = null;
		}
		// selectedBitmap is read after any swap, so it matches the cell's current source.
		selectedBitmap = getSelBitmap();
		if (pictureSelectedListener != null) {
			pictureSelectedListener.onPictureSelected(selectedItemView, itemTexts[position]);
		}
	}

	/**
	 * Re-lays out the cells after a border or radius change. An innerW or outerW of -1 leaves that
	 * width alone; any other value is written into every item and remembered. Sizes here are the
	 * rounded right and bottom edges minus the rounded left and top, so two cells that share an
	 * edge in layout units also share it in pixels.
	 */
	public void updateItemLayout(int height, int width, float radius, int innerW, int outerW) {
		float rx = width / 3060f;
		float ry = height / (3060f * ((float) height / width));
		float ratio = (float) height / width;
		for (int i = 0; i < collageLayout.getItems().size(); i++) {
			if (collageLayout.getItems().size() >= 1) {
				LayoutItem item = collageLayout.getItems().get(i);
				if (innerW != -1) {
					item.setInnerWidth(innerW);
					this.innerWidth = innerW;
				}
				if (outerW != -1) {
					item.setOuterWidth(outerW);
					this.outerWidth = outerW;
				}
				Rect r = item.getBounds(ratio);
				Path path = item.getPath(rx, ry, r.left, r.top, ratio);
				int l = (int) (r.left * rx * 1.0f + 0.5f);
				int t = (int) (r.top * ry * 1.0f + 0.5f);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (r.right * rx * 1.0f + 0.5f) - l,
						(int) (r.bottom * ry * 1.0f + 0.5f) - t);
				lp.setMargins(l, t, 0, 0);
				itemViews[i].setLayoutParams(lp);
				itemViews[i].setPath(path);
				itemViews[i].setRadius((int) this.getRadius());
				itemViews[i].invalidate();
				itemViews[i].setVisibility(View.VISIBLE);
			} else {
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Uses the size stored by setCollageLayout, so that call must come first.
	 */
	public void updateItemLayout(int radius, int innerW, int outerW) {
		this.updateItemLayout(collageHeight, collageWidth, radius, innerW, outerW);
	}

	/**
	 * For bgType 2, item must be a ColorItem; for any other type it must be an ImageItem, which is
	 * kept for createTiledBitmap's SCALE check. TITLE mode selects the tiled path of
	 * setBackgroundImageBitmap. A null item only clears currentDecoration.
	 */
	public void setDecorationItem(int bgType, BaseTemplateItem item) {
		currentDecoration = null;
		if (item != null) {
			if (bgType == 2) {
				this.setBackgroundColor(((ColorItem) item).getColor());
			} else {
				ImageItem imageItem = (ImageItem) item;
				this.currentDecoration = imageItem;
				if (imageItem.getImageMode() == ImageItem.ImageMode.TITLE) {
					this.setBackgroundImageBitmap(imageItem.getBitmap(), true);
				} else {
					this.setBackgroundImageBitmap(imageItem.getBitmap(), false);
				}
			}
		}
	}

	/**
	 * Scales the sticker to a third of the view width over its reported bitmap width and offsets
	 * it by a third of the view's width and height. A 300-wide sticker in a 900 by 900 view gets
	 * scale 1.0 and an offset of 300, 300. The bitmap is also tracked in stickerBitmaps so
	 * onStickerDeleted can find and recycle it.
	 */
	public void addSticker(Bitmap bitmap) {
		StickerPicture sticker = new StickerPicture(this.maxSize);
		sticker.setBitmap(bitmap);
		float scaleFT = getWidth() / 3.0f / sticker.getBitmapWidth();
		Matrix originalMatrix = new Matrix();
		Matrix stickerMatrix = new Matrix();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scaleFT, scaleFT);
		stickerMatrix.postTranslate(getWidth() / 3.0f, getHeight() / 3.0f);
		this.stickerBitmaps.add(bitmap);
		this.stickerView.addSticker(sticker, originalMatrix, stickerMatrix, scaleMatrix);
		this.stickerView.refreshStickers();
		stickerView.invalidate();
	}

	/**
	 * The blur radius is i / 10 with integer division, so slider values 0 to 9 give 0. The result
	 * goes into filterResultBitmap but, unlike the other apply methods, not into bitmapCache, so a
	 * later rotate or flip works from the unblurred source. selectedItemView must be set.
	 */
	public void applyBlurFilter(Bitmap bmp, int i) {
		filterResultBitmap = BitmapBlur.blur(bmp, i / 10);
		selectedItemView.setImageBitmapWithStateKeep(null);
		selectedItemView.setPicture(filterResultBitmap, false);
		selectedItemView.invalidate();
	}

	/**
	 * Does nothing without a selection; after the picture changes, the stored corner radius is
	 * applied again to every cell.
	 */
	public void setSelectedItemBitmap(Bitmap bmp, String txt) {
		if (selectedItemView != null) {
			if (bmp == null) txt = "";
			setSelectedItemBitmap(selectedItemView, bmp, txt);
			applyCornerRadius((int) this.radius);
		}
	}

	/**
	 * Drops any background drawable and recycles the previous background bitmap, then takes the
	 * new one, so callers must not reuse the old bitmap afterwards. The tiled drawable repeats in
	 * both directions with bounds fixed at 1280 by 1280. A null or recycled bitmap clears the
	 * image and sets hasBackgroundImage to false.
	 */
	public void setBackgroundImageBitmap(Bitmap bitmap, boolean tiled) {
		this.backgroundColor = Color.WHITE;
		if (this.backgroundDrawable != null) {
			this.backgroundImageView.setImageDrawable(null);
			this.backgroundDrawable = null;
		}
		if (this.backgroundImageBitmap != null) {
			this.backgroundImageView.setImageBitmap(null);
			BitmapUtils.recycle(this.backgroundImageBitmap, false);
			this.backgroundImageBitmap = null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			this.hasBackgroundImage = true;
			this.backgroundImageBitmap = bitmap;
			if (tiled) {
				BitmapDrawable d = new BitmapDrawable(this.backgroundImageBitmap);
				d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				d.setDither(true);
				d.setBounds(0, 0, 1280, 1280);
				this.backgroundImageView.setImageDrawable(d);
			} else {
				this.backgroundImageView.setImageBitmap(this.backgroundImageBitmap);
			}
		} else {
			this.hasBackgroundImage = false;
			this.backgroundImageView.setImageBitmap(null);
		}
	}

	/**
	 * A null template or one named "ori" removes the frame by zeroing frameWidth; any other is
	 * drawn at the view's current size, which is zero before the view has been laid out.
	 * currentResource is read back from framesView instead of being taken from res.
	 */
	public void applyCurrentResource(FrameTemplate res) {
		if (res != null && res.getName().compareTo("ori") != 0) {
			this.itemContainer.invalidate();
			framesView.frameWidth = this.getWidth();
			framesView.frameHeight = this.getHeight();
			framesView.setFrame(res);
		} else {
			framesView.frameWidth = 0;
			framesView.setFrame(null);
		}
		this.currentResource = framesView.getCurrentRes();
		framesView.invalidate();
	}

	/**
	 * Same steps as applyCurrentResource, but the frame size comes from the arguments instead of
	 * the view's measured size.
	 */
	public void applyResourceWithSize(FrameTemplate res, int width, int height) {
		if (res != null && res.getName().compareTo("ori") != 0) {
			this.itemContainer.invalidate();
			framesView.frameWidth = width;
			framesView.frameHeight = height;
			framesView.setFrame(res);
		} else {
			framesView.frameWidth = 0;
			framesView.setFrame(null);
		}
		this.currentResource = framesView.getCurrentRes();
		framesView.invalidate();
	}

	/**
	 * Remembers the sticker so onStickerDeleted knows which one to remove, then forwards the event
	 * to every listener.
	 */
	@Override
	public void onStickerSelected(StickerPicture view) {
		this.currentSticker = view;
		if (this.listeners != null) {
			for (CollageListener l : this.listeners) {
				l.onStickerSelected(view);
			}
		}
	}

	/**
	 * Has no effect until initViews has created the list.
	 */
	public void addListener(CollageListener l) {
		if (listeners != null) {
			listeners.add(l);
		}
	}

	/**
	 * Sizes this view and the frames overlay to the given height and width and lays out the cells.
	 * A null layout keeps the previous collageLayout and radius but still resizes. This view must
	 * already have layout params, because they are changed in place.
	 */
	public void setCollageLayout(CollageLayout layout, int height, int width) {
		collageHeight = height;
		collageWidth = width;
		if (layout != null) {
			collageLayout = layout;
			this.radius = collageLayout.getRadius();
		}
		ViewGroup.LayoutParams viewParams = this.getLayoutParams();
		viewParams.height = height;
		viewParams.width = width;
		this.setLayoutParams(viewParams);

		this.layoutItems(height, width);
		ViewGroup.LayoutParams params = this.framesView.getLayoutParams();
		params.height = height;
		params.width = width;
		this.framesView.setLayoutParams(params);
		this.framesView.invalidate();

		requestLayout();
	}

	/**
	 * Shows the first visibleItemCount cells with pictures from the list and hides the rest, so
	 * the list needs at least that many entries. Tags and indexes are set back to the cells'
	 * positions. The list is kept, and releaseResources later recycles its bitmaps.
	 */
	public void setOriginalBitmaps(List<Bitmap> originalBitmaps, boolean needtiled) {
		this.originalBitmaps = originalBitmaps;
		if (this.visibleItemCount == 1) {
			this.itemViews[0].setIsLongClick(false);
		} else {
			this.itemViews[0].setIsLongClick(true);
		}
		for (int i = 0; i < itemCount; i++) {
			itemViews[i].setVisibility(this.visibleItemCount > i ? View.VISIBLE : View.INVISIBLE);
			itemViews[i].setTag(Integer.valueOf(i));
			itemViews[i].setIndex(i);
			if (itemViews[i].getVisibility() == View.VISIBLE) {
				itemViews[i].setPicture(originalBitmaps.get(i), needtiled, null, 4f);
			} else {
				itemTexts[i] = null;
			}
		}
	}

	public void reset() {
	}

	/**
	 * Flips vertically, then rotates around the same pivot; with degree = 180 the combined result is a
	 * horizontal mirror. The cache is re-keyed the same way as in rotateSelectedBitmap.
	 */
	public void flipAndRotateSelected(float degree) {
		if (selectedItemView == null) {
			selectedItemView = itemViews[0];
		}
		Bitmap bmp = getItemBitmap(selectedItemView);
		Bitmap filteredBitmap;
		if (bmp != null && bitmapCache.get(bmp) != null) {
			filteredBitmap = bitmapCache.get(bmp);
		} else {
			filteredBitmap = null;
		}

		if (bmp != null) {
			Matrix mat = new Matrix();
			// Both matrices use the same pivot and order, so the cached filtered copy stays
			// aligned with the new source; a 400 by 300 picture comes out 400 by 300 at 180
			// degrees.
			mat.postScale(1, -1, this.getWidth() / 2, this.getHeight() / 2);
			mat.postRotate(degree, this.getWidth() / 2, this.getHeight() / 2);
			Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
			if (filteredBitmap != null) {
				bitmapCache.remove(bmp);
			}
			setSelectedItemBitmap(flipped, "");
			if (filteredBitmap != null) {
				Matrix filteredMatrix = new Matrix();
				filteredMatrix.postScale(1, -1, this.getWidth() / 2, this.getHeight() / 2);
				filteredMatrix.postRotate(degree, this.getWidth() / 2, this.getHeight() / 2);
				Bitmap flippedFiltered = Bitmap.createBitmap(filteredBitmap, 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight(), filteredMatrix, true);
				setPictureImageBitmapNoReset(flippedFiltered);
				bitmapCache.put(flipped, flippedFiltered);
			}
			selectedBitmap = getSelBitmap();
		}
	}

	/**
	 * Arms exchange mode: hides the editing panels, shows the swap hint and records the pressed
	 * item as the swap source. The swap itself happens on the next selection, in
	 * handleExchangeClick. Without an exchangeStartListener only the UI changes and no swap is
	 * armed. selectedItemView must be non-null on entry, because long-click is first turned off on
	 * the previous selection.
	 */
	public void onItemLongClick(final int position) {
		Log.e("Long Clicked..........", "" + position);
		FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.VISIBLE);
		FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.GONE);
		selectedItemView.setLongClickEnabled(false);
		FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
		FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
		if (exchangeStartListener != null) {
			selectedItemView = itemViews[position];
			selectedItemView.setDrawRectangle(true);
			// saveOriginalBitmap runs after the selection has moved to the pressed cell, because
			// it records the current selection as the swap source.
			saveOriginalBitmap();
			exchangeStartListener.onExchangeStart(itemViews[position], 2, itemTexts[position]);
			Log.e("Long Clicked..........", "" + position);
			// exchangeIndex is set after the listener call, so a listener that reads it still sees
			// the previous index.
			exchangeIndex = position;
		}
	}

	/**
	 * Same placement and tracking as addSticker.
	 */
	public void setStickerBitmap(Bitmap bitmap) {
		StickerPicture sticker = new StickerPicture(this.maxSize);
		sticker.setBitmap(bitmap);
		float scaleFT = getWidth() / 3.0f / sticker.getBitmapWidth();
		Matrix originalMatrix = new Matrix();
		Matrix stickerMatrix = new Matrix();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scaleFT, scaleFT);
		stickerMatrix.postTranslate(getWidth() / 3.0f, getHeight() / 3.0f);
		this.stickerBitmaps.add(bitmap);
		this.stickerView.addSticker(sticker, originalMatrix, stickerMatrix, scaleMatrix);
		this.stickerView.refreshStickers();
		stickerView.invalidate();
	}

	/**
	 * Only records the sticker; unlike selection, the event is not forwarded to listeners.
	 */
	@Override
	public void onStickerTouched(StickerPicture view) {
		this.currentSticker = view;
	}

	/**
	 * Goes through the overridden setBackgroundColor, so any background image or drawable is
	 * dropped as well.
	 */
	public void clearBackground() {
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Applies the radius to all itemCount cells, hidden ones included, and stores it so
	 * setSelectedItemBitmap can apply it again.
	 */
	public void applyCornerRadius(int i) {
		for (int j = 0; j < this.itemCount; j++) {
			itemViews[j].applyRadius(i);
		}
		this.radius = i;
	}

	/**
	 * Resizes the current drawable to the view's size, drops any background bitmap and sets the
	 * drawable again; with no drawable it does nothing.
	 */
	public void refreshGradientBackground() {
		if (this.backgroundDrawable != null) {
			this.backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
			this.backgroundColor = 0;
			if (this.backgroundImageBitmap != null) {
				this.backgroundImageView.setImageBitmap(null);
				BitmapUtils.recycle(this.backgroundImageBitmap, false);
				this.backgroundImageBitmap = null;
			}
			this.setBackgroundViewDrawable(this.backgroundDrawable);
		}
	}

	/**
	 * pos indexes filterRegistry in initViews order, and an out-of-range pos throws from the list.
	 * The cell's image is cleared before the old cached result for selectedBitmap is recycled, so
	 * the recycled bitmap is not drawn. Each filter runs on the unfiltered source, so choosing
	 * several in a row does not stack them. Nothing happens without both a selected picture and a
	 * selected cell.
	 */
	public void applyEffectAtPosition(int pos) {
		Log.e("Position:", pos + "");
		if (selectedBitmap != null) {
			if (selectedItemView != null) {
				selectedItemView.setImageBitmapWithStateKeep(null);
				if (bitmapCache.get(selectedBitmap) != null && !bitmapCache.get(selectedBitmap).isRecycled()) {
					bitmapCache.get(selectedBitmap).recycle();
				}
				bitmapCache.remove(selectedBitmap);
				currentEffect = createEffect(getContext(), filterRegistry.types.get(pos));
				FilterRenderer renderer = new FilterRenderer(getContext());
				renderer.setFilter(currentEffect);
				filterResultBitmap = null;
				filterResultBitmap = renderer.getFilteredBitmap(selectedBitmap);
				bitmapCache.put(selectedBitmap, filterResultBitmap);
				setPictureImageBitmapNoReset(filterResultBitmap);
			}
		}
	}

	/**
	 * Releases the cells and the sticker canvas, then recycles the original pictures, the
	 * background bitmaps and drawable, the swap scratch bitmaps and the cached filtered results;
	 * none of them may be drawn afterwards. bitmapCache is static, so results stored by other
	 * instances are recycled and cleared too.
	 */
	public void releaseResources() {
		for (int i = 0; i < this.itemCount; i++) {
			if (this.itemViews[i] == null) continue;
			this.itemViews[i].release();
		}
		if (this.originalBitmaps != null) {
			for (Bitmap b : this.originalBitmaps) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			this.originalBitmaps.clear();
		}
		if (this.backgroundImageView != null) {
			this.backgroundImageView.setImageBitmap(null);
		}
		if (this.backgroundImageBitmap != null && !this.backgroundImageBitmap.isRecycled()) {
			this.backgroundImageBitmap.recycle();
		}
		this.backgroundImageBitmap = null;
		if (this.backgroundBitmap != null) {
			if (!this.backgroundBitmap.isRecycled()) {
				this.backgroundBitmap.recycle();
			}
			this.backgroundBitmap = null;
		}
		if (this.backgroundDrawable instanceof BitmapDrawable) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				this.backgroundImageView.setBackgroundDrawable(null);
			} else {
				this.setImageViewBackground(this.backgroundImageView, null);
			}
			recycleDrawable(backgroundDrawable);
		}
		if (this.previousBitmap != null) {
			if (!this.previousBitmap.isRecycled()) {
				this.previousBitmap.recycle();
			}
			this.previousBitmap = null;
		}
		if (this.currentBitmap != null) {
			if (!this.currentBitmap.isRecycled()) {
				this.currentBitmap.recycle();
			}
			this.currentBitmap = null;
		}
		if (this.previewImage != null) {
			this.previewImage = null;
		}
		if (this.stickerView != null) {
			this.stickerView.release();
		}
		// Only the cached filtered values are recycled here; the source pictures used as keys are
		// not recycled in this loop.
		for (Map.Entry<Bitmap, Bitmap> entry : bitmapCache.entrySet()) {
			Bitmap value = entry.getValue();
			if (value != null && !value.isRecycled()) {
				value.recycle();
			}
		}
		bitmapCache.clear();
		this.framesView.release();
		this.clearBackground();
	}

	/**
	 * renderOverlayFilter has already cached and shown the result, so this put stores the same
	 * value again and the cell is redrawn; selectedBitmap and selectedItemView must be set.
	 */
	public void applyOverlayFilter(int resource) {
		filterResultBitmap = null;
		filterResultBitmap = renderOverlayFilter(resource);
		bitmapCache.put(selectedBitmap, filterResultBitmap);
		selectedItemView.setImageBitmapWithStateKeep(null);
		selectedItemView.setPicture(filterResultBitmap, false);
		selectedItemView.invalidate();
	}

	/**
	 * Removes the current sticker from the canvas and, if its bitmap is identical to one added
	 * through addSticker or setStickerBitmap, drops and recycles it. Listeners are notified even
	 * when no sticker was current.
	 */
	@Override
	public void onStickerDeleted() {
		if (this.currentSticker != null) {
			this.stickerView.removeCurrentSticker();
			Bitmap stickerBitmap = this.currentSticker.getBitmap();
			for (int i = 0; i < this.stickerBitmaps.size(); i++) {
				if (stickerBitmap == this.stickerBitmaps.get(i)) {
					this.stickerBitmaps.remove(stickerBitmap);
					stickerBitmap.recycle();
					stickerBitmap = null;
				}
			}
			this.currentSticker = null;
		}
		if (this.listeners != null) {
			for (CollageListener l : this.listeners) {
				l.onStickerDeleted();
			}
		}
	}

	/**
	 * renderSharpenFilter turns i into a sharpness level by integer tenths; selectedBitmap and
	 * selectedItemView must be set.
	 */
	public void applySharpnessFilter(int i) {
		filterResultBitmap = null;
		filterResultBitmap = renderSharpenFilter(i);
		bitmapCache.put(selectedBitmap, filterResultBitmap);
		selectedItemView.setImageBitmapWithStateKeep(null);
		selectedItemView.setPicture(filterResultBitmap, false);
		selectedItemView.invalidate();
	}

	/**
	 * Clears the current sticker, so a later delete event removes nothing, then forwards the
	 * event.
	 */
	@Override
	public void onStickerReleased() {
		this.currentSticker = null;
		if (this.listeners != null) {
			for (CollageListener l : this.listeners) {
				l.onStickerReleased();
			}
		}
	}

	/**
	 * Maps the slider value to a contrast level in integer tenths with a floor of 1: values 0 to
	 * 19 give 1, 25 gives 2 and 100 gives 10.
	 */
	public void applyContrastFilter(int i) {
		filterResultBitmap = null;
		if (i <= 10) {
			filterResultBitmap = renderContrastFilter(1);
		} else {
			filterResultBitmap = renderContrastFilter(i / 10);
		}
		bitmapCache.put(selectedBitmap, filterResultBitmap);
		selectedItemView.setImageBitmapWithStateKeep(null);
		selectedItemView.setPicture(filterResultBitmap, false);
		selectedItemView.invalidate();
	}

	public int getCollageHeight() {
		return collageHeight;
	}

	public int getCollageWidth() {
		return collageWidth;
	}

	/**
	 * Needs a collage layout to have been set.
	 */
	public int getFrameWidth() {
		return this.collageLayout.getFrameWidth();
	}

	public float getInnerWidth() {
		return innerWidth;
	}

	public float getOuterWidth() {
		return outerWidth;
	}

	public float getRadius() {
		return radius;
	}

	public int getRotationDegree() {
		return rotationDegree;
	}

	/**
	 * Falls back to the first cell when there is no selection, which also makes that cell the
	 * selection.
	 */
	public Bitmap getSelBitmap() {
		if (selectedItemView == null) {
			selectedItemView = itemViews[0];
		}
		return getItemBitmap(selectedItemView);
	}

	public FC_StickerCanvasView getStickerView() {
		return this.stickerView;
	}

	public int getShadowValue() {
		return shadowValue;
	}

	public int getStickerCount() {
		return this.stickerView != null ? this.stickerView.getStickersCount() : 0;
	}

	@Override
	public void onDoubleTapped() {
		if (this.listeners != null) {
			for (CollageListener l : this.listeners) {
				l.onDoubleTapped();
			}
		}
	}

	/**
	 * Arms exchange mode with the current selection as the swap source; the next selection passes
	 * through handleExchangeClick, which performs the swap.
	 */
	public void saveOriginalBitmap() {
		originalItemView = selectedItemView;
		setOriginalBitmap(originalItemView);
		this.exchangeMode = true;
	}

	public void clearListeners() {
		if (this.listeners != null) {
			this.listeners.clear();
		}
	}

	/**
	 * Tears down the editing panels the activity keeps in static fields, releasing each one that
	 * has a release step and setting it to null. The collage view, the sub-function and seek-bar
	 * layouts and the bottom bar are used without null checks, so they must exist.
	 */
	public void resetActivityViews() {
		FC_TemplateCollageFrameActivity.collageView.reset();
		FC_TemplateCollageFrameActivity.subFunctionLayout.removeAllViews();
		FC_TemplateCollageFrameActivity.seekBarLayout.removeAllViews();
		FC_TemplateCollageFrameActivity.shadowBar = null;
		if (FC_TemplateCollageFrameActivity.adjustView != null) {
			FC_TemplateCollageFrameActivity.adjustView = null;
		}
		if (FC_TemplateCollageFrameActivity.templatePanel != null) {
			// Any failure while releasing the template panel, including an Error, is only logged,
			// so the rest of the teardown still runs.
			try {
				FC_TemplateCollageFrameActivity.templatePanel.release();
				FC_TemplateCollageFrameActivity.templatePanel = null;
			} catch (Exception e) {
				Log.e("Erorrr..", e.toString());
			} catch (Throwable e) {
				Log.e("Erorrrrr:fitforPad()", "" + e.toString());
			}
		}
		if (FC_TemplateCollageFrameActivity.overlayEditor != null) {
			FC_TemplateCollageFrameActivity.overlayEditor.release();
			FC_TemplateCollageFrameActivity.overlayEditor = null;
		}
		if (FC_TemplateCollageFrameActivity.frameView != null) {
			FC_TemplateCollageFrameActivity.frameView.release();
			FC_TemplateCollageFrameActivity.frameView = null;
		}
		if (FC_TemplateCollageFrameActivity.stickerView != null) {
			FC_TemplateCollageFrameActivity.stickerView.clearStickers();
			FC_TemplateCollageFrameActivity.stickerView = null;
		}
		if (FC_TemplateCollageFrameActivity.backgroundView != null) {
			FC_TemplateCollageFrameActivity.backgroundView.release();
			FC_TemplateCollageFrameActivity.backgroundView = null;
		}
		if (FC_TemplateCollageFrameActivity.commonView != null) {
			FC_TemplateCollageFrameActivity.commonView = null;
		}
		if (FC_TemplateCollageFrameActivity.overlayView != null) {
			FC_TemplateCollageFrameActivity.overlayView.release();
			FC_TemplateCollageFrameActivity.overlayView = null;
		}
		if (FC_TemplateCollageFrameActivity.gradientView != null) {
			FC_TemplateCollageFrameActivity.gradientView = null;
		}
		FC_TemplateCollageFrameActivity.cachedBitmap = null;
		FC_TemplateCollageFrameActivity.bottomBar.clearSelection();
		FC_TemplateCollageFrameActivity.isPanelOpen = false;
		FC_TemplateCollageFrameActivity.keyHandler = null;
	}

	/**
	 * The index reported is clickedPosition instead of the position argument; after initViews that
	 * field holds itemCount - 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (this.itemClickListener != null) {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) v.getLayoutParams();
			if (flp != null && this.itemClickListener != null) {
				this.itemClickListener.onItemChosen(v, clickedPosition, flp.leftMargin, flp.topMargin, flp.width, flp.height);
			}
		}
	}

	/**
	 * Clears the background drawable and image, recycling their bitmaps, then colors the
	 * background image view, not this frame.
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = Color.WHITE;
		if (this.backgroundDrawable != null) {
			recycleDrawable(backgroundDrawable);
			this.backgroundDrawable = null;
		}
		if (this.backgroundImageBitmap != null) {
			this.backgroundImageView.setImageBitmap(null);
			BitmapUtils.recycle(this.backgroundImageBitmap, false);
			this.backgroundImageBitmap = null;
		}
		this.backgroundColor = color;
		this.backgroundImageView.setBackgroundColor(color);
	}

	/**
	 * Shows the bitmap passed through maskBitmaps together with a 1024-wide tiled copy of itself,
	 * which createTiledBitmap builds from the bitmap just stored. A null bitmap falls back to a
	 * white background color.
	 */
	public void setBackgroundImageBitmap(Bitmap bitmap) {
		if (this.backgroundImageBitmap != null) {
			this.backgroundImageView.setImageBitmap(null);
			BitmapUtils.recycle(this.backgroundImageBitmap, false);
			this.backgroundImageBitmap = null;
		}
		if (backgroundDrawable instanceof BitmapDrawable) {
			this.setBackgroundViewDrawable(null);
			recycleDrawable(backgroundDrawable);
			this.backgroundDrawable = null;
		}
		if (bitmap != null) {
			this.hasBackgroundImage = true;
			this.backgroundImageBitmap = bitmap;
			if (this.backgroundImageBitmap != null) {
				this.backgroundImageView.setImageBitmap(maskBitmaps(backgroundImageBitmap, createTiledBitmap(1024)));
			}
		} else {
			this.hasBackgroundImage = false;
			this.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * The list is kept by reference, and rotation, flip and exchange write into it, so the caller
	 * sees those changes.
	 */
	public void setBitmapList(List<Bitmap> bitmaps) {
		this.bitmapList = bitmaps;
	}

	/**
	 * Stores the layout without moving the cells; setCollageLayout or updateItemLayout does the
	 * placement.
	 */
	public void setCollageStyle(CollageLayout layout) {
		this.collageLayout = layout;
		invalidate();
	}

	public void setPanelListener(PanelListener listener) {
		this.panelListener = listener;
	}

	public void setHueValue(float value) {
		this.hueValue = value;
	}

	public void setItemOnClickListener(OnItemChosenListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Clears the selected cell's image, then shows bmp; bitmapList is not touched, so the cell's
	 * source picture stays as it was. A cell must be selected.
	 */
	public void setPictureImageBitmapNoReset(Bitmap bmp) {
		selectedItemView.setImageBitmapWithStateKeep(null);
		selectedItemView.setPicture(bmp, false);
		selectedItemView.invalidate();
	}

	/**
	 * Applies the degree to as many cells as the layout has items; collageLayout must be set.
	 */
	public void setRotationDegree(int degree) {
		for (int i = 0; i < collageLayout.getItems().size(); i++) {
			if (collageLayout.getItems().size() >= 1) {
				this.rotationDegree = degree;
				itemViews[i].setRotationDegree(degree);
				itemViews[i].invalidate();
				itemViews[i].setVisibility(View.VISIBLE);
			} else {
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setStickerView(FC_StickerCanvasView stickerView) {
		this.stickerView = stickerView;
	}

	/**
	 * A cell gets a shadow only when both the argument and its layout item allow one.
	 */
	public void setShadow(boolean useShadow) {
		if (collageLayout != null) {
			for (int i = 0; i < collageLayout.getItems().size(); i++) {
				if (collageLayout.getItems().size() >= 1) {
					if (collageLayout.getItems().get(i).isUsingShadow()) {
						itemViews[i].setIsUsingShadow(useShadow);
					} else {
						itemViews[i].setIsUsingShadow(false);
					}
					itemViews[i].invalidate();
					itemViews[i].setVisibility(View.VISIBLE);
				} else {
					itemViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Applies the shadow size to as many cells as the layout has items and stores it for
	 * getShadowValue; collageLayout must be set.
	 */
	public void setShadowValue(int value) {
		for (int i = 0; i < collageLayout.getItems().size(); i++) {
			if (collageLayout.getItems().size() >= 1) {
				shadowValue = value;
				itemViews[i].setShadowSize(value);
				itemViews[i].invalidate();
				itemViews[i].setVisibility(View.VISIBLE);
			} else {
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Drops any background drawable and bitmap, then sets d, sized to this view, as the background
	 * of the image view; d must not be null.
	 */
	public void setViewGradientBackground(Drawable d) {
		this.backgroundColor = Color.WHITE;
		if (this.backgroundDrawable != null) {
			this.recycleDrawable(this.backgroundDrawable);
			this.backgroundDrawable = null;
		}
		if (this.backgroundImageBitmap != null) {
			this.backgroundImageView.setImageBitmap(null);
			BitmapUtils.recycle(this.backgroundImageBitmap, false);
			this.backgroundImageBitmap = null;
		}
		this.backgroundColor = 0;
		this.backgroundDrawable = d;
		this.backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
		this.setBackgroundViewDrawable(d);
	}

	/**
	 * Popup button handler that turns the selected picture a quarter turn clockwise through
	 * rotateSelectedBitmap(90).
	 */
	public class RotateNinetyListener implements View.OnClickListener {

		protected RotateNinetyListener() {
		}

		@Override
		public void onClick(View v) {
			rotateSelectedBitmap(90f);
		}
	}

	/**
	 * Reports a click with the cell's own index and the margins and size from its FrameLayout
	 * params, as set by layoutItems; nothing is reported without params or a listener.
	 */
	class ItemClickListener implements View.OnClickListener {
		int selIndex;

		public ItemClickListener(int index) {
			clickedPosition = index;
			selIndex = index;
		}

		@Override
		public void onClick(View v) {
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) v.getLayoutParams();
			if (fl != null && itemClickListener != null) {
				itemClickListener.onItemChosen(v, selIndex, fl.leftMargin, fl.topMargin, fl.width, fl.height);
			}
		}
	}

	public interface OnItemChosenListener {
		void onItemChosen(View view, int index, int leftMargin, int topMargin, int width, int height);
	}

	/**
	 * Popup button handler that mirrors the selected picture through flipAndRotateSelected(180).
	 */
	public class RotateOneEightyListener implements View.OnClickListener {

		protected RotateOneEightyListener() {
		}

		@Override
		public void onClick(View v) {
			flipAndRotateSelected(180f);
		}
	}

	/**
	 * Not every constant has a case in createEffect; those without one fall to its default branch.
	 */
	enum FilterType {
		NORMAL, CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION,
		FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE,
		PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME,
		OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE,
		BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE,
		BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD,
		BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA,
		BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN,
		BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA,
		I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
		I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA,
		I_WALDEN, I_XPROII
	}

	/**
	 * Two parallel lists: names[i] is the label for types[i], and add keeps them the same length.
	 */
	static class FilterRegistry {
		public List<String> names = new LinkedList<String>();
		public List<FilterType> types = new LinkedList<FilterType>();

		private FilterRegistry() {
		}

		public void add(String name, FilterType type) {
			this.names.add(name);
			this.types.add(type);
		}
	}

	/**
	 * Confirms open panels, resets the activity's panels, then toggles the filter panel: when
	 * activeOverlay is null it creates one for selectedBitmap and reports it shown, otherwise it
	 * releases it and reports it hidden. When activeOverlay is set, the selector's close button is
	 * clicked first, and what that does to activeOverlay decides which branch runs. Without a
	 * panelListener only the panels are reset.
	 */
	public class FilterToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (FC_TemplateCollageFrameActivity.blurPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okBlurButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.contrastPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okContrastButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.sharpnessPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okSharpnessButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.blendLayout.isShown()) {
				FC_TemplateCollageFrameActivity.okBlendButton.performClick();
			}
			if (activeOverlay != null) {
				FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
			}

			FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
			selectedItemView.setLongClickEnabled(true);
			FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.VISIBLE);
			FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
			resetActivityViews();
			if (FC_TemplateCollageFrameActivity.templatePanel != null) {
				FC_TemplateCollageFrameActivity.templatePanel.release();
				FC_TemplateCollageFrameActivity.templatePanel = null;
			}
			if (panelListener != null) {
				if (activeOverlay == null) {
					activeOverlay = new FilterPanelLayout(context, selectedBitmap);
					panelListener.onPanelShown(activeOverlay);
				} else {
					activeOverlay.release();
					panelListener.onPanelHidden(activeOverlay);
					activeOverlay = null;
				}
			}
		}
	}

	/**
	 * Runs the same steps as onItemLongClick for the long-pressed cell's index.
	 */
	class ItemLongClickListener implements CollageItemView.OnItemLongClickListener {

		@Override
		public void onItemLongClick(int index) {
			Log.e("Long Clicked..........", "" + index);
			FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.VISIBLE);
			FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.GONE);
			selectedItemView.setLongClickEnabled(false);
			FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
			if (exchangeStartListener != null) {
				selectedItemView = itemViews[index];
				selectedItemView.setDrawRectangle(true);
				saveOriginalBitmap();
				exchangeStartListener.onExchangeStart(itemViews[index], 2, itemTexts[index]);
				Log.e("Long Clicked..........", "" + index);
				exchangeIndex = index;
			}
		}
	}

	/**
	 * onItemSelected repeats the steps of selectItem for the given index.
	 */
	class ItemSelectListener implements CollageItemView.OnItemSelectListener {

		@Override
		public void onItemSelected(int index) {
			AppConfig.selectedIndex = index;
			if (FC_TemplateCollageFrameActivity.blurPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okBlurButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.contrastPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okContrastButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.sharpnessPanel.isShown()) {
				FC_TemplateCollageFrameActivity.okSharpnessButton.performClick();
			}
			if (FC_TemplateCollageFrameActivity.blendLayout.isShown()) {
				FC_TemplateCollageFrameActivity.okBlendButton.performClick();
			}
			if (activeOverlay != null) {
				FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
			}
			selectedItemView = itemViews[index];
			Boolean flag = selectedItemView.getDrawRectangle();
			for (int i = 0; i < itemCount; i++) {
				itemViews[i].setDrawRectangle(false);
			}
			handleExchangeClick(selectedItemView);

			if (!flag)
				selectedItemView.setDrawRectangle(true);

			FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
			selectedItemView.setLongClickEnabled(true);
			FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.VISIBLE);
			FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
			FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
			resetActivityViews();
			if (FC_TemplateCollageFrameActivity.templatePanel != null) {
				FC_TemplateCollageFrameActivity.templatePanel.release();
				FC_TemplateCollageFrameActivity.templatePanel = null;
			}
			selectedBitmap = getSelBitmap();

			if (pictureSelectedListener != null) {
				pictureSelectedListener.onPictureSelected(selectedItemView, itemTexts[index]);
			}
		}

		/**
		 * Acts only when the selected cell is highlighted and no exchange is pending. It closes
		 * the filter panel, inflates a new popup and confirms open panels, and unless a blend has
		 * been applied it switches the bar to the per-picture tools. The popup's rotate, filter
		 * and flip buttons are wired only when the selected picture exists and is not recycled.
		 */
		@Override
		public void onSelectedItemClicked(int index) {
			if (selectedItemView.getDrawRectangle() && !exchangeMode) {
				if (activeOverlay != null) {
					activeOverlay.release();
					panelListener.onPanelHidden(activeOverlay);
					activeOverlay = null;
				}

				selectedItemView.setDrawRectangle(true);
				showPopupView();
				if (FC_TemplateCollageFrameActivity.blurPanel.isShown()) {
					FC_TemplateCollageFrameActivity.okBlurButton.performClick();
				}
				if (FC_TemplateCollageFrameActivity.contrastPanel.isShown()) {
					FC_TemplateCollageFrameActivity.okContrastButton.performClick();
				}
				if (FC_TemplateCollageFrameActivity.sharpnessPanel.isShown()) {
					FC_TemplateCollageFrameActivity.okSharpnessButton.performClick();
				}
				if (FC_TemplateCollageFrameActivity.blendLayout.isShown()) {
					FC_TemplateCollageFrameActivity.okBlendButton.performClick();
				}
				if (activeOverlay != null) {
					FC_LibCollageViewSelectorFilterFrame.closeButton.performClick();
				}
				if (!FC_TemplateCollageFrameActivity.blendApplied) {
					FC_TemplateCollageFrameActivity.bottomBar.setVisibility(View.GONE);
					FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
					selectedItemView.setLongClickEnabled(true);
					FC_TemplateCollageFrameActivity.swapLayout.setVisibility(View.VISIBLE);
					FC_TemplateCollageFrameActivity.contrastPanel.setVisibility(View.GONE);
					FC_TemplateCollageFrameActivity.blurPanel.setVisibility(View.GONE);
					FC_TemplateCollageFrameActivity.sharpnessPanel.setVisibility(View.GONE);
					FC_TemplateCollageFrameActivity.blendLayout.setVisibility(View.GONE);
					if (FC_TemplateCollageFrameActivity.templatePanel != null) {
						FC_TemplateCollageFrameActivity.templatePanel.release();
						FC_TemplateCollageFrameActivity.templatePanel = null;
					}
				}
				if (popupView != null) {
					selectedBitmap = getSelBitmap();
					if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
						rotateNinetyButton = popupView.findViewById(R.id.image_ad);
						rotateNinetyButton.setOnClickListener(new RotateNinetyListener());
						filterToggleButton = popupView.findViewById(R.id.imageView2);
						filterToggleButton.setOnClickListener(new FilterToggleListener());
						flipButton = popupView.findViewById(R.id.imageView3);
						flipButton.setOnClickListener(new RotateOneEightyListener());
					}
				}
			}
		}
	}

	/**
	 * Returns false so the touch is not consumed and still reaches the popup's other handlers.
	 */
	class TouchDismissListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			reset();
			return false;
		}
	}

	/**
	 * Every call in this class passes 2 as event.
	 */
	public interface OnExchangeStartListener {
		void onExchangeStart(View view, int event, String imageText);
	}

	public interface OnPictureSelectedListener {
		void onPictureSelected(View view, String imageText);
	}

	/**
	 * Told when FilterToggleListener shows or hides the filter panel.
	 */
	public interface PanelListener {
		void onPanelShown(RelativeLayout overlay);

		void onPanelHidden(RelativeLayout overlay);
	}
}
