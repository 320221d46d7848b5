/*
 * Shows a searchable list of stations in a RecyclerView. Each row carries the name, address,
 * serving lines, arrival predictions with live countdowns and capacity readings, and a
 * blocked-capacity notice. Assigning stations or searchText runs filterStations, which rebuilds
 * visibleStations and notifies the adapter. onBindViewHolder then reads visibleStations, matches
 * line details from stationLines and hands off to the holder's container binders. Those binders
 * first grow or shrink child views to match the data, then bind them. Running timers are shared
 * through the countdowns map, keyed by arrival row view, so a rebind or refilter stops the earlier
 * timer first.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daldatec.transporte.R
import app.util2.DateParser
import dialogs.showListDialog
import kotlinx.coroutines.launch
import model.EstacionDetalle
import app.util.AppUtils
import app.util3.ScopeFactory
import countdown.CountDownHelper
import com.daldatec.transporte.ObjetosComunicaciones.AforoBloqueado
import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionAforo
import com.daldatec.transporte.ObjetosComunicaciones.EstacionPrevisiones
import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.daldatec.transporte.ObjetosComunicaciones.PrevisionTiempo
import com.daldatec.transporte.ObjetosComunicaciones.RespuestaPrevisionTiempos
import java.text.DecimalFormat

/**
 * listener receives the visible station at the position reported by the list dialog that a row
 * click opens.
 */
class StationsAdapter(private val context: android.content.Context, var listener:((EstacionPrevisiones)->Unit)?): RecyclerView.Adapter<StationsAdapter.StationViewHolder>(){

    /**
     * Pads countdown parts to two digits, so 5 becomes "05".
     */
    private val decimalFormat by lazy<DecimalFormat>{ DecimalFormat("00") }
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Each assignment refilters. lines and stationLines have no setter, so changes to them only
     * appear at the next bind.
     */
    var stations = listOf<EstacionPrevisiones>(); set(value){ field = value; filterStations() }
    var lines = setOf<Linea>()
    /**
     * A null or blank value shows every station; any other value refilters on each change.
     */
    var searchText:CharSequence? = null; set(value){ field = value; filterStations() }
    var stationLines = setOf<EstacionDetalle>()
    /**
     * Holds one running CountDownHelper per arrival row view, so a recycled row can stop its
     * previous timer before starting a new one.
     */
    private val countdowns = LinkedHashMap<ViewGroup, CountDownHelper>()
    /**
     * The list actually displayed; getItemCount, onBindViewHolder and the row click all index into
     * it.
     */
    private var visibleStations = listOf<EstacionPrevisiones>()

    // Stops the running countdowns, rebuilds the visible list from the search text on the IO scope and refreshes on the main scope
    private fun filterStations() = ScopeFactory.createIoScope().launch {

            // Iterates a snapshot from toMap, so the map itself can be cleared right after.
            for ((_, countdown) in countdowns.toMap())
                countdown.stop()

            countdowns.clear()

            // Both sides pass through AppUtils.stripAccents and contains ignores case, so a search
            // for "NORTE" matches a name containing "Norte".
            visibleStations = if (searchText.isNullOrBlank())
                stations.toList()
            else
                stations.filter {
                    AppUtils.stripAccents(it.estacion.nombre).contains(AppUtils.stripAccents(searchText.toString()), true)
                }

            // notifyDataSetChanged must run on the main thread, so it is posted to the main scope
            // after filtering finishes on the IO scope.
            ScopeFactory.mainScope().launch { notifyDataSetChanged() }
    }

    /**
     * Shows the blocked-capacity text only when hasta is present. The value is parsed as
     * "dd/MM/yyyy HH:mm:ss" and reduced to HH:mm, or used unchanged if parsing returns null.
     */
    private fun bindCapacityBlock(holder: StationViewHolder, capacity:AforoBloqueado){
        val hasta = capacity.hasta

        if(hasta!=null){
            val date = DateParser.parse(hasta, "dd/MM/yyyy HH:mm:ss")
            val hourMinuteText = date?.toString("HH:mm") ?: hasta
            AppUtils.setTranslatedText(context, holder.capacityView, context.getString(R.string.ca_blockedCapacity), " $hourMinuteText")
        }
        holder.capacityView.visibility = if(hasta!=null) View.VISIBLE else View.GONE
    }

