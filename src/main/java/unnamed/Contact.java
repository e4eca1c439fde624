package unnamed;

/**
 * One address-book entry to invite: a contact's name with one email address or one phone number.
 * While a search runs, the match fields hold the score and the highlighted texts of the last
 * query.
 */
public final class Contact {
    /** The contact id joined with the address, e.g. "12-ann@example.com". */
    public final String id;
    public final String name;
    public final String email;
    public final String phone;
    /** The thumbnail uri of the contact's photo, or null. */
    public final String photoId;

    public int matchScore;
    public CharSequence formattedName;
    public CharSequence formattedEmail;
    public CharSequence formattedPhone;

    public Contact(String id, String name, String email, String phone, String photoId) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.photoId = photoId;
    }
}
