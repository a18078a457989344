/*
 * Shows the About screen: onCreateView binds an AboutViewModel to the layout and wires the EULA
 * and statement rows to the nav graph, and onResume sets the middle-title toolbar again each time
 * the fragment returns.
 */
package com.evlatra.otg.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentAboutBinding
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.viewmodels.AboutViewModel
import com.evlatra.otg.viewmodels.MainActivityViewModel

/** Version and copyright, with the ways to the EULA and the open-source statement. */
class AboutFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, getString(R.string.about))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAboutBinding.inflate(inflater, container, false)
        binding.viewModel = ViewModelProvider(this).get(AboutViewModel::class.java)
        // The controller comes from the activity's container host, so the fragment only works
        // inside MainActivity, and the cast fails anywhere else.
        val navController = (activity as MainActivity).findNavController(R.id.container)
        // With the safe call, a layout that lacks one of these rows just leaves that row without a
        // listener.
        binding.root.findViewById<View>(R.id.about_eula)?.setOnClickListener { navController.navigate(R.id.eulaFragment) }
        binding.root.findViewById<View>(R.id.about_statement)?.setOnClickListener { navController.navigate(R.id.statementFragment) }
        // The screen is reported once per view creation, not on every resume.
        FirebaseAnalyticsFactory().sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.ABOUT)
        return binding.root
    }
}
