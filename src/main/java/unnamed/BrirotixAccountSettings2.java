package unnamed;

import com.brirotix.orbic.R;

/**
 * Fixed settings for this platform. Every flag is a constant, and getLicenseUrl and getPoweredByUrl
 * return null instead of a resource string.
 */
public class BrirotixAccountSettings2 extends PlatformSettings {

   @Override
   public boolean isMuted() {
      return true;
   }

   @Override
   public String getLicenseUrl() {
      return null;
   }

   @Override
   public boolean isPremium() {
      return true;
   }

   /**
    * The contact and deleted-account URLs come from the tmcell string resources. Help, terms and
    * privacy use the brirotix ones.
    */
   @Override
   public String getContactUsUrl() {
      return getString2(R.string.account_settings_tmcell_contact_us_url);
   }

   @Override
   public String getHelpUrl() {
      return getString2(R.string.account_settings_brirotix_help_url);
   }

   @Override
   public boolean isAutoRenew() {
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
   public String getPrivacyPolicyUrl() {
      return getString2(R.string.account_settings_brirotix_privacy_policy_url);
   }

   @Override
   public String getPoweredByUrl() {
      return null;
   }

   @Override
   public boolean isRefundable() {
      return true;
   }

   @Override
   public String getDeletedAccountUrl() {
      return getString2(R.string.account_deleted_profile_web_page_tmcell);
   }

   @Override
   public boolean isDebug() {
      return true;
   }

   @Override
   public boolean isOffline() {
      return false;
   }

   @Override
   public boolean isTrial() {
      return false;
   }

   @Override
   public boolean isLoggingEnabled() {
      return true;
   }

   @Override
   public boolean isVerified() {
      return false;
   }

   @Override
   public boolean isFeatureY() {
      return true;
   }

   @Override
   public boolean isFeatureX() {
      return false;
   }

   @Override
   public boolean isLinked() {
      return true;
   }
}
