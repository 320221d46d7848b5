/*
 * Button listener holding a context and a prepared intent, started on each click; a failed start
 * is logged under the LifecycleDelegate tag and not rethrown.
 */
package lifecycle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Starts the Play services resolution intent from the error layout's button.
 */
final class ResolutionClickListener implements View.OnClickListener {
    final Context context;
    final Intent intent;

    ResolutionClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        try {
            // If no activity handles the intent, the click only writes a log line, and the app
            // keeps running on the error layout.
            this.context.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LifecycleDelegate", "Failed to start resolution intent", e);
        }
    }
}
