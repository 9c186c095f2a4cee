package com.alravik.android.news.features.caught_up

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class CaughtUpPagerAdapter(val context: Context?,
                           val contents: MutableList<CaughtUpFragment.CaughtUpItem>,
                           val listener: CaughtUpView.CaughtUpViewListener,
                           val ad: View?) : PagerAdapter() {
    private val contentIds: List<String>
    var currentView: CaughtUpView? = null

    init {
        contentIds = contents.mapNotNull { it.content?.id }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view : View = getCaughtUpView(contents[position], position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return contents.size
    }

    override fun getItemPosition(obj: Any): Int {
        val index = contents.indexOf(obj)
        return if (index == -1) {
            POSITION_NONE
        } else index
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // 101: article card
        if (contents[position].viewType == CaughtUpFragment.CAUGHT_UP_CONTENT)
            currentView = obj as CaughtUpView
        super.setPrimaryItem(container, position, obj)
    }

    fun updateView(position: Int) {
        val content = contents[position].content
        if(null != content)
            currentView?.updateBookMarkIcon(content)
    }

    fun getCaughtUpView(item: CaughtUpFragment.CaughtUpItem, position: Int): CaughtUpView {
        val view = CaughtUpView(context)
        view.tag = position
        view.setCaughtUpViewListener(listener)

        // 100, 102 and 103 are user education cards, 104 is the ad card
        when(item.viewType){
            CaughtUpFragment.CAUGHT_UP_INTRO_SCREEN -> view.setUserEd(CaughtUpFragment.CAUGHT_UP_INTRO_SCREEN)
            CaughtUpFragment.CAUGHT_UP_ENTERTAINMENT_END_SCREEN -> view.setUserEd(CaughtUpFragment.CAUGHT_UP_ENTERTAINMENT_END_SCREEN)
            CaughtUpFragment.CAUGHT_UP_NORMAL_END_SCREEN -> view.setUserEd(CaughtUpFragment.CAUGHT_UP_NORMAL_END_SCREEN)
            CaughtUpFragment.CAUGHT_UP_AD -> view.setAd(ad)
            else -> item.content?.let { view.setViewData(it, contentIds as ArrayList<String>)}
        }

        return view
    }


}
