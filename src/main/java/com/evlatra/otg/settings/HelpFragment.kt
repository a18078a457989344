/*
 * Inflates the static help layout and reports the help screen to analytics each time its view is
 * created.
 */
package com.evlatra.otg.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlatra.otg.MainActivity
import com.evlatra.otg.databinding.FragmentHelpBinding
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory

/** Shows the app's help text; the toolbar title is set by DestinationChangedListener. */
class HelpFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FirebaseAnalyticsFactory().sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.HELP)
        return FragmentHelpBinding.inflate(inflater, container, false).root
    }
}
