/*
 * Builds a table once, when the class loads, from each UniElsCloseReason ordinal to a case number
 * (USER 1 up to KICKED_OUT 4) for switch statements. Unlisted ordinals stay 0.
 */
package unnamed;

import uniffi.els.UniElsCloseReason;

public abstract class ElsCloseReasonMapping {
    public static final int[] $SwitchMap$uniffi$els$UniElsCloseReason;

    static {
        int[] caseNumbers = new int[UniElsCloseReason.values().length];
        try {
            // Each entry has its own guard, so a constant missing at run time skips only its slot
            // and does not fail class initialization.
            caseNumbers[UniElsCloseReason.USER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            caseNumbers[UniElsCloseReason.INVALID_DEVICE_ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            caseNumbers[UniElsCloseReason.BLACK_LIST_DEVICE_ID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            caseNumbers[UniElsCloseReason.KICKED_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$uniffi$els$UniElsCloseReason = caseNumbers;
    }
}
