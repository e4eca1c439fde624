/*
 * Wraps an account-type string in a serializable value object whose equality and hash depend only
 * on that string. Factory methods build the three known kinds, fromString maps stored strings back
 * to them, and the is* predicates compare this object against a fresh factory instance through
 * equals.
 */
package unnamed;

import java.io.Serializable;

public class AccountType implements Serializable {
    public final String type;

    public AccountType(String type) {
        this.type = type;
    }

    public static AccountType createGoogleNew() {
        return new AccountType("google_new");
    }

    public static AccountType createFacebook() {
        return new AccountType("facebook");
    }

    public static AccountType createBrirotix() {
        return new AccountType("brirotix");
    }

    /**
     * Returns null for null input and throws IllegalArgumentException for any string other than
     * "brirotix", "facebook", "google_new" or "google". Each match returns a new instance, so
     * callers must compare results with equals, not ==.
     */
    public static AccountType fromString(final String typeString) {
        if (typeString == null) {
            return null;
        } else if (typeString.equals(createBrirotix().toString())) {
            return createBrirotix();
        } else if (typeString.equals(createFacebook().toString())) {
            return createFacebook();
        } else if (typeString.equals(createGoogleNew().toString())
                // the legacy "google" value is mapped to google_new
                || typeString.equals("google")
        ) {
            return createGoogleNew();
        } else {
            throw new IllegalArgumentException("unknown account type: " + typeString);
        }
    }

    public boolean isGoogleNew() {
        return this.equals(AccountType.createGoogleNew());
    }

    public boolean isBrirotix() {
        return this.equals(AccountType.createBrirotix());
    }

    public boolean isNotBrirotix() {
        return !this.equals(AccountType.createBrirotix());
    }

    public boolean isFacebook() {
        return this.equals(AccountType.createFacebook());
    }

    /**
     * Compares other.toString() with type, so equality holds for any AccountType subclass whose
     * toString returns the same string.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AccountType)) {
            return false;
        }
        String otherTypeString = other.toString();
        return type.equals(otherTypeString);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type;
    }
}
