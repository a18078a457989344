/*
 * Shows the settings screen: it measures and clears the app's cache, and keeps two "open with"
 * switches in step with AppPref. onCreateView must run first, because it sets up the binding and
 * SettingsViewModel that every later method uses. onViewCreated then wires the clicks, starts a
 * background measurement and loads the switches. The cache size and the progress indicator reach
 * the layout only through the view model's observable fields.
 */
package com.evlatra.otg.settings

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentSettingsBinding
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.viewmodels.MainActivityViewModel
import com.evlatra.otg.viewmodels.SettingsViewModel

import java.io.File

class SettingsFragment : Fragment() {
    private lateinit var binding: FragmentSettingsBinding
    lateinit var viewModel: SettingsViewModel

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(
            MainActivityViewModel.TabMode.Mid_Title_Only,
            0,
            activity?.getString(R.string.settingsTitle) ?: "Settings",
        )
    }

    /**
     * Also reports this screen to analytics each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        binding.viewModel = viewModel
        val sender = FirebaseAnalyticsFactory()
        sender.sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.SETTINGS)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = (activity as MainActivity).findNavController(R.id.container)
        binding.layoutAbout.setOnClickListener { navController.navigate(R.id.aboutFragment) }
        // Sets the progress indicator to visible before the switches load, so the cache row shows
        // work in progress at once.
        calculateCacheSize()
        initSwitch()
        binding.layoutCleancache.setOnClickListener {
            if (activity != null) {
                // The cache size in the message is read when the row is tapped, so it may be stale
                // if the measurement has not finished yet.
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(requireActivity().getString(R.string.setting_clear_cache))
                builder.setMessage(
                    String.format(
                        requireActivity().getString(R.string.clear_cache_msg),
                        viewModel.cacheValue.get(),
                    ),
                )
                builder.setNegativeButton(R.string.cancel, null)
                // A null listener is given here and replaced after show(), because getButton only
                // returns buttons once the dialog is shown.
                builder.setPositiveButton(R.string.confirm, null)
                builder.setCancelable(true)
                val dialog = builder.show()
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton?.textSize = 18f
                dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.textSize = 18f
                UiHelper.setDialogBtnColor(positiveButton)
                UiHelper.setDialogBtnColor(dialog?.getButton(AlertDialog.BUTTON_NEGATIVE))
                positiveButton.setOnClickListener {
                    dialog?.dismiss()
                    cleanAllCache()
                }
            }
        }
    }

    private fun initSwitch() {
        binding.openWithVideo.isChecked = AppPref.getVideoOpenWith(context)
        binding.openWithMusic.isChecked = AppPref.getMusicOpenWith(context)
        // Tapping the switch itself has already flipped it, so this only saves the new state.
        binding.openWithVideo.setOnClickListener { AppPref.setVideoOpenWith(context, binding.openWithVideo.isChecked) }
        binding.openWithMusic.setOnClickListener { AppPref.setMusicOpenWith(context, binding.openWithMusic.isChecked) }
        // Tapping the surrounding row flips the switch by hand and then saves the same preference.
        binding.layoutVideo.setOnClickListener {
            binding.openWithVideo.isChecked = !binding.openWithVideo.isChecked
            AppPref.setVideoOpenWith(context, binding.openWithVideo.isChecked)
        }
        binding.layoutMusic.setOnClickListener {
            binding.openWithMusic.isChecked = !binding.openWithMusic.isChecked
            AppPref.setMusicOpenWith(context, binding.openWithMusic.isChecked)
        }
    }

    private fun calculateCacheSize() {
        viewModel.cacheProgressVisible.set(true)
        // Cache dir plus in-memory thumbnail cache, measured off the main thread
        Thread {
            context?.cacheDir?.let {
                val fileSize = calDir(it)
                // Any thumbnail cache size is added to the byte total from disk before the sum is
                // formatted.
                val bitmapSize = MainApplication.thumbnailsCache?.size() ?: 0
                viewModel.cacheValue.set(Formatter.formatFileSize(activity, fileSize + bitmapSize))
                viewModel.cacheProgressVisible.set(false)
            }
        }.start()
    }

    /**
     * Sums file lengths depth-first. For example, a 100-byte file plus a subfolder holding a
     * 50-byte file gives 150. A null directory, or one whose listFiles() returns null, counts as
     * 0.
     */
    private fun calDir(dir: File?): Long {
        var size: Long = 0
        val flist = dir?.listFiles() ?: return size
        for (f in flist) {
            size += if (f.isDirectory) {
                calDir(f)
            } else {
                f.length()
            }
        }
        return size
    }

    internal fun cleanAllCache() {
        context?.cacheDir?.let {
            // Only the cache directory's contents are deleted, so the directory itself stays for
            // later writes.
            it.listFiles()?.forEach { file ->
                file.deleteRecursively()
            }
        }
        MainApplication.thumbnailsCache?.evictAll()
        // Measures again so the label shows the size left after clearing, and the progress
        // indicator turns on again until that finishes.
        calculateCacheSize()
    }
}
