/*
 * Serializable label naming a share destination, built from an Android package name or by named
 * factories. Each factory returns a new instance, and equals and hashCode use only the label, so
 * separately created targets with the same label compare equal and hash alike.
 */
package unnamed;

import java.io.Serializable;

public class ShareTarget implements Serializable {

    public final String label;

    public ShareTarget(String label) {
        this.label = label;
    }

    /**
     * Null and any unlisted package give Other. Several packages can map to one target; for
     * example all three listed Facebook packages give Facebook.
     */
    public static ShareTarget fromPackage(String pkg) {
        if (pkg == null) {
            return other();
        }
        switch (pkg) {
            case "com.facebook.katana":
            case "com.facebook.lite":
            case "com.facebook.orca":
                return facebook();
            case "com.instagram.android":
                return instagram();
            case "com.twitter.android":
                return twitter();
            case "com.google.android.gm":
                return email();
            case "org.telegram.messenger":
                return telegram();
            case "com.google.android.talk":
                return hangouts();
            case "com.skype.raider":
                return skype();
            case "com.android.bluetooth":
                return bluetooth();
            case "com.google.android.apps.messaging":
                return sms();
            default:
                return other();
        }
    }

    public static ShareTarget facebook() {
        return new ShareTarget("Facebook");
    }

    public static ShareTarget instagram() {
        return new ShareTarget("Instagram");
    }

    public static ShareTarget email() {
        return new ShareTarget("Email");
    }

    public static ShareTarget bluetooth() {
        return new ShareTarget("Bluetooth");
    }

    public static ShareTarget telegram() {
        return new ShareTarget("Telegram");
    }

    public static ShareTarget hangouts() {
        return new ShareTarget("Hangouts");
    }

    public static ShareTarget skype() {
        return new ShareTarget("Skype");
    }

    public static ShareTarget sms() {
        return new ShareTarget("SMS/MMS");
    }

    public static ShareTarget twitter() {
        return new ShareTarget("Twitter");
    }

    public static ShareTarget other() {
        return new ShareTarget("Other");
    }

    /**
     * URL has no package mapping, so only this factory produces it.
     */
    public static ShareTarget url() {
        return new ShareTarget("URL");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShareTarget)) {
            return false;
        }
        final ShareTarget t = (ShareTarget) obj;
        // toString returns the other target's label, so this compares the two labels with
        // ObjectHelper.equal, which handles null.
        return ObjectHelper.equal(label, t.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same label that equals compares, so equal targets share a hash code.
        return ObjectHelper.hash(label);
    }

    @Override
    public String toString() {
        return label;
    }
}
