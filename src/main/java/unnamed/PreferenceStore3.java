/*
 * Keeps one value of type T under the key item in a private SharedPreferences file named at
 * construction, leaving typed reads and writes to subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceStore3<T> {
	public final SharedPreferences prefs;

	public abstract T readValue(SharedPreferences prefs, String key);

	public abstract void writeValue(SharedPreferences prefs, String key, T value);

	public abstract T readValueOrDefault(SharedPreferences prefs, String key, T defaultValue);

	public PreferenceStore3(String prefsName) {
		this.prefs = AppContextHolder.get().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void clear2() {
		// Removes every key in the file, not only item, and apply() writes to disk asynchronously.
		prefs.edit().clear().apply();
	}

	public T read() {
		return readValue(prefs, "item");
	}

	public void write(T t) {
		writeValue(prefs, "item", t);
	}

	public T readOrDefault(T defaultValue) {
		return readValueOrDefault(prefs, "item", defaultValue);
	}
}
