/*
 * Hosts a web page where a payment card is registered or a transport card is recharged, then
 * reports the outcome to the caller as a result code. Callers build the start intent with the
 * companion and get a ResultCode back through the launcher that the companion registers. Once the
 * views are ready, the WebView is set up and the form is fetched from the view model. Depending on
 * the operation extra, the form is shown directly or after a confirmation dialog. The screen
 * closes when the view model's result flow emits.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_credito

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.daldatec.transporte.app.core.localization.UiText
import com.daldatec.transporte.app.core.module.tarjeta_credito.RegistroRecargaTarjetaFormResponse
import com.daldatec.transporte.app.ui.view.base.FgvActivity
import app.databinding.WebPageBinding
import kotlinx.coroutines.launch
import app.storage.TextoDao
import tarjetamodel.Operation
import tarjetamodel.RegistroViewModel

class RegistroTarjetaWebActivity : FgvActivity<RegistroViewModel, WebPageBinding>()
{
  enum class ResultCode(val code: Int) {
    Success(RESULT_OK),
    Fail(500),
    Canceled(RESULT_CANCELED);
    /**
     * Codes that match no entry map to Canceled. For example, 500 gives Fail and RESULT_OK gives
     * Success.
     */
    companion object { fun fromCode(code: Int) = ResultCode.values().firstOrNull { it.code == code } ?: Canceled }
  }

  companion object Launcher {
    @JvmStatic
    fun createRegisterIntent(
      context: Context, transportCardNum: String, amountToPay: Int, amountToRecharge: Int
    ): Intent {
      return Intent(context, RegistroTarjetaWebActivity::class.java).apply {
        putExtra("transportCardNum", transportCardNum)
        putExtra("amountToPay", amountToPay)
        putExtra("amountToRecharge", amountToRecharge)
        putExtra("operation", Operation.RegistroCreditoRecargaTransporte)
      }
    }

    @JvmStatic
    fun createRechargeIntent(
      context: Context, tarjetaCreditoId: Long, transportCardNum: String,
      amountToPay: Int, amountToRecharge: Int
    ): Intent {
      // Reuses the register extras and then overwrites the "operation" key, so the key ends up
      // holding RecargaTransporte.
      return createRegisterIntent(context, transportCardNum, amountToPay, amountToRecharge).apply {
        putExtra("tarjetaCreditoId", tarjetaCreditoId)
        putExtra("operation", Operation.RecargaTransporte)
      }
    }

    @JvmStatic
    fun registerForResult(activity: FragmentActivity, onResult: (ResultCode) -> Unit): ActivityResultLauncher<Intent> {
      // Follows the Activity Result API rule that registration must happen before the host
      // activity is started.
      return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResult(ResultCode.fromCode(result.resultCode))
      }
    }
  }

  protected val viewModel by viewModels<RegistroViewModel>()

  override fun createBinding(inflater: LayoutInflater): WebPageBinding = WebPageBinding.inflate(inflater)

  override fun onViewsReady() {
    super.onViewsReady()
    setupWebView()
    startFormLoading()
    observeResult()
  }

  /**
   * Each emitted code is returned to the caller and finishes the activity, so the first emission
   * closes the screen.
   */
  private fun observeResult() = launch {
    viewModel.resultFlow().collect { resultCode ->
      setResult(resultCode)
      finish()
    }
  }

  private fun hideLoading() {
    binding.secondProgress.visibility = View.INVISIBLE
  }

  private fun showLoading() {
    binding.secondProgress.visibility = View.VISIBLE
  }

  private fun showError() {
    Log.d("RegistroTarjetaWebAct", "Se ha producido un error en el registro/recarga de la tarjeta")
    // Through fromCode, 500 reaches the caller as ResultCode.Fail.
    setResult(ResultCode.Fail.code)
    finish()
  }

  private fun startFormLoading() = launch {
    showLoading()
    val response = viewModel.formLoader().await()
    hideLoading()
    // A null response ends the activity with Fail. A missing or unknown operation extra leaves the
    // screen open with nothing loaded. From API 33 the extra is read with the typed overload,
    // because the untyped one is deprecated there.
    if (response == null) showError()
    else when (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        intent.getSerializableExtra("operation", Operation::class.java)
      else intent.getSerializableExtra("operation") as? Operation) {
      Operation.RecargaTransporte -> binding.webView.loadDataWithBaseURL(null, response.form, "text/html", "utf-8", null)
      Operation.RegistroCreditoRecargaTransporte -> showAmountDialog(response)
      else -> return@launch
    }
  }

  private fun createChromeClient(): WebChromeClient {
    return object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        binding.progressBar.run {
          progress = newProgress
          // Restores full opacity after an earlier fade to 0, and fades the bar out over 200 ms
          // when a page reaches 100 percent.
          if (0.0f == alpha) alpha = 1.0f
          if (100 == newProgress) animate().alpha(0.0f).setDuration(200)
        }
      }
    }
  }

  private fun createWebViewClient(): WebViewClient {
    return object : WebViewClient() {
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The view model decides for each URL whether the WebView should skip loading it, and a
        // null request passes a null URL.
        return viewModel.shouldOverrideUrl(request?.url?.toString())
      }
    }
  }

  private fun setupWebView() {
    binding.webView.apply {
      settings.javaScriptEnabled = true
      webViewClient = createWebViewClient()
      webChromeClient = createChromeClient()
    }
  }

  // Asks for confirmation before showing the payment form
  private fun showAmountDialog(response: RegistroRecargaTarjetaFormResponse) {
    val message = if (response.importe > "0") TextoDao.findOrDefault(this, getString(2131755604)).texto
      else TextoDao.findOrDefault(this, getString(2131755602)).texto
    val acceptText = TextoDao.findOrDefault(this, getString(2131755603)).texto
    // The dialog cannot be cancelled and has only a positive button, so the form loads only after
    // the user accepts.
    AlertDialog.Builder(this).setTitle(UiText.atencion.t)
      .setCancelable(false).setMessage(message).setPositiveButton(acceptText) { _, _ ->
        binding.webView.loadDataWithBaseURL(null, response.form, "text/html", "utf-8", null)
      }.show()
  }
}
