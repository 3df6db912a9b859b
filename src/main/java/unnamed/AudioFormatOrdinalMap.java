/*
 * Builds a lookup table from each AudioEncoding ordinal to a case number, AacLc 1 through Opus 6,
 * so code can switch on ints; ordinals of any other constants stay 0.
 */
package unnamed;

public abstract class AudioFormatOrdinalMap {
    public static final int[] $SwitchMap$unnamed$AudioEncoding;

    static {
        int[] ordinals = new int[AudioEncoding.values().length];
        // Each assignment is guarded separately, so a constant missing at run time is skipped and
        // the rest are still filled.
        try {
            ordinals[AudioEncoding.AacLc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AudioEncoding.AacEld.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AudioEncoding.AacHe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AudioEncoding.AmrNb.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AudioEncoding.AmrWb.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AudioEncoding.Opus.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$AudioEncoding = ordinals;
    }
}