    /**
     * Caches the row's subviews once; the binders below reuse them on every rebind.
     */
    inner class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tvNombreEstacion)
        val directionView: TextView = itemView.findViewById(R.id.tvDireccionEstacion)
        val capacityView: TextView = itemView.findViewById(R.id.tvAforo)
        val linesLabel: TextView = itemView.findViewById(R.id.tvLineas)
        val linesContainer: ViewGroup = itemView.findViewById(R.id.vgLineas)
        val arrivalsView: TextView = itemView.findViewById(R.id.tvTiemposLlegada)
        val arrivalsContainer: ViewGroup = itemView.findViewById(R.id.vgTiemposLlegada)

        val divider: View = itemView.findViewById(R.id.divider)

        init{
            itemView.setOnClickListener{
                // The position given back by the dialog callback indexes visibleStations as it
                // stands when the callback runs.
                showListDialog { position ->
                    val item = visibleStations[position]
                    listener?.invoke(item)
                }
            }
        }

        /**
         * Every "L" is removed from the short name, so "L9" shows as "9". The circle background is
         * tinted with the line's color string, which Color.parseColor must be able to read or it
         * throws.
         */
        private fun bindLineBadge(view:ViewGroup, line:Linea){
            val textView = view.findViewById<TextView>(R.id.textView_nombreLinea)
            textView.text = line.nombreCorto.replace("L", "")
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_color_dark_grey))

            val background = ContextCompat.getDrawable(textView.context, R.drawable.shape_circle_button)
            background?.setColorFilter(PorterDuffColorFilter(Color.parseColor(line.color), PorterDuff.Mode.SRC_ATOP))
            textView.background = background
        }

        /**
         * Pairs child i with lines[i], relying on bindLinesContainer having already made the child
         * count equal lines.size.
         */
        private fun bindLines(lines:List<Linea>){
            for (i in 0 until linesContainer.childCount){
                val child = linesContainer.getChildAt(i) as ViewGroup
                bindLineBadge(child, lines[i])
            }
        }

        /**
         * Fills one arrival row: line badge, destination, countdown to fecha, and capacity
         * coloured by the station's capacity configuration.
         */
        private fun bindArrivalTime(containerView:ViewGroup, previsiones:RespuestaPrevisionTiempos, previsionTiempo: PrevisionTiempo, aforoConfig: ConfiguracionAforo){
            val destination = previsionTiempo.destino
            val dateArrived = previsionTiempo.fecha
            val countdown = countdowns[containerView]
            // The row view may be recycled from another station, so any timer it still owns is
            // stopped before rebinding.
            countdown?.stop()

            val tmpLine = lines.firstOrNull { it.idFGV== previsiones.lineId }

            val lineView = containerView.findViewById<TextView>(R.id.textView_lineaDestino)
            val textView = containerView.findViewById<TextView>(R.id.text_view_alarm_destinationStation)

            if(tmpLine!=null) {
                val drawable = ContextCompat.getDrawable(lineView.context, R.drawable.shape_circle_button)
                drawable?.setColorFilter(PorterDuffColorFilter(Color.parseColor(tmpLine.color), PorterDuff.Mode.SRC_ATOP))
                lineView.background = drawable
            }
            // Without a matching idFGV in lines, the label falls back to the prediction's raw line
            // value and the background is left as it was.
            lineView.text = tmpLine?.nombreCorto?.replace("L", "") ?: previsiones.line

            textView.text = destination

            if(dateArrived!=null){
                val originView = containerView.findViewById<TextView>(R.id.textView_createdTime)
                try{
                    // Placeholder shown until the first tick arrives.
                    originView.text = "00s"
                    // Zero leading units are dropped. For example 1h 5m 3s gives "1h 05m 03s", 0h
                    // 2m 0s gives "02m 00s" and 0h 0m 7s gives "07s".
                    val customAdapter = CountDownHelper(date = dateArrived, onTick = { hour, minutes, seconds ->
                        val timeDistans = (if (hour == 0) "" else "${hour}h ") + (if (hour != 0 || minutes != 0) decimalFormat.format(minutes) + "m " else "") + decimalFormat.format(seconds) +"s"
                        originView.text = timeDistans
                    })

                    // Registered before start so that a later rebind or filterStations can find
                    // and stop it.
                    countdowns[containerView] = customAdapter
                    customAdapter.start()
                } catch(e:Exception){
                    // A failure here leaves the row showing "00s" and only logs the error.
                    Log.e("EstacionesCercanasAdap", "Error en el CountDownHelper", e)
                }
            }

            val capacityView = containerView.findViewById<TextView>(R.id.textView_aforoLinea)
            val capacity = previsionTiempo.capacity
            if(capacity!=null) {
                // The range chosen for the percentage sets the colour, defaulting to black. It can
                // also replace the text through getLiteral, so 40 shows "40%" unless the range
                // supplies a literal.
                val rango = aforoConfig.getRangoAforo(capacity)
                val color = rango?.color ?: Color.BLACK

                var text = "$capacity%"
                if(rango!=null)
                    text = rango.getLiteral(text) ?: text

                capacityView.text = text
                capacityView.setTextColor(color)
            }
            capacityView.visibility = if(capacity==null) View.GONE else View.VISIBLE
        }

        /**
         * Flattens the predictions of all lines into consecutive child views. Two lines with 2 and
         * 3 times fill children 0 to 4 in that order.
         */
        private fun bindArrivals(stationData:EstacionPrevisiones, position:Int){
            var index = 0
            val previsiones = stationData.previsiones
            for(i in 0 until previsiones.size) {
                val previsionLinea = previsiones[i]
                for (t in previsionLinea.previsionesTiempos) {
                    val child = arrivalsContainer.getChildAt(index) as ViewGroup
                    bindArrivalTime(child, previsionLinea, t, stationData.configuracionAforo)
                    ++index
                }
            }
        }

        /**
         * Removes children from the front or inflates new ones at the end until the child count
         * equals lineas.size, then binds. For example, 4 children and 2 lines drops the first two.
         */
        fun bindLinesContainer(lineas: List<Linea>){
            val viewBrothers = linesContainer.childCount
            val lineBrothers = lineas.size

            if(viewBrothers>lineBrothers)
                while (lineBrothers != linesContainer.childCount)
                    linesContainer.removeViewAt(0)
            else if(viewBrothers<lineBrothers)
                while (lineBrothers != linesContainer.childCount)
                    linesContainer.addView(layoutInflater.inflate(R.layout.component_station_line_component, null))

            bindLines(lineas)
        }

        fun bindArrivalsContainer(estacion: EstacionPrevisiones, position: Int){
            val viewBrothers = arrivalsContainer.childCount
            // The target count is the total number of times across all lines, not the number of
            // lines.
            val prevBrothers = estacion.previsiones.let{ list ->
                val destinos = mutableListOf<PrevisionTiempo>()
                list.forEach { destinos.addAll(it.previsionesTiempos) }
                destinos.size
            }

            if(viewBrothers>prevBrothers)
                while (prevBrothers != arrivalsContainer.childCount)
                    arrivalsContainer.removeViewAt(0)
            else if(viewBrothers < prevBrothers)
                while (prevBrothers != arrivalsContainer.childCount)
                    arrivalsContainer.addView(layoutInflater.inflate(R.layout.component_station_arrival_item, null))

            bindArrivals(estacion, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        return StationViewHolder(layoutInflater.inflate(R.layout.component_line_item, parent, false))
    }

    override fun getItemCount(): Int {
        return visibleStations.size
    }

    /**
     * When lines or times are empty, their containers are not rebound but only hidden below, so
     * stale children stay hidden.
     */
    override fun onBindViewHolder(holder: StationViewHolder, position:Int){
        val lastPosition = itemCount - 1
        val isLast = position == lastPosition
        val stationData = visibleStations[position]
        val stationInfo = stationLines.firstOrNull { it.idFGV == stationData.estacion.idFGV }
        val lines = stationInfo?.lineas ?: emptyList()
        val isEmptyTimes = stationData.previsiones.isEmpty()
        val isEmptyLines = lines.isEmpty()

        holder.nameView.text = stationData.estacion.nombre
        holder.directionView.text = stationData.estacion.direccion
        // Transfer stations get a different label resource; a station missing from stationLines
        // uses the plain one.
        val htmlString = context.getString(if(stationInfo!=null && stationInfo.isTransbordo) R.string.ca_transboardLinesAtStation else R.string.ca_linesAtStation)
        AppUtils.setTranslatedText(context, holder.linesLabel, htmlString, null)

        if(!isEmptyLines)
            holder.bindLinesContainer(lines)

        if(!isEmptyTimes)
            holder.bindArrivalsContainer(stationData, position)

        bindCapacityBlock(holder, stationData.aforoBloqueado)

        holder.directionView.visibility = if(stationData.estacion.direccion.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.linesLabel.visibility = if(isEmptyLines) View.GONE else View.VISIBLE
        holder.linesContainer.visibility = if(isEmptyLines) View.GONE else View.VISIBLE
        holder.arrivalsView.visibility = if(isEmptyTimes) View.GONE else View.VISIBLE
        holder.arrivalsContainer.visibility = if(isEmptyTimes) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the last row the same height as the others.
        holder.divider.visibility = if(isLast) View.INVISIBLE else View.VISIBLE
    }
}
