/*
 * Instance methods wrapping java.io.File, so a subclass can override each file-system check.
 */
package app.thumbnail;

import java.io.File;

/**
 * The file checks ThumbStreamOpener makes, kept apart so they can be replaced.
 */
class FileHelper {
  boolean exists(File file) {
    return file.exists();
  }

  long length(File file) {
    return file.length();
  }

  File toFile(String path) {
    return new File(path);
  }
}
