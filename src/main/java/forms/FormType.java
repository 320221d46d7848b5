/*
 * Lists the contact form kinds, each carrying the lowercase code string sent to the server for it.
 */
package forms;

/**
 * Kind of contact form; getValue is the TIPO_RECLAMACION value sent to reclamaciones/reclamacion.
 */
public enum FormType {
    RECLAMACION("reclamacion"),
    SUGERENCIA("sugerencia"),
    AGRADECIMIENTO("agradecimiento");

    private final String value;

    FormType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
