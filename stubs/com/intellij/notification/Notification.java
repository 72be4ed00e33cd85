// Stand-in for the IDE platform: logs a notification and, with a display, shows it in a small window.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Notification {
  private static final Logger LOG = Logger.getLogger(Notification.class.getName());
  private final String groupId;
  private final String content;
  private final NotificationType type;
  private final List<NotificationAction> actions = new ArrayList<>();

  Notification(String groupId, String content, NotificationType type) {
    this.groupId = groupId;
    this.content = content;
    this.type = type;
  }

  public Notification addAction(NotificationAction action) {
    actions.add(action);
    return this;
  }

  /**
   * Unlike the platform, which shows this in the IDE's notification UI, this stub ignores the
   * project, logs the notification and, with a display, opens its own window.
   */
  public void notify(Project project) {
    String actionTexts = actions.stream().map(NotificationAction::getText).collect(Collectors.joining(", "));
    LOG.info(type + " [" + groupId + "] " + content + " (actions: " + actionTexts + ")");
    if (GraphicsEnvironment.isHeadless()) return;
    SwingUtilities.invokeLater(() -> {
      JFrame window = new JFrame(groupId);
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
      panel.add(new JLabel(content));
      for (NotificationAction action : actions) {
        JButton button = new JButton(action.getText());
        button.addActionListener(e -> {
          action.run();
          window.dispose();
        });
        panel.add(button);
      }
      window.setContentPane(panel);
      window.pack();
      window.setLocationByPlatform(true);
      window.setVisible(true);
    });
  }
}
