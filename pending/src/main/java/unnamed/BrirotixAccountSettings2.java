package unnamed;

import com.brirotix.orbic.R;

/**
 * Fixed settings for this platform. Every flag is a constant, and getSupportEmail and getAboutUrl
 * return null instead of a resource string.
 */
public class BrirotixAccountSettings2 extends PlatformSettings {

   @Override
   public boolean isSocialEnabled() {
      return true;
   }

   @Override
   public String getSupportEmail() {
      return null;
   }

   @Override
   public boolean isContactEnabled() {
      return true;
   }

   /**
    * The contact and deleted-account URLs come from the tmcell string resources. Help, terms and
    * privacy use the brirotix ones.
    */
   @Override
   public String getContactUrl() {
      return getString2(R.string.account_settings_tmcell_contact_us_url);
   }

   @Override
   public String getHelpUrl() {
      return getString2(R.string.account_settings_brirotix_help_url);
   }

   @Override
   public boolean isHelpEnabled() {
      return true;
   }

   @Override
   public String getHelpTitle() {
      return getString2(R.string.account_settings_help_title);
   }

   @Override
   public String getTermsUrl() {
      return getString2(R.string.account_settings_brirotix_terms_conditions_url);
   }

   @Override
   public String getPrivacyUrl() {
      return getString2(R.string.account_settings_brirotix_privacy_policy_url);
   }

   @Override
   public String getAboutUrl() {
      return null;
   }

   @Override
   public boolean isAccountDeletionEnabled() {
      return true;
   }

   @Override
   public String getDeletedAccountUrl() {
      return getString2(R.string.account_deleted_profile_web_page_tmcell);
   }

   @Override
   public boolean isPasswordChangeAllowed() {
      return true;
   }

   @Override
   public boolean isSignOutHidden() {
      return false;
   }

   @Override
   public boolean isProfileEditable() {
      return false;
   }

   @Override
   public boolean isEmailLinked() {
      return true;
   }

   @Override
   public boolean isBillingVisible() {
      return false;
   }

   @Override
   public boolean isFeatureY() {
      return true;
   }

   @Override
   public boolean isSharingEnabled() {
      return false;
   }

   @Override
   public boolean isNotificationsEnabled() {
      return true;
   }
}
