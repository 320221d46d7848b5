/*
 * Opens thumbnail image streams for Glide. A URI is resolved to a file path through a UriQueries
 * cursor, and the file is opened only when it exists and is non-empty. getOrientation separately
 * reads the image header orientation of a URI using the given parsers and byte array pool,
 * returning -1 on failure. The shorter constructor uses a shared default FileHelper.
 */
package app.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class ThumbStreamOpener {
  private static final FileHelper defaultFileHelper = new FileHelper();

  private final List parsers;
  private final FileHelper fileHelper;

  private final UriQueries queries;
  private final ArrayPool byteArrayPool;
  private final ContentResolver contentResolver;

  ThumbStreamOpener(List parsers, UriQueries queries,
      ArrayPool byteArrayPool, ContentResolver contentResolver) {
    this(parsers, defaultFileHelper, queries, byteArrayPool, contentResolver);
  }

  /**
   * Reads column 0 of the first row as the path; returns null when the cursor is null or empty,
   * and the finally block closes the cursor even if reading throws.
   */
  private String queryFilePath(Uri uri) {
    Cursor cursor = null;
    try {
      cursor = queries.query(uri);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(0);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }

  private boolean hasContent(File file) {
    // A zero-length file counts as missing, so open returns null instead of an empty stream.
    return fileHelper.exists(file) && 0 < fileHelper.length(file);
  }

  int getOrientation(Uri uri) {
    InputStream inputStream = null;
    try {
      inputStream = contentResolver.openInputStream(uri);
      return ImageHeaderParserUtils.getOrientation(parsers, inputStream, byteArrayPool);
    } catch (IOException | NullPointerException e) {
      if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
        Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, e);
      }
      // Orientation could not be read
      return -1;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
    }
  }

  public InputStream open(Uri uri) throws FileNotFoundException {
    String path = queryFilePath(uri);
    // Missing or empty paths, and missing or empty files below, give null rather than an
    // exception.
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    File file = fileHelper.toFile(path);
    if (!hasContent(file)) {
      return null;
    }

    Uri fuleUri = Uri.fromFile(file);
    try {
      return contentResolver.openInputStream(fuleUri);
    } catch (NullPointerException e) {
      // A NullPointerException is rethrown as the declared FileNotFoundException, with the
      // original as its cause and both URIs in the message.
      throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> "
          + fuleUri).initCause(e);
    }
  }

  ThumbStreamOpener(List parsers, FileHelper fileHelper,
      UriQueries queries, ArrayPool byteArrayPool, ContentResolver contentResolver) {
    this.fileHelper = fileHelper;
    this.queries = queries;
    this.byteArrayPool = byteArrayPool;
    this.contentResolver = contentResolver;
    this.parsers = parsers;
  }
}
