/*
 * Provides one shared SingleFetcher through getInstance. fetch chains its ServiceProvider's
 * provideService call with the computation scheduler and then the main-thread scheduler. On
 * success the callback gets a new InstanceFactory and the result is ignored; on failure it gets
 * the error converted to a FetchError.
 */
package unnamed;

public class SingleFetcher {

    public SingleFetcher() {
    }
    public final ServiceProvider source = new ServiceProvider();
    public static class SingletonHolder {
        /**
         * Created on the first call to getInstance, when the JVM initializes this holder class.
         */
        public static final SingleFetcher INSTANCE = new SingleFetcher();
    }
    public static SingleFetcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public static void onFetchSuccess(SuccessConsumer<InstanceFactory> callback, SyncResult result) throws Exception {
        callback.onSuccess(InstanceFactory.create());
    }
    public static void onFetchError(ErrorConsumer<FetchError> callback, Throwable error) throws Exception {
        callback.onError(FetchError.from(error));
    }
    public void fetch(SuccessConsumer<InstanceFactory> onSuccess, ErrorConsumer<FetchError> onError) {
        ph7.F(source::provideService)
                .Y(SchedulerProvider.getComputationScheduler())
                .N(MainThreadScheduler.get())
                .U(result -> onFetchSuccess(onSuccess, result), error -> onFetchError(onError, error));
    }
}
