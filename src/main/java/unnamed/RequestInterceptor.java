package unnamed;

/**
 * An interceptor of the server API client, under the name that the client's own factories give
 * it; its Chain is Interceptor.Chain.
 */
public interface RequestInterceptor extends Interceptor {
}
