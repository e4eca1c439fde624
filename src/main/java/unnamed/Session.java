/*
 * Data holder for a session's account id and id; AccountStatus falls back to accountId when the
 * account has none.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class Session
        implements KeepFields {

    public long accountId;

    public String id;

}
