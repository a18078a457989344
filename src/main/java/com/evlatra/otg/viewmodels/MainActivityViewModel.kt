/*
 * Holds the observable toolbar state that activity_main's bindings read, and at most one waiting
 * dialog at a time. Showing a dialog first dismisses any earlier one, then ties the new one to the
 * activity's lifecycle. The dialog is dismissed when that activity is destroyed or when the view
 * model is cleared.
 */
package com.evlatra.otg.viewmodels

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import com.evlatra.otg.browser.DropDownAdapter
import com.evlatra.otg.dialog.WaitingDialog

/**
 * The toolbar of activity_main: a centred title, or the browser's path dropdown, and the waiting
 * dialog shown over the activity.
 */
class MainActivityViewModel : ViewModel() {
    enum class TabMode { Mid_Title_Only, Browser }

    val midTitle = ObservableField("")
    val midTitleVisibility = ObservableInt(View.VISIBLE)
    val midTitlePaddingLeft = ObservableInt(0)
    val midTitlePaddingRight = ObservableInt(0)
    val dropdownVisibility = ObservableInt(View.GONE)
    val dropdownArrowVisibility = ObservableInt(View.GONE)
    val progressVisible = ObservableBoolean(false)
    val mDropdownList = ObservableField<List<String>>()
    val mDropdownAdapter = DropDownAdapter()

    private var waitingDialog: WaitingDialog? = null

    fun showWaitingDialog(activity: AppCompatActivity, message: String) {
        // Dismissing the previous dialog before replacing the reference keeps a single dialog on
        // screen.
        waitingDialog?.dismiss()
        val dialog = WaitingDialog(activity, message)
        waitingDialog = dialog
        // The identity check lets a destroyed activity dismiss only the dialog it opened; a dialog
        // from a later call is left alone.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && waitingDialog === dialog) dismissWaitingDialog()
        })
    }

    fun dismissWaitingDialog() {
        waitingDialog?.dismiss()
        waitingDialog = null
    }

    override fun onCleared() {
        dismissWaitingDialog()
        super.onCleared()
    }
}
