/*
 * Hands out the free-up-device-storage observable from NotificationEventFactory on each call.
 */
package unnamed;

public final class ObservableProvider
{

	public static EventObservable<ItemCountCallback> getObservable()
	{
		return NotificationEventFactory.freeUpDeviceStorage();
	}

}
