/*
 * Holds int tables indexed by enum ordinal that map ImageSource (GALLERY 1, CAMERA 2) and
 * CameraFacing (FRONT 1, REAR 2) to small case numbers for switch statements; any constant not
 * listed maps to 0.
 */
package unnamed;

// Ordinal lookup tables for switches over ImageSource and CameraFacing
public abstract class CameraSwitchMaps {
    public static final int[] $SwitchMap$unnamed$ImageSource = new int[ImageSource.values().length];
    public static final int[] $SwitchMap$unnamed$CameraFacing;

    static {
        try {
            // Each entry is filled in its own try, so a constant missing at runtime raises
            // NoSuchFieldError only for that entry and leaves it 0 while the rest of the table
            // still fills.
            $SwitchMap$unnamed$ImageSource[ImageSource.GALLERY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ImageSource[ImageSource.CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CameraFacing = new int[CameraFacing.values().length];
        try {
            $SwitchMap$unnamed$CameraFacing[CameraFacing.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CameraFacing[CameraFacing.REAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
