/*
 * Shows the open-source statement in a WebView by sending a data URL through StatementViewModel.
 * onViewCreated observes the model's url and loads each value it emits, then sets the URL built
 * from a string resource.
 */
package com.evlatra.otg.settings

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentStatementBinding
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.InjectorUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel
import com.evlatra.otg.viewmodels.StatementViewModel

/** Shows the open-source statement from the app's resources, through the URL repository. */
class StatementFragment : Fragment() {
    /**
     * Set in onCreateView and used by the url observer, so it must not be read before the view
     * exists.
     */
    private lateinit var binding: FragmentStatementBinding

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, getString(R.string.statement))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatementBinding.inflate(inflater, container, false)
        FirebaseAnalyticsFactory().sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.OPEN_SOURCESTATEMENT)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is scoped to this fragment, so it outlives a rebuilt view while the fragment
        // itself stays.
        val viewModel = ViewModelProvider(this, InjectorUtils.provideStatementViewModelFactory()).get(StatementViewModel::class.java)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so it
        // never writes into a binding that is gone.
        viewModel.url.observe(viewLifecycleOwner) { binding.webView.loadUrl(it.url) }
        // Uses the same base64 data URL form as EulaFragment, for the same reason: the HTML's
        // characters are not parsed as URL syntax.
        val page = Base64.encodeToString(getString(R.string.statement_text).toByteArray(), Base64.NO_WRAP)
        viewModel.setUrl("data:text/html;charset=utf-8;base64,$page")
    }
}
