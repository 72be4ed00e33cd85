// Stand-in for the IDE platform: checks whether the running work was cancelled.
package com.intellij.openapi.progress

import kotlinx.coroutines.Job

object Cancellation {
  /** The job of the work running on this thread, set by runWithModalProgressBlocking. */
  internal val currentJob = ThreadLocal<Job?>()

  @JvmStatic
  fun checkCancelled() {
    if (currentJob.get()?.isCancelled == true) throw ProcessCanceledException()
  }
}
