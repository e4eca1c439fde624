/*
 * Fetches a data item in the background and keeps it in the shared AuthState holder. refresh does
 * nothing unless the availability checker reports 1. The loading flag lets only one fetch run at a
 * time. Subclasses supply fetchSurprise, and the result is stored on success and then passed to
 * the repository.
 */
package unnamed;

import com.brirotix.BriroTixApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SurpriseMeModel<Data extends ItemHolder> {

  public final DataListener<Data> repository;

  public CloudAvailabilityChecker preferences;

  public AtomicBoolean loading = new AtomicBoolean(false);

  public SurpriseMeModel(DataListener<Data> repository) {
    this.repository = repository;
    preferences = Analytics.getInstance(BriroTixApplication.getInstance().getApplicationContext()).getCloudAvailabilityChecker();
  }

  public Data getCurrentData() {
    return (Data) AuthState.getInstance().get();
  }

  public boolean hasSavedData() {
    return AuthState.getInstance().hasValue();
  }

  public final void deliver(Data data) {
    repository.onData(data);
  }

  public void refresh() {
    if (preferences.getAvailability() != 1) {
      return;
    }
    // compareAndSet makes a call during a running fetch return without starting another one.
    if (loading.compareAndSet(false, true)) {
      AuthState.getInstance().setFlag(true);
      new LoggingAsyncTask<Void, Void, ApiResult<Data>>() {
        @Override
        public ApiResult<Data> doInBackground(Void... params) {
          super.doInBackground(params);
          ApiResult<Data> result = fetchSurprise();
          // freeze runs on the background thread right after the fetch, before the result reaches
          // the main thread.
          AuthState.getInstance().freeze();
          return result;
        }

        @Override
        public void onPostExecute(ApiResult<Data> result) {
          super.onPostExecute(result);

          if (result.isSuccess()) {
            AuthState.getInstance().set(result.getValue());
          } else {
            Logger5.e("SurpriseMeModel", "Surprise me error occurred, error code: %s", result.getCode().name());
          }

          loading.set(false);
          AuthState.getInstance().setFlag(false);

          // Delivers result.getValue() even when the fetch failed. The flags are cleared first, so
          // a listener can start a new refresh.
          setResult(SurpriseMeModel.this, result.getValue());
        }
      }.execute();
    }
  }

  public abstract ApiResult<Data> fetchSurprise();

  public static AtomicBoolean getLoadingFlag(SurpriseMeModel model) {
    return model.loading;
  }

  public static void setResult(SurpriseMeModel model, ItemHolder value) {
    model.deliver(value);
  }
}
