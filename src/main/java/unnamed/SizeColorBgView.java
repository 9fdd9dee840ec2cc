/*
 * Forwards taps in a template list to a TemplateSelectionListener, looking up the template by the
 * tapped position. Calling release drops the adapter, list and selector.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;

public class SizeColorBgView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	private HorizontalListView listView;
	private TemplateSource templateAdapter;
	private TemplateSelectionListener listener;
	TemplateSelector templateSelector;

	public static interface TemplateSelectionListener {

		void onTemplateSelected(BaseTemplateItem templateItem);
	}

	protected SizeColorBgView() {
		super(null);

	}

	public void release() {
		if (templateAdapter != null) {
			templateAdapter = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		
		if (templateSelector != null) {
			// The selector is released before its reference is dropped.
			templateSelector.release();
		}
		templateSelector = null;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without an adapter, the listener is still called, with null.
		BaseTemplateItem item = null;
		if (templateAdapter != null) {
			item = templateAdapter.getTemplate(position);
		}
		if (listener != null) {
			listener.onTemplateSelected(item);
		}
	}

	public void setOnSizeColorBgSelectorListener(TemplateSelectionListener listener) {
		this.listener = listener;
	}

}
