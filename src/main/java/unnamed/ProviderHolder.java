/*
 * Static accessor returning the observable that NotificationEventFactory.keep() produces.
 */
package unnamed;

public class ProviderHolder {

    public static EventObservable<Chainable3<ItemCountCallback>>
    getSource() {
        return NotificationEventFactory.keep();
    }

}
