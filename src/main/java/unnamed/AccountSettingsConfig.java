package unnamed;

/**
 * The brand's settings as the screens ask for them: PlatformSettings under the names that the
 * home, sidebar and collection screens use. create picks the brand the same way the build's
 * flavour name does (App.getFlavorName): MiGallery when the platform's isFeatureW holds,
 * BriroTix otherwise.
 */
public abstract class AccountSettingsConfig extends PlatformSettings {

    public static AccountSettingsConfig create() {
        return PlatformSettings.create().isFeatureW() ? new MiGalleryAccountConfig() : new BrirotixAccountSettings();
    }
}
