/*
 * Reply to the account removal call: a numeric code plus a Localized message.
 */
package com.daldatec.transporte.app.core.module.session

import com.daldatec.transporte.app.core.module.localized.Localized

import java.io.Serializable

data class EliminarUsuarioResponse(
    val code: Int,
    val message: Localized,
) : Serializable
