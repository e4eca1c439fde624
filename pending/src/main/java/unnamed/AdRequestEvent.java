package unnamed;

/**
 * The ad request event's first step: what triggered the request.
 */
public interface AdRequestEvent<Next extends Step> extends QueryBuilder3<Next> {
}
