// Stand-in for the IDE platform: logging, on java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger(private val delegate: java.util.logging.Logger) {
  fun info(message: String) = delegate.info(message)

  fun warn(message: String) = delegate.warning(message)

  fun warn(message: String, t: Throwable) = delegate.log(Level.WARNING, message, t)
}

/**
 * A logger named after the class of the file that calls it.
 */
fun fileLogger(): Logger =
  Logger(java.util.logging.Logger.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass.name))
