/*
 * Exposes the repository's Url LiveData and stores a new address by wrapping the string in a Url.
 */
package com.evlatra.otg.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evlatra.otg.data.Url
import com.evlatra.otg.data.UrlRepository

class StatementViewModel(private val repository: UrlRepository) : ViewModel() {
    val url: LiveData<Url> = repository.getUrls()

    fun setUrl(url: String) = repository.addUrl(Url(url))
}
