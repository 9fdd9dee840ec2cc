// Stands in for the colour-picker library's ColorPickerClickListener (renamed here): the dialog's OK button.
package unnamed;

import android.content.DialogInterface;

public interface ColorSelectListener {

    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
