/*
 * Fetches the payment form chosen by the saved-state extras, keeps it, and turns the web view's
 * later redirects into result codes. formLoader must complete before shouldOverrideUrl can match
 * anything, because form starts out null. Matched codes go through a buffered channel, and
 * resultFlow exposes that channel to the screen.
 */
package tarjetamodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.daldatec.transporte.app.core.module.tarjeta_credito.RegistroRecargaTarjetaFormResponse
import com.daldatec.transporte.app.core.module.tarjeta_credito.TarjetasRepository
import com.daldatec.transporte.app.ui.module.tarjeta_credito.RegistroTarjetaWebActivity.ResultCode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel

/**
 * Loads the payment form for the extras of RegistroTarjetaWebActivity (kept in the saved state)
 * and turns the web view's redirect to url_ok or url_ko into a result code.
 */
class RegistroViewModel(private val state: SavedStateHandle) : BaseViewModel() {

    /**
     * Null until formLoader completes, and still null after an operation it does not know; while
     * it is null shouldOverrideUrl lets every url load.
     */
    private var form: RegistroRecargaTarjetaFormResponse? = null

    /**
     * The buffer holds emitted codes until something collects resultFlow.
     */
    private val results = Channel<Int>(Channel.BUFFERED)

    fun formLoader(): Deferred<RegistroRecargaTarjetaFormResponse?> = viewModelScope.async {
        // Missing extras fall back to an empty card number and zero amounts instead of failing.
        val transportCardNum = state.get<String>("transportCardNum") ?: ""
        val amountToPay = state.get<Int>("amountToPay") ?: 0
        val amountToRecharge = state.get<Int>("amountToRecharge") ?: 0
        form = when (state.get<Operation>("operation")) {
            Operation.RecargaTransporte -> TarjetasRepository.getFormularioRecargarTarjetaTransporte(
                transportCardNum, state.get<Long>("tarjetaCreditoId") ?: 0L, amountToPay, amountToRecharge)
            Operation.RegistroCreditoRecargaTransporte -> TarjetasRepository.getFormularioRegistroTarjetaCes(
                transportCardNum, amountToPay, amountToRecharge)
            else -> null
        }
        form
    }

    /**
     * True when the url is the form's url_ko or url_ok (url_ko checked first): the web view does
     * not load it and the matching result code is emitted.
     */
    fun shouldOverrideUrl(url: String?): Boolean {
        val response = form ?: return false
        if (url == null) return false
        val code = when {
            url.startsWith(response.failureUrl) -> ResultCode.Fail.code
            url.startsWith(response.successUrl) -> ResultCode.Success.code
            else -> return false
        }
        // send is a suspending call, so it runs in viewModelScope while the caller gets its answer
        // at once.
        viewModelScope.launch { results.send(code) }
        return true
    }

    /**
     * receiveAsFlow hands each code to one collector and replays nothing, so a code that has been
     * read is gone.
     */
    fun resultFlow(): Flow<Int> = results.receiveAsFlow()
}
