/*
 * Gson-mapped localized FAQ entry carrying the category, question and answer text for one FAQ.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Localized category, question and answer of a Faq (table faqs_translations).
 */
public class FaqTranslation extends ObjetoPadre {

    /**
     * Refers back to the FAQ by its numeric id. Being a primitive long, it reads as 0 when the key
     * is missing, never null.
     */
    @SerializedName("faq_id")
    private long faqId;
    @SerializedName("categoria")
    private String categoria;
    @SerializedName("pregunta")
    private String pregunta;
    @SerializedName("respuesta")
    private String respuesta;

    public long getFaqId() {
        return faqId;
    }

    public void setFaqId(final long faqId) {
        this.faqId = faqId;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(final String categoria) {
        this.categoria = categoria;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(final String pregunta) {
        this.pregunta = pregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(final String respuesta) {
        this.respuesta = respuesta;
    }
}
