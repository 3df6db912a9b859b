/*
 * Pairs a status code with an item list in final fields; toString shows the name StatusNames gives
 * that code.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultBundle {
    public final int code;
    public final ArrayList items;

    public ResultBundle(int code, ArrayList items) {
        this.code = code;
        this.items = items;
    }

    @Override
    public String toString() {
        return StatusNames.nameOf(code);
    }
}
