/*
 * Loads one web page into a WebView and switches between three views: progress while loading, the
 * page on success, a retry layout on failure. The WebViewClient records main-page errors in
 * loadFailed and shows the result when the page finishes. The retry button simply calls loadPolicy
 * again.
 */
package com.renlenia.yosoyubb.vistas

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import app.databinding.PoliticaBinding

/**
 * Muestra la política de privacidad (página web del servidor). Mientras carga se ve la rueda de
 * progreso; si la página no carga se muestra la vista de reintento.
 */
class PoliticaActivity : AppCompatActivity() {

    private lateinit var binding: PoliticaBinding

    // Set by onReceivedError for the main page, read when the page finishes.
    private var loadFailed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PoliticaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Reset at the start of each load, so a retry after a failure is judged afresh.
                loadFailed = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Failures of images or other sub-resources do not count; only the main page does,
                // or an error that comes without request details.
                if (request == null || request.isForMainFrame) loadFailed = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Reads the flag that onReceivedError set during this load.
                showResult()
            }
        }

        binding.retryButton.setOnClickListener { loadPolicy() }

        loadPolicy()
    }

    private fun loadPolicy() {
        binding.retryLayout.visibility = View.GONE
        // INVISIBLE, not GONE, keeps the WebView in the layout while it loads behind the progress
        // bar.
        binding.webView.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.webView.loadUrl(POLICY_URL)
    }

    private fun showResult() {
        binding.progressBar.visibility = View.GONE
        if (loadFailed) {
            binding.webView.visibility = View.INVISIBLE
            binding.retryLayout.visibility = View.VISIBLE
        } else {
            binding.webView.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Built once, when the companion is first used, from ApiClient.sharedUrl.
         */
        private val POLICY_URL: String = ApiClient.sharedUrl + "politica_privacidad/"
    }
}
