// Stand-in for the IDE platform: a text document (a type only).
package com.intellij.openapi.editor;

public interface Document {
}
