/*
 * Ignores modelClass and always builds a StatementViewModel on the given repository, casting it to
 * T unchecked.
 */
package com.evlatra.otg.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evlatra.otg.data.UrlRepository

class StatementViewModelFactory(private val repository: UrlRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StatementViewModel(repository) as T
}
