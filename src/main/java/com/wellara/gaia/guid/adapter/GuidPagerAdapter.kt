/*
 * Supplies the guide pager with five fixed page fragments, built once when the adapter is made and
 * handed back by position, so each position always gets the same instance.
 */
package com.wellara.gaia.guid.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.wellara.gaia.guid.fragment.GuidPageFragment
import com.wellara.gaia.guid.fragment.ExperienceNowFragment
import com.wellara.gaia.guid.fragment.InvitingPeopleFragment
import com.wellara.gaia.guid.fragment.MassiveVideoFragment
import com.wellara.gaia.guid.fragment.MassiveVideoFragment2
import com.wellara.gaia.guid.fragment.WonderfulTaskFragment

class GuidPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    /**
     * Must equal the array's length; the pager asks getItem only for positions 0 to 4, each inside
     * the array.
     */
    private val count = 5
    private val fragments = arrayOf<GuidPageFragment>(MassiveVideoFragment2(), MassiveVideoFragment(),
            WonderfulTaskFragment(), InvitingPeopleFragment(), ExperienceNowFragment())

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return count
    }
}
