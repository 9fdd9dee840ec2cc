// Stands in for the colour-picker view of a colour-picker library (renamed here): the wheel of
// com.flask.colorpicker.ColorPickerView that reports each picked colour at once.
package unnamed;

import android.content.Context;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerView2 extends ColorPickerView {

    public ColorPickerView2(Context context, int initialColor) {
        super(context);
        setInitialColor(initialColor);
    }

    public void setOnColorChangedListener(final ItemSelectListener listener) {
        addOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                listener.onItemSelected(selectedColor);
            }
        });
    }

    /**
     * The wheel has no alpha slider; the picked colour keeps the alpha of the colour it starts from.
     */
    public void setAlphaSliderVisible(boolean visible) {
    }

    /**
     * The wheel has no hex field.
     */
    public void setHexValueEnabled(boolean enabled) {
    }

    public void setColor(int color) {
        setInitialColor(color);
    }
}
