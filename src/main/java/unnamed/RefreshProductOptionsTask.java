/*
 * Fetches the account's product options and stores the current plan locally. A logged-out session
 * returns Ok with no request; otherwise a start event is posted and the write lock is held for the
 * whole request and store, released in finally even when a call throws. Status 200 posts a
 * StorageChangedEvent and, when ctx.shouldPublish() is true, saves the plan fields, updates the
 * sync stream and broadcasts ACTION_STORAGE_INFO_UPDATED. Network and server errors map to their
 * results, and any other status is logged and still returns Ok.
 */
package unnamed;

import com.brirotix.app.App;

import java.util.concurrent.locks.Lock;

/**
 * Refresh customer storage info from server
 *
 */
public class RefreshProductOptionsTask implements ChallengeAction {
	@Override
	public SyncResult run(TaskContext ctx) {
		if (!ctx.getSession().isLoggedIn()) {
			return SyncResult.Ok;
		}
		EventDispatcher.getDefault().post(new RefreshStartedEvent());
		Lock lock = ctx.getWriteLock();
		lock.lock();
		try {
			String uri = "/accounts/productOptions";
			if (App.isLegacyBuild()) {
				uri += "?getAll=true";
			}
			NamedValue productOptions = ctx.getApiClient().get(uri, SubscriptionCatalog.class, null);
			if (productOptions.getStatusCode() == 200) {
				SubscriptionCatalog catalog = (SubscriptionCatalog) productOptions.value;
				if (catalog == null) {
					// A null body becomes an empty catalog, so the current* getters below run on
					// it instead of on null.
					catalog = new SubscriptionCatalog();
				}
				if (catalog.productOptions != null) {
					Logger5.d("RefreshProductOptions", "Product options received:");
					for (SubscriptionCatalog.ProductOption productOption : catalog.productOptions) {
						Logger5.d("RefreshProductOptions", "Product: %s\nStatus: %s\nCapacity: %d", productOption.name, productOption.status,
								productOption.capacity);
					}
				}
				AccountPreferences prefs = new AccountPreferences(ctx.getContext());
				long newProductId = catalog.currentProductId();
				// Compared against the stored id before setProductId writes the new one, so
				// changed is true only when the product differs.
				EventDispatcher.getDefault().post(new StorageChangedEvent(prefs.getProductId() != newProductId));
				if (ctx.shouldPublish()) {
					prefs.setProductId(newProductId);
					prefs.setProductName(catalog.currentProductName());
					prefs.setPlanName(catalog.currentPlanName());
					prefs.setMerchantBillingPlanId(catalog.firstMerchantBillingPlanId());
					prefs.setPlanInterval(catalog.currentPlanInterval());

					CommonProperties.getSyncStream()
							.setPlanName(catalog.currentPlanName())
							.chain(catalog.currentPlanInterval())
							.apply();

					LocalEventBroadcaster.getInstance().send("ACTION_STORAGE_INFO_UPDATED");
				}
				return SyncResult.Ok;
			}
			else if (HttpStatus.isNetworkError(productOptions.getStatusCode())) {
				Logger5.w("RefreshProductOptions", "network error: %s", productOptions.errorMessage);
				return SyncResult.NetworkError;
			}
			else if (HttpStatus.isServerError(productOptions.getStatusCode())) {
				Logger5.w("RefreshProductOptions", "server error: %d", productOptions.getStatusCode());
				return SyncResult.ServerError;
			}
			else {
				Logger5.e("RefreshProductOptions", "unexpected response: %d", productOptions.getStatusCode());
				return SyncResult.Ok;
			}
		}
		finally {
			lock.unlock();
		}
	}

	public static class RefreshStartedEvent {}

	public static class StorageChangedEvent {
		public final boolean changed;

		public StorageChangedEvent(boolean changed) {
			this.changed = changed;
		}
	}
}
