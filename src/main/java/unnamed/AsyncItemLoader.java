/*
 * Runs a subclass's loadInBackground on the AsyncTask thread pool whenever a change is reported,
 * passing it the previous result and a bitmask of accumulated change flags. Changes come from
 * content URIs added with addUri, local broadcasts whose actions were added with addAction, or
 * direct calls. Each change ORs bits into changeFlags and calls startLoadTask. At most one
 * LoadTask runs at a time; deliverResult2 publishes its non-null result and starts another load if
 * flags piled up meanwhile. URIs and actions take effect at the next onStartLoading, where the
 * observer and receiver are registered.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class AsyncItemLoader<D> extends Loader<D> implements DataLoader<D> {
    /**
     * Set only between startLoadTask and deliverResult2; while set, startLoadTask starts nothing,
     * so changes arriving during a load wait for the next one.
     */
    public AsyncItemLoader<D>.LoadTask loadTask;
    /**
     * Last non-null result, handed to the next load as oldData.
     */
    public D result;

    public BroadcastReceiver broadcastReceiver;
    public IntentFilter intentFilter;

    public ArrayList<Uri> observedUris;
    public ContentObserver contentObserver;

    /**
     * Change bits not yet given to a task; startLoadTask moves them into the task and resets this
     * to 0.
     */
    public int changeFlags;

    public AsyncItemLoader(Context context) {
        super(context);
    }

    public void addAction(String action) {
        if(intentFilter == null) intentFilter = new IntentFilter();
        intentFilter.addAction(action);
    }

    public void addUri(Uri uri) {
        if(observedUris == null) observedUris = new ArrayList<>();
        observedUris.add(uri);
    }

    /**
     * Hook run before each delivery; its return value becomes result and is what gets delivered.
     * The default forwards to onResultReceived and returns the same object.
     */
    public D onResultCached(D data) {
        onResultReceived(data);
        return data;
    }

    public void onResultReceived(D data) {
        // no-op
    }

    /**
     * ORing keeps earlier unhandled bits: pending 2 plus flags 4 gives 6, so both reach the next
     * load together.
     */
    public void onChangeFlags(int flags) {
        changeFlags = changeFlags | flags;
        startLoadTask();
    }

    public void onUriChanged(Uri uri) {
        onContentChanged();
    }

    public void onBroadcastReceived(String action, Bundle extras) {
        onContentChanged();
    }

    public void onFlagsAdded(int flags) {
        changeFlags = changeFlags | flags;
        startLoadTask();
    }

    @Override
    public void onContentChanged() {
        // -1 has every bit set, so a generic change marks everything changed, and any later OR
        // leaves it at -1.
        onChangeFlags(-1);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Unregisters the observer and receiver so a reset loader no longer reacts to changes.
        onStopLoading();
    }

    public final void deliverResult2(D data) {
        // Cleared first so the startLoadTask call below can launch the next load.
        loadTask = null;
        // A null result, as returned when the loader stopped before the task ran, is neither
        // delivered nor cached.
        if(data != null) {
            result = onResultCached(data);
            deliverResult(result);
        }

        // Starts a follow-up load only if flags arrived during the previous one and the loader is
        // still started.
        startLoadTask();
    }

    public final void startLoadTask() {
        // Needs no load in flight, at least one pending bit and isStarted() true; otherwise the
        // flags stay pending.
        if(loadTask == null && changeFlags != 0 && isStarted()) {
            // The task captures the current result and flags, and zeroing changeFlags right after
            // makes later changes accumulate for the next task.
            loadTask = new LoadTask(result, changeFlags);
            changeFlags = 0;

            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            loadTask.executeOnExecutor(executor);
            Logger5.debug("ContentLoader", "executor state: %s", executor);
        }
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Reports a change with all bits set, which starts the first load when startLoadTask's
        // conditions hold.
        onContentChanged();

        if(observedUris != null && observedUris.size() > 0) {
            // Created once and reused across start/stop cycles; callbacks arrive through a Handler
            // on the main looper.
            if(contentObserver == null) {
                contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        onUriChanged(uri);
                    }
                };
            }

            for(Uri uri : observedUris) {
                // true also reports changes to URIs below each registered one.
                getContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
            }
        }

        if(intentFilter != null) {
            // Created once and reused; LocalBroadcastManager delivers only broadcasts sent inside
            // this process.
            if(broadcastReceiver == null) {
                broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onBroadcastReceived(intent.getAction(), intent.getExtras());
                    }
                };
            }

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        }
    }


    @Override
    public void onStopLoading() {
        super.onStopLoading();

        // A running task is not cancelled here; its doInBackground returns null once the loader is
        // no longer started, and deliverResult2 then delivers nothing.
        if(contentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }

        if(broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Runs on a pool thread; oldData is the previous result, null before the first, and deltaFlags
     * the bits gathered since the last load.
     */
    public abstract D loadInBackground(D oldData, int deltaFlags);

    /**
     * Static bridge used by LoadTask.onPostExecute to hand its result back after the task
     * finishes.
     */
    public static void deliverLoadResult(AsyncItemLoader loader, Object data) {
        loader.deliverResult2(data);
    }

    /**
     * One background load, holding the inputs it was created with so later field changes on the
     * loader do not affect it.
     */
    public class LoadTask extends LoggingAsyncTask<Void, Void, D> {
        public final D data;
        public final int flags;

        public LoadTask(D data, int flags) {
            this.data = data;
            this.flags = flags;
        }

        @Override
        public D doInBackground(Void... args) {
            super.doInBackground(args);
            // Skips the load when the loader stopped before the task got a thread.
            if(!isStarted()) return null;

            return loadInBackground(data, flags);
        }

        @Override
        public void onPostExecute(D result) {
            super.onPostExecute(result);
            deliverLoadResult(AsyncItemLoader.this, result);
        }

        @Override
        public String toString() {
            // Adds the owning loader's description, so a task's text names the loader it belongs
            // to.
            return super.toString() + "<" + AsyncItemLoader.this.toString() + ">";
        }
    }
}
