/*
 * Holds an ordered list of sticker layers over a canvas model and turns touches into selecting,
 * deleting and reordering those layers. Drawing paints the canvas model, then each layer in list
 * order, then the touch controller and an optional overlay, so the last layer in the list appears
 * on top. Hit tests walk the list backwards for the same reason. A touch controller must be set
 * before touch events, moveSelected, getSelectedItemOptions or deleteSelectedItem run, because
 * those use it without a null check. On ACTION_DOWN the event first goes through area checks, then
 * to a gesture detector, and finally to the controller; tapping a layer moves it to the end of the
 * list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

public class CollageEditorView extends CollageViewBase {
	private CanvasModel canvasModel;
	private boolean drawEnabled;
	private BitmapDrawable overlayDrawable;
	/**
	 * Order is both drawing order and stacking order, with index 0 at the bottom. addItem casts
	 * this field to LinkedList, so any replacement list must stay a LinkedList, as the one
	 * keepUnlockedItems builds does.
	 */
	private List<StickerLayer> items = new LinkedList<StickerLayer>();
	private TouchController touchController;
	private GestureDetector gestureDetector;
	private CollageListener listener;

	@Override
	public int itemCount() {
		return items.size();
	}

	@Override
	public Bitmap renderToBitmap() {
		// selectionVisible is cleared before drawing and is not restored here; only a later
		// touch-down on a layer sets it back to true.
		if (touchController != null && touchController.selectionVisible) {
			touchController.selectionVisible = false;
		}
		final int width = canvasModel.getOutputWidth();
		final int height = canvasModel.getOutputHeight();
		// Scale maps canvas units to output pixels. For example, a 600-wide canvas exported at
		// 1200 gives xZoom 2.0, so every layer drawn below is doubled. The float cast avoids
		// integer division.
		float xZoom = (float) width / canvasModel.getWidth();
		float yZoom = (float) height / canvasModel.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(xZoom, yZoom);
		// While drawing is disabled, drawItems paints nothing, so the result is a fully
		// transparent bitmap of the output size.
		drawItems(canvas);
		return bitmap;
	}

	@Override
	public StickerPicture getSelectedItemOptions() {
		// Reads the controller's selection rather than the selectedItem field, which onTouchEvent
		// and deleteSelectedItem keep in step with it.
		StickerLayer item = touchController.getSelectedSticker();
		return item != null ? item.getHost() : null;
	}

	StickerLayer selectedItem;

	@Override
	public StickerLayer getSelectedItem() {
		return selectedItem;
	}

	@Override
	public List<StickerLayer> getItems() {
		return items;
	}


	@Override
	public void enableDraw() {
		drawEnabled = true;
	}

	@Override
	public void moveSelected(int dx, int dy) {
		StickerLayer item = touchController.getSelectedSticker();
		// Fixed stickers ignore moves. The arguments are written as the new position; they are not
		// added to the current one.
		if (item != null && !item.getHost().isFixed()) {
			item.x = dx;
			item.y = dy;
		}
	}

	@Override
	public void drawItems(Canvas canvas) {
		// With drawing disabled, nothing is painted at all, including the canvas model.
		if (drawEnabled) {
			if (canvasModel != null) {
				canvasModel.draw(canvas);
			}
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					items.get(i).drawOn(canvas);
				}
			}
			if (touchController != null) {
				touchController.draw(canvas);
			}
			if (overlayDrawable != null) {
				overlayDrawable.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial touch-down decides what the gesture targets; move and up events skip
		// these checks and go straight to the detector and the controller.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Controller areas take priority over layers underneath them. Returning here means the
			// gesture detector never sees this down event.
			if (touchController.isInControlArea((int) event.getX(), (int) event.getY())) {
				return touchController.handleTouch(event);
			} else if (touchController.isInActionArea((int) event.getX(), (int) event.getY())) {
				// This branch only notifies the listener; it removes nothing from items itself.
				if (listener != null) {
					listener.onStickerDeleted();
				}
				return touchController.handleTouch(event);
			} else {
				// A hit selects the topmost visible layer; a miss clears both selections and
				// reports a release.
				StickerLayer item = this.findItemAt(event.getX(), event.getY());
				if (item != null) {
					touchController.selectionVisible = true;
					selectedItem = item;
					touchController.setSelectedSticker(item);
				} else {
					touchController.setSelectedSticker(null);
					selectedItem = null;
					if (listener != null) {
						listener.onStickerReleased();
					}
				}
			}
		}
		// Down events on plain layers reach the detector, which drives the GestureListener
		// callbacks such as the tap-to-front reordering.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		return touchController.handleTouch(event);
	}

	@Override
	public void setItemsLocked(boolean locked) {
		if (items != null) {
			// Every item whose lock differs from locked is changed, so true locks all items and
			// false unlocks them all.
			synchronized (items) {
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						StickerLayer item = items.get(i);
						if (item.getHost().isLocked() != locked) {
							item.getHost().setLocked(locked);
						}
					}
				}
			}
		}
	}

	@Override
	public void setCanvasModel(CanvasModel canvasModel) {
		this.canvasModel = canvasModel;
	}

	@Override
	public void setTouchController(TouchController touchController) {
		this.touchController = touchController;
		// The detector is built only once, with the context of the first controller set; later
		// controllers reuse it.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(
					this.touchController.getContext(),
					new GestureListener());
		}
	}

	/**
	 * Appending puts the item on top for both drawing and hit testing.
	 */
	@Override
	public void addItem(StickerLayer item) {
		((LinkedList<StickerLayer>) items).addLast(item);
	}

	@Override
	public void setListener(CollageListener listener) {
		this.listener = listener;
	}

	@Override
	public StickerLayer findItemAt(float x, float y) {
		StickerLayer item = null;
		// Walks from the last item down so the topmost visible layer wins. For example, if layers
		// at indexes 0 and 2 both contain the point, index 2 is returned. Hidden layers are
		// skipped even when they are on top.
		for (int i = itemCount() - 1; i >= 0; i--) {
			item = items.get(i);
			if (item.visible) {
				if (item.containsPoint(x, y)) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public int countUnlocked() {
		int result = 0;
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).getHost().isLocked()) {
					result++;
				}
			}
		}
		return result;
	}

	@Override
	public void removeItem(StickerLayer item) {
		// Removes by equality; an item not in the list leaves the list unchanged.
		items.remove(item);
	}

	/**
	 * Same hit test as findItemAt, but also reports the hit through onStickerSelected.
	 */
	@Override
	public StickerLayer findClickableItem(float x, float y) {
		StickerLayer item = null;
		for (int i = itemCount() - 1; i >= 0; i--) {
			item = items.get(i);
			if (item.visible) {
				if (item.containsPoint(x, y)) {
					if (listener != null) {
						listener.onStickerSelected(item.getHost());
					}
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void setCanvasOffset(int x, int y) {
		if (canvasModel != null) {
			canvasModel.setOffsetX(x);
			canvasModel.setOffsetY(y);
		}
	}

	@Override
	public void disableDraw() {
		drawEnabled = false;
	}

	@Override
	public void releaseItems() {
		// Hosts marked locked get release() before the list is emptied; hosts of unlocked layers
		// are dropped without that call.
		if (items != null) {
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					StickerLayer item = items.get(i);
					if (item.getHost().isLocked()) {
						item.getHost().release();
					}
				}
			}
			synchronized (items) {
				items.clear();
			}
		}
	}

	@Override
	public void keepUnlockedItems() {
		// Builds a new LinkedList of the unlocked layers in their original order and swaps it in.
		// For example, items A (locked), B and C leave B and C.
		int size = items.size();
		if (items != null && size > 0) {
			List<StickerLayer> unlockedItems = new LinkedList<StickerLayer>();
			for (int i = 0; i < size; i++) {
				if (!items.get(i).getHost().isLocked()) {
					unlockedItems.add(items.get(i));
				}
			}
			items.clear();
			items = unlockedItems;
		}
	}

	@Override
	public void deleteSelectedItem() {
		// Both the controller's selection and selectedItem are cleared so neither points at the
		// removed layer.
		StickerLayer item = touchController.getSelectedSticker();
		if (item != null) {
			items.remove(item);
			touchController.setSelectedSticker(null);
			selectedItem = null;
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			StickerLayer item = CollageEditorView.this.findItemAt(e.getX(),
					e.getY());
			if (item != null) {
				if (listener != null) {
					listener.onStickerTouched(item.getHost());
				}
			} else {
				if (listener != null) {
					listener.onStickerReleased();
				}
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (listener != null) {
				listener.onDoubleTapped();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX,
								float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX,
							   float velocityY) {
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// onStickerSelected fires inside findClickableItem, before the item is reordered.
			final StickerLayer item = CollageEditorView.this
					.findClickableItem(e.getX(), e.getY());
			if (item != null) {
				// move the tapped item to the top of the stack
				CollageEditorView.this.removeItem(item);
				CollageEditorView.this.addItem(item);
			}
			// Returning true tells the detector the tap was handled; onTouchEvent ignores that
			// result and returns the controller's answer.
			return true;
		}

	}

	@Override
	public void clearSelection() {
		// Only hides the selection; selectedItem and the controller's selected sticker are kept.
		if (touchController != null)
			touchController.selectionVisible = false;
	}

}
