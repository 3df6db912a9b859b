/*
 * Abstract hooks for cursor visibility, single-line mode and transforming an InputFilter array.
 */
package unnamed;

import android.text.InputFilter;

public abstract class InputFilterHolder {

   public abstract void setCursorVisible(boolean visible);

   public abstract void setSingleLine(boolean singleLine);

   public abstract InputFilter[] applyFilters(InputFilter[] filters);

}
