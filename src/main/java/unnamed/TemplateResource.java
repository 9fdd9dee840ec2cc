package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template offered in the template panel: a named item holding its cell layout.
 */
public class TemplateResource extends BaseTemplateItem implements CollageLayout {
    private final List<LayoutItem> items = new ArrayList<LayoutItem>();

    @Override
    public List<LayoutItem> getItems() {
        return items;
    }

    @Override
    public float getRadius() {
        // templates start with square corners; the adjust panel rounds them
        return 0;
    }

    @Override
    public int getFrameWidth() {
        return 0;
    }
}
