/*
 * Lists named app settings, each pairing a string key with a resolver that produces the setting's
 * default for an Android Context. Defaults are either fixed values (false or an empty string) or
 * strings read from resources through the context, so the context matters only for the
 * resource-backed entries. Callers read the identifier through getKey and get the default by
 * calling resolve, which hands the context to the stored resolver.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public enum
        AppSettingKey {
    /**
     * Boolean flags like this one default to false; the value is boxed because every resolver
     * returns Object.
     */
    DISPLAY_WELCOME_POP_UP(
            "display_welcome_pop_up",
            context -> (Object) false
    ),

    WELCOME_POP_UP_TITLE(
            "welcome_pop_up_title",
            context -> (Object) context.getString(R.string.onboarding_gallery_welcome_title)
    ),

    WELCOME_POP_UP_BODY(
            "welcome_pop_up_body",
            context -> (Object) context.getString(R.string.onboarding_gallery_welcome_description)
    ),

    SETTINGS_SHORTCUT_DIALOG_TITLE(
            "settings_shortcut_dialog_title",
            context -> (Object) context.getString(R.string.camera_shortcut_permissions_title)
    ),

    SETTINGS_SHORTCUT_DIALOG_BODY(
            "settings_shortcut_dialog_body",
            context -> (Object) context.getString(R.string.camera_shortcut_permissions_description)
    ),

    /**
     * The stored key ends in cta1 rather than matching the constant's name, so code that looks
     * settings up by string must use the key field, not name().
     */
    SETTINGS_SHORTCUT_DIALOG_POSITIVE_BUTTON(
            "settings_shortcut_dialog_cta1",
            context -> (Object) context.getString(R.string.camera_shortcut_permissions_allow)
    ),

    SETTINGS_SHORTCUT_OPTION_NAME(
            "settings_shortcut_option_name",
            context -> (Object) context.getString(R.string.account_camera_shortcut_title)
    ),

    /**
     * Reads the same string resource as SETTINGS_SHORTCUT_OPTION_NAME, so both defaults are equal;
     * only the key differs.
     */
    SETTINGS_SHORTCUT_OPTION_NAME_BRIROTIX(
            "settings_shortcut_option_name_brirotix",
            context -> (Object) context.getString(R.string.account_camera_shortcut_title)
    ),

    /**
     * Uses a method reference instead of a lambda, but the result is the same constant false as
     * the other flags.
     */
    DISPLAY_CAMERA_DIALOG(
            "display_camera_dialog",
            AppSettingKey::displayCameraDialog
    ),

    CAMERA_DIALOG_TITLE(
            "camera_dialog_title",
            context -> (Object) context.getString(R.string.camera_dialog_title)
    ),

    CAMERA_DIALOG_BODY(
            "camera_dialog_body",
            context -> (Object) context.getString(R.string.camera_dialog_body)
    ),

    CAMERA_DIALOG_CTA1(
            "camera_dialog_cta1",
            context -> (Object) context.getString(R.string.camera_dialog_cta1)
    ),

    CAMERA_DIALOG_CTA2(
            "camera_dialog_cta2",
            context -> (Object) context.getString(R.string.camera_dialog_cta2)
    ),

    /**
     * The key carries an extra suffix that is not in the constant name. Like the other two
     * schedule entries, it defaults to an empty string, not null.
     */
    TELCEL_AD_SCHEDULE(
            "telcel_ad_schedule_applovin",
            context -> (Object) ""
    ),

    ALTAN_AD_SCHEDULE(
            "altan_ad_schedule",
            context -> (Object) ""
    ),

    AD_SCHEDULE(
            "ad_schedule",
            context -> (Object) ""
    ),

    /**
     * These three resolvers return the String without a cast; it still widens to Object to fit the
     * resolver type.
     */
    MANAGE_STORAGE_DIALOG_TITLE(
            "manage_storage_permission_title",
            context -> context.getString(R.string.manage_storage_permission_title)
    ),

    MANAGE_STORAGE_DIALOG_BODY(
            "manage_storage_permission_body",
            context -> context.getString(R.string.manage_storage_permission_body)
    ),

    MANAGE_STORAGE_DIALOG_POSITIVE(
            "manage_storage_permission_positive_button",
            context -> context.getString(R.string.manage_storage_permission_positive_button)
    ),

    FEEDBACK_FIRST_DISPLAY_ENABLED(
            "feedback_first_display_enabled",
            context -> (Object) false
    ),

    FEEDBACK_SECOND_DISPLAY_ENABLED(
            "feedback_second_display_enabled",
            context -> (Object) false
    ),

    KELZAR_INTEGRATION_ENABLED(
            "kelzar_integration_enabled",
            context -> (Object) false
    ),

    ADS_FOR_PAID_STORAGE(
            "ads_for_paid_storage",
            context -> (Object) false
    ),

    DISPLAY_ADS_POP_UP(
            "display_ads_pop_up",
            context -> (Object) false
    ),

    ADS_POP_UP_TITLE(
            "ads_pop_up_title",
            context -> (Object) context.getString(R.string.ads_alert_title)
    ),

    ADS_POP_UP_BODY(
            "ads_pop_up_body",
            context -> (Object) context.getString(R.string.ads_alert_body)
    ),

    AMPLITUDE_TRACKING(
            "amplitude_tracking",
            context -> (Object) false
    );
    /**
     * Builds a new array on each call, so a caller may change it without affecting others. It
     * holds all 27 constants in declaration order.
     */
    public static AppSettingKey[] all() {
        return new AppSettingKey[]{
                DISPLAY_WELCOME_POP_UP,
                WELCOME_POP_UP_TITLE,
                WELCOME_POP_UP_BODY,
                SETTINGS_SHORTCUT_DIALOG_TITLE,
                SETTINGS_SHORTCUT_DIALOG_BODY,
                SETTINGS_SHORTCUT_DIALOG_POSITIVE_BUTTON,
                SETTINGS_SHORTCUT_OPTION_NAME,
                SETTINGS_SHORTCUT_OPTION_NAME_BRIROTIX,
                DISPLAY_CAMERA_DIALOG,
                CAMERA_DIALOG_TITLE,
                CAMERA_DIALOG_BODY,
                CAMERA_DIALOG_CTA1,
                CAMERA_DIALOG_CTA2,
                TELCEL_AD_SCHEDULE,
                ALTAN_AD_SCHEDULE,
                AD_SCHEDULE,
                MANAGE_STORAGE_DIALOG_TITLE,
                MANAGE_STORAGE_DIALOG_BODY,
                MANAGE_STORAGE_DIALOG_POSITIVE,
                FEEDBACK_FIRST_DISPLAY_ENABLED,
                FEEDBACK_SECOND_DISPLAY_ENABLED,
                KELZAR_INTEGRATION_ENABLED,
                ADS_FOR_PAID_STORAGE,
                DISPLAY_ADS_POP_UP,
                ADS_POP_UP_TITLE,
                ADS_POP_UP_BODY,
                AMPLITUDE_TRACKING
        };
    }

    /**
     * String identifier for the setting; several differ from the constant's name.
     */
    public final String key;
    // Produces the default value of the setting for a context
    public final ValueResolver<Context, Object> resolver;

    AppSettingKey(String key, ValueResolver<Context, Object> resolver) {
        this.key = key;
        this.resolver = resolver;
    }

    public String getKey() {
        return key;
    }

    /**
     * Runs the resolver on every call, so resource-backed defaults are read again from the given
     * context each time, while the flag and empty-string entries ignore it.
     */
    public Object resolve(Context context) {
        return resolver.apply(context);
    }

    /**
     * Always returns false; the context parameter exists only to match the resolver's shape.
     */
    public static Object displayCameraDialog(Context context) {
        return false;
    }

}
