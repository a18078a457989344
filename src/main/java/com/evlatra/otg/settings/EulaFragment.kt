/*
 * Renders the EULA string resource as HTML in a WebView. onCreateView wraps the text in a base64
 * data URL, hands it to the layout through an EULAOberableField and hides the progress indicator
 * once the page finishes loading.
 */
package com.evlatra.otg.settings

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.data.EULAOberableField
import com.evlatra.otg.databinding.FragmentEulaBinding
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.viewmodels.MainActivityViewModel

/** Shows the EULA from the app's resources; opened from About, where it is already agreed. */
class EulaFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, getString(R.string.eula))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEulaBinding.inflate(inflater, container, false)
        // Base64 keeps characters such as # or % in the HTML from being read as URL syntax, and
        // Kotlin's toByteArray encodes as UTF-8, which matches the charset named in the URL.
        val page = Base64.encodeToString(getString(R.string.eula_text).toByteArray(), Base64.NO_WRAP)
        val observable = EULAOberableField("data:text/html;charset=utf-8;base64,$page", View.GONE)
        // The client is an anonymous object, so it captures this view's observable directly.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                observable.progressVisibility.set(View.GONE)
            }
        }
        binding.observable = observable
        FirebaseAnalyticsFactory().sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.EULA)
        return binding.root
    }
}
