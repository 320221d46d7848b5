/*
 * Represents one station with a code, address, a separate estacion_id_FGV number, coordinates,
 * name and an interchange flag, mapped for both Gson (@SerializedName) and Moshi (@Json) from the
 * same keys. The flag is stored as an int and read as a boolean, where only the value 1 counts as
 * true. copy() duplicates the object field by field, including the id inherited from ObjetoPadre.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public class Estacion extends ObjetoPadre
{
    @SerializedName("codigo")
    @Json(name = "codigo")
    private String codigo;

    @SerializedName("direccion")
    @Json(name = "direccion")
    private String direccion;

    /**
     * This value is separate from the id inherited from ObjetoPadre; copy() sets both.
     */
    @SerializedName("estacion_id_FGV")
    @Json(name = "estacion_id_FGV")
    private long idFGV;

    /**
     * Latitude and longitude are primitives, so a missing key leaves them at 0.0, which is
     * indistinguishable from a real zero coordinate.
     */
    @SerializedName("latitud")
    @Json(name = "latitud")
    private double latitud;

    @SerializedName("longitud")
    @Json(name = "longitud")
    private double longitud;

    @SerializedName("nombre")
    @Json(name = "nombre")
    private String nombre;

    /**
     * The raw number from the JSON is kept. For example, 1 reads as true from isTransbordo(),
     * while 0, 2 or -1 all read as false.
     */
    @SerializedName("transbordo")
    @Json(name = "transbordo")
    private int transbordo;




    /**
     * Builds a new Estacion field by field. Transbordo is copied as its raw int value, so the
     * copy reports the same isTransbordo() as the original. Add new fields here by hand.
     */
    public Estacion copy()
    {
        Estacion estacion = new Estacion();

        estacion.setIdFGV(this.getIdFGV());
        estacion.setCodigo(this.getCodigo());
        estacion.setNombre(this.getNombre());
        estacion.setLatitud(this.getLatitud());
        estacion.setLongitud(this.getLongitud());
        estacion.setDireccion(this.getDireccion());
        estacion.setTransbordo(this.transbordo);
        // Without this line the copy would keep the default id instead of this station's id.
        estacion.setId(this.getId());

        return estacion;
    }


    public String getCodigo()
    {
        return codigo;
    }


    public String getDireccion()
    {
        return direccion;
    }

    public long getIdFGV()
    {
        return idFGV;
    }

    public double getLatitud()
    {
        return latitud;
    }


    public double getLongitud()
    {
        return longitud;
    }


    public String getNombre()
    {
        return nombre;
    }


    public boolean isTransbordo()
    {
        // Only exactly 1 counts as an interchange; every other value, including values above 1,
        // returns false.
        return transbordo == 1;
    }

    public void setCodigo(String codigo)
    {
        this.codigo = codigo;
    }

    public void setDireccion(String direccion)
    {
        this.direccion = direccion;
    }

    public void setIdFGV(long idFGV)
    {
        this.idFGV = idFGV;
    }

    public void setLatitud(double latitud)
    {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud)
    {
        this.longitud = longitud;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    /**
     * Maps true to 1 and false to 0, so a value set here round-trips through isTransbordo().
     */
    public void setTransbordo(boolean transbordo)
    {
        this.transbordo = transbordo ? 1 : 0;
    }

    /**
     * Stores any int unchanged, so a value such as 2 set here later reads as false.
     */
    public void setTransbordo(int transbordo)
    {
        this.transbordo = transbordo;
    }
}
