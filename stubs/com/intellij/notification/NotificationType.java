// Stand-in for the IDE platform: the kind of a notification.
package com.intellij.notification;

public enum NotificationType {
  /**
   * Only ERROR here; the platform also has INFORMATION and WARNING.
   */
  ERROR
}
