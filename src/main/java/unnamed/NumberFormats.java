/*
 * Shared decimal formatters using Locale.ROOT symbols, so the separator is always a period.
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class NumberFormats {
	public static final DecimalFormat PRECISE_FORMAT =
			new DecimalFormat(".000000",  DecimalFormatSymbols.getInstance(Locale.ROOT));
	public static final DecimalFormat SHORT_FORMAT =
			new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));

	static {
		// Extra digits are cut, not rounded: 1.239 formats as 1.23.
		SHORT_FORMAT.setRoundingMode(RoundingMode.DOWN);
	}

}
