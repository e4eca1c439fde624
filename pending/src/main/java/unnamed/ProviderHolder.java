package unnamed;

public class ProviderHolder {

    /**
     * Each call returns whatever NotificationEventFactory.keep() gives; nothing is cached here.
     */
    public static Observable<Chainable3<ItemCountCallback>>
    getSource() {
        return NotificationEventFactory.keep();
    }

}
