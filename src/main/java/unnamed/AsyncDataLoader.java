package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader that runs loadInBackground on a background thread and keeps the last result: a start
 * hands the kept result back at once and loads only when there is none yet or the content
 * changed meanwhile. A reset drops the result.
 */
public abstract class AsyncDataLoader<D> extends AsyncTaskLoader<D> implements DataLoader<D> {
    public D loadedData;

    public AsyncDataLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        loadedData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onStartLoading() {
        if (loadedData != null) {
            deliverResult(loadedData);
        }
        if (takeContentChanged() || loadedData == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onReset() {
        super.onReset();
        onStopLoading();
        loadedData = null;
    }
}
