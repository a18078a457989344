package com.evlatra.otg.browser

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter

import com.evlatra.otg.R
import com.evlatra.otg.databinding.HistoryDropdownPageBinding

/**
 * Spinner adapter over the folders of the shown path, current folder first ("Phone/A/B" is
 * listed as B, A, Phone). It is also the spinner's selection listener: picking an entry other than
 * the first reports that folder's path, rebuilt from it and the entries after it ("Phone/A" for
 * A), and puts the spinner back on the first entry.
 */
class DropDownAdapter : BaseAdapter(), AdapterView.OnItemSelectedListener {

    interface OnDropdownItemSelectedListener {
        fun onDropdownItemSelected(path: String)
    }

    private var mList: List<String> = emptyList()
    private var mListener: OnDropdownItemSelectedListener? = null

    fun setOnDropdownItemSelectedListener(listener: OnDropdownItemSelectedListener) {
        mListener = listener
    }

    fun setList(list: List<String>?) {
        mList = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): String = mList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    // The closed spinner shows the name alone; the open list adds the folder icon.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        inflate(position, parent, View.GONE)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        inflate(position, parent, View.VISIBLE)

    private fun inflate(position: Int, parent: ViewGroup, iconVisibility: Int): View {
        val binding = HistoryDropdownPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.dropdownText.text = mList[position]
        binding.dropdownIcon.setImageResource(R.drawable.ic_filelist_folder_grey)
        binding.dropdownIcon.visibility = iconVisibility
        // On the toolbar the name reads in white; the open list keeps the layout's grey.
        if (iconVisibility == View.GONE) binding.dropdownText.setTextColor(Color.WHITE)
        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position <= 0 || position >= mList.size) return
        val path = mList.subList(position, mList.size).reversed().joinToString("/")
        parent?.setSelection(0)
        mListener?.onDropdownItemSelected(path)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
