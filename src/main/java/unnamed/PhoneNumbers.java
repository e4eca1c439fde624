package unnamed;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Phone numbers as the server takes them (digits with an optional leading "+") and as they are
 * shown (grouped the way the device's country writes them).
 */
public final class PhoneNumbers {
    private PhoneNumbers() {
    }

    /** Drops spaces, dashes, brackets and every other sign but the digits and a leading "+". */
    public static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String trimmed = number.trim();
        StringBuilder builder = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** Grouped for the device's country; a number that cannot be grouped is returned as it is. */
    public static String format(String number) {
        if (number == null) {
            return null;
        }
        String formatted = PhoneNumberUtils.formatNumber(normalize(number), Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }
}
