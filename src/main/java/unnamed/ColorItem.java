package unnamed;

/**
 * A plain background colour, kept as a colour resource id and resolved through the item's context.
 */
public class ColorItem extends BaseTemplateItem {
    private int colorResource;

    public void setColorResource(int colorResource) {
        this.colorResource = colorResource;
    }

    public int getColor() {
        return context.getResources().getColor(colorResource);
    }
}
