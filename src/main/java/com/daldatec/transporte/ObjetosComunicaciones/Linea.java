/*
 * Describes a transit line with colour, names, shape, type and stop data, mapped to identical JSON
 * keys by both Gson and Moshi. Identity rests only on the inherited id. Both equals methods and
 * hashCode use that id, so two Linea objects with the same id count as one key in hash sets and
 * maps, whatever their other fields hold.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public class Linea extends ObjetoPadre {

    @SerializedName("color")
    @Json(name = "color")
    private String color;
    @SerializedName("forma_id")
    @Json(name = "forma_id")
    private long formaId;
    @SerializedName("linea_id_FGV")
    @Json(name = "linea_id_FGV")
    private long idFGV;
    @SerializedName("nombre_largo")
    @Json(name = "nombre_largo")
    private String nombreLargo;
    @SerializedName("nombre_corto")
    @Json(name = "nombre_corto")
    private String nombreCorto;
    @SerializedName("stops")
    @Json(name = "stops")
    private String stops;
    @SerializedName("tipo")
    @Json(name = "tipo")
    private long tipo;

    /**
     * Overload rather than override: it is chosen only when the argument's static type is Linea,
     * and it compares ids just as equals(Object) does.
     */
    public boolean equals(Linea linea) {
        return getId() == linea.getId();
    }

    public String getColor() {
        // Color.parseColor is called only to test the string. If it throws, as for null or an
        // unknown format, black is returned instead. For example, "#1A2B3C" comes back as is,
        // while "abc" yields "#000000".
        try {
            Color.parseColor(color);
            return color;
        } catch (Throwable e) {
            return "#000000";
        }
    }

    public long getFormaId() {
        return formaId;
    }

    public long getIdFGV() {
        return idFGV;
    }

    public String getNombreCorto() {
        return nombreCorto;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public String getStops() {
        return stops;
    }

    public long getTipo() {
        return tipo;
    }

    @Override
    public int hashCode() {
        // Hashes the id the same way Long does, which keeps it consistent with equals, so equal
        // lines share a bucket.
        return Long.valueOf(getId()).hashCode();
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFormaId(long formaId) {
        this.formaId = formaId;
    }

    public void setIdFGV(long idFGV) {
        this.idFGV = idFGV;
    }

    public void setNombreCorto(String nombreCorto) {
        this.nombreCorto = nombreCorto;
    }

    public void setNombreLargo(String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public void setTipo(long tipo) {
        this.tipo = tipo;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        final Linea other = (Linea) obj;
        if (other.getId() == this.getId()) {
            return true;
        }
        return false;
    }
}
