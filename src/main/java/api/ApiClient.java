/*
 * Builds Retrofit service proxies for the transport API and wraps its calls in callback helpers
 * that turn each HTTP outcome into an onOk/onSuccess or onError call. Each create*Api method puts
 * the device language into the {idioma} placeholder of AppPaths.apiUrl and asks RetrofitFactory
 * for a client whose interceptor follows the NORMAL or USUARIO client type; login goes through
 * TokenApiServices instead. Results also flow into shared state: checkAppVersion hands the version
 * reply to Fgv, and login writes email, password, user id and token to SettingsStore. The sync
 * methods read their stored date before the request and write the new one only when
 * SyncDatabaseHelper's listener fires. On transport failure, onError gets 500 or null depending on
 * the method.
 */
package api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldatec.transporte.Activitys.LoginActivity;
import com.daldatec.transporte.Comunication.RaizApiNormalGet;
import com.daldatec.transporte.Comunication.RaizApiNormalPost;
import com.daldatec.transporte.Comunication.RaizApiUsuarioGet;
import com.daldatec.transporte.Comunication.RaizApiUsuarioPost;
import com.daldatec.transporte.ObjetosComunicaciones.EstacionPrevisiones;
import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;
import com.daldatec.transporte.ObjetosComunicaciones.HorariosPrevisionResponse;
import com.daldatec.transporte.ObjetosComunicaciones.LoginResponse;
import com.daldatec.transporte.ObjetosComunicaciones.PrevisionTiempo;
import com.daldatec.transporte.ObjetosComunicaciones.RespuestaPrevisionTiempos;
import com.daldatec.transporte.ObjetosComunicaciones.ResultadoLoginOauth;
import com.daldatec.transporte.ObjetosComunicaciones.Sincronizacion;
import com.daldatec.transporte.ObjetosComunicaciones.VersionResponse;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.Lang;
import com.daldatec.transporte.app.core.localization.UiText;

import app.messaging.TopicSubscriber;
import app.prefs.SettingsStore;
import app.storage.FavoriteRouteDao;
import app.storage.TextoDao;
import app.sync.db.SyncDatabaseHelper;
import app.util.ExecutorRunner;

import config.AppPaths;

import model.DbText;

import network.RetrofitClient;

