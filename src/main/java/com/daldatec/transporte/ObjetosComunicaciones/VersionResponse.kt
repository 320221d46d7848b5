/*
 * Gson-mapped version-check reply holding the update and per-feature blocking flags, each with an
 * optional message or redirect URL.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName

data class VersionResponse(
        val actualizar: Boolean,
        @SerializedName("texto") val errorMessage: String?,
        @SerializedName("url_redireccion") val urlRedireccion: String?,

        @SerializedName("bloquear_apps") val bloquearApps: Boolean,
        @SerializedName("bloquear_planificador") val bloquearPlanificador: Boolean,
        @SerializedName("url_planificador") val urlPlanificador: String?,
        @SerializedName("bloquear_horarios") val bloquearHorarios: Boolean,
        @SerializedName("url_horarios") val urlHorarios: String?
) {

    /**
     * Null, empty and whitespace-only text all count as absent, and the other has-getters below
     * follow the same rule.
     */
    val hasErrorMessage: Boolean
        get() = !errorMessage.isNullOrBlank()

    val hasUrlRedireccion: Boolean
        get() = !urlRedireccion.isNullOrBlank()

    val hasUrlPlanificador: Boolean
        get() = !urlPlanificador.isNullOrBlank()

    val hasUrlHorarios: Boolean
        get() = !urlHorarios.isNullOrBlank()

}
