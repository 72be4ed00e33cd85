// Stand-in for the IDE platform: registry keys read from system properties.
package com.intellij.openapi.util.registry;

public final class Registry {
  private Registry() {
  }

  /** The system property of that name when it is set, else the default. */
  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
