package unnamed;

/**
 * Told when the tip shown under tag is dismissed.
 */
public interface TipDismissListener {

    void onTipDismissed(String tag);
}
