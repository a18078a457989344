package com.evlatra.otg

import android.view.View

import androidx.core.view.GravityCompat

/**
     * Opens the navigation drawer when the toolbar's navigation icon is clicked.
     */
    internal class NavigationIconClickListener(private val listener: DestinationChangedListener) : View.OnClickListener {
        override fun onClick(view: View) {
            // START is the left edge in left-to-right layouts and the right edge in right-to-left
            // layouts.
            listener.activity.drawerLayout.openDrawer(GravityCompat.START)
        }
    }
