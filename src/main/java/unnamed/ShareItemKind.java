/*
 * Wraps a label naming a kind of shared item; four factories supply fixed labels and toString
 * returns the label. Since equals is not overridden, each instance equals only itself.
 */
package unnamed;

import java.io.Serializable;

public class ShareItemKind implements Serializable {

    public final String label;

    public static ShareItemKind createSingleItem() {
        return new ShareItemKind("Single Item");
    }

    public static ShareItemKind createMultipleItems() {
        return new ShareItemKind("Multiple Items");
    }

    public static ShareItemKind createCollection() {
        return new ShareItemKind("Collection");
    }

    public static ShareItemKind createReferralLink() {
        return new ShareItemKind("Referral Link");
    }

    public ShareItemKind(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

}
