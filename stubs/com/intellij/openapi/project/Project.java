// Stand-in for the IDE platform: an open project.
package com.intellij.openapi.project;

public class Project {
}
