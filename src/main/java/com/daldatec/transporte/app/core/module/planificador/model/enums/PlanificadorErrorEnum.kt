/*
 * Lists two planner error values, default and notFound, with no attached data.
 */
package com.daldatec.transporte.app.core.module.planificador.model.enums

enum class PlanificadorErrorEnum {
    default,
    notFound
}
