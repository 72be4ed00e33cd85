// Stand-in for the IDE platform: finds the notification groups that META-INF/plugin.xml declares.
package com.intellij.notification;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class NotificationGroupManager {
  private static NotificationGroupManager instance;
  private final Map<String, NotificationGroup> groups = new HashMap<>();

  /**
   * Unlike the platform, this stub finds groups by parsing each META-INF/plugin.xml on the class
   * path, keeping only the id attribute.
   */
  private NotificationGroupManager() {
    try {
      for (URL url : Collections.list(NotificationGroupManager.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
        try (InputStream in = url.openStream()) {
          NodeList declared = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("notificationGroup");
          for (int i = 0; i < declared.getLength(); i++) {
            String id = ((Element) declared.item(i)).getAttribute("id");
            groups.put(id, new NotificationGroup(id));
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read META-INF/plugin.xml", e);
    }
  }

  public static synchronized NotificationGroupManager getInstance() {
    if (instance == null) instance = new NotificationGroupManager();
    return instance;
  }

  /** Null for an id that no plugin.xml declares. */
  public NotificationGroup getNotificationGroup(String groupId) {
    return groups.get(groupId);
  }
}
