/*
 * Holds the settings of a notification remote input and turns them into platform RemoteInput
 * objects. toRemoteInput passes the object to ResultsApi.buildRemoteInput, which always sets key,
 * label, choices, free-form flag and extras. It adds allowed data types only on API 26 or later,
 * and the edit-choices mode only on API 29 or later, so on older devices those fields are dropped
 * without notice. The nested API classes are thin static wrappers over RemoteInput calls, and they
 * cast their Object parameters to RemoteInput.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class RemoteInputCompat {
    /** The {@link String} key for {@link Bundle} extra. */
    public String resultKey;

    /* Label used to prompt the user for input */
    public CharSequence label;

    /** List of CharSequence messages to choose from */
    public CharSequence[] choices;

    /** Whether or not the user can provide a free form reply */
    public boolean allowFreeFormInput;

    /** MIME types allowed as data input */
    public Set<String> allowedDataTypes;

    /** Extras to send with the remote input */
    public Bundle extras;

    /** Whether the remote input results are to be edited before being sent */
    public int editChoicesBeforeSending;

    public static RemoteInput toRemoteInput(RemoteInputCompat src) {
        return ResultsApi.buildRemoteInput(src);
    }

    /**
     * A null array gives null, and each element is converted on its own in the same order.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] src) {
        if (src == null) {
            return null;
        }
        RemoteInput[] dst = new RemoteInput[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = toRemoteInput(src[i]);
        }
        return dst;
    }

    public boolean isAllowFreeFormInput() {
        return allowFreeFormInput;
    }

    public Set<String> getAllowedDataTypes2() {
        return allowedDataTypes;
    }

    public CharSequence[] getChoices() {
        return choices;
    }

    public int getEditChoicesBeforeSending2() {
        return editChoicesBeforeSending;
    }

    public Bundle getExtras() {
        return extras;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getResultKey() {
        return resultKey;
    }

    public boolean isDataOnly() {
        return !isAllowFreeFormInput() && (getChoices() == null || getChoices().length == 0)
                && getAllowedDataTypes2() != null && !getAllowedDataTypes2().isEmpty();
    }

    public static class ResultsApi {

        public static RemoteInput buildRemoteInput(RemoteInputCompat src) {
            RemoteInput.Builder builder = new RemoteInput.Builder(src.getResultKey())
                    .setLabel(src.getLabel())
                    .setChoices(src.getChoices())
                    .setAllowFreeFormInput(src.isAllowFreeFormInput())
                    .addExtras(src.getExtras());
            // Below API 26 the allowed data types are not applied at all.
            if (Build.VERSION.SDK_INT >= 26) {
                Set<String> allowedDataTypes = src.getAllowedDataTypes2();
                // A null set adds no types, while the builder steps before it still apply.
                if (allowedDataTypes != null) {
                    for (String type : allowedDataTypes) {
                        DataResultsApi.setAllowDataType(builder, type, true);
                    }
                }
            }
            // Below API 29 the edit-choices setting is left at the builder's default.
            if (Build.VERSION.SDK_INT >= 29) {
                EditChoicesApi.setEditChoicesBeforeSending(
                        builder,
                        src.getEditChoicesBeforeSending2());
            }
            return builder.build();
        }

        public static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle results) {
            // The argument must really be a RemoteInput array, or the cast throws
            // ClassCastException.
            RemoteInput.addResultsToIntent((RemoteInput[]) remoteInputs, intent, results);
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }

    }

    public static class DataResultsApi {
        public static Set<String> getAllowedDataTypes3(Object remoteInput) {
            // Throws ClassCastException when given anything other than a RemoteInput.
            return ((RemoteInput) remoteInput).getAllowedDataTypes();
        }

        public static RemoteInput.Builder setAllowDataType(RemoteInput.Builder builder, String mimeType,
                boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }

        public static Map<String, Uri> getDataResultsFromIntent(Intent intent,
                String remoteInputResultKey) {
            return RemoteInput.getDataResultsFromIntent(intent, remoteInputResultKey);
        }

        public static void addDataResultToIntent(RemoteInputCompat remoteInput,
                                          Intent intent,
                                          Map<String, Uri> results) {
            // Builds a fresh RemoteInput from the compat object on each call.
            RemoteInput.addDataResultToIntent(RemoteInputCompat.toRemoteInput(remoteInput), intent, results);
        }
    }

    public static class EditChoicesApi {
        public static int getEditChoicesBeforeSending3(Object remoteInput) {
            return ((RemoteInput) remoteInput).getEditChoicesBeforeSending();
        }

        public static RemoteInput.Builder setEditChoicesBeforeSending(RemoteInput.Builder builder,
                int editChoicesBeforeSending) {
            return builder.setEditChoicesBeforeSending(editChoicesBeforeSending);
        }
    }
}
