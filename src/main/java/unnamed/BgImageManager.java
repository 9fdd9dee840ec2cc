package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The image backgrounds offered for one background category. The assets hold a single set of
 * image backgrounds, so every category lists the image items of BackgroundProvider type 1.
 */
public class BgImageManager implements ItemProvider {
    private final List<BaseTemplateItem> items = new ArrayList<BaseTemplateItem>();

    public BgImageManager(Context context, int category) {
        BackgroundProvider provider = new BackgroundProvider(context, 1);
        for (int i = 0; i < provider.getCount(); i++) {
            if (provider.getItem(i) instanceof ImageItem) {
                items.add(provider.getItem(i));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseTemplateItem getItem(int position) {
        return items.get(position);
    }
}
