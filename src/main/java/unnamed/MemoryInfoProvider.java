/*
 * Reports memory figures under the name "Memory". Each call reads device memory from the system
 * activity service and heap usage from the Java runtime, then returns both as labelled key-value
 * entries.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoProvider implements NamedCallable {
	public final Context context;

	public MemoryInfoProvider(final Context context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return "Memory";
	}

	@Override
	public KeyValueBuilder call() {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		final Runtime runtime = Runtime.getRuntime();
		// Heap in use is the runtime's allocated total minus its free part; for example, 64 MB
		// total with 24 MB free gives 40 MB.
		final long usedMemory = runtime.totalMemory() - runtime.freeMemory();
		return new KeyValueBuilder()
			.put("system memory", new ByteCount(memoryInfo.totalMem))
			.put("app memory class", activityManager.getLargeMemoryClass() + " MB")
			.put("used memory", new ByteCount(usedMemory));
	}
}
