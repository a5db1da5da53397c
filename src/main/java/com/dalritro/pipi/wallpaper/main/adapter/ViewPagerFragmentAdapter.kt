/*
 * Feeds a ViewPager2 from an in-memory list of fragment instances, built on either a parent
 * fragment's child manager or an activity's support manager; page count and page creation both
 * read that list.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(
    fm, lifecycle
) {

    private val fragments: MutableList<Fragment> = ArrayList()

    constructor(fragment: Fragment) : this(
        fragment.childFragmentManager,
        fragment.lifecycle
    )

    constructor(fragment: FragmentActivity) : this(
        fragment.supportFragmentManager,
        fragment.lifecycle
    )

    /**
     * Returns the stored instance itself; position must be below the list size.
     */
    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(list)
        return this
    }

    /**
     * Appends without notifying and returns the adapter for chaining.
     */
    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
