/*
 * One-method seam, so another implementation can replace the Cursor lookup.
 */
package app.thumbnail;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the local file path of a content Uri: column 0 of the first row.
 */
interface UriQueries {
  Cursor query(Uri uri);
}
