/*
 * Turns a Message3 into a notification by looking up a builder function for its NotificationType
 * in an EnumMap. The constructor registers method references to the eight abstract builders, so a
 * subclass only implements them. These references bind this without calling anything, so subclass
 * fields are set before any builder runs. createNotification converts message.type with
 * NotificationType.fromValue and falls back to defaultNotification, which returns null, when no
 * handler is registered.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public abstract class NotificationFactory<Notification> {

    public final Map<NotificationType, Function<Message3,Notification>> handlers = new EnumMap<>(NotificationType.class);

    public NotificationFactory() {
        registerHandler(NotificationType.NEW_DRIVE_COMMENT, this::buildDriveComment);
        registerHandler(NotificationType.NEW_DRIVE_ITEM_COMMENT, this::buildDriveItemComment);
        registerHandler(NotificationType.NEW_DRIVE_CONTENT, this::buildDriveContent);
        registerHandler(NotificationType.NEW_DRIVE_CONTRIBUTOR, this::buildDriveContributor);
        registerHandler(NotificationType.NEW_FAMILY_DRIVE_INVITATION, this::buildFamilyDriveInvitation);
        registerHandler(NotificationType.NEW_REFERRED, this::buildReferred);
        registerHandler(NotificationType.FIREBASE, this::buildFirebase);
        registerHandler(NotificationType.DYNAMIC_LINK, this::buildDynamicLink);
    }

    public Notification createNotification(Message3 message) {
        NotificationType notificationType = NotificationType.fromValue(message.type);
        // A type with no entry falls through to defaultNotification, so callers can receive null.
        // This includes a null type, since EnumMap.get returns null for a null key.
        return getHandlerOrDefault(notificationType, this::defaultNotification).apply(message);
    }

    public final Function<Message3,Notification> getHandlerOrDefault(
            NotificationType notificationType,
            Function<Message3,Notification> defaultNotification) {
        Function<Message3,Notification> handler = handlers.get(notificationType);
        return handler != null? handler : defaultNotification;
    }

    public final Notification defaultNotification(Message3 message) {
        return null;
    }

    public final void registerHandler(NotificationType notificationType, Function<Message3,Notification> handler) {
        // put replaces any existing entry, so a subclass that calls registerHandler after this
        // constructor overrides the builder for that type.
        handlers.put(notificationType,handler);
    }

    public abstract Notification buildDriveComment(Message3 message);
    public abstract Notification buildDriveItemComment(Message3 message);
    public abstract Notification buildDriveContent(Message3 message);
    public abstract Notification buildDriveContributor(Message3 message);
    public abstract Notification buildFamilyDriveInvitation(Message3 message);
    public abstract Notification buildReferred(Message3 message);
    public abstract Notification buildFirebase(Message3 message);
    public abstract Notification buildDynamicLink(Message3 message);
}
