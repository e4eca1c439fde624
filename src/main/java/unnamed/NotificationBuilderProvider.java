package unnamed;

import android.app.Notification;

/**
 * Provides a Notification.Builder.
 */
public interface NotificationBuilderProvider {
  /**
   * Gives callers a Notification.Builder without tying them to how it is created.
   */
  Notification.Builder createBuilder();
}
