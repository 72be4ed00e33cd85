// Stand-in for the IDE platform: an action on a notification that closes it when run.
package com.intellij.notification;

public final class NotificationAction {
  private final String text;
  private final Runnable action;

  private NotificationAction(String text, Runnable action) {
    this.text = text;
    this.action = action;
  }

  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return new NotificationAction(text, action);
  }

  public String getText() {
    return text;
  }

  public void run() {
    action.run();
  }
}
