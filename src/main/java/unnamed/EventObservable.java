package unnamed;

/**
 * An event that is handed out unsent, whose next step is Next.
 */
public interface EventObservable<Next extends Step> extends Step {
}
