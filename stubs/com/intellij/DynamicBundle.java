// Stand-in for the IDE platform: a message bundle (ResourceBundle and MessageFormat).
package com.intellij;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class DynamicBundle {
  private final String pathToBundle;

  protected DynamicBundle(String pathToBundle) {
    this.pathToBundle = pathToBundle;
  }

  public String getMessage(String key, Object... params) {
    ResourceBundle bundle = ResourceBundle.getBundle(pathToBundle, Locale.getDefault(), getClass().getClassLoader());
    return MessageFormat.format(bundle.getString(key), params);
  }
}
