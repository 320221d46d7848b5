/*
 * Shows a planned trip as a RecyclerView list in which each paso becomes a salida row, a llegada
 * row and, when the paso has one, a transbordo row. setPasos flattens the pasos into the items
 * list of (ItemType, data) pairs, and the bind methods cast each pair's data according to its
 * ItemType. Tapping a salida or llegada row inserts that paso's intermedio rows right after its
 * salida row, or removes them again. At most one paso is expanded at a time, and its salida index
 * is kept in expandedPosition. The pasos list is kept so the intermedios can be rebuilt from the
 * paso id on each expansion.
 */
package ui.planificador

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.prefs.SettingsStore
import app.storage.TextoDao
import fonts.FontUtils

import com.daldatec.transporte.R
import com.daldatec.transporte.app.core.module.planificador.model.PasoPlanificador
import com.daldatec.transporte.app.core.module.planificador.model.TransbordoPlanificador

data class AdapterPasosPlanificador(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*
    * Métodos públicos
    * */

    fun setPasos(value: List<PasoPlanificador>) {
        // Kept so that buildIntermedios can later find a paso by id when its row is tapped.
        pasos = value

        val pasosToAdapterItems = mutableListOf<Pair<ItemType, Any?>>()


        // Each paso adds two or three rows in order: salida, llegada, then any transbordo. For
        // example, two pasos with a transbordo on the first give [S1, L1, T1, S2, L2].
        value.forEach {
            pasosToAdapterItems.add(
                ItemType.HORARIO_LLEGADA_SALIDA to HorarioLlegadaSalidaData(
                    id = it.id,
                    salida = true,
                    hora = it.horaSalida,
                    nombreEstacion = it.estacionOrigen.nombre,
                    linea = it.lineaOrigen,
                    tren = it.trenOrigen
                )
            )

            // The llegada row reuses lineaOrigen, so both rows of a paso show the same line number
            // and colour.
            pasosToAdapterItems.add(
                ItemType.HORARIO_LLEGADA_SALIDA to
                    HorarioLlegadaSalidaData(
                        id = it.id,
                        salida = false,
                        hora = it.horaLlegada,
                        nombreEstacion = it.estacionDestino.nombre,
                        linea = it.lineaOrigen
                        // No ponemos tren porque a la llegada no se ve el tren
                    )
            )

            // The transbordo row carries the TransbordoPlanificador itself, which bindTransbordo
            // casts back.
            it.transbordo?.let { transbordo ->
                pasosToAdapterItems.add(ItemType.TRANSBORDO to transbordo)
            }
        }

        // The full list is replaced and redrawn. The new list starts with no paso expanded.
        expandedPosition = null
        // A fresh list object replaces the old one, so rows that were expanded earlier are dropped
        // together with their state.
        setItems(pasosToAdapterItems)
    }

    /*
    * Métodos privados
    * */

    private fun expandIntermedios(position: Int) {
        // The position must hold a salida row. The click handler maps llegada taps to their salida
        // index before calling here.
        val data = items[position].second as HorarioLlegadaSalidaData

        val intermedios: List<HorarioIntermedioData> = buildIntermedios(data.id)

        val datosIntermedios: List<Pair<ItemType, Any?>> = intermedios.map { horarioIntermedioData ->
            ItemType.HORARIO_INTERMEDIO to HorarioIntermedioData(
                id = horarioIntermedioData.id,
                hora = horarioIntermedioData.hora,
                nombreEstacion = horarioIntermedioData.nombreEstacion
            )
        }

        // Intermedios go directly after the salida row, which pushes the llegada row and
        // everything below it down. For example, expanding S2 at index 3 with two intermedios
        // turns [S1, L1, T1, S2, L2] into [S1, L1, T1, S2, I, I, L2].
        items.addAll(position + 1, datosIntermedios)
        expandedPosition = position

        // A range insert rather than a full refresh lets RecyclerView animate only the new rows.
        notifyItemRangeInserted(position + 1, datosIntermedios.size)
    }

    /**
     * Returns how many rows were removed, so a caller expanding a later paso can shift its index
     * back by that amount.
     */
    private fun removeIntermediosAt(position: Int): Int {
        val itemsToRemove: List<HorarioIntermedioData> = collectIntermedios(position)

        // Clearing the subList view removes the range from items in place.
        items.subList(position + 1, position + 1 + itemsToRemove.size).clear()
        expandedPosition = null

        notifyItemRangeRemoved(position + 1, itemsToRemove.size)

        return itemsToRemove.size
    }

    /**
     * first throws NoSuchElementException if no paso has this id. Missing hora or station names
     * become empty strings.
     */
    private fun buildIntermedios(pasoId: Long): List<HorarioIntermedioData> {
        val paso = pasos.first { it.id == pasoId }

        return paso.puntosEstacionesIntermedios.map {
            HorarioIntermedioData(
                id = paso.id,
                hora = it.hora ?: "",
                nombreEstacion = it.nombreEstacion ?: ""
            )
        }
    }

    private fun collectIntermedios(position: Int): List<HorarioIntermedioData> {
        val positions = mutableListOf<HorarioIntermedioData>()
        // The intermedio block ends at the first row after the salida that is not an intermedio,
        // or at the end of the list.
        val endPosition =
            ((position + 1) until items.size).firstOrNull { items[it].first != ItemType.HORARIO_INTERMEDIO }
                ?: items.size

        (position + 1 until endPosition).forEach { positions.add(items.get(it).second as HorarioIntermedioData) }

        return positions
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Index of the salida row whose intermedios are currently shown, or null when nothing is
     * expanded.
     */
    private var expandedPosition: Int? = null

    // El id es el id del paso planificador al que se asocia es horario (llegada/salida)
    private var items = mutableListOf<Pair<ItemType, Any?>>()
    private var pasos: List<PasoPlanificador> = listOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the enum ordinal, and onCreateViewHolder turns it back through
     * ItemType.values(). Reordering the enum changes both sides consistently.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ItemType.values()[viewType]) {
            ItemType.HORARIO_LLEGADA_SALIDA -> HorarioLlegadaSalidaViewHolder(
                layoutInflater.inflate(
                    R.layout.item_planificador_horario, parent, false
                )
            )
            ItemType.HORARIO_INTERMEDIO -> HorarioIntermedioViewHolder(
                layoutInflater.inflate(
                    R.layout.item_planificador_horario_intermedio, parent, false
                )
            )
            ItemType.TRANSBORDO -> TransbordoViewHolder(
                layoutInflater.inflate(
                    R.layout.item_planificador_transbordo, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (ItemType.values()[getItemViewType(position)]) {
            ItemType.HORARIO_LLEGADA_SALIDA -> bindHorarioLlegadaSalida(
                holder as HorarioLlegadaSalidaViewHolder,
                position
            )
            ItemType.HORARIO_INTERMEDIO -> bindIntermedio(
                holder as HorarioIntermedioViewHolder,
                position
            )
            ItemType.TRANSBORDO -> bindTransbordo(holder as TransbordoViewHolder, position)
        }
    }

    fun bindHorarioLlegadaSalida(viewHolder: HorarioLlegadaSalidaViewHolder, position: Int) {
        val data = items[position].second as HorarioLlegadaSalidaData

        val isSalida = data.salida
        // isTop and isBottom depend on the current list size, so with intermedios expanded,
        // "bottom" still means the last row overall.
        val isTop = (position == 0)
        val isBottom = (position == itemCount - 1)

        // The label is the text TextoDao.findOrDefault returns for the salida or llegada string,
        // then a space, then the hora, e.g. label + " 10:15".
        viewHolder.horaView.setText(
            TextoDao.findOrDefault(
                context, context.getString(
                    if (data.salida) R.string.planificador_salida else R.string.planificador_llegada
                )
            ).texto + " " + data.hora
        )
        viewHolder.nombreEstacionView.setText(data.nombreEstacion)
        // Llegada rows are built without tren, so this gets whatever default
        // HorarioLlegadaSalidaData gives. Its container is hidden below anyway.
        viewHolder.nombreTrenView.setText(data.tren)
        viewHolder.numLineaView.setText(data.linea.idFGV.toString())

        // The upper decoration shows only on salida rows and the lower one only on llegada rows.
        // INVISIBLE rather than GONE keeps row heights equal.
        viewHolder.embellecedorSuperiorView.visibility = if (isSalida) View.VISIBLE else View.INVISIBLE
        viewHolder.embellecedorInferiorView.visibility = if (isSalida) View.INVISIBLE else View.VISIBLE
        viewHolder.vgTrenView.visibility = if (isSalida) View.VISIBLE else View.INVISIBLE

        // Colores de la línea
        val bg = ContextCompat.getDrawable(context, R.drawable.background_solido_linea)!!.mutate()
        // Color.parseColor throws IllegalArgumentException if the line's colour string cannot be
        // parsed.
        bg.colorFilter = PorterDuffColorFilter(Color.parseColor(data.linea.color), PorterDuff.Mode.SRC_ATOP)
        viewHolder.numLineaView.background = bg

        // Fuente para el texto de la salida/llegada situada en la primera (top) y la ultima (bottom) fila
        viewHolder.horaView.typeface = if (isTop || isBottom) {
            FontUtils.boldTypeface(context)
        } else {
            FontUtils.regularTypeface(context)
        }
    }

    fun bindIntermedio(viewHolder: HorarioIntermedioViewHolder, position: Int) {
        val data = items[position].second as HorarioIntermedioData

        viewHolder.horaView.setText(data.hora)
        viewHolder.nombreEstacionView.setText(data.nombreEstacion)
    }

    fun bindTransbordo(viewHolder: TransbordoViewHolder, position: Int) {
        val data = items[position].second as TransbordoPlanificador

        viewHolder.lineaOrigenView.text = data.lineaOrigen.idFGV.toString()
        viewHolder.lineaDestinoView.text = data.lineaDestino.idFGV.toString()
        // Produces the looked-up label, the wait value and " min.", e.g. label + " 5 min.".
        viewHolder.esperaView.text = "${TextoDao.findOrDefault(context, context.getString(R.string.planificador_transbordo_tiempo_espera)).texto} ${data.tiempoEspera} min."

        // Each badge gets its own mutated drawable so the origin and destination colours do not
        // overwrite each other.
        val bgOrigen = ContextCompat.getDrawable(context, R.drawable.background_solido_linea)!!.mutate()
        bgOrigen.colorFilter = PorterDuffColorFilter(Color.parseColor(data.lineaOrigen.color), PorterDuff.Mode.SRC_ATOP)
        viewHolder.lineaOrigenView.background = bgOrigen

        val bgDestino = ContextCompat.getDrawable(context, R.drawable.background_solido_linea)!!.mutate()
        bgDestino.colorFilter = PorterDuffColorFilter(Color.parseColor(data.lineaDestino.color), PorterDuff.Mode.SRC_ATOP)
        viewHolder.lineaDestinoView.background = bgDestino
    }

    /*
    * Inner classes
    * */

    inner class HorarioLlegadaSalidaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val embellecedorSuperior = itemView.findViewById<ViewGroup>(R.id.vgEmbellecedorSuperior)
        private val embellecedorInferior = itemView.findViewById<ViewGroup>(R.id.vgEmbellecedorInferior)
        private val circuloSuperior = itemView.findViewById<View>(R.id.vCirculoSuperior)
        private val circuloInferior = itemView.findViewById<View>(R.id.vCirculoInferior)
        private val tvHoraSalidaLlegada = itemView.findViewById<TextView>(R.id.tvHoraSalidaLlegada)
        private val tvNombreEstacion = itemView.findViewById<TextView>(R.id.tvNombreEstacion)
        private val vgTren = itemView.findViewById<ViewGroup>(R.id.vgTren)
        private val tvNombreTren = itemView.findViewById<TextView>(R.id.tvNombreTren)
        private val tvNumLinea = itemView.findViewById<TextView>(R.id.tvNumLinea)

        /**
         * Runs once per created holder. Styling here is not repeated on bind, and the listener
         * reads adapterPosition at click time, so it follows rows that have moved.
         */
        init {
            setupStyles()

            itemView.setOnClickListener {
                val data = items[adapterPosition].second as HorarioLlegadaSalidaData

                // A llegada tap is redirected to its paso's salida row, because intermedios are
                // always anchored below the salida.
                val position = if (data.salida) adapterPosition else findHorarioSalidaIndex(adapterPosition)

                if (expandedPosition == null) {
                    expandIntermedios(position)
                } else if (expandedPosition == position) {
                    removeIntermediosAt(position)
                } else if (position > expandedPosition!!) {
                    val collapsedCount = removeIntermediosAt(expandedPosition!!)
                    expandIntermedios(position - collapsedCount)
                } else {
                    // An earlier row is unaffected by collapsing below it, so its index is used
                    // unchanged.
                    removeIntermediosAt(expandedPosition!!)
                    expandIntermedios(position)
                }
            }
        }

        private fun setupStyles() {
            tvHoraSalidaLlegada.setTypeface(FontUtils.regularTypeface(context))
            tvHoraSalidaLlegada.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_semi_medium))
            // This later call sets the effective size, so the text ends up at font_medium.
            tvHoraSalidaLlegada.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_medium))
            tvHoraSalidaLlegada.setTextColor(SettingsStore.getPrimaryColor(context))

            tvNombreEstacion.setTypeface(FontUtils.regularTypeface(context))
            tvNombreEstacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_semi_large))
            tvNombreEstacion.setTextColor(context.resources.getColor(R.color.black))

            tvNombreTren.typeface = FontUtils.boldTypeface(context)

            // Both station circles are tinted with the primary colour; SRC_IN keeps only the
            // drawable's shape.
            listOf(circuloSuperior, circuloInferior).forEach {
                val bg = ContextCompat.getDrawable(context, R.drawable.border_circle_estacion)!!.mutate()
                bg.colorFilter = PorterDuffColorFilter(
                    SettingsStore.getPrimaryColor(context),
                    PorterDuff.Mode.SRC_IN
                )
                it.background = bg
            }
        }

        /**
         * Read-only accessors let the adapter's bind methods reach the private views.
         */
        val horaView get() = tvHoraSalidaLlegada
        val nombreEstacionView get() = tvNombreEstacion
        val nombreTrenView get() = tvNombreTren
        val numLineaView get() = tvNumLinea
        val embellecedorInferiorView get() = embellecedorInferior
        val embellecedorSuperiorView get() = embellecedorSuperior
        val vgTrenView get() = vgTren
    }

    /**
     * Intermedio rows only show a time and a station name, styled once when the holder is created.
     */
    inner class HorarioIntermedioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHora = itemView.findViewById<TextView>(R.id.tvHora)
        private val tvNombreEstacion = itemView.findViewById<TextView>(R.id.tvNombreEstacion)

        init {
            setupStyles()
        }

        private fun setupStyles() {
            tvHora.typeface = FontUtils.regularTypeface(context)
            tvHora.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_medium))
            tvHora.setTextColor(SettingsStore.getPrimaryColor(context))

            tvNombreEstacion.typeface = FontUtils.regularTypeface(context)
            tvNombreEstacion.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_medium))
            tvNombreEstacion.setTextColor(context.resources.getColor(R.color.black))
        }

        val horaView get() = tvHora
        val nombreEstacionView get() = tvNombreEstacion
    }


    inner class TransbordoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTransbordo = itemView.findViewById<TextView>(R.id.tvTransbordo)
        private val tvLineaOrigen = itemView.findViewById<TextView>(R.id.tvLineaOrigen)
        private val tvLineaDestino = itemView.findViewById<TextView>(R.id.tvLineaDestino)
        private val tvEspera = itemView.findViewById<TextView>(R.id.tvEspera)

        init {
            setupStyles()
        }

        private fun setupStyles() {
            // The "transbordo" heading is the same for every row, so it is set at creation instead
            // of on bind.
            tvTransbordo.text = TextoDao.findOrDefault(context, context.getString(R.string.planificador_transbordo)).texto
            tvTransbordo.typeface = FontUtils.boldTypeface(context)

            tvEspera.typeface = FontUtils.regularTypeface(context)
        }

        val lineaOrigenView get() = tvLineaOrigen
        val lineaDestinoView get() = tvLineaDestino
        val esperaView get() = tvEspera
    }

    /**
     * Walks backwards from a llegada row to the nearest salida row, skipping any intermedio rows
     * in between. This is always the same paso's salida, given the salida/intermedios/llegada
     * order. Throws if no salida lies above.
     */
    private fun findHorarioSalidaIndex(position: Int): Int {
        for (i in (position - 1) downTo 0) {
            val item = items[i]

            if (item.first == ItemType.HORARIO_LLEGADA_SALIDA &&
                (item.second as? HorarioLlegadaSalidaData)?.salida == true) {
                return i
            }
        }
        throw IllegalStateException("Index de horario salida para index: $position de horario llegada no encontrado.")
    }

    private fun setItems(items: MutableList<Pair<ItemType, Any?>>) {
        // The adapter uses the caller's list directly; later expand and collapse calls mutate it
        // in place.
        this.items = items

        // Notificar al adaptador para que actualice la vista
        notifyDataSetChanged()
    }

}
