/*
 * Base for resolvers that keep an AppEvent config and leave turning an ApiResponse into an
 * AsyncResult to subclasses.
 */
package unnamed;

public abstract class ResolverBase
{
    public final AppEvent config;

    public ResolverBase(AppEvent config)
    {
        this.config = config;
    }

    public abstract AsyncResult create(ApiResponse response);
}
