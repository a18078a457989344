/*
 * Shows a disk-lock result screen with one button that asks the host activity to open its browser
 * at the otgFragment destination. Back goes home instead of to the prior screen. Each resume sets
 * a title-only toolbar with the disk lock title.
 */
package com.evlatra.otg.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentSecurityUnlocksuccessBinding
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.viewmodels.MainActivityViewModel

class SecurityUnlockSuccessFragment : Fragment(), BackpressCallback {
  var mBinding:FragmentSecurityUnlocksuccessBinding? = null
  override fun onResume() {
    super.onResume()
    (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, activity?.getString(R.string.disk_lock) ?: "Disk Lock")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    mBinding = FragmentSecurityUnlocksuccessBinding.inflate(inflater, container, false)
    // Runs after mBinding is assigned, because initBrowserButton reads it through safe calls and
    // would attach nothing if it ran earlier.
    initBrowserButton()
    return mBinding?.root
  }

  private fun initBrowserButton() {
    mBinding?.btnUsbbrowser?.setOnClickListener {
      (activity as MainActivity?)?.goToBrowser(R.id.otgFragment)
    }
  }

  override fun onBackPressed(): Boolean {
    (activity as MainActivity).goToHome()
    return false
  }
}
