// Stand-in for the IDE platform: a typed key of a data context.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
  private final String name;

  private DataKey(String name) {
    this.name = name;
  }

  /**
   * A new key per call here; the platform keeps one per name.
   */
  public static <T> DataKey<T> create(String name) {
    return new DataKey<>(name);
  }

  public T getData(DataContext dataContext) {
    return dataContext.getData(this);
  }

  @Override
  public String toString() {
    return name;
  }
}
