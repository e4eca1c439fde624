/*
 * An API model built from a public profile, with nulls replaced by defaults: Long.MIN_VALUE for
 * cloudId, empty names and 0.0 for used. id stays 0.
 */
package unnamed;

public final class UserInfo implements ApiModel {
    public long id;
    public long cloudId;
    public String firstName;
    public String lastName;
    public double used;

    public UserInfo(ReferralResponse.PublicProfile publicProfile) {
        cloudId = publicProfile.id == null ? Long.MIN_VALUE : publicProfile.id;
        firstName = publicProfile.firstName == null ? "" : publicProfile.firstName;
        lastName = publicProfile.lastName == null ? "" : publicProfile.lastName;
        used = publicProfile.storageBonusInGBytes == null ? 0.0 : publicProfile.storageBonusInGBytes;
    }
}
