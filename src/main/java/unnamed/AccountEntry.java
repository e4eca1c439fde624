/*
 * API model pairing a numeric account id with a string id.
 */
package unnamed;

public final class AccountEntry implements ApiModel {
    public long accountId;
    public String id;
}
