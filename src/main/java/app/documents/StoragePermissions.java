/*
 * Gates the start of a document download behind the external storage permissions on Android 9 and
 * below. checkPermissionAndStart starts at once when the permissions are not needed or already
 * held. Otherwise it stores one pending callback in static state and asks the fragment for the
 * permissions with request code 0. handlePermissionResult, fed from the fragment's permission
 * result, runs that callback on a grant or shows a message on denial, and then clears it.
 */
package app.documents;

import app.permissions.GrantCallback;
import app.util3.AndroidUtils;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import java.lang.ref.WeakReference;

abstract class StoragePermissions {
  private static final String[] PERMISSIONS = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

  /**
   * Holds at most one waiting download; a second request made before the first is answered
   * replaces it.
   */
  private static GrantCallback pendingCallback;

  static void checkPermissionAndStart(DocumentsFragment documentsFragment,
                                      FileDownloadHelper fileDownloadHelper) {

    // Storage permissions are only requested up to Android 9
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      documentsFragment.startDownload(fileDownloadHelper);
      return;
    }

    FragmentActivity activity = documentsFragment.requireActivity();
    if (AndroidUtils.hasPermissions(activity, PERMISSIONS)) {
      documentsFragment.startDownload(fileDownloadHelper);
      return;
    }

    // Remember the download so it can start once the permissions are granted
    pendingCallback = new PermissionCallback(documentsFragment, fileDownloadHelper);
    documentsFragment.requestPermissions(PERMISSIONS, 0);
  }

  static void handlePermissionResult(DocumentsFragment fragment, int requestCode,
                                             int[] grantResults) {
    // Results for other request codes return early and leave the pending callback in place.
    if (requestCode != 0) {
      return;
    }

    if (AndroidUtils.allGranted(grantResults)) {
      if (pendingCallback != null) {
        pendingCallback.onGranted();
      }
    } else {
      // The message is shown only when the system reports no rationale should be shown for these
      // permissions; a denial where a rationale is still expected shows nothing.
      if (!AndroidUtils.shouldShowRationale(fragment, PERMISSIONS)) {
        fragment.showPermissionMessage();
      }
    }

    pendingCallback = null;
  }

  private static final class PermissionCallback implements GrantCallback {
    /**
     * A weak reference keeps a pending callback from holding a destroyed fragment in memory; if
     * the fragment is gone, onGranted does nothing.
     */
    private final WeakReference<DocumentsFragment> fragmentRef;
    private final FileDownloadHelper helper;

    private PermissionCallback(DocumentsFragment fragment, FileDownloadHelper helper) {
      this.fragmentRef = new WeakReference<>(fragment);
      this.helper = helper;
    }

    @Override
    public void onGranted() {
      DocumentsFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      fragment.startDownload(helper);
    }
  }
}
