package com.evlatra.otg

import androidx.navigation.ui.AppBarConfiguration

/**
 * Enables usage of lambdas for [AppBarConfiguration.OnNavigateUpListener].
 */
internal class OnNavigateUpAdapter(private val function: () -> Boolean) :
        AppBarConfiguration.OnNavigateUpListener {
    /**
     * Returns the lambda's result; true tells navigation the up action was handled.
     */
    override fun onNavigateUp() = function()
}
