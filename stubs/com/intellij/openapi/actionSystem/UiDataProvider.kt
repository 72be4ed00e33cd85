// Stand-in for the IDE platform: a UI component that publishes data to actions.
package com.intellij.openapi.actionSystem

interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}
