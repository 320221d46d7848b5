/*
 * Splash screen, shown in portrait with no title bar, that one second after it is first resumed
 * opens PrincipalActivity as the root of a new task and finishes itself. The notification type and
 * Comunicacion received in its own Intent are passed on unchanged under the same keys.
 */
package com.daldatec.transporte.Activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;
import com.daldatec.transporte.app.core.notification.NotificationsService;

import java.util.Timer;
import java.util.TimerTask;

public class PresentacionActivity extends ParentActivity 
{
	private NotificationsService.NotificationType tipoNotificacion;
	private Comunicacion comunicacion;
	private Timer timer;
	
	/**
	 * Navegar a la actividad PrincipalActivity
	 */
	private void scheduleStart(){
		
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				
				Intent intent = new Intent(PresentacionActivity.this, PrincipalActivity.class);
				
				// Clearing the task leaves PrincipalActivity alone on the back stack, so Back does
				// not return to the splash.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				intent.putExtra("tipo_notificacion", tipoNotificacion);
				intent.putExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION, comunicacion);
				
				
				PresentacionActivity.this.startActivity(intent);
				PresentacionActivity.this.finish();
				
			}
			
		};

		// Only the first call schedules; the task reads the fields when it fires, so extras
		// reloaded on a later resume are the ones forwarded.
		if (timer != null)
			return;
		timer = new Timer();
		timer.schedule(task, 1000L);
		 
	}
	
	public void loadExtras() {

		Intent intent = getIntent();
		
		this.tipoNotificacion  = (NotificationsService.NotificationType) intent.getSerializableExtra("tipo_notificacion");
		this.comunicacion  = (Comunicacion) intent.getSerializableExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION);

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_presentacion);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume; scheduleStart queues the delayed launch only once.
		loadExtras();
		
		scheduleStart();

		
	}
}
