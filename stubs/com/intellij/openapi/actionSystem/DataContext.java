// Stand-in for the IDE platform: the data an action sees.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  <T> T getData(DataKey<T> key);
}
