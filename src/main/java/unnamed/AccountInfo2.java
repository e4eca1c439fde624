/*
 * Plain data model holding an account's id, expiry date, status and user id.
 */
package unnamed;

public class AccountInfo2 implements ApiModel {
    public Integer accountId;
    public String expireDate;
    public String status;
    public String userId;
}
