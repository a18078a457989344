/*
 * Each setter maps one bound value onto one view: its visibility, an image, a spinner's state,
 * adapter or list, or an error message decided by FeedbackViewModel's checks.
 */
package com.evlatra.otg.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSpinner
import com.evlatra.otg.R
import com.evlatra.otg.browser.DropDownAdapter
import com.evlatra.otg.viewmodels.FeedbackViewModel

/** Setters that the binding classes call for the app's own attributes. */
object BindingAdapter {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** 0 clears the image, and so does 1: FileInfo.smallMediaIconResId's mark of an image, which has no small icon. */
    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) {
        view.setImageResource(if (resId == 1) 0 else resId)
    }

    @JvmStatic
    fun setImageBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }

    @JvmStatic
    fun setSpinnerEnabled(spinner: AppCompatSpinner, enabled: Boolean) {
        spinner.isEnabled = enabled
    }

    @JvmStatic
    fun setDropdownAdapter(spinner: AppCompatSpinner, adapter: DropDownAdapter?) {
        spinner.adapter = adapter
        // The same DropDownAdapter also receives the spinner's item selections, and a null adapter
        // clears both.
        spinner.onItemSelectedListener = adapter
    }

    /**
     * Does nothing until setDropdownAdapter has put a DropDownAdapter on the spinner, so a list
     * bound before that is not applied.
     */
    @JvmStatic
    fun setDropdownList(spinner: AppCompatSpinner, list: List<String>?) {
        (spinner.adapter as? DropDownAdapter)?.setList(list)
    }

    @JvmStatic
    fun emailValid(view: EditText, email: String?) {
        // A null error clears any message on the field, and an invalid value shows the string
        // resource instead.
        view.error = if (FeedbackViewModel.isEmailValid(email)) null else view.context.getString(R.string.feedback_email_invalid)
    }

    @JvmStatic
    fun snValid(view: EditText, sn: String?) {
        view.error = if (FeedbackViewModel.isSnValid(sn)) null else view.context.getString(R.string.feedback_sn_invalid)
    }
}
