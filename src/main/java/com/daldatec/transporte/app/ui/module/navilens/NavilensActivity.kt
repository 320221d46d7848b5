/*
 * Shows an information screen whose description and link lines come from texts read through
 * TextoDao, using lookup keys held in string resources. On creation the description is filled in
 * first. Then each of the three link TextViews is turned into one clickable span that opens its
 * stored URL, or is made invisible when there is no URL to use.
 */
package com.daldatec.transporte.app.ui.module.navilens

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.daldatec.transporte.R
import com.daldatec.transporte.app.ui.view.base.FgvActivity
import databinding.NavilensBinding
import navilensmodel.NavilensViewModel
import app.storage.TextoDao

class NavilensActivity : FgvActivity<NavilensViewModel, NavilensBinding>() {
    private val viewModel by viewModels<NavilensViewModel>()

    override fun createBinding(inflater: LayoutInflater): NavilensBinding = NavilensBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // The string resource holds only the lookup key, and the text shown is the stored value
        // found for that key.
        binding.description.text = TextoDao.findOrDefault(this, getString(R.string.navilens_description_key)).texto
        setStoreUrlLink()
        setManualKeyLink()
        setManual2KeyLink()
    }

    /**
     * Reads the URL and the link label from two separate stored entries. For example, a blank
     * stored URL with a null fallback hides the view with INVISIBLE, so it still takes its space
     * in the layout.
     */
    private fun setLinkOrHide(textView: TextView, urlValueKey: Int, linkTextKey: Int, fallbackUrl: String?) {
        val dbUrl = TextoDao.findOrDefault(this, getString(urlValueKey)).texto
        // A blank stored URL falls back to the given one
        val url = dbUrl.takeIf { !it.isBlank() } ?: fallbackUrl
        if (url == null || url.isBlank()) {
            textView.visibility = View.INVISIBLE
            return
        }

        val linkText = TextoDao.findOrDefault(this, getString(linkTextKey)).texto
        val ss = SpannableString(linkText)
        // The span covers the whole label, so a tap anywhere on the text opens the URL.
        ss.setSpan(URLSpan(url), 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.setText(ss, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the span would not react to taps, and a highlight colour of 0
        // removes the tint shown while the link is pressed.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = 0
        textView.visibility = View.VISIBLE
    }

    /**
     * Each of the three callers passes a null fallback, so a link appears only when its stored URL
     * is not blank.
     */
    private fun setManualKeyLink() {
        setLinkOrHide(
            binding.navilensgoManualKey,
            R.string.navilensgo_manual_key_key,
            R.string.navilensgo_manual_key_text_key,
            null
        )
    }

    private fun setManual2KeyLink() {
        setLinkOrHide(
            binding.navilensgoManual2Key,
            R.string.navilensgo_manual2_key_key,
            R.string.navilensgo_manual2_key_text_key,
            null
        )
    }

    private fun setStoreUrlLink() {
        setLinkOrHide(
            binding.navilensgoStoreUrlKey,
            R.string.navilensgo_store_url_key,
            R.string.navilensgo_store_url_text_key,
            null
        )
    }
}
