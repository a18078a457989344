/*
 * Builds and shows a sort dialog as soon as it is constructed, pre-selecting the sort field and
 * order saved in AppPref for mType. Confirming writes the chosen field and order back to AppPref
 * under the same mType, calls the subclass's onConfirm, then dismisses. Cancelling only dismisses.
 * All views are looked up after the dialog is shown, because they do not exist before that.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

/**
 * Subclasses supply onConfirm. mType selects which saved sort settings are read and written.
 */
abstract class SortDialog(
    private val mContext: Context,
    private val mType: Int
) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null
    private var mDlgBtnNeg: Button? = null
    private var name: RadioButton? = null
    private var date: RadioButton? = null
    private var size: RadioButton? = null
    private var asc: RadioButton? = null
    private var desc: RadioButton? = null

    init {
        initDialog()
    }

    private fun initDialog() {
        val drawable = ContextCompat.getDrawable(
            MainApplication.getInstance()!!,
            R.drawable.ic_tab_sort_grey
        )!!
        drawable.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                MainApplication.getInstance()!!,
                R.color.colorGrayWhite
            ), PorterDuff.Mode.SRC_IN
        )
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.sort))
        builder.setIcon(drawable)
        builder.setView(R.layout.dialog_sort)
        // The null listeners are later replaced on the button views themselves, which removes the
        // automatic dismiss. The dialog then closes only through the explicit dismiss calls in
        // onClick.
        builder.setPositiveButton(R.string.confirm, null)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setCancelable(true)
        // show() must come before the findViewById and getButton calls below, since the content
        // view and buttons are created only when the dialog is shown.
        mDialog = builder.show()
        name = mDialog!!.findViewById(R.id.sort_name)
        date = mDialog!!.findViewById(R.id.sort_date)
        size = mDialog!!.findViewById(R.id.sort_size)
        asc = mDialog!!.findViewById(R.id.sort_asc)
        desc = mDialog!!.findViewById(R.id.sort_desc)
        val sortBy = AppPref.getSortBy(mContext, mType)
        val sortOrder = AppPref.getSortOrder(mContext, mType)
        // Unknown sort values fall back to name / ascending
        if (sortBy == Constant.SORT_BY_DATE) {
            date?.isChecked = true
        } else if (sortBy == Constant.SORT_BY_SIZE) {
            size?.isChecked = true
        } else {
            name?.isChecked = true
        }
        // Any saved order other than SORT_ORDER_DES selects ascending.
        if (sortOrder == Constant.SORT_ORDER_DES) {
            desc?.isChecked = true
        } else {
            asc?.isChecked = true
        }
        mDlgBtnPos = mDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        mDlgBtnPos!!.setOnClickListener(this)
        mDlgBtnNeg = mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        mDlgBtnNeg!!.setOnClickListener(this)
        mDlgBtnPos!!.textSize = 18f
        mDlgBtnNeg!!.textSize = 18f
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(mDlgBtnNeg)
    }

    override fun onClick(v: View) {
        if (v == mDlgBtnPos) {
            // Size is tested first, then date. If neither is checked, or neither radio button was
            // found, SORT_BY_NAME is stored.
            val sortBy = when {
                size != null && size!!.isChecked -> Constant.SORT_BY_SIZE
                date != null && date!!.isChecked -> Constant.SORT_BY_DATE
                else -> Constant.SORT_BY_NAME
            }
            AppPref.setSortBy(mContext, mType, sortBy)

            val sortOrder = if (desc != null && desc!!.isChecked) {
                Constant.SORT_ORDER_DES
            } else {
                Constant.SORT_ORDER_AS
            }
            AppPref.setSortOrder(mContext, mType, sortOrder)
            // Runs after both preferences are written, so the subclass sees the new values.
            onConfirm()
            mDialog?.dismiss()
        } else if (v == mDlgBtnNeg) {
            // Cancel leaves the saved preferences untouched.
            mDialog?.dismiss()
        }
    }

    abstract fun onConfirm()
}
