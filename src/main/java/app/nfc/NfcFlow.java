/*
 * An enum is Serializable, so a value can travel as an Intent extra.
 */
package app.nfc;

/**
 * Which result LecturaRecargaNfcActivity shows, passed as the "nfc_flow" extra.
 */
public enum NfcFlow {
    LECTURA_TARJETA,
    RECARGA_OK,
    RECARGA_FAIL
}
