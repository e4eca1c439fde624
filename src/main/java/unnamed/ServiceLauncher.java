package unnamed;

import android.content.ComponentName;
import android.content.Context;

/**
 * A class that launches intents to a dedicated service.
 *
 * @param <I> The class type for fluent API
 */
public abstract class ServiceLauncher<I extends ServiceLauncher<I>>
		extends IntentLauncher<I> {

	/**
	 * The service class is handed to IntentLauncher, which holds the context and intent used here.
	 */
	public ServiceLauncher(Context context, Class<?> serviceClass) {
		super(context, serviceClass);
	}

	/**
	 * Launches this service.
	 * @return Returns the {@link ComponentName} of the service that was started, or null if the
	 * service was not launched.
	 */
	public ComponentName launchService() {
		// The platform returns null when no matching service is found.
		return context.startService(intent);
	}
}
