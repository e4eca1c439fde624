package unnamed;

/** Reads the Exif Flash value, whose bit 0 tells that the flash fired (5 did, 16 did not). */
public final class FlashChecks {
    public static boolean isFlashFired(String value) {
        if (value == null) {
            return false;
        }
        try {
            return (Integer.parseInt(value.trim()) & 1) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