import org.joda.time.DateTime;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class ApiClient {
    /**
     * Built on demand: each call makes a new OkHttp client and Retrofit through RetrofitFactory,
     * with NORMAL selecting NormalInterceptor. String.replace swaps every occurrence of {idioma},
     * so with the language es each placeholder in the URL becomes es.
     */
    public static RaizApiNormalGet createNormalGetApi(Context context) {
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.GET, baseUrl, RetrofitFactory.ClientType.NORMAL);
        return retrofit.create(RaizApiNormalGet.class);
    }

    /**
     * Uses the same base URL rule as the GET builder; only the HttpMethod argument and the
     * returned interface differ.
     */
    public static RaizApiNormalPost createNormalPostApi(Context context) {
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.POST, baseUrl, RetrofitFactory.ClientType.NORMAL);
        return retrofit.create(RaizApiNormalPost.class);
    }

    /**
     * Retrofit on the API root in the app language, reading JSON with Moshi.
     */
    public static Retrofit retrofit() {
        // Takes no Context and does not go through RetrofitFactory; it delegates to RetrofitClient
        // with only the shared timeout.
        return RetrofitClient.retrofit(AppPaths.timeoutSeconds);
    }

    public static RaizApiUsuarioGet createUserGetApi(Context context) {
        // The language goes into the {idioma} placeholder, as in createNormalGetApi.
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        // USUARIO selects UserInterceptor, the one client type in RetrofitFactory whose
        // interceptor is built without the Context.
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.GET, baseUrl, RetrofitFactory.ClientType.USUARIO);
        return retrofit.create(RaizApiUsuarioGet.class);
    }

    public static RaizApiUsuarioPost createUserPostApi(Context context) {
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.POST, baseUrl, RetrofitFactory.ClientType.USUARIO);
        return retrofit.create(RaizApiUsuarioPost.class);
    }

    /**
     * Public entry to the non-cancelable store dialog; tapping its button leaves for the store and
     * finishes the activity.
     */
    public static final void showUpdateDialog(Activity context){
        showStoreDialog(context);
    }

    /**
     * Reports a null body on a 2xx reply as an error with that status, and a transport failure as
     * 500. Otherwise it acts on the reply in priority order: forced update, app block,
     * informational message, then plain success. onOk is invoked without a null check, unlike
     * onError.
     */
    public static final void checkAppVersion(Activity activity, final Function1<? super VersionResponse, Unit> onOk, final Function1<? super Integer, Unit> onError) {
        // The platform name and the version literal are what the server judges; the reply decides
        // which branch below runs.
        createNormalPostApi(activity).comprobarVersion("Android", "1.18.0").enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    final VersionResponse versionResponse = (VersionResponse) response.body();
                    // Runs before the null check, so Fgv is given the body even when it is null.
                    Fgv.setVersionResponse(versionResponse);
                    if (versionResponse == null) {
                        if (onError != null) {
                            onError.invoke(response.code());
                        }
                    } else if (versionResponse.getActualizar()) {
                        showUpdateDialog(activity);
                    } else if (versionResponse.getBloquearApps()) {
                        // Non-cancelable, so the only way out is the button, which opens the
                        // redirect URL if there is one and finishes the activity; onOk is not
                        // called.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setCancelable(false);
                        String errorMessage = versionResponse.getErrorMessage();
                        if (errorMessage == null) {
                            // Fallback text when the server sets the flag but sends no message.
                            errorMessage = "Mantenimiento";
                        }
                        dialog.setMessage(errorMessage).setPositiveButton(UiText.aceptar.getT(), (dialog1, which) -> openRedirectAndFinish(versionResponse, activity, dialog1, which)).show();
                    } else if (versionResponse.getHasErrorMessage()) {
                        // Informational message: the caller continues only after the user accepts,
                        // when onOk receives the same reply.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setCancelable(false);
                        String errorMessage = versionResponse.getErrorMessage();
                        if (errorMessage == null) {
                            errorMessage = "Mantenimiento";
                        }
                        dialog.setMessage(errorMessage).setPositiveButton(UiText.aceptar.getT(), (dialog1, which) -> invokeOnOk(onOk, versionResponse, dialog1, which)).show();

                    } else {
                        onOk.invoke(versionResponse);
                    }
                } else if (onError != null) {
                    // Non-2xx replies pass their real status code, for example 404 or 503.
                    onError.invoke(response.code());
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (onError != null) {
                    // A transport failure is reported as 500, the same code a real server 500
                    // would give.
                    onError.invoke(500);
                }
            }
        });
    }

    /**
     * Starts ACTION_VIEW on the server's redirect URL only when the reply says there is one, then
     * finishes the activity either way.
     */
    private static final void openRedirectAndFinish(final VersionResponse versionResponse, final Activity activity, DialogInterface dialog, int which) {
        if (versionResponse.getHasUrlRedireccion()) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(versionResponse.getUrlRedireccion())));
        }
        activity.finish();
    }

    /**
     * Adapts the dialog click signature to onOk; the dialog and button index are not used.
     */
    private static final void invokeOnOk(final Function1<? super VersionResponse, Unit> onOk, final VersionResponse versionResponse, DialogInterface dialog, int which) {
        onOk.invoke(versionResponse);
    }

    /**
     * Both texts come from the local text table by string resource id, so the dialog shows the
     * localized text held in the database.
     */
    private static final void showStoreDialog(final Activity context) {
        DbText text = TextoDao.findByResource(context,R.string.error_update_play);
        DbText text2 = TextoDao.findByResource(context,R.string.actualizar);
        (new AlertDialog.Builder(context))
                .setCancelable(false)
                .setMessage(text.getTexto())
                .setPositiveButton(text2.getTexto(), (dialog, which) -> openStoreAndFinish(context, dialog, which)).show();
    }

    /**
     * Tries the store app URI first and falls back to the web URI when no activity can handle it;
     * the activity is finished in both cases.
     */
    private static final void openStoreAndFinish(final Activity context, DialogInterface dialog, int which) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", AppPaths.storeUri));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", AppPaths.storeWebUri));
        }
        context.finish();
    }

    /**
     * GETs the stations near the coordinates and turns each forecast's relative seconds into an
     * absolute time before handing the list on. A transport failure passes null to onError, unlike
     * the 500 used by checkAppVersion and login.
     */
    public static final void loadNearbyTrains(final Context context, double lat, double lon,
                                              final Function1<? super List<EstacionPrevisiones>, Unit> onSuccess,
                                              final Function1<? super Integer, Unit> onError) {
        createNormalGetApi(context).trenesCercanos(lat, lon)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            List<EstacionPrevisiones> previsiones = (List<EstacionPrevisiones>) response.body();
                            if (previsiones == null) {
                                // A null body becomes an empty list, so onSuccess still runs, with
                                // no stations.
                                previsiones = CollectionsKt.emptyList();
                            }

                            for (EstacionPrevisiones prev : previsiones) {
                                Iterator<RespuestaPrevisionTiempos> iterator = prev.getPrevisiones().iterator();
                                while (iterator.hasNext()) {
                                    for (PrevisionTiempo tiempo : iterator.next().getPrevisionesTiempos()) {
                                        // Example: segundos 90 read at 10:00:00 gives fecha
                                        // 10:01:30. DateTime.now() is evaluated for each entry, so
                                        // entries can differ by the time the loop takes.
                                        tiempo.setFecha(DateTime.now().plusSeconds((int) tiempo.getSegundos()));
                                    }
                                }
                            }
                            onSuccess.invoke(previsiones);
                        } else if (onError != null) {
                            onError.invoke(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        if (onError != null) {
                            // Callers must accept a null code here.
                            onError.invoke(null);
                        }
                    }
                });
    }

    /**
     * Applies the same seconds-to-time conversion as loadNearbyTrains to one station's forecasts.
     * Here a null body counts as failure, and onError receives the response code, which can be a
     * 2xx.
     */
    public static final void loadPrevisiones(Context context, long idEstacion, final Function1<? super HorariosPrevisionResponse, Unit> onSuccess, final Function1<? super Integer, Unit> onError) {
        createNormalGetApi(context).previsionTiempos(idEstacion).enqueue(new Callback<HorariosPrevisionResponse>() {
            @Override
            public void onResponse(Call<HorariosPrevisionResponse> call, Response<HorariosPrevisionResponse> response) {
                final HorariosPrevisionResponse response1 = response.body();
                if (response.isSuccessful() && response1 != null) {
                    Iterator<RespuestaPrevisionTiempos> iterator = response1.getPrevisiones().iterator();

                    while (iterator.hasNext()) {
                        for (PrevisionTiempo tiempo : iterator.next().getPrevisionesTiempos()) {
                            tiempo.setFecha(DateTime.now().plusSeconds((int) tiempo.getSegundos()));
                        }
                    }

                    onSuccess.invoke(response1);
                } else if (onError != null) {
                    onError.invoke(response.code());
                }
            }

            @Override
            public void onFailure(Call<HorariosPrevisionResponse> call, Throwable throwable) {
                if (onError != null) {
                    onError.invoke(null);
                }
            }
        });
    }

    /**
     * ---------------------LOGIN----------------------------
     */

    public static final void login(final Context context, final String user, final String pass, final Function1<? super ResultadoLoginOauth, Unit> onOk, final Function1<? super Integer, Unit> onError) {
        // Sends the credentials to the token endpoint with the LOGIN client type. Success needs a
        // 2xx, a body and the error field equal to "0"; any other error value sends the HTTP
        // status, often 200, to onError.
        TokenApiServices.createTokenPostApi(context).login(user, pass)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        LoginResponse loginResponse = (LoginResponse)response.body();
                        if (response.isSuccessful() && loginResponse != null && "0".equals(loginResponse.getError())) {
                            String usuarioId = loginResponse.getResultado().getUsuarioId();
                            // Topics are unsubscribed before the new user id and token are stored
                            // and subscribed again afterwards; keep the setters between these two
                            // pairs.
                            TopicSubscriber.unsubscribeLangTopics();
                            TopicSubscriber.unsubscribeUserTopics();
                            SettingsStore.setUserEmail(context, user);
                            SettingsStore.setUserPassword(context, pass);
                            SettingsStore.setUserId(context, usuarioId);
                            SettingsStore.setUserToken(context, loginResponse.getResultado().getSessionToken());
                            TopicSubscriber.subscribeLangTopics();
                            TopicSubscriber.subscribeUserTopics();
                            onOk.invoke(loginResponse.getResultado());
                        } else if (onError != null) {
                            onError.invoke(response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        if (onError != null) {
                            onError.invoke(500);
                        }

                    }
                });

    }


    /**
     * --------------------------SINCRONIZACION-------------------------------
     */
    public static final void syncData(final Activity activity, final Function0<Unit> onDbEnd, final Function1<? super Sincronizacion, Unit> onOk, final Function1<? super Integer, Unit> onError) {
        // Guest sync: sends the last guest sync date and passes the reply to SyncDatabaseHelper.
        // onOk runs as soon as startSync returns; onDbEnd runs only through the listener, after
        // the new date is saved.
        createNormalGetApi(activity)
                .sincronizacion(SettingsStore.getGuestDate(activity))
                .enqueue(new Callback<Sincronizacion>() {
                    @Override
                    public void onFailure(Call<Sincronizacion> call, Throwable throwable) {
                        if (onError != null) {
                            onError.invoke(500);
                        }
                    }

                    @Override
                    public void onResponse(Call<Sincronizacion> call, Response<Sincronizacion> response) {
                        final Sincronizacion sincronizacion = response.body();
                        if (response.isSuccessful() && sincronizacion != null) {
                            SyncDatabaseHelper dbHelper = new SyncDatabaseHelper(activity);

                            // The listener is set before startSync so completion is reported to
                            // it. The date is stored only on completion, so if that never happens
                            // the next sync sends the old date again.
                            dbHelper.setListener(() -> persistSyncDateAndNotify(activity, sincronizacion, onDbEnd));

                            dbHelper.startSync(activity, sincronizacion, null);
                            if (onOk != null) {
                                onOk.invoke(sincronizacion);
                            }

                        } else if (onError != null) {
                            onError.invoke(Integer.valueOf(response.code()));
                        }

                    }
                });
    }


    /**
     * Saves the server's timestamp as the start of the next guest sync, then notifies the caller;
     * onDbEnd is invoked without a null check, so callers must pass one.
     */
    private static final void persistSyncDateAndNotify(Activity context,
                                                      Sincronizacion sincronizacion, Function0<Unit> onDbEnd) {
        SettingsStore.setGuestDate(context, sincronizacion.getFecha());
        onDbEnd.invoke();
    }

    /**
     * Logged-in variant: sends the stored token, the soloDatosUsuario flag and the last login sync
     * date through the USUARIO client; reply handling matches syncData.
     */
    public static final void syncUserData(final Activity activity, final boolean soloDatosUsuario, final Function0<Unit> onDbEnd, final Function1<? super Sincronizacion, Unit> onOk, final Function1<? super Integer, Unit> onError) {
        createUserGetApi(activity).sincronizacion(SettingsStore.getUserTokenOrDefault(activity), soloDatosUsuario, SettingsStore.getLoginDate(activity)).enqueue(new Callback<Sincronizacion>() {
            @Override
            public void onFailure(Call<Sincronizacion> call, Throwable throwable) {
                if (onError != null) {
                    onError.invoke(500);
                }

            }

            @Override
            public void onResponse(Call<Sincronizacion> call, Response<Sincronizacion> response) {
                final Sincronizacion sincronizacion = response.body();
                if (response.isSuccessful() && sincronizacion != null) {
                    SyncDatabaseHelper dbHelper = new SyncDatabaseHelper(activity);
                    // Same order as syncData, listener before startSync; here completion also
                    // writes the login date.
                    dbHelper.setListener(() -> persistSyncDates(activity, sincronizacion, onDbEnd));

                    dbHelper.startSync(activity, sincronizacion, null);
                    if (onOk != null) {
                        onOk.invoke(sincronizacion);
                    }

                } else if (onError != null) {
                    onError.invoke(Integer.valueOf(response.code()));
                }

            }
        });
    }

    /**
     * A user sync also moves the guest date forward, so the next syncData sends this same
     * timestamp.
     */
    private static final void persistSyncDates(Activity context, Sincronizacion sincronizacion,
                                              Function0<Unit> onDbEnd) {
        SettingsStore.setLoginDate(context, sincronizacion.getFecha());
        SettingsStore.setGuestDate(context, sincronizacion.getFecha());
        onDbEnd.invoke();
    }

    /**
     * Without an error callback, failures are dropped.
     */
    public static final void alternarFavoritoTrayecto(Context context, long estOrigen, long estDestino, Function1<? super FavoritoTrayecto, Unit> onOk) {
        alternarFavoritoTrayecto(context, estOrigen, estDestino, onOk, null);
    }

    /**
     * For a logged-in user, toggles the route on the server and mirrors the result locally.
     * Otherwise it opens LoginActivity with RETURN_EXTRA set, and neither callback fires.
     */
    public static final void alternarFavoritoTrayecto(final Context context, long estOrigen, long estDestino,
                                                      final Function1<? super FavoritoTrayecto, Unit> onOk,
                                                      final Function1<? super Integer, Unit> onError) {
        if (Fgv.isLoggedIn()) {
            createUserPostApi(context)
                    .crearTrayectoFavorito(SettingsStore.getUserTokenOrDefault(context), estOrigen, estDestino)
                    .enqueue(new Callback<FavoritoTrayecto>() {
                        @Override
                        public void onFailure(Call<FavoritoTrayecto> call,
                                              Throwable throwable) {
                            if (onError != null) {
                                onError.invoke(500);
                            }
                        }

                        @Override
                        public void onResponse(Call<FavoritoTrayecto> call,
                                               Response<FavoritoTrayecto> response) {
                            if (response.isSuccessful()) {
                                final FavoritoTrayecto trayecto = response.body();
                                if (trayecto == null) {
                                    if (onError != null) {
                                        onError.invoke(response.code());
                                    }
                                } else {
                                    // The save or delete is queued on
                                    // ExecutorRunner.getSingleThread() and onOk is called without
                                    // waiting, so the local row may not yet match when onOk runs.
                                    ExecutorRunner.getSingleThread().execute(() -> {
                                        // The server's isFavorito is the new state: true saves the
                                        // route, false deletes it.
                                        if(trayecto.isFavorito()) {
                                            FavoriteRouteDao.saveFavoriteRoute(context, trayecto);
                                        } else {
                                            FavoriteRouteDao.deleteFavoriteRoute(context, trayecto);
                                        }
                                        return Unit.INSTANCE;
                                    });
                                    onOk.invoke(trayecto);
                                }
                            } else if (onError != null) {
                                onError.invoke(response.code());
                            }

                        }
                    });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(LoginActivity.RETURN_EXTRA, true);
            context.startActivity(intent);
        }

    }
}
