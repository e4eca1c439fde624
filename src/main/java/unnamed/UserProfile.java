/*
 * Holds a snapshot of a user's profile in final fields, together with its account type and team,
 * assembled through the nested Builder. from converts a UserProfile2 record, deriving the full
 * name, avatar URL, status flags, promo codes and backup phone along the way. toBuilder copies all
 * eighteen fields back into a Builder so that an altered copy can be built. The constructor reads
 * every field through the Builder's static getters, while getPlan stores nothing and reads
 * preferences from the application context on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UserProfile {

	/**
	 * The account type and team are stored as passed and stay null if never set.
	 */
	public final AccountType user;
	public final Organization team;
	/**
	 * Long.MIN_VALUE when the builder never set it.
	 */
	public final long userId;
	public final String fullName;
	public final String firstName;
	public final String lastName;
	public final String emailAddress;
	public final String avatarUrl;
	public final long avatarFileId;
	public final String telephoneNumber;
	/**
	 * The array is never copied: the builder, this profile and every getPromoCodes caller share
	 * one instance. It is null when the record had no promo-code list.
	 */
	public final String[] promoCodes;
	public final String referralCode;
	public final String createdOn;
	public final boolean readOnly;
	public final String planStartedOn;
	public final boolean unconfirmed;
	public final boolean twoFactor;
	/**
	 * Null rather than empty when from saw an empty backup number.
	 */
	public final String backupTelephoneNumber;

	/**
	 * Values are read once here, so later changes to the builder leave this profile unchanged,
	 * apart from the shared promo-code array.
	 */
	public UserProfile(final Builder builder) {
		this.user = Builder.getUser(builder);
		this.team = Builder.getTeam(builder);
		this.userId = Builder.getUserId(builder);
		this.fullName = Builder.getFullName(builder);
		this.firstName = Builder.getFirstName(builder);
		this.lastName = Builder.getLastName(builder);
		this.emailAddress = Builder.getEmailAddress(builder);
		this.avatarUrl = Builder.getAvatarUrl(builder);
		this.avatarFileId = Builder.getAvatarFileId(builder);
		this.telephoneNumber = Builder.getTelephoneNumber(builder);
		this.promoCodes = Builder.getPromoCodes(builder);
		this.referralCode = Builder.getReferralCode(builder);
		this.createdOn = Builder.getCreatedOn(builder);
		this.readOnly = Builder.isReadOnly(builder);
		this.planStartedOn = Builder.getPlanStartedOn(builder);
		this.unconfirmed = Builder.isUnconfirmed(builder);
		this.twoFactor = Builder.isTwoFactor(builder);
		this.backupTelephoneNumber = Builder.getBackupTelephoneNumber(builder);
	}

	/**
	 * record must not be null, since its fields are read directly; user and team are stored as
	 * given.
	 */
	public static UserProfile from(
			final AccountType user,
			final Organization team,
			final UserProfile2 record
	) {
		// The full name is the first and last name joined by one space, so first A and last B give
		// "A B"; a null part appears as the text null. A null avatar image gives a null URL and a
		// null status gives false flags. A backup number that StringUtils.isEmpty accepts is
		// stored as null.
		return new Builder()
				.withUser(user)
				.withTeam(team)
				.withUserId(record.id)
				.withFullName(record.firstName + " " + record.lastName)
				.withFirstName(record.firstName)
				.withLastName(record.lastName)
				.withEmailAddress(record.emailAddress)
				.withAvatarUrl(record.avatarImageUrl != null ? record.avatarImageUrl.url : null)
				.withAvatarFileId(record.avatarFileId)
				.withTelephoneNumber(record.telephoneNumber)
				.withPromoCodes(extractPromoCodes(record))
				.withReferralCode(record.referralCode)
				.withCreatedOn(record.createdOn)
				.withPlanStartedOn(record.planStartedOn)
				.withReadOnly(record.status != null && record.status.readOnly)
				.withUnconfirmed(record.status != null && record.status.unconfirmed)
				.withTwoFactor(record.twoFactor)
				.withBackupTelephoneNumber(
						!StringUtils.isEmpty(record.backupTelephoneNumber)
						? record.backupTelephoneNumber
						: null
				)
				.build();
	}

	/**
	 * Returns null for a null record or list; otherwise returns the codes in list order, leaving
	 * out each one StringUtils.isEmpty rejects. A null entry is checked as a null code, and a list
	 * with no usable codes gives an empty array, not null.
	 */
	public static String[] extractPromoCodes(final UserProfile2 record) {
		if (record == null || record.redeemedPromoCodeDetails == null) return null;

		// The capacity is the list size, an upper bound because entries may be dropped.
		final List<String> promoCodes = new ArrayList<String>(record.redeemedPromoCodeDetails.size());
		for (final UserProfile2.PromoCodeDetail promoCode : record.redeemedPromoCodeDetails) {
			final String code = promoCode != null ? promoCode.promoCode : null;
			if (StringUtils.isEmpty(code)) continue;

			promoCodes.add(code);
		}

		// The target array is already the right size, so toArray fills and returns it.
		return promoCodes.toArray(new String[promoCodes.size()]);
	}

	public AccountType getUser() {
		return this.user;
	}

	/** The signed-in account's plan, as the product options refresh stored it. */
	public AccountPlan getPlan() {
		// Nothing of this profile is used: each call builds fresh AccountPreferences from the
		// global context, so the result depends only on what is stored there.
		return new AccountPlan(new AccountPreferences(AppContextHolder.get()));
	}

	public Organization getTeam() {
		return this.team;
	}

	public long getUserId() {
		return this.userId;
	}

	public String getFullName() {
		return this.fullName;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public String getEmailAddress() {
		return this.emailAddress;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public long getAvatarFileId() {
		return this.avatarFileId;
	}

	public String getTelephoneNumber() {
		return this.telephoneNumber;
	}

	/**
	 * Returns the shared array itself, so writes to it reach this profile and any builder made by
	 * toBuilder.
	 */
	public String[] getPromoCodes() {
		return this.promoCodes;
	}

	public String getReferralCode() {
		return this.referralCode;
	}

	public String getCreatedOn() {
		return this.createdOn;
	}

	public String getPlanStartedOn() {
		return this.planStartedOn;
	}

	public String getBackupTelephoneNumber() {
		return this.backupTelephoneNumber;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public boolean isUnconfirmed() {
		return this.unconfirmed;
	}

	public boolean isTwoFactor() {
		return this.twoFactor;
	}

	/**
	 * fullName is copied as stored, not rebuilt. A changed first or last name on the returned
	 * builder therefore needs withFullName as well to stay in step.
	 */
	public Builder toBuilder() {
		return new Builder()
				.withUser(this.user)
				.withTeam(this.team)
				.withUserId(this.userId)
				.withFullName(this.fullName)
				.withFirstName(this.firstName)
				.withLastName(this.lastName)
				.withEmailAddress(this.emailAddress)
				.withAvatarUrl(this.avatarUrl)
				.withAvatarFileId(this.avatarFileId)
				.withTelephoneNumber(this.telephoneNumber)
				.withPromoCodes(this.promoCodes)
				.withReferralCode(this.referralCode)
				.withCreatedOn(this.createdOn)
				.withPlanStartedOn(this.planStartedOn)
				.withReadOnly(this.readOnly)
				.withUnconfirmed(this.unconfirmed)
				.withTwoFactor(this.twoFactor)
				.withBackupTelephoneNumber(this.backupTelephoneNumber);
	}

	/**
	 * A mutable holder with public fields. Unset fields stay null or false, except userId, which
	 * starts at Long.MIN_VALUE, and avatarFileId, which starts at 0. build can be called again to
	 * make another profile from the current values.
	 */
	public static final class Builder {

		public AccountType user;
		public Organization team;
		public long userId = Long.MIN_VALUE;
		public String fullName;
		public String firstName;
		public String lastName;
		public String emailAddress;
		public String avatarUrl;
		public long avatarFileId = 0L;
		public String telephoneNumber;
		public String[] promoCodes;
		public String referralCode;
		public String createdOn;
		public boolean readOnly;
		public String planStartedOn;
		public boolean unconfirmed;
		public boolean twoFactor;
		public String backupTelephoneNumber;

		/**
		 * Each with method overwrites one field and returns this builder for chaining, so the last
		 * call for a field wins.
		 */
		public Builder withReadOnly(final boolean value) {
			this.readOnly = value;
			return this;
		}

		public Builder withUser(final AccountType value) {
			this.user = value;
			return this;
		}

		public Builder withUnconfirmed(final boolean value) {
			this.unconfirmed = value;
			return this;
		}

		public Builder withTeam(final Organization value) {
			this.team = value;
			return this;
		}

		public Builder withAvatarFileId(final long value) {
			this.avatarFileId = value;
			return this;
		}

		public Builder withAvatarUrl(final String value) {
			this.avatarUrl = value;
			return this;
		}

		public Builder withBackupTelephoneNumber(final String value) {
			this.backupTelephoneNumber = value;
			return this;
		}

		public Builder withEmailAddress(final String value) {
			this.emailAddress = value;
			return this;
		}

		public Builder withFirstName(final String value) {
			this.firstName = value;
			return this;
		}

		public Builder withLastName(final String value) {
			this.lastName = value;
			return this;
		}

		public Builder withPlanStartedOn(final String value) {
			this.planStartedOn = value;
			return this;
		}

		public Builder withPromoCodes(final String[] value) {
			this.promoCodes = value;
			return this;
		}

		public Builder withReferralCode(final String value) {
			this.referralCode = value;
			return this;
		}

		public Builder withCreatedOn(final String value) {
			this.createdOn = value;
			return this;
		}

		public Builder withTelephoneNumber(final String value) {
			this.telephoneNumber = value;
			return this;
		}

		public Builder withTwoFactor(final boolean value) {
			this.twoFactor = value;
			return this;
		}

		public Builder withUserId(final long value) {
			this.userId = value;
			return this;
		}

		public Builder withFullName(final String value) {
			this.fullName = value;
			return this;
		}

		/**
		 * No field is checked, so an empty builder yields a profile holding only the defaults.
		 */
		public UserProfile build() {
			return new UserProfile(this);
		}

		/**
		 * These static getters let the UserProfile constructor read the fields.
		 */
		public static boolean isReadOnly(final Builder builder) {
			return builder.readOnly;
		}

		public static AccountType getUser(final Builder builder) {
			return builder.user;
		}

		public static boolean isUnconfirmed(final Builder builder) {
			return builder.unconfirmed;
		}

		public static Organization getTeam(final Builder builder) {
			return builder.team;
		}

		public static long getAvatarFileId(final Builder builder) {
			return builder.avatarFileId;
		}

		public static String getAvatarUrl(final Builder builder) {
			return builder.avatarUrl;
		}

		public static String getBackupTelephoneNumber(final Builder builder) {
			return builder.backupTelephoneNumber;
		}

		public static String getEmailAddress(final Builder builder) {
			return builder.emailAddress;
		}

		public static String getFirstName(final Builder builder) {
			return builder.firstName;
		}

		public static String getLastName(final Builder builder) {
			return builder.lastName;
		}

		public static String getPlanStartedOn(final Builder builder) {
			return builder.planStartedOn;
		}

		public static String[] getPromoCodes(final Builder builder) {
			return builder.promoCodes;
		}

		public static String getReferralCode(final Builder builder) {
			return builder.referralCode;
		}

		public static String getCreatedOn(final Builder builder) {
			return builder.createdOn;
		}

		public static String getTelephoneNumber(final Builder builder) {
			return builder.telephoneNumber;
		}

		public static boolean isTwoFactor(final Builder builder) {
			return builder.twoFactor;
		}

		public static long getUserId(final Builder builder) {
			return builder.userId;
		}

		public static String getFullName(final Builder builder) {
			return builder.fullName;
		}

		/**
		 * These static setters write the same fields as the with methods but return nothing, so
		 * they cannot be chained.
		 */
		public static void setReadOnly(final Builder builder, final boolean readOnly) {
			builder.readOnly = readOnly;
		}

		public static void setUser(final Builder builder, final AccountType user) {
			builder.user = user;
		}

		public static void setTeam(final Builder builder, final Organization team) {
			builder.team = team;
		}

		public static void setAvatarFileId(final Builder builder, final long avatarFileId) {
			builder.avatarFileId = avatarFileId;
		}

		public static void setAvatarUrl(final Builder builder, final String avatarUrl) {
			builder.avatarUrl = avatarUrl;
		}

		public static void setBackupTelephoneNumber(
				final Builder builder,
				final String backupTelephoneNumber
		) {
			builder.backupTelephoneNumber = backupTelephoneNumber;
		}

		public static void setEmailAddress(final Builder builder, final String emailAddress) {
			builder.emailAddress = emailAddress;
		}

		public static void setFirstName(final Builder builder, final String firstName) {
			builder.firstName = firstName;
		}

		public static void setLastName(final Builder builder, final String lastName) {
			builder.lastName = lastName;
		}

		public static void setPlanStartedOn(final Builder builder, final String planStartedOn) {
			builder.planStartedOn = planStartedOn;
		}

		public static void setPromoCodes(final Builder builder, final String[] promoCodes) {
			builder.promoCodes = promoCodes;
		}

		public static void setReferralCode(final Builder builder, final String referralCode) {
			builder.referralCode = referralCode;
		}

		public static void setCreatedOn(final Builder builder, final String createdOn) {
			builder.createdOn = createdOn;
		}

		public static void setTelephoneNumber(final Builder builder, final String telephoneNumber) {
			builder.telephoneNumber = telephoneNumber;
		}

		public static void setTwoFactor(final Builder builder, final boolean twoFactor) {
			builder.twoFactor = twoFactor;
		}

		public static void setUserId(final Builder builder, final long userId) {
			builder.userId = userId;
		}

		public static void setFullName(final Builder builder, final String fullName) {
			builder.fullName = fullName;
		}
	}
}
