/*
 * Builds the feedback screen by binding a fragment-scoped FeedbackViewModel into the layout. It
 * reads the device's primary locale, and for a Japanese country code it sets the model's region
 * fields before the layout shows them. Each view creation also reports the feedback screen to
 * analytics.
 */
package com.evlatra.otg.settings

import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentFeedbackBinding
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.viewmodels.FeedbackViewModel
import com.evlatra.otg.viewmodels.MainActivityViewModel
import java.util.Locale

class FeedbackFragment : Fragment() {

  private lateinit var viewModel: FeedbackViewModel

  override fun onResume() {
    super.onResume()
    (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, activity?.getString(R.string.feedbackTitle) ?: "Feedback")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val binding: FragmentFeedbackBinding = FragmentFeedbackBinding.inflate(inflater, container, false)
    // Scoped to this fragment, so the same model is returned while the fragment lives; the
    // lateinit is filled before any use below.
    viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)

    binding.viewModel = viewModel

    // From API 24 (N) the first entry of the user's locale list is used; older devices fall back
    // to Locale.getDefault.
    val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList.getDefault().get(0)
    } else {
      Locale.getDefault()
    }

    // A device set to ja-JP gives country "JP" and both fields are set; en-US leaves the model's
    // own values untouched.
    if (locale.country == "JP") {
      viewModel.ISO = "JP"
      viewModel.REGION = "日本"
    }

    // Logged once per view creation, not on every resume.
    FirebaseAnalyticsFactory().sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.FEEDBACK)

    return binding.root
  }
}
