// Stand-in for the IDE platform: receives the data a UI component publishes.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)
}
