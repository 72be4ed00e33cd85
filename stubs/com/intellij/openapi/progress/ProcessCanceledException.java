// Stand-in for the IDE platform: thrown when running work is cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
