// Stand-in for the IDE platform: the IDE's folders.
package com.intellij.openapi.application;

import java.nio.file.Paths;

public final class PathManager {
  private PathManager() {
  }

  /** The lib folder under the system property idea.home.path, else under the working folder. */
  public static String getLibPath() {
    return Paths.get(System.getProperty("idea.home.path", System.getProperty("user.dir")), "lib").toString();
  }
}
