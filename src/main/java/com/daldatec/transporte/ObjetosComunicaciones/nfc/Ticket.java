/*
 * Gson-mapped pair of a ticket id and a client reference, read from and written to the JSON keys
 * ticket_id and referencia_cliente; either stays null when its key is absent.
 */
package com.daldatec.transporte.ObjetosComunicaciones.nfc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ticket implements Serializable {

    @SerializedName("ticket_id")
    private String ticketId;

    @SerializedName("referencia_cliente")
    private String referenciaCliente;

    public String getReferenciaCliente() {
        return referenciaCliente;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setReferenciaCliente(String referenciaCliente) {
        this.referenciaCliente = referenciaCliente;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
