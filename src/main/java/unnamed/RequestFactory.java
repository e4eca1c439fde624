/*
 * Deprecated factory turning a KeyValueBundle and Options into a JobScheduler.
 */
package unnamed;

@Deprecated
public interface RequestFactory {

	JobScheduler createRequest(final KeyValueBundle args, Options optConfig);

}
