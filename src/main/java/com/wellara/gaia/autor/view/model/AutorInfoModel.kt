/*
 * Holds an author's counters and user entity, all nullable and null until set. The Parcelable
 * implementation carries no state, so a model sent through a Parcel arrives with every counter and
 * the user reset to null.
 */
package com.wellara.gaia.autor.view.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.user.model.UserEntity

@SuppressLint("ParcelCreator")
class AutorInfoModel() : BaseModel(), Parcelable {
    var fans_count: Int? = null
    var collected_count: Int? = null
    var video_count: Int? = null
    var viewd_count: Int? = null
    var user: UserEntity?=null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // no fields are written; createFromParcel returns an empty model
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutorInfoModel> = AutorInfoCreator()
    }


    class AutorInfoCreator : Parcelable.Creator<AutorInfoModel> {
        override fun createFromParcel(input: Parcel): AutorInfoModel? {
            return AutorInfoModel()
        }

        override fun newArray(i: Int): Array<AutorInfoModel?> {
            // Returns an array of i nulls, for the framework to fill.
            return arrayOfNulls(i)
        }
    }
}
