/*
 * Exposes a guide model to observers by mapping the repository's network-response LiveData down to
 * its data payload.
 */
package com.wellara.gaia.guid.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.wellara.gaia.guid.model.GuidModel
import com.wellara.gaia.guid.repository.GuidRepository
import com.wellara.gaia.network.NetworkResponse

class GuidViewModel(private val repository: GuidRepository) : ViewModel() {

    /**
     * A getter rather than a stored value, so every read calls fetchGuide again; model reads it
     * only once, at construction.
     */
    private val guidSource: LiveData<NetworkResponse<GuidModel>>
        get() {
            return repository.fetchGuide()
        }

    val model: LiveData<GuidModel> = Transformations.map(guidSource) { response -> response.data }!!


}
