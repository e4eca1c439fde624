package com.brirotix.ui.sidebar;

import unnamed.ContactPermissionFragment;
import unnamed.FragmentSpec;
import unnamed.PersonalizedAdsDialogFragment;
import unnamed.PlanInfoFragment;
import unnamed.RecentlyDeletedFragment;

/**
 * The screens that the account settings open, inside the account section: the routes of
 * SectionRoutes.AccountRoutes that hold them, and the account section with the screen appended
 * where SectionRoutes has no route for it.
 */
public final class SidebarScreens {

    public static final class Settings {

        public static FragmentSpec deleteAccount() {
            return SectionRoutes.AccountRoutes.accountNotificationsRoute();
        }

        public static FragmentSpec editProfile() {
            return SectionRoutes.AccountRoutes.accountHelpRoute();
        }

        /** The analytics consent screen. */
        public static FragmentSpec privacy() {
            return SectionRoutes.AccountRoutes.accountPrivacyRoute();
        }

        public static FragmentSpec backup() {
            return SectionRoutes.AccountRoutes.accountBillingRoute();
        }

        public static FragmentSpec security() {
            return SectionRoutes.AccountRoutes.accountProfileRoute();
        }

        public static FragmentSpec referFriend() {
            return SectionRoutes.AccountRoutes.accountLanguageRoute();
        }

        /** Import from other services. */
        public static FragmentSpec importFromOther() {
            return SectionRoutes.AccountRoutes.accountAboutRoute();
        }

        /** The auto upload settings, inside the account section (the backup tip opens the same). */
        public static FragmentSpec uploadSettings() {
            return SectionRoutes.AccountRoutes.accountFeedbackRoute();
        }

        public static FragmentSpec adsPersonalization() {
            return SectionRoutes.AccountRoutes.accountSectionRoute().append(new FragmentSpec(PersonalizedAdsDialogFragment.class));
        }

        public static FragmentSpec planInfo() {
            return SectionRoutes.AccountRoutes.accountSectionRoute().append(new FragmentSpec(PlanInfoFragment.class));
        }

        public static FragmentSpec contactPermission() {
            return SectionRoutes.AccountRoutes.accountSectionRoute().append(new FragmentSpec(ContactPermissionFragment.class));
        }

        public static FragmentSpec recentlyDeleted() {
            return SectionRoutes.AccountRoutes.accountSectionRoute().append(new FragmentSpec(RecentlyDeletedFragment.class));
        }

        /** Large screens show the tabs on their own, beside the sidebar, as the large media folders do. */
        public static FragmentSpec recentlyDeletedLarge() {
            return new FragmentSpec(RecentlyDeletedFragment.class);
        }
    }

    /** The media folders: the device's folders with their upload switches, phone and large-screen lists. */
    public static final class Media {

        public static FragmentSpec mediaFolders() {
            return SectionRoutes.DeviceFolderRoutes.folderSectionRoute();
        }

        public static FragmentSpec mediaFoldersLarge() {
            return SectionRoutes.DeviceFolderRoutes.deviceFolderSectionRoute();
        }
    }
}
