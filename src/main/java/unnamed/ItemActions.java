/*
 * Supplies notification events tagged with a fixed action name for creating, deleting, renaming,
 * tagging and untagging items. Each call returns NotificationEventFactory.tag with its name.
 */
package unnamed;

public class ItemActions {
    public static NotificationEvent<Chainable3<ItemCountCallback>> createAction() {
        return NotificationEventFactory.tag("Create");
    }

    public static NotificationEvent<Chainable3<ItemCountCallback>> deleteAction() {
        return NotificationEventFactory.tag("Delete");
    }

    /**
     * Unlike the others, this event is typed with a bare ItemCountCallback rather than a
     * Chainable3 wrapper.
     */
    public static NotificationEvent<ItemCountCallback> renameAction() {
        return NotificationEventFactory.tag("Rename");
    }

    public static NotificationEvent<Chainable3<ItemCountCallback>> tagItemAction() {
        return NotificationEventFactory.tag("Tag Item");
    }

    public static NotificationEvent<Chainable3<ItemCountCallback>> untagItemAction() {
        return NotificationEventFactory.tag("Untag Item");
    }
}
