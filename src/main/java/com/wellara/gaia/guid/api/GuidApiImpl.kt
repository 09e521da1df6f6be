/*
 * Fetches the guide pages through CachedHttpRequest: the URL comes from the urlKey on
 * ReqGuidPageParam, resolved by GaiaDefaultURLBuilder, and the reply is typed as an ApiResponse of
 * GuidModel, returned as an Observable of that type.
 */
package com.wellara.gaia.guid.api

import com.wellara.gaia.guid.model.GuidModel
import com.wellara.gaia.network.CachedHttpRequest
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.URLParam
import com.quavatro.ingkee.network.http.param.ParamEntity

import rx.Observable

class GuidApiImpl {

    /**
     * The parameter class declares no members of its own; only its annotation picks the endpoint.
     */
    @URLParam(urlKey = "GAIA_GUIDE_PAGE_SHOW", builder = GaiaDefaultURLBuilder::class)
    class ReqGuidPageParam : ParamEntity()

    fun requestGuidPages(): Observable<ApiResponse<GuidModel>> {
        val param = ReqGuidPageParam()

        val rsp = ApiResponse(GuidModel::class.java)

        return CachedHttpRequest.create(GlobalContext.getAppContext())
                .executeLegacy(param, rsp, null, 0)
    }
}
