/*
 * Shared base for the JSON entities, holding id, locale, sede and the creation, update and
 * deletion timestamps as raw strings. Each field carries both a Gson @SerializedName and a Moshi
 * @Json with the same key, so either library reads the same JSON. Two getter and setter spellings,
 * createAt/createdAt and updateAt/updatedAt, read and write one field each. isDeleted derives a
 * soft-delete flag from deletedAt alone.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.io.Serializable;

/**
 * With generateAdapter = false Moshi does not look for a generated adapter for this class.
 */
@JsonClass(generateAdapter = false)
public class ObjetoPadre implements Serializable {

    @SerializedName("created_at")
    @Json(name = "created_at")
    private String createAt;
    @SerializedName("deleted_at")
    @Json(name = "deleted_at")
    private String deletedAt;
    @SerializedName("id")
    @Json(name = "id")
    private long id;
    @SerializedName("locale")
    @Json(name = "locale")
    private String locale;
    @SerializedName("sede")
    @Json(name = "sede")
    private String sede;
    @SerializedName("updated_at")
    @Json(name = "updated_at")
    private String updateAt;

    public String getCreateAt() {
        return createAt;
    }

    public String getCreatedAt() {
        return createAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public long getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getSede() {
        return sede;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUpdatedAt() {
        return updateAt;
    }

    public boolean isDeleted() {
        // Null and empty both read as not deleted; any non-empty text, even a single space, reads
        // as deleted.
        if (deletedAt != null) {
            return deletedAt.length() > 0;
        }
        return false;
    }

    public void setCreateAt(final String createAt) {
        this.createAt = createAt;
    }

    public void setCreatedAt(final String createAt) {
        this.createAt = createAt;
    }

    public void setDeletedAt(final String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setSede(final String sede) {
        this.sede = sede;
    }

    public void setUpdateAt(final String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUpdatedAt(final String updateAt) {
        this.updateAt = updateAt;
    }
}
