/*
 * Describes one accessibility feature of a station, with a name, a description and an icon name.
 * The text getters turn null into an empty string, and the icon name can be resolved to a
 * Drawable. Every setter returns this, so calls can be chained.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EstacionesAccesibilidades extends ObjetoPadre
{
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("estacion_id")
    private long estacionId;
    @SerializedName("icono")
    private String icono;
    @SerializedName("nombre")
    private String nombre;

    public String getDescripcion() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so callers never get
        // null from this getter.
        return TextUtils.isEmpty(descripcion)?"":descripcion;
    }

    public long getEstacionId ()
    {
        return estacionId;
    }

    public String getIcono() {
        return icono;
    }

    public Drawable getIconoDrawable(Context context) {
        // Resolves the stored icon name through AppUtils.getDrawableByName with the caller's
        // Context, so a Context must be at hand when it is called.
        return AppUtils.getDrawableByName(context, icono);
    }

    public String getNombre() {
        return TextUtils.isEmpty(nombre)?"":nombre;
    }

    public EstacionesAccesibilidades setDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public EstacionesAccesibilidades setEstacionId(long estacionId) {
        this.estacionId = estacionId;
        return this;
    }

    public EstacionesAccesibilidades setIcono(String icono) {
        this.icono = icono;
        return this;
    }

    public EstacionesAccesibilidades setNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }
}
