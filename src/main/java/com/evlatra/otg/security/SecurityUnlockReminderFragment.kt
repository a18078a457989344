/*
 * Shows a disk-lock reminder screen whose button moves on to the unlock screen and whose back
 * action goes home. Each resume puts the host activity's toolbar into title-only mode with the
 * disk lock title. Every call reaches the host through a cast to MainActivity.
 */
package com.evlatra.otg.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentRemindUnlockBinding
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.viewmodels.MainActivityViewModel

class SecurityUnlockReminderFragment : Fragment(), BackpressCallback {
  /**
   * Holds the binding from onCreateView so the view and its listener come from one inflation.
   */
  var mBinding:FragmentRemindUnlockBinding? = null
  override fun onResume() {
    super.onResume()
    (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, activity?.getString(R.string.disk_lock) ?: "Disk Lock")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    mBinding = FragmentRemindUnlockBinding.inflate(inflater, container, false)
    // Tapping fabESD asks the host to open securityUnlockFragment with the disk lock string as
    // title.
    mBinding?.fabESD?.setOnClickListener {
      (activity as MainActivity).goToFragment(R.id.securityUnlockFragment, R.string.disk_lock)
    }

    return mBinding?.root
  }
 /**
  * Back always routes home through the activity, then reports false to the BackpressCallback
  * caller.
  */
 override fun onBackPressed(): Boolean {
   (activity as MainActivity).goToHome()
   return false
  }
}
