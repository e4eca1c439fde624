package unnamed;

import java.util.List;

/**
 * The user properties' step that takes the account's linked sign-in methods.
 */
public interface ChainableWrapper<Next extends Step> extends Step {
    Next withAuthenticationMethods(List<AccountProvider> accountProviders);
}
