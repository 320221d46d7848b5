/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification.
 * onMessageReceived picks the type from which data key is present, checking "mensaje" before
 * "comunicacion", stores it in notificationType, and for message payloads parses a Mensaje from
 * the JSON into the message field. showNotification then reads notificationType to build a tap
 * intent to FakeActivity carrying the type, plus a parsed Comunicacion for communications, makes
 * sure the "default" channel exists and posts the notification. The two methods share state
 * through instance fields, so the type must be set before showNotification runs within the same
 * call.
 */
package com.daldatec.transporte.app.core.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import app.util.AppUtils;
import app.util3.AndroidUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.ComunicacionFichaActivity;
import com.daldatec.transporte.Activitys.FakeActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;
import com.daldatec.transporte.ObjetosComunicaciones.Mensaje;
import com.daldatec.transporte.app.Fgv;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

public class NotificationsService extends FirebaseMessagingService {

    /**
     * Set on each incoming message and read by showNotification; null when the data has neither
     * known key.
     */
    private NotificationType notificationType;
    /**
     * Filled only for "mensaje" payloads, from texto, url_adjunto, created_at and updated_at.
     */
    Mensaje message;

    /**
     * The tipo string doubles as the data-payload key checked in onMessageReceived.
     */
    public enum NotificationType implements Serializable {
        MENSAJE("mensaje"),
        COMUNICACION("comunicacion");

        private String tipo;

        NotificationType(String tipo) {
            this.tipo = tipo;
        }

        public String getTipo() {
            return this.tipo;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ContentValues", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload or a notification.
        if (remoteMessage.getData().size() > 0 || remoteMessage.getNotification() != null) {

            Log.e("ContentValues", "Message data payload: " + remoteMessage.getData());

            try {
                // If both keys are present, MENSAJE wins because it is checked first.
                notificationType = remoteMessage.getData().get(NotificationType.MENSAJE.getTipo()) != null ? NotificationType.MENSAJE : null;
                if (notificationType == null) {
                    notificationType = remoteMessage.getData().get(NotificationType.COMUNICACION.getTipo()) != null ? NotificationType.COMUNICACION : null;
                }

                if (remoteMessage.getData().get(NotificationType.MENSAJE.getTipo()) != null) {
                    JSONObject messageJson = new JSONObject(remoteMessage.getData().get(NotificationType.MENSAJE.getTipo()));
                    message = new Mensaje();
                    message.setTexto(messageJson.optString("texto"));
                    // "adjunto" can arrive as the literal text "null"; only another value is
                    // parsed as a nested JSON object for url_adjunto.
                    if(messageJson.has("adjunto") && messageJson.getString("adjunto") != null && !messageJson.getString("adjunto").equals("null")){
                        JSONObject attached_json = new JSONObject(messageJson.optString("adjunto"));
                        if(attached_json.has("url_adjunto")) message.setUrlAdjunto(attached_json.optString("url_adjunto"));
                    }
                    message.setCreateAt(messageJson.optString("created_at"));
                    // A message built from a push is never marked as deleted.
                    message.setDeletedAt(null);
                    message.setUpdateAt(messageJson.optString("updated_at"));
                } else if (remoteMessage.getData().get(NotificationType.COMUNICACION.getTipo()) != null) {
                }

                // Title and body are null for data-only pushes; showNotification then uses the
                // default "changes in lines" text.
                showNotification(remoteMessage,
                        remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null,
                        remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);

            } catch (JSONException e) {
                // A malformed "mensaje" JSON lands here, so showNotification is skipped and no
                // notification appears.
                e.printStackTrace();
            }
        }
    }

    private void showNotification(RemoteMessage remoteMessage, String title, String body) {
        // Uses the static Application from Fgv as the context for the intent and PendingIntent.
        Application application = Fgv.getAppContext();
        Intent intent = null;
        PendingIntent pendingRetIntent = null;
        try {
            // With no recognized type, no intent is built and the notification is posted without a
            // tap action.
            if (notificationType != null) {
                intent = new Intent(application, FakeActivity.class);
                // The enum is passed as a Serializable extra for FakeActivity to read.
                intent.putExtra("tipo_notificacion", notificationType);
                switch (notificationType) {
                    case MENSAJE:
                        // Both branches use request code 0 and the same target activity, so
                        // Android treats them as one PendingIntent and FLAG_UPDATE_CURRENT
                        // replaces its extras with the latest ones.
                        pendingRetIntent = PendingIntent.getActivity(application, 0, intent, AndroidUtils.PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                        break;
                    case COMUNICACION:
                        // If this payload's JSON is malformed, the catch below leaves
                        // pendingRetIntent null and the notification is still shown, only without
                        // a tap action.
                        intent.putExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION, new Comunicacion(new JSONObject(remoteMessage.getData().get(ComunicacionFichaActivity.EXTRA_COMUNICACION))));
                        pendingRetIntent = PendingIntent.getActivity(application, 0, intent, AndroidUtils.PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the system gives no NotificationManager, nothing is shown.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Called before every notify so that the "default" channel id used by the builder
            // exists on API 26 and above.
            createDefaultChannel(application, notificationManager);
            if (title == null) title = getString(R.string.changes_in_lines);
            // The body is rendered as HTML; a missing body falls back to the same string resource
            // as the title.
            CharSequence message = body == null ? getString(R.string.changes_in_lines) : Html.fromHtml(body);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.drawable.ic_notify)
                    .setContentTitle(title)
                    .setContentText(message);
            if (pendingRetIntent != null)
                notificationBuilder.setContentIntent(pendingRetIntent);
            // Notifications posted with the same id replace one another; the id here comes from
            // AppUtils.getCurrentCompactTime.
            notificationManager.notify(AppUtils.getCurrentCompactTime(), notificationBuilder.build());
        }
    }

    /**
     * Public and static so other code can create the same channel; below API 26 there are no
     * channels and it returns at once.
     */
    public static void createDefaultChannel(Context context, NotificationManager notificationManager) {
        // Create the channel if needed (must be called before notifying)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(
                "default",
                "FGV",
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setDescription("FGV");
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
