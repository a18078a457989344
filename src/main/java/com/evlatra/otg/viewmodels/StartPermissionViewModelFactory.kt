/*
 * Creates any requested view model by reflection through its public one-argument FragmentActivity
 * constructor; a class without one makes getConstructor throw NoSuchMethodException.
 */
package com.evlatra.otg.viewmodels

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds view models whose constructor takes the activity. */
class StartPermissionViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(FragmentActivity::class.java).newInstance(activity)
}
