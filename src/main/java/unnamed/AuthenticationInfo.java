/*
 * Holds the authentication methods of an account and turns them into account providers.
 * convertMethods walks the list, skips null entries and sends each method's provider type through
 * getProvider and then AccountProvider.fromAccount.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationInfo
implements KeepFields {
    public List<AuthenticationMethod> authenticationMethods;

    public List<AccountProvider> convertMethods() {
        List<AccountProvider> providers = new ArrayList<>();
        List<AuthenticationMethod> methods = this.authenticationMethods;
        // A null list gives an empty list, not null; null entries are skipped, so the result can
        // be shorter than the source list.
        if (methods == null) return providers;
        for (AuthenticationMethod method : methods) {
            if (method == null) continue;
            providers.add(AccountProvider.fromAccount(method.getProvider()));
        }
        return providers;
    }

    public static class AuthenticationMethod
    implements KeepFields {
        public String avatarImgUrl;
        public String lastName;
        public String telephone;
        public String authenticationProviderType;
        public String firstName;
        public String emailAddress;

        public AccountType getProvider() {
            try {
                return AccountType.fromString(this.authenticationProviderType);
            }
            catch (IllegalArgumentException illegalArgumentException) {
                return null;
            }
        }
    }
}
