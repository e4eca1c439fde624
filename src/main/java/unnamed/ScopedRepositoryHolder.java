/*
 * An ApiException that passes an ApiResponse to its superclass and also keeps a LoginChallenge.
 */
package unnamed;

public final class ScopedRepositoryHolder extends ApiException {

    public final LoginChallenge repository;

    public ScopedRepositoryHolder(ApiResponse response, LoginChallenge repository) {
        super(response);
        this.repository = repository;
    }

}
