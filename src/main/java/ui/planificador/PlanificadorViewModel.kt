/*
 * Holds the state of a trip-planning screen as LiveData: origin, destination, date, search option,
 * the plans returned by PlanificadorRepository, and the selected plan with its steps, duration,
 * carbon footprint and fares. Changing the origin, destination, date or search option clears the
 * results, so the screen has to call buscarPlanificadores again. A successful search stores the
 * plans and selects the first one. It then reads the stored favourite for the pair on a
 * single-thread executor and posts the flag back on the main thread. The setters write through
 * .value, so they must run on the main thread.
 */
package ui.planificador

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import app.storage.FavoriteRouteDao
import app.util.AppExecutors
import app.util.AppUtils
import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto
import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.module.planificador.PlanificadorRepository
import com.daldatec.transporte.app.core.module.planificador.model.PasoPlanificador
import com.daldatec.transporte.app.core.module.planificador.model.Planificador
import com.daldatec.transporte.app.core.module.planificador.model.enums.PlanificadorErrorEnum
import java.text.SimpleDateFormat
import java.util.Calendar

class PlanificadorViewModel : ViewModel() {

    /**
     * Starts as null, but every input change sets it to an empty list, so observers see null only
     * before the first change.
     */
    private val planificadores = MutableLiveData<List<Planificador>?>(null)
    private val planificador = MutableLiveData<Planificador?>(null)

    private val pasos = MutableLiveData<List<PasoPlanificador>>(emptyList())

    private val origen = MutableLiveData<Estacion?>(null)
    private val destino = MutableLiveData<Estacion?>(null)

    /**
     * Defaults to the moment the view model is built. buscarPlanificadores splits it into a day
     * string and an HH:mm string.
     */
    private val fecha = MutableLiveData<Calendar?>(Calendar.getInstance())

    private val duracion = MutableLiveData<Int?>(null)
    private val huellaCarbono = MutableLiveData<Float?>(null)
    private val tarifas = MutableLiveData<Any?>(null)

    private val esFavorito = MutableLiveData(false)

    /**
     * Defaults to true, and a null value also counts as true when searching.
     */
    private val opcionBusqueda = MutableLiveData<Boolean?>(true)

    fun setDestino(value: Estacion?) {
        destino.value = value
        vaciarPlanificadores()
    }

    fun setOrigen(value: Estacion?) {
        origen.value = value
        vaciarPlanificadores()
    }

    fun setFecha(calendar: Calendar) {
        fecha.value = calendar
        vaciarPlanificadores()
    }

    fun setOpcionBusqueda(value: Boolean) {
        opcionBusqueda.value = value
        vaciarPlanificadores()
    }

    private fun setDuracion(value: Int?) {
        duracion.value = value
    }

    private fun setHuellaCarbono(value: Float?) {
        huellaCarbono.value = value
    }

    private fun setFavorito(value: Boolean) {
        esFavorito.value = value
    }

    private fun setPasos(value: List<PasoPlanificador>) { pasos.value = value }

    /**
     * Spreads the chosen plan into steps, duration, footprint and fares. Passing null clears all
     * four, and steps becomes an empty list rather than null.
     */
    fun setPlanificador(value: Planificador?) {
        planificador.value = value
        this.setPasos(value?.pasos ?: emptyList())
        this.setDuracion(value?.duracion)
        this.setHuellaCarbono(value?.huellaCarbono)
        this.tarifas.value = value?.tarifas
    }

    /**
     * Invierte el trayecto
     */
    fun invertirTrayecto() {
        if (!this.tieneOrigenODestino()) return
        // Both copies are taken before either setter runs, because setOrigen replaces the origin.
        // Each setter also clears the results. If only one end is set, the swap moves it: origin A
        // with no destination becomes no origin and destination A.
        val origen = this.origen.value?.copy()
        val destino = this.destino.value?.copy()

        this.setOrigen(destino)
        this.setDestino(origen)
    }

    fun alternarFavorito(context: Context) {
        val origen = this.origen.value ?: return
        val destino = this.destino.value ?: return
        // The callback goes through setTrayectoFavorito, so the flag stays false without a
        // logged-in session, whatever the server answers.
        ApiClient.alternarFavoritoTrayecto(context, origen.id, destino.id, ::setTrayectoFavorito)
    }

