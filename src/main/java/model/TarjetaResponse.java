/*
 * Gson target of the card lookup answer: one card object read from the JSON key tarjeta.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of the transport card lookup by serial number.
 */
public class TarjetaResponse implements Serializable {

    /**
     * The annotation fixes the JSON key independent of the field name; a missing key leaves
     * tarjeta null.
     */
    @SerializedName("tarjeta")
    private TarjetaTransporte tarjeta;

    public TarjetaTransporte getTarjeta() {
        return tarjeta;
    }

    public void setTarjeta(final TarjetaTransporte tarjeta) {
        this.tarjeta = tarjeta;
    }
}
