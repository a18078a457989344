/*
 * Reacts to each navigation destination change by resetting the toolbar's drawer icon and then
 * adjusting the screen for the new destination. Plain screens only get a centered title. The
 * browser, OTG and SD screens may rewrite the bundle's "dest" argument, or pop back to home when a
 * permission is missing. The OTG and security-lock cases can rerun the activity's OTG flow check,
 * so the listener relies on MainActivity's navController, viewModel and binding.
 */
package com.evlatra.otg

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination

import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

class DestinationChangedListener(val activity: MainActivity) : OnDestinationChangedListener {
        @SuppressLint("RestrictedApi")
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            bundle: Bundle?
        ) {
            // Set on every change so each destination starts with the drawer menu icon and its
            // click handler.
            activity.binding.toolbar.setNavigationIcon(R.drawable.ic_toggle_menu)
            activity.binding.toolbar.setNavigationOnClickListener(NavigationIconClickListener(this))
            // Destinations not listed here keep the toolbar mode they already had.
            when (destination.id) {
                R.id.homeFragment ->
                    activity.setToolbarMode(
                        MainActivityViewModel.TabMode.Mid_Title_Only,
                        0,
                        activity.getString(R.string.homeTitle)
                    )
                R.id.helpFragment -> {
                    activity.setToolbarMode(
                        MainActivityViewModel.TabMode.Mid_Title_Only,
                        0,
                        activity.getString(R.string.helpTitle)
                    )

                }
                R.id.settingsFragment -> {
                    activity.setToolbarMode(
                        MainActivityViewModel.TabMode.Mid_Title_Only,
                        0,
                        activity.getString(R.string.settingsTitle)
                    )
                }
                R.id.feedbackFragment -> {
                    activity.setToolbarMode(
                        MainActivityViewModel.TabMode.Mid_Title_Only,
                        0,
                        activity.getString(R.string.feedbackTitle)
                    )
                }
                R.id.recentFragment -> {
                    activity.setToolbarMode(
                        MainActivityViewModel.TabMode.Mid_Title_Only,
                        0,
                        activity.getString(R.string.recent)
                    )
                }
                R.id.backupFragment -> {
                    activity.setToolbarMode(
                            MainActivityViewModel.TabMode.Mid_Title_Only,
                            0,
                            activity.getString(R.string.backup)
                    )
                }
                R.id.browserFragment -> {
                    // A null bundle makes the comparison false, because the nullable equals treats
                    // null as unequal to "none". The bundle != null check lets the next line call
                    // putString without a safe call.
                    if (bundle?.getString("dest").equals("none") && bundle != null) {
                        bundle.putString("dest", Constant.LOCAL_ROOT)
                    }
                }
                R.id.otgFragment -> {
                    // Without USB permission, a permission request is started and the user is sent
                    // back to home rather than shown the OTG screen.
                    if (UsbUtils.hasUSBPermission().not()) {
                        UsbUtils.doUSBRequestPermission(activity)
                        // With inclusive false, home stays on the stack and everything above it is
                        // dropped.
                        activity.navController.popBackStack(R.id.homeFragment, false)
                    } else if (bundle?.getString("dest").equals("none") ||
                        bundle?.getString("dest").equals("null")
                    ) {
                        // Only reached when "dest" is "none" or the text "null". A reachable
                        // device is mounted and opens at its root (a grant still asked for
                        // resumes from home); otherwise go home and rerun the OTG check.
                        if (SecurityScsi.couldAccessDevice()) {
                            if (UsbUtils.checkOTGPermission(activity)) activity.goToBrowser(R.id.otgFragment)
                            else activity.navController.popBackStack(R.id.homeFragment, false)
                        } else {
                            activity.navController.popBackStack(R.id.homeFragment, false)
                            activity.doOTGFlowCheck()
                        }
                    }
                }
                R.id.sdFragment -> {
                    // The waiting dialog is shown and dismissed within this one call, around the
                    // SD permission check and the location lookup.
                    activity.viewModel.showWaitingDialog(
                        activity,
                        activity.getString(R.string.msg_getting_usb_info)
                    )
                    if (!SdcardUtils.checkSDPermission(activity)) {
                        activity.navController.popBackStack(R.id.homeFragment, false)
                    } else if (bundle?.getString("dest").equals("none")) {
                        bundle?.putString("dest", SystemUtil().getSDLocation(activity))
                    }
                    activity.viewModel.dismissWaitingDialog()
                }
                R.id.securityLockFragment -> {
                    // An empty security status reruns the OTG check; any other status leaves the
                    // lock screen as it is.
                    if (SecurityScsi.getSecurityStatus() == Constant.SECURITY_DEVICE_EMPTY) {
                        activity.doOTGFlowCheck()
                    }
                }
            }
        }
    }
