package unnamed;

import android.content.Context;

/**
 * The root of every pickable item (stickers, backgrounds, templates): a key name, the context used
 * to resolve its resources, and the caption a picker cell shows for it.
 */
public class BaseTemplateItem {
    /**
     * Where an image is read from: a drawable resource, an asset path, or a file path.
     */
    public enum ImageSource {
        RES,
        ASSERT,
        CACHE,
    }

    protected Context context;
    private String name;
    private String labelText;
    private boolean labelShown;
    private int textColor;
    private int textBackgroundColor;
    private boolean textBackground;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelShown(boolean labelShown) {
        this.labelShown = labelShown;
    }

    public boolean hasLabel() {
        return labelShown;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Setting a caption background colour also turns the caption strip on.
     */
    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
        this.textBackground = true;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public boolean hasTextBackground() {
        return textBackground;
    }
}
