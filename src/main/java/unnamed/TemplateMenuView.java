/*
 * Offers background choices for a template by list position: close, a plain color dialog, a
 * gradient dialog, or one of several image background pickers added into a container layout. Picks
 * flow out through a TemplateBgSelectorListener: color picks arrive as onBackgroundColorChanged
 * and image picks as onTemplateSelected with a fresh ImageItem. Both dialogs are built on first
 * use and reused afterwards, and at most one image picker sits in the container at a time. onKey
 * closes an open image picker, or otherwise the size/color view, and reports whether it closed
 * one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;

import vbl.photogridcollagemixer.R;

public class TemplateMenuView extends FrameLayout
		implements
			AdapterView.OnItemClickListener,
			KeyListener
{
	/**
	 * Set by setBackgroundColor and used to seed the color picker; this class never applies it to
	 * its own view background.
	 */
	private int backgroundColor;
	private FrameLayout containerLayout;
	private HorizontalListView listView;
	private ImageBgSelectorView bgSelectorView;
	private SizeColorBgView sizeColorBgView;
	private TemplateBgSelectorListener listener;
	ColorPickerView2 colorPicker;
	AlertDialog colorDialog;
	GradientPickerView gradientPicker;
	AlertDialog gradientDialog;
	TemplateSelector templateSelector;

	public static interface TemplateBgSelectorListener {

		void onClosed();

		void onBackgroundColorChanged(int backgroundColor);

		void onTemplateSelected(BaseTemplateItem templateItem);
	}

	protected TemplateMenuView() {
		super(null);

	}

	protected void notifyClosed() {
		if (listener != null) {
			listener.onClosed();
		}
	}

	protected void showBgSelector(int total) {
		// Only one picker is added at a time; while one is open, later calls keep it and ignore
		// the new argument.
		if (bgSelectorView == null) {
			bgSelectorView = new ImageBgSelectorView(getContext(),
					null);
			bgSelectorView
					.setBgImageManager(new BgImageManager(
							getContext(), total));
			bgSelectorView
					.setOnTemplateImageBgSelectorListener(new TemplateSelectionHandler());
			containerLayout.addView(bgSelectorView);
		}
	}

	class TemplateSelectionHandler
			implements
				ImageBgSelectorView.BgSelectorListener
	{

		@Override
		public void onClose() {
			// Removing and nulling the picker lets the next showBgSelector call build a new one.
			TemplateMenuView.this.containerLayout.removeView(bgSelectorView);
			bgSelectorView = null;
		}

		@Override
		public void onItemSelected(BaseTemplateItem templateItem) {
			// A new item is returned rather than the picked one. The name is always copied, while
			// path and icon name are copied only for ASSERT sources, so items from other sources
			// arrive without them.
			ImageItem copy = new ImageItem();
			copy.setName(templateItem.getName());
			// The cast requires the picker to supply ImageItem instances; any other template type
			// throws ClassCastException here.
			ImageItem item = (ImageItem) templateItem;
			if (item.getImageSource() == BaseTemplateItem.ImageSource.ASSERT) {
				copy.setImageSource(BaseTemplateItem.ImageSource.ASSERT);
				copy.setPath(item.getPath());
			}
			if (item.getIconType() == BaseTemplateItem.ImageSource.ASSERT) {
				copy.setIconType(BaseTemplateItem.ImageSource.ASSERT);
				copy.setIconFileName(item.getIconFileName());
			}
			if (listener != null) {
				listener.onTemplateSelected(copy);
			}
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The image picker is checked first, so one key press closes at most one view.
		if (bgSelectorView != null) {
			containerLayout.removeView(bgSelectorView);
			bgSelectorView = null;
			handled = true;
		} else if (sizeColorBgView != null) {
			containerLayout.removeView(sizeColorBgView);
			sizeColorBgView = null;
			handled = true;
		}
		return handled;
	}

	class ColorChangedHandler
			implements
				ItemSelectListener
	{
		@Override
		public void onItemSelected(int color) {
			// Records the color so the next showColorDialog starts from it, then reports it.
			setBackgroundColor(color);
			if (listener != null) {
				listener.onBackgroundColorChanged(color);
			}
		}
	}

	protected void showGradientDialog() {
		// Built once with the gradient start and end colors from resources; later calls reset the
		// existing picker instead of rebuilding it.
		if (gradientDialog == null) {
			gradientPicker = new GradientPickerView(
					getContext(),
					new int[]{
							getResources().getColor(
									R.color.gradient_start_color),
							getResources().getColor(
									R.color.gradient_end_color)});
			gradientDialog = new AlertDialog.Builder(
					getContext())
					.setTitle(null)
					.setView(gradientPicker)
					.setPositiveButton(
							"Ok",
							new GradientOkClickListener())
					.setNegativeButton(
							"Cancel",
							new GradientCancelClickListener())
					.create();
		} else {
			gradientPicker.reset();
		}
		gradientDialog.show();
	}

	class GradientOkClickListener
			implements
				DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

	class GradientCancelClickListener
			implements
				DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

	protected void showColorDialog() {
		// The picker is seeded with the current color when created and re-seeded on each later
		// show, with the alpha slider and hex entry turned off.
		if (colorDialog == null) {
			colorPicker = new ColorPickerView2(getContext(),
					this.backgroundColor);
			colorPicker
					.setOnColorChangedListener(new ColorChangedHandler());
			colorPicker.setAlphaSliderVisible(false);
			colorPicker.setHexValueEnabled(false);
			colorDialog = new AlertDialog.Builder(getContext())
					.setTitle(null).setView(colorPicker)
					.setPositiveButton("OK", new ColorOkClickListener())
					.setNegativeButton("Cancel", new ColorCancelClickListener())
					.create();

		} else {
			colorPicker.setColor(this.backgroundColor);
		}
		colorDialog.show();
	}

	class ColorOkClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

	class ColorCancelClickListener
			implements
				DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

	public void release() {
		if (bgSelectorView != null) {
			bgSelectorView.release();
		}
		if (sizeColorBgView != null) {
			sizeColorBgView.release();
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		if (templateSelector != null) {
			templateSelector.release();
		}
		templateSelector = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
							View view,
							int position,
							long id)
	{

		// templateSelector must already be set. Every position is marked as selected, including 0,
		// which only notifies closing; positions above 8 change only the selection.
		templateSelector.setSelectedPosition(position);
		if (position == 0) {
			notifyClosed();
		}
		if (position == 1) {
			showColorDialog();
		}

		if (position == 2) {
			showGradientDialog();
		}

		if (position == 3) {
			// Positions 3 to 8 each open the image picker with their own numeric argument, which
			// is passed unchanged to BgImageManager.
			showBgSelector(65282);
		}
		if (position == 4) {
			showBgSelector(65285);
		}
		if (position == 5) {
			showBgSelector(65283);
		}
		if (position == 6) {
			showBgSelector(65281);
		}
		if (position == 7) {
			showBgSelector(65284);
		}
		if (position == 8) {
			showBgSelector(65286);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setOnTemplateBgSelectorListener(TemplateBgSelectorListener listener) {
		this.listener = listener;
	}
}
