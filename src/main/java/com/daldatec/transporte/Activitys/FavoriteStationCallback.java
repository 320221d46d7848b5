/*
 * Retrofit callback for the station favourite toggle. It reads and writes the activity's station
 * and favoriteButton fields directly. On Android, Retrofit delivers these callbacks on the main
 * thread, which is why the button is updated here without switching threads.
 */
package com.daldatec.transporte.Activitys;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.daldatec.transporte.ObjetosComunicaciones.FavoritoEstaciones;
import com.daldatec.transporte.R;

import app.storage.FavoriteStationDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the favourite toggle of the station detail: the server flips the favourite, so on a
 * 2xx answer the local favourite is flipped too and the heart redrawn; any failure changes nothing.
 */
class FavoriteStationCallback implements Callback<Void> {

    private final EstacionFichaActivity activity;

    FavoriteStationCallback(EstacionFichaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            return;
        }
        // The local state before the flip decides both the database change and the icon, so it is
        // read once here.
        boolean favorite = FavoriteStationDao.isFavoriteStation(activity, activity.station.getId());
        if (favorite) {
            FavoriteStationDao.deleteFavoriteStation(activity, activity.station);
        } else {
            FavoritoEstaciones favoritoEstaciones = new FavoritoEstaciones();
            favoritoEstaciones.setEstacionId(activity.station.getId());
            FavoriteStationDao.saveFavoriteStation(activity, favoritoEstaciones);
        }
        // The icon shows the new state: a station that was a favourite gets the empty heart, and
        // any other gets the filled one.
        Drawable drawable = activity.getResources().getDrawable(favorite ? R.drawable.ic_corazon_vacio : R.drawable.ic_corazon);
        // SRC_ATOP tints the drawable white while keeping its shape.
        drawable.setColorFilter(new PorterDuffColorFilter(activity.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP));
        activity.favoriteButton.setImageDrawable(drawable);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
    }
}
