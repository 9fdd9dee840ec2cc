/*
 * Inflates the photo editing bar and wires each item to an action on the collage screen, which it
 * reaches through static fields of the activity and free view. The filter item and the blend,
 * contrast, blur and sharpness items all go through toggleFilterView. That method rebuilds the
 * working bitmap from the original, confirms any open adjustment panel by clicking its OK button,
 * closes the filter strip, hides every panel and then slides the chosen one in. The up/down and
 * reversal items hide the filter strip and hand off to the PhotoEditorBarListener, and the hide
 * item leaves edit mode. The static panel views must exist before this view is constructed,
 * because initView reads them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import vbl.photogridcollagemixer.FC_FreeCollageActivity;
import vbl.photogridcollagemixer.FC_FreeView;
import vbl.photogridcollagemixer.FC_LibCollageViewSelectorFilterFreeee;
import vbl.photogridcollagemixer.R;

public class FilterMenuView extends RelativeLayout {
	Uri imageUri;
	/**
	 * Static, so each new instance replaces the selector that every instance and the reversal and
	 * up/down handlers use.
	 */
	public static FC_LibCollageViewSelectorFilterFreeee filterSelector;
	protected Bitmap sourceBitmap;

	/**
	 * Giving the background a click listener makes it clickable, so it consumes taps instead of
	 * passing them to views behind the bar.
	 */
	class EmptyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}

	class FilterClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			toggleFilterView(filterSelector);
		}
	}

	/**
	 * Opens one of the activity's photo adjustment panels (overlay, contrast, blur, sharpness)
	 * the same way the filter item opens the filter strip.
	 */
	class PanelClickListener implements OnClickListener {
		View panel;

		PanelClickListener(View panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			toggleFilterView(panel);
		}
	}

	class HideFilterClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Leaving edit mode also clears the current sticker and forces a redraw, so no
			// selection stays on screen.
			FC_FreeCollageActivity.freeView.exitEditMode();
			FC_FreeCollageActivity.hideFilterPanels();
			FC_FreeCollageActivity.bottomBar.setVisibility(View.VISIBLE);
			FC_FreeCollageActivity.freeView.photoView.clearCurrentSticker();
			FC_FreeCollageActivity.freeView.photoView.invalidate();

			// With the menu hidden, a tap only brings the menu back; the listener's hide callback
			// runs only when the menu is already visible.
			if (menuView.getVisibility() == View.INVISIBLE) {
				FC_FreeCollageActivity.subFunctionLayout.setVisibility(View.VISIBLE);
				menuView.setVisibility(View.VISIBLE);
			} else if (photoEditorBarListener != null) {
				photoEditorBarListener.onHideClicked();

			}
		}

	}

	class ReversalClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Until a listener is set, this click does nothing, not even hiding the filter strip;
			// the up/down handler behaves the same way.
			if (photoEditorBarListener != null) {
				FilterMenuView.filterSelector.setVisibility(View.GONE);
				photoEditorBarListener.onReversalClicked();
			}
		}

	}

	public interface PhotoEditorBarListener {

		public abstract void onUpDownClicked();

		public abstract void onReversalClicked();

		public abstract void onHideClicked();

	}

	class UpDownClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (photoEditorBarListener != null) {
				FilterMenuView.filterSelector.setVisibility(View.GONE);
				photoEditorBarListener.onUpDownClicked();
			}
		}

	}

	private View bgView;
	private View hideFilterView;
	private View menuView;
	private View filterItemView;
	private View updownItemView;
	private View reversalItemView;
	private View blurItemView;

	private PhotoEditorBarListener photoEditorBarListener;

	public FilterMenuView(Context context, Bitmap sourceBitmap) {
		super(context);
		this.sourceBitmap = sourceBitmap;

		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_free_photoeditor, this, true);

		bgView = findViewById(R.id.bg);
		bgView.setOnClickListener(new EmptyClickListener());
		hideFilterView = findViewById(R.id.hide_filter);
		hideFilterView.setOnClickListener(new HideFilterClickListener());
		menuView = findViewById(R.id.menu_view);
		filterItemView = findViewById(R.id.item_filter);
		filterItemView.setOnClickListener(new FilterClickListener());
		updownItemView = findViewById(R.id.item_updown);
		updownItemView.setOnClickListener(new UpDownClickListener());
		reversalItemView = findViewById(R.id.item_reversal);
		reversalItemView.setOnClickListener(new ReversalClickListener());

		blurItemView = findViewById(R.id.item_blur);
		blurItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The collage result is cropped to a square and scaled to 300 by 300 before
				// blurring; a missing or recycled result leaves the background unchanged.
				Bitmap outputBitmap = FC_FreeCollageActivity
						.scaleBitmap(FC_FreeCollageActivity.cropSquare(FC_FreeView.canvasView.getResultBitmap()), 300, 300);
				Log.i("blur", "BlurEnd");
				if (outputBitmap == null || outputBitmap.isRecycled()) {
					return;
				}

				// The blur runs twice with the same input and radius: one result backs the
				// dithered drawable, and the other is passed separately to setBackgroundBlur.
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						BitmapBlur.blur(outputBitmap, 10));
				drawable.setDither(true);
				FC_FreeCollageActivity.freeView.setBackgroundBlur(drawable,
						BitmapBlur.blur(outputBitmap, 10));

			}
		});

		filterSelector = findViewById(R.id.viewSelectorFilterfree);
		// Each adjustment item takes its panel from the activity at construction time, so later
		// reassignments of those static fields are not seen.
		findViewById(R.id.item_blend).setOnClickListener(new PanelClickListener(FC_FreeCollageActivity.blendListLayout));
		findViewById(R.id.item_contrast).setOnClickListener(new PanelClickListener(FC_FreeCollageActivity.contrastSeekBarLayout));
		findViewById(R.id.item_photo_blur).setOnClickListener(new PanelClickListener(FC_FreeCollageActivity.blurSeekBarLayout));
		findViewById(R.id.item_sharpness).setOnClickListener(new PanelClickListener(FC_FreeCollageActivity.sharpnessSeekBarLayout));
	}

	private void toggleFilterView(View panel) {

		// The working bitmap is replaced with a mutable copy of the original, so any edits made on
		// it are discarded before a new panel opens.
		FC_FreeView.workingBitmap = null;
		FC_FreeView.workingBitmap = FC_FreeView.originalBitmap.copy(
				FC_FreeView.originalBitmap.getConfig(), true);

		// Open panels are confirmed through their own OK buttons, so each panel's confirm handler
		// runs before all panels are hidden below.
		if (FC_FreeCollageActivity.blurSeekBarLayout.isShown()) {
			FC_FreeCollageActivity.okBlurButton.performClick();
			Log.e("ivOkBlur.clicked", "..............");
		}
		if (FC_FreeCollageActivity.contrastSeekBarLayout.isShown()) {
			FC_FreeCollageActivity.okContrastButton.performClick();
			Log.e("ivOkContrast.clicked", "..............");
		}
		if (FC_FreeCollageActivity.sharpnessSeekBarLayout.isShown()) {
			FC_FreeCollageActivity.okSharpnessButton.performClick();
			Log.e("ivOkSharpen.clicked", "..............");
		}
		if (FC_FreeCollageActivity.blendListLayout.isShown()) {
			FC_FreeCollageActivity.okBlendButton.performClick();
			Log.e("ivOkBlend.clicked", "..............");
		}
		// The filter strip's close button is clicked through a static field of the selector class
		// whenever a selector exists, whether or not the strip is shown.
		if (filterSelector != null) {

			FC_LibCollageViewSelectorFilterFreeee.closeButton.performClick();
			Log.e("ivCloseEffect.clicked", "..............");
		}

		filterSelector.setVisibility(View.GONE);
		FC_FreeCollageActivity.filterChanged = true;
		FC_FreeCollageActivity.blendListLayout.setVisibility(View.GONE);
		FC_FreeCollageActivity.blurSeekBarLayout.setVisibility(View.GONE);
		FC_FreeCollageActivity.contrastSeekBarLayout.setVisibility(View.GONE);
		FC_FreeCollageActivity.sharpnessSeekBarLayout.setVisibility(View.GONE);

		// The panel was set GONE just above, so isShown() is false here. It therefore always
		// slides up 50px over 300ms and ends visible.
		if (panel.isShown()) {
			panel.setVisibility(View.GONE);
		} else {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
			anim.setDuration(300);
			panel.startAnimation(anim);
			panel.setVisibility(View.VISIBLE);
		}
	}

	public void recycle() {
		filterSelector.setVisibility(View.GONE);
		// Recycles only a bitmap that is present and not yet recycled, then drops the reference so
		// a second call leaves it alone.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	public void setImageUri(Uri uri) {
		imageUri = uri;
	}

	public void setOnViewFreePhotoEditorBarListener(
			PhotoEditorBarListener photoEditorBarListener) {
		this.photoEditorBarListener = photoEditorBarListener;
	}

}
