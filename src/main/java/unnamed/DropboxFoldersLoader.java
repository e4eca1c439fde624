/*
 * Fetches a folder's items through a ParallelItemFetcher on the loader's background thread. It
 * wraps the outcome in a Resource: either COMPLETED with the items, or an error state with an
 * empty list. The latest Resource is kept in result. onStartLoading re-delivers that Resource
 * rebuilt with state LOADING, then forces a new fetch. Errors that
 * ParallelItemFetcher.isWrappedError accepts become AUTHORIZATION_REQUIRED and are not sent to
 * analytics. Other errors become COMPLETED_EXCEPTIONALLY and are logged to analytics.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class DropboxFoldersLoader extends AsyncDataLoader<Resource> {

        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final ErrorHandler errorHandler = new ErrorHandler();
        public final String folderPath;
        public Resource result;

        public DropboxFoldersLoader(Context context, String folderPath) {
            super(context);
            this.folderPath = folderPath;
        }

        @Override
        public Resource loadInBackground() {
            // This LOADING Resource is the base that both the success and the error builders copy
            // from.
            result = Resource.builder().setState(Resource.State.LOADING).build();
            ParallelItemFetcher fetcher = new ParallelItemFetcher();
            try {
                List<ListItem> items = fetcher.fetchItems(folderPath);
                result = result.toBuilder()
                        .setState(Resource.State.COMPLETED)
                        .setItems(items)
                        .build();
            } catch (CodedException e) {
                fetcher.recoverFromError(e);
                result = errorHandler.buildErrorState(e, result);
            }
            // Delivery happens through a post to the main thread, in addition to the return value.
            postToMain();
            return result;
        }

        public void postToMain() {
            // The local copy pins the Resource of this run, so a later load that reassigns result
            // cannot change what this post delivers.
            Resource data = result;
            mainHandler.post(() -> deliverLoaded(data));
        }

        public final void deliverLoaded(Resource data) {
            deliverResult(data);
        }

        @Override
        public void onStartLoading() {

            // result is still null before the first load, so nothing is delivered ahead of the
            // first fetch.
            if (result != null) {
                deliverResult(result.toBuilder()
                        .setState(Resource.State.LOADING)
                        .build());
            }
            forceLoad();
        }

        public class ErrorHandler {

            public final Resource buildErrorState(CodedException e, Resource result) {
                Logger5.error("DropboxFoldersLoader", "Error occurred while loading data from dropbox.", e);
                boolean isAuthRequiredError = ParallelItemFetcher.isWrappedError(e);
                if (!isAuthRequiredError) {
                    Analytics3.logError();
                }
                return result.toBuilder()
                        .setState(isAuthRequiredError ? Resource
                                .State.AUTHORIZATION_REQUIRED : Resource.State.COMPLETED_EXCEPTIONALLY)
                        .setItems(Collections.emptyList())
                        .build();
            }

        }
    }
