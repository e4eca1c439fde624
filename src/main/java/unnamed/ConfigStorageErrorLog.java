/*
 * Zero-argument Kotlin lambda that builds a log message about a failed config update from storage,
 * including the captured exception.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ConfigStorageErrorLog extends Lambda implements Function0 {
	public final Exception error;

	@Override
	public final Object invoke() {
		return "Error updating config from storage: " + this.error;
	}

	public ConfigStorageErrorLog(Exception error) {
		super(0);
		this.error = error;
	}
}
