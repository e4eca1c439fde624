/*
 * Wraps a named SharedPreferences file with a schema version stored under "_version". The first
 * getPreferences call loads the file, caches it, and runs upgradeIfNeeded, which calls onCreate
 * for a fresh file or onUpgrade for an older version and then records the current version. All
 * edits go through edit, which commits synchronously and logs a warning on failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

public abstract class VersionedPreferences {
    public final Context context;
    public final String name;
    public final int version;
    /**
     * Holds the loaded preferences so that loading and the upgrade check run once per object.
     */
    public final AtomicReference<SharedPreferences> cachedPrefs = new AtomicReference<SharedPreferences>();

    public VersionedPreferences(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public void onCreate(SharedPreferences.Editor editor) {
    }

    public void onUpgrade(int current, SharedPreferences.Editor editor) {
    }

    public void clear() {
        // Removes every key, including _version; getPreferences runs no upgrade again once the
        // cache is set.
        edit(SharedPreferences.Editor::clear);
    }

    public final boolean edit(Consumer2<SharedPreferences.Editor> modifier) {
        SharedPreferences.Editor editor = getPreferences().edit();
        modifier.accept(editor);
        boolean result = editor.commit();
        if (!result) {
            // A new Throwable is passed along so the warning carries the caller's stack trace.
            Logger5.warnWithCause("AbsPrefs", "unable to commit edit: %s", new Throwable(), this.name);
        }
        return result;
    }

    public final SharedPreferences getPreferences() {
        SharedPreferences prefs = this.cachedPrefs.get();
        if (prefs != null) {
            return prefs;
        }
        prefs = this.context.getSharedPreferences(this.name, 0);
        // Only the thread that installs the instance runs the upgrade; a thread that loses the
        // race returns the winner's cached instance.
        if (this.cachedPrefs.compareAndSet(null, prefs)) {
            this.upgradeIfNeeded(prefs);
            return prefs;
        }
        prefs = this.cachedPrefs.get();
        return prefs;
    }

    public final void upgradeIfNeeded(SharedPreferences prefs) {
        // A stored version of 0 means the version was never written, so onCreate runs; for
        // example, a stored 2 with version 3 calls onUpgrade(2, editor) and then stores 3.
        int current = prefs.getInt("_version", 0);
        if (current < this.version) {
            SharedPreferences.Editor editor = prefs.edit();
            if (current != 0) {
                this.onUpgrade(current, editor);
            } else {
                this.onCreate(editor);
            }
            // Written in the same commit as the hook's changes, so the data and its version are
            // saved together.
            editor.putInt("_version", this.version);
            boolean result = editor.commit();
            if (!result) {
                Logger5.warn("AbsPrefs", "unable to commit version: %s", this.name);
            }
        }
        // A stored version newer than this code's version fails here, after the instance has
        // already been cached.
        if (current > this.version) {
            throw new IllegalStateException("current version (" + current + ") is greater than the actual version (" + this.version + ")");
        }
    }
}
