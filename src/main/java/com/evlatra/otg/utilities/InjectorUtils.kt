package com.evlatra.otg.utilities

import androidx.fragment.app.FragmentActivity

import com.evlatra.otg.data.UrlDatabase
import com.evlatra.otg.data.UrlRepository
import com.evlatra.otg.viewmodels.StartPermissionViewModelFactory
import com.evlatra.otg.viewmodels.StatementViewModelFactory

/*
    Static methods used to inject classes needed for various Activities and Fragment.
 */
object InjectorUtils {
    /**
     * Each call builds a new factory instance around the repository returned for the URL DAO.
     */
    fun provideStatementViewModelFactory(): StatementViewModelFactory {
        // Return a StatementViewModelFactory backed by the URL repository.
        val dao = UrlDatabase.getInstance().urlDao
        val repository = UrlRepository.getInstance(dao)
        return StatementViewModelFactory(repository)
    }

    /**
     * The returned factory keeps the passed activity.
     */
    fun provideStartPermissionViewModelFactory(activity: FragmentActivity): StartPermissionViewModelFactory {
        // Return a StartPermissionViewModelFactory for the given activity.
        return StartPermissionViewModelFactory(activity)
    }
}
