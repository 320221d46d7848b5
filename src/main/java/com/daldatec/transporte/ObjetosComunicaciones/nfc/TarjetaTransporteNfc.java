/*
 * Holds the data read from an NFC transport card: serial, type name, expiry, a blacklist flag, an
 * operation id, two lists of titles and one selected title. Most setters return this so calls can
 * be chained; setBlacklist and setOperactionId return void. The list getters never return null,
 * and isRecargable depends only on whether the rechargeable-title list has entries.
 */
package com.daldatec.transporte.ObjetosComunicaciones.nfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TarjetaTransporteNfc implements Serializable {
    private String numSerie;
    private String typeName;
    private Date expiredDate;
    private boolean blacklist;
    private long operactionId;
    private TituloTarjetaTransporteNfc tituloSeleccionado;
    private List<TituloTarjetaTransporteNfc> titulosLeidos;
    private List<TituloTarjetaTransporteNfc> titulosTarjetaTransporteNfc;


    public Date getExpiredDate() {
        return expiredDate;
    }

    public String getNumSerie() {
        return numSerie;
    }

    public long getOperactionId() {
        return operactionId;
    }

    public TituloTarjetaTransporteNfc getTituloSeleccionado() {
        return tituloSeleccionado;
    }

    public List<TituloTarjetaTransporteNfc> getTitulosLeidos() {
        // When the field is null, each call returns a new empty list that is not stored, so adding
        // to the result leaves the card unchanged until setTitulosLeidos is called.
        return titulosLeidos == null ? new ArrayList<>() : titulosLeidos;
    }

    public List<TituloTarjetaTransporteNfc> getTitulosTarjetaTransporteNfc() {
        // Handles null the same way as getTitulosLeidos: a fresh empty list is returned and never
        // stored.
        return titulosTarjetaTransporteNfc == null ? new ArrayList<>() : titulosTarjetaTransporteNfc;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public boolean isRecargable() {
        // Reads the field directly rather than through the getter. It is true only when the list
        // is set and holds at least one title, so both null and empty mean not rechargeable.
        return titulosTarjetaTransporteNfc != null && !titulosTarjetaTransporteNfc.isEmpty();
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public TarjetaTransporteNfc setExpiredDate(Date expiredDate) {
        this.expiredDate = expiredDate;
        return this;
    }

    public TarjetaTransporteNfc setNumSerie(String numSerie) {
        this.numSerie = numSerie;
        return this;
    }

    public void setOperactionId(long operactionId) {
        this.operactionId = operactionId;
    }

    public TarjetaTransporteNfc setTituloSeleccionado(TituloTarjetaTransporteNfc tituloSeleccionado) {
        this.tituloSeleccionado = tituloSeleccionado;
        return this;
    }

    public TarjetaTransporteNfc setTitulosLeidos(List<TituloTarjetaTransporteNfc> titulosLeidos) {
        this.titulosLeidos = titulosLeidos;
        return this;
    }

    public TarjetaTransporteNfc setTitulosTarjetaTransporteNfc(List<TituloTarjetaTransporteNfc> titulosTarjetaTransporteNfc) {
        this.titulosTarjetaTransporteNfc = titulosTarjetaTransporteNfc;
        return this;
    }

    public TarjetaTransporteNfc setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }
}
