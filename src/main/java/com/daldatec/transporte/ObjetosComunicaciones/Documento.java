/*
 * Describes one document record with its category, file-type id, title, description, file URL, and
 * alta and baja dates, the dates kept as raw strings. The fields are filled by Gson from the JSON
 * keys on each field, by setters, or by the constructor that copies from a FaqListItem. The class
 * extends ObjetoPadre, and nothing here touches what it inherits from there.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import model.FaqListItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Documento extends ObjetoPadre implements Serializable
{

    @SerializedName("categoria")
    private String categoria;

    /**
     * Declared as a primitive long, so it reads 0 when the key is absent rather than null.
     */
    @SerializedName("tipo_fichero_id")
    private long tipoFicheroId;

    @SerializedName("titulo")
    private String titulo;

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("url_fichero")
    private String urlFichero;

    /**
     * Both dates stay strings exactly as received. No format is checked or parsed in this class.
     */
    @SerializedName("fecha_alta")
    private String fechaAlta;

    @SerializedName("fecha_baja")
    private String fechaBaja;

    /**
     * Must be declared explicitly, because having Documento(FaqListItem) removes Java's implicit
     * no-argument constructor.
     */
    public Documento()
    {

    }


    public String getCategoria()
    {
        return categoria;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public String getFechaAlta()
    {
        return fechaAlta;
    }

    public String getFechaBaja()
    {
        return fechaBaja;
    }

    public long getTipoFicheroId()
    {
        return tipoFicheroId;
    }

    public String getTitulo()
    {
        return titulo;
    }

    public String getUrlFichero()
    {
        return urlFichero;
    }

    public void setCategoria(String categoria)
    {
        this.categoria = categoria;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }


    public void setFechaAlta(String fechaAlta)
    {
        this.fechaAlta = fechaAlta;
    }


    public void setFechaBaja(String fechaBaja)
    {
        this.fechaBaja = fechaBaja;
    }


    public void setTipoFicheroId(long tipoFicheroId)
    {
        this.tipoFicheroId = tipoFicheroId;
    }


    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }


    public void setUrlFichero(String urlFichero)
    {
        this.urlFichero = urlFichero;
    }

    /**
     * Copies five values from the FaqListItem. categoria stays null, tipoFicheroId stays 0, and
     * fields inherited from ObjetoPadre are not assigned here. A null argument throws
     * NullPointerException at the first getter call.
     */
    public Documento(FaqListItem faqListItem)
    {
        this.titulo = faqListItem.getTitulo();
        this.descripcion = faqListItem.getDescripcion();
        this.urlFichero = faqListItem.getUrlFichero();
        this.fechaAlta = faqListItem.getFechaAlta();
        this.fechaBaja = faqListItem.getFechaBaja();
    }

}
