/*
 * Gson-mapped user profile, as returned in the list from obtenerPerfil. All text fields go through
 * getters that turn null into "". Because of that, getNombreCompleto and
 * hasDocumentoYtipoDocumento can call length() without null checks. The setters store values
 * exactly as given, null included. The fallback to "" happens only on read.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of the logged-in user (table usuario). The text getters give "" instead of null, so
 * callers can read lengths directly. tipoDocumentoId holds the codigo of a TipoDocumento; sexo is
 * "H" or "M".
 */
public class Usuario extends ObjetoPadre {

    /**
     * Primitive int, so an account without a subscriber number reads as 0.
     */
    @SerializedName("numero_abonado")
    private int numeroAbonado;
    @SerializedName("email")
    private String email;
    /**
     * Held as a String even though TipoDocumento's codigo is a long. Comparing the two needs a
     * conversion, for example Long.parseLong("3") == 3.
     */
    @SerializedName("tipo_documento_id")
    private String tipoDocumentoId;
    @SerializedName("documento")
    private String documento;
    @SerializedName("nombre")
    private String nombre;
    @SerializedName("apellido1")
    private String apellido1;
    @SerializedName("apellido2")
    private String apellido2;
    @SerializedName("sexo")
    private String sexo;
    @SerializedName("fecha_nacimiento")
    private String fechaNacimiento;
    @SerializedName("direccion")
    private String direccion;
    @SerializedName("poblacion")
    private String poblacion;
    @SerializedName("provincia")
    private String provincia;
    @SerializedName("codigo_postal")
    private String codigoPostal;
    @SerializedName("telefono_fijo")
    private String telefonoFijo;
    @SerializedName("telefono_movil")
    private String telefonoMovil;
    /**
     * Read through a getter that returns "" when no token was sent.
     */
    @SerializedName("token_firebase")
    private String tokenFirebase;

    public int getNumeroAbonado() {
        return numeroAbonado;
    }

    public void setNumeroAbonado(final int numeroAbonado) {
        this.numeroAbonado = numeroAbonado;
    }

    /**
     * Same null-to-"" pattern as every text getter below. An empty string means either missing or
     * sent empty.
     */
    public String getEmail() {
        return email != null ? email : "";
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getTipoDocumentoId() {
        return tipoDocumentoId != null ? tipoDocumentoId : "";
    }

    public void setTipoDocumentoId(final String tipoDocumentoId) {
        this.tipoDocumentoId = tipoDocumentoId;
    }

    public String getDocumento() {
        return documento != null ? documento : "";
    }

    public void setDocumento(final String documento) {
        this.documento = documento;
    }

    public String getNombre() {
        return nombre != null ? nombre : "";
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public String getApellido1() {
        return apellido1 != null ? apellido1 : "";
    }

    public void setApellido1(final String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return apellido2 != null ? apellido2 : "";
    }

    public void setApellido2(final String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getSexo() {
        return sexo != null ? sexo : "";
    }

    public void setSexo(final String sexo) {
        this.sexo = sexo;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento != null ? fechaNacimiento : "";
    }

    public void setFechaNacimiento(final String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getDireccion() {
        return direccion != null ? direccion : "";
    }

    public void setDireccion(final String direccion) {
        this.direccion = direccion;
    }

    public String getPoblacion() {
        return poblacion != null ? poblacion : "";
    }

    public void setPoblacion(final String poblacion) {
        this.poblacion = poblacion;
    }

    public String getProvincia() {
        return provincia != null ? provincia : "";
    }

    public void setProvincia(final String provincia) {
        this.provincia = provincia;
    }

    public String getCodigoPostal() {
        return codigoPostal != null ? codigoPostal : "";
    }

    public void setCodigoPostal(final String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getTelefonoFijo() {
        return telefonoFijo != null ? telefonoFijo : "";
    }

    public void setTelefonoFijo(final String telefonoFijo) {
        this.telefonoFijo = telefonoFijo;
    }

    public String getTelefonoMovil() {
        return telefonoMovil != null ? telefonoMovil : "";
    }

    public void setTelefonoMovil(final String telefonoMovil) {
        this.telefonoMovil = telefonoMovil;
    }

    public String getTokenFirebase() {
        return tokenFirebase != null ? tokenFirebase : "";
    }

    public void setTokenFirebase(final String tokenFirebase) {
        this.tokenFirebase = tokenFirebase;
    }

    /**
     * Name and both surnames separated by spaces, leaving out the empty parts.
     */
    public String getNombreCompleto() {
        // Starts from the name, which may be "", then appends each non-empty surname.
        StringBuilder nombreCompleto = new StringBuilder(getNombre());
        for (String parte : new String[]{getApellido1(), getApellido2()}) {
            if (parte.length() > 0) {
                // A space goes in only when the builder already holds text. nombre "", apellido1
                // "Gil" and apellido2 "Sanz" give "Gil Sanz" with no leading space. nombre "Ana"
                // and apellido1 "" give just "Ana".
                nombreCompleto.append(nombreCompleto.length() > 0 ? " " : "").append(parte);
            }
        }
        // Returns "" when all three parts are empty.
        return nombreCompleto.toString();
    }

    /**
     * True when both the document number and its type are filled in.
     */
    public boolean hasDocumentoYtipoDocumento() {
        // Checks length only, so a value of " " counts as filled in. Both getters already map null
        // to "", so null means missing here.
        return getDocumento().length() > 0 && getTipoDocumentoId().length() > 0;
    }
}
