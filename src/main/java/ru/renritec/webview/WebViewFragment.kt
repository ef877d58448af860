/*
 * Shows a URL in a WebView with a back button, pull-to-refresh, the page title and a
 * keyboard-aware bottom padding. onViewCreated reads the URL that newInstance put in the
 * arguments, configures the WebView and loads the page. It also starts a one-second timer that
 * shows the refresh indicator. hideLoading cancels that timer and hides the indicator, and it is
 * triggered by page finish or by progress reaching 80. Links whose URL lacks the HTTP scheme
 * prefix are opened by external apps. Page file-chooser requests go through an activity-result
 * launcher and are answered via the stored callback.
 */
package ru.renritec.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.core.managers.ToastManager
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.uikit.utils.InsetSide
import ru.renritec.uikit.utils.doOnApplyWindowInsets
import ru.renritec.uikit.utils.updatePaddingsEdgeToEdge
import ru.renritec.webview.databinding.FragmentWebViewBinding

class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    companion object {
        /**
         * The URL is kept in the arguments so it survives fragment recreation. onViewCreated
         * requires it to be there.
         */
        fun newInstance(url: String): WebViewFragment {
            return WebViewFragment().apply {
                arguments = bundleOf(URL_KEY to url)
            }
        }

        private const val URL_KEY = "URL_KEY"
    }

    private val viewBinding: FragmentWebViewBinding by viewBindingFragment(FragmentWebViewBinding::bind)

    private val router: BackRouter by inject()
    private val analyticsManager: IAnalyticsManager by inject()
    private val toastManager: ToastManager by inject()

    /**
     * Registered as a property initializer so it exists before the fragment is created. A picked
     * file becomes a one-element array. A cancelled pick, missing data or no stored callback
     * yields null, which tells the WebView nothing was chosen.
     */
    private val uploadFileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uris = webChromeClientUploadCallback?.takeIf {
                result.resultCode == Activity.RESULT_OK
            }?.let {
                result.data?.data?.let { arrayOf(it) }
            }
            webChromeClientUploadCallback?.onReceiveValue(uris)
        }

    private var showLoadingJob: Job? = null

    /**
     * Set by onShowFileChooser and answered either by uploadFileLauncher or, if launching fails,
     * with null.
     */
    private var webChromeClientUploadCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        handleEdgeToEdge()

        // Throws IllegalArgumentException when the fragment was created without newInstance.
        val url: String = requireNotNull(arguments?.getString(URL_KEY))

        // Sent only on first creation, not when the view is restored after recreation.
        if (savedInstanceState == null) {
            analyticsManager.sendEvent(
                "screen_web",
                parameters = mapOf(
                    "url" to url
                )
            )
        }

        viewBinding.back.clickWithDebounce {
            router.back()
        }

        // Pull-to-refresh reloads the original URL, not whatever page the user navigated to.
        viewBinding.refresh.setOnRefreshListener {
            loadWebViewContent(url)
        }

        viewBinding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // Every load is fetched from the network rather than the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
        }

        viewBinding.webView.setDownloadListener { downloadUrl, _, _, _, _ ->
            val downloadUri = downloadUrl?.let { Uri.parse(it) } ?: return@setDownloadListener
            val downloadManager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(downloadUri)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            downloadManager.enqueue(request)
        }

        loadWebViewContent(url)

        // The refresh indicator is shown only if loading takes longer than a second
        showLoadingJob?.cancel()
        // Tied to the view lifecycle, so the delayed indicator is cancelled if the view is
        // destroyed first. If loading finishes within 1000 ms, hideLoading cancels the job and the
        // indicator never appears.
        showLoadingJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            viewBinding.refresh.isRefreshing = true
        }

        // When the keyboard is open, its bottom inset is used instead of the system bar inset,
        // keeping the content above the keyboard. The insets are returned unconsumed.
        viewBinding.refresh.doOnApplyWindowInsets { view, insets, _ ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                if (imeInsets.bottom > 0) imeInsets.bottom else systemInsets.bottom ,
            )
            insets
        }
    }

    private fun handleEdgeToEdge() {
        viewBinding.root.updatePaddingsEdgeToEdge(InsetSide.TOP)
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding is still reachable, before the base class
        // tears the view down.
        viewBinding.webView.destroy()
        super.onDestroyView()
    }

    /**
     * Each call stops the current load, clears history and form data and installs fresh clients
     * before loading. A refresh therefore starts from a clean navigation state.
     */
    private fun loadWebViewContent(url: String) {
        viewBinding.webView.apply {
            stopLoading()
            clearHistory()
            clearFormData()
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            loadUrl(url)
        }
    }

    private fun hideLoading() {
        showLoadingJob?.cancel()
        showLoadingJob = null
        // WebView callbacks may arrive when no view exists, so the binding is touched only while a
        // view is present.
        if (view != null) viewBinding.refresh.isRefreshing = false
    }

    private inner class WebViewClient : android.webkit.WebViewClient() {

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The older API variant and the request-based variant share one decision.
            return shouldOverrideUrlLoading(url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            return shouldOverrideUrlLoading(request?.url?.toString())
        }

        // Links with a non-http(s) scheme are handed to external apps
        private fun shouldOverrideUrlLoading(url: String?): Boolean {
            // Null lets the WebView proceed. The prefix check is case-insensitive, and false keeps
            // matching URLs inside the WebView.
            if (url == null) return false
            return if (url.startsWith(SCHEME.HTTP.lowerCaseName, ignoreCase = true)) {
                false
            } else {
                val intent =
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                // If no app can handle the intent, startActivity fails, and the failure is caught
                // and reported with a toast. True is returned either way, so the WebView never
                // tries to load that URL itself.
                if (runCatching { startActivity(intent) }.isFailure) {
                    toastManager.show(R.string.load_url_error, Toast.LENGTH_SHORT)
                }
                true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            hideLoading()
        }
    }

    private inner class WebChromeClient : android.webkit.WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress of 80 or more counts as loaded. For example, at 85 the indicator hides
            // before onPageFinished fires.
            if (newProgress >= 80) {
                hideLoading()
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            // The page title is shown in the screen's header.
            viewBinding.title.text = title
            super.onReceivedTitle(view, title)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            webChromeClientUploadCallback = filePathCallback
            onShowFileChooserInternal()
            // Returning true tells the WebView that this code will answer filePathCallback itself.
            return true
        }

        private fun onShowFileChooserInternal() {
            try {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // Any openable file type may be picked.
                    type = "*/*"
                }
                uploadFileLauncher.launch(intent)
            } catch (e: Throwable) {
                // Answering with null on failure keeps the WebView from waiting forever for a
                // selection.
                webChromeClientUploadCallback?.onReceiveValue(null)
                toastManager.show(R.string.unable_to_choose_file, Toast.LENGTH_SHORT)
            }
        }
    }

}
