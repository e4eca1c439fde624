/*
 * Turns a byte count into readable text: counts below 1000 stay in bytes, and larger ones are
 * shown in KB to TB, each unit being 1024 of the one below, with the exact byte count in brackets.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ByteCount {

	public static final String[] UNITS = new String[]{ "KB", "MB", "GB", "TB" };

	public final long bytes;

	public ByteCount(long bytes) {
		this.bytes = bytes;
	}

	public final String formatDecimal(double d) {
		// The root locale makes the decimal separator a dot on every device; the pattern keeps at
		// most two decimals.
		DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.ROOT);
		return new DecimalFormat("#.##", dfs).format(d);
	}

	@Override
	public String toString() {
		long absBytes = Math.abs(bytes);

		if (absBytes == 1) return bytes + " byte";
		if (absBytes < 1000) return bytes + " bytes";

		int exp = (int) (Math.log(absBytes) / Math.log(1024));
		// The unit comes from the base-1024 logarithm, less one. For 1536: exp 1, unit 0, giving
		// "1.5 KB (1536 bytes)". For 1000: exp 0, clamped to 0, giving "0.98 KB".
		int unit = Math.max(0, exp - 1);

		return formatDecimal(bytes / Math.pow(1024, unit + 1)) + ' ' + UNITS[unit] + " (" + bytes + " bytes)";
	}
}
