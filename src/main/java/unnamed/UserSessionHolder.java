/*
 * Parses an API response body as JSON into a holder of a session. A null parse result becomes an
 * empty holder, so getSessionId returns null instead of throwing.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

public class UserSessionHolder implements KeepFields {

    public Session session;

    public static UserSessionHolder parse(ApiResponse resp) throws IOException {
        UserSessionHolder userSession = JsonHelper.fromJson(resp.getBody().charStream(), UserSessionHolder.class);
        return userSession == null ? new UserSessionHolder() : userSession;
    }

    public String getSessionId() {
        return session == null ? null : session.id;
    }
}
