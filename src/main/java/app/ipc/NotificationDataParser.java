/*
 * Stateless continuation that turns a task's Bundle result into a CloudMessage built from its
 * notification_data Intent. It returns null when that entry is absent, and getResult throws if the
 * task did not succeed.
 */
package app.ipc;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class NotificationDataParser implements Continuation {
    public static final NotificationDataParser INSTANCE = new NotificationDataParser();

    private NotificationDataParser() {
    }

    @Override
    public final Object then(Task task) {
        Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
        if (intent != null) {
            return new CloudMessage(intent);
        }
        return null;
    }
}
