package ui.planificador

import com.daldatec.transporte.ObjetosComunicaciones.Linea

/**
 * Row types of AdapterPasosPlanificador; the ordinal is the view type.
 */
enum class ItemType { HORARIO_LLEGADA_SALIDA, HORARIO_INTERMEDIO, TRANSBORDO }

/**
 * A departure (salida) or arrival row of one paso; id is the id of its paso.
 */
data class HorarioLlegadaSalidaData(
    val id: Long,
    val salida: Boolean,
    val hora: String,
    val nombreEstacion: String,
    val linea: Linea,
    val tren: String? = null
)

/**
 * An intermediate station row of one paso; id is the id of its paso.
 */
data class HorarioIntermedioData(
    val id: Long,
    val hora: String,
    val nombreEstacion: String
)
