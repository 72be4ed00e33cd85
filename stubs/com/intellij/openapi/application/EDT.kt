// Stand-in for the IDE platform: the dispatcher of the UI thread, Swing's event thread.
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext
  get() = Dispatchers.Swing
