// Stand-in for the IDE platform: makes Swing save dialogs; a test may set its own factory.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserFactory {
  private static volatile FileChooserFactory instance = new FileChooserFactory();

  public static FileChooserFactory getInstance() {
    return instance;
  }

  public static void setInstance(FileChooserFactory factory) {
    instance = factory;
  }

  public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) {
    // Unlike the platform's save dialog, which starts in baseDir, this one ignores baseDir and the
    // project and uses a plain JFileChooser.
    return (baseDir, filename) -> {
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(descriptor.getTitle());
      String[] extensions = descriptor.getExtensions();
      if (extensions.length > 0) chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
      chooser.setSelectedFile(new File(filename));
      if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return null;
      File file = chooser.getSelectedFile();
      if (extensions.length > 0 && !file.getName().contains(".")) file = new File(file.getPath() + "." + extensions[0]);
      return new VirtualFileWrapper(file);
    };
  }
}
