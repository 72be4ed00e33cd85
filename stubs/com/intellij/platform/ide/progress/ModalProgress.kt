// Stand-in for the IDE platform: runs work under a modal progress.
package com.intellij.platform.ide.progress

import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Runs the action to its end on the calling thread and returns its value.
 */
fun <T> runWithModalProgressBlocking(project: Project, title: String, action: suspend CoroutineScope.() -> T): T =
  runBlocking {
    // Unlike the platform, shows no modal dialog.
    withContext(Cancellation.currentJob.asContextElement(coroutineContext.job)) { action() }
  }
