/*
 * Wrapper holding one ApiClient3 reference, fixed at construction time.
 */
package unnamed;

public class ServiceHolder {

    public final ApiClient3 service;

    public ServiceHolder(ApiClient3 s) {
        service = s;
    }
}