    fun buscarPlanificadores(context: Context, onEnd: ((error: PlanificadorErrorEnum?) -> Unit)) {
        // Returns without calling onEnd when the date, origin or destination is missing, so a
        // caller waiting on onEnd is never notified.
        val fecha = this.fecha.value ?: return
        val origen = this.origen.value ?: return
        val destino = this.destino.value ?: return

        // Day and time strings use the locale of the app language, not the device default.
        val locale = AppUtils.getLocaleForLanguage(context)
        val fechaStr = SimpleDateFormat("dd/MM/yyyy", locale).format(fecha.time)
        val horaStr = SimpleDateFormat("HH:mm", locale).format(fecha.time)

        val origenId = origen.id
        val destinoId = destino.id

        val opcionBusqueda = this.opcionBusqueda.value ?: true

        PlanificadorRepository.getPlanificadorOnline(
            origenId,
            destinoId,
            fechaStr,
            horaStr,
            opcionBusqueda,
            { planificadores ->
                this.actualizarPlanificadores(planificadores)
                // The DAO read runs off the main thread, and the result is posted back because
                // setFavorito writes .value. onEnd(null) runs before this lookup finishes, so the
                // flag can change after the caller has reacted.
                AppExecutors.getSingleThread().execute {
                    val favorito = FavoriteRouteDao.getFavoriteRoute(context, origen.id, destino.id)
                    AppExecutors.getMainThread().execute {
                        this.setTrayectoFavorito(favorito)
                    }
                }
                onEnd(null)
            },
            { _, error -> onEnd(error);
            },
        )
    }

    fun planificadorDisponible(): Boolean { return !Fgv.isPlanificadorBlocked() }
    fun getDuracion(): LiveData<Int?> { return this.duracion; }
    fun getDestino(): LiveData<Estacion?> { return this.destino; }
    fun getOrigen(): LiveData<Estacion?> { return this.origen; }
    fun getFecha(): LiveData<Calendar?> { return this.fecha; }
    fun tieneOrigenODestino(): Boolean { return this.origen.value != null || this.destino.value != null; }
    fun tieneOrigenYDestino(): Boolean { return this.origen.value != null && this.destino.value != null; }
    fun getHuellaCarbono(): LiveData<Float?> { return this.huellaCarbono }
    fun mismoOrigenYDestino(): Boolean {
        val origen = this.origen.value ?: return false
        val destino = this.destino.value ?: return false
        return origen.id == destino.id
    }
    fun getPasos(): LiveData<List<PasoPlanificador>> { return this.pasos }
    fun getPlanificador(): LiveData<Planificador?> { return this.planificador }
    /**
     * indexOf relies on Planificador equality. Returns null when no plan is selected or the
     * selected plan is not in the current list.
     */
    fun getIndicePlanificador(): Int? {
        val planificador = this.planificador.value ?: return null
        val indice = (this.planificadores.value ?: emptyList()).indexOf(planificador)
        return if (indice != -1) indice else null
    }
    fun getPlanificadores(): LiveData<List<Planificador>?> { return this.planificadores }
    fun getTarifas(): LiveData<Any?> { return tarifas }
    fun getTrayectoFavorito(): LiveData<Boolean> { return this.esFavorito }

    private fun actualizarPlanificadores(planificadores: List<Planificador>) {
        this.planificadores.value = planificadores
        this.setPlanificador(planificadores.firstOrNull())
    }

    private fun setTrayectoFavorito(trayecto: FavoritoTrayecto?) {
        val puedePonerFavorito = puedeMarcarFavorito()
        // Elvis binds tighter than &&, so a null trayecto or no stored session both give
        // false.
        this.setFavorito(puedePonerFavorito && trayecto?.isFavorito ?: false)
    }

    /**
     * Through firstOrNull this also calls setPlanificador(null), which clears steps, duration,
     * footprint and fares.
     */
    private fun vaciarPlanificadores() {
        this.actualizarPlanificadores(listOf())
    }

    private fun puedeMarcarFavorito(): Boolean {
        return Fgv.isLoggedIn()
    }
}
