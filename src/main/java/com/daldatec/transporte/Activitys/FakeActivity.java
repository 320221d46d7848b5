/*
 * Routes a notification tap. launch reads the notification type from an Intent and starts the
 * matching screen: the communication detail for COMUNICACION, or the communication list for
 * MENSAJE. The activity itself has no UI. It runs launch on its own Intent and finishes at once.
 */
package com.daldatec.transporte.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;
import com.daldatec.transporte.app.core.notification.NotificationsService;

/**
 * Target of the push notifications: opens the screen that matches the notification type carried in
 * "tipo_notificacion" and closes itself.
 */
public class FakeActivity extends Activity {

    /**
     * With a null intent the extras of the calling activity are used (PrincipalActivity receives
     * them from the splash chain). The type is removed once handled, so it opens its screen once.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null && context instanceof Activity) {
            intent = ((Activity) context).getIntent();
        }
        // With no Intent passed and no activity to take one from, nothing opens.
        if (intent == null) return;

        NotificationsService.NotificationType tipo = (NotificationsService.NotificationType) intent.getSerializableExtra("tipo_notificacion");
        if (tipo == null) return;
        intent.removeExtra("tipo_notificacion");

        Intent destino = null;
        switch (tipo) {
            case COMUNICACION:
                Comunicacion comunicacion = (Comunicacion) intent.getSerializableExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION);
                // A COMUNICACION notification that lacks its Comunicacion extra opens nothing.
                if (comunicacion != null) {
                    destino = new Intent(context, ComunicacionFichaActivity.class);
                    destino.putExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION, comunicacion);
                }
                break;
            case MENSAJE:
                destino = new Intent(context, ListaComunicacionesActivity.class);
                break;
        }
        // Any other type, and a missing communication, leave destino null, so nothing starts.
        if (destino == null) return;
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
        // that is not an activity.
        if (!(context instanceof Activity)) destino.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(destino);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launch(this, getIntent());
        // Finishes right after starting the target, so this activity never stays on the back
        // stack.
        finish();
    }
}
