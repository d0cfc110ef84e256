/*
 * Supplies ViewPager pages from fragments and titles added in pairs through addFragment. The two
 * lists share indices, so position 2 returns the third fragment and the third title.
 */
package pl.velbedor.niuconxi.maps

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MapAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm){
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }

    /**
     * Appending to both lists together keeps each fragment and its title at the same index.
     */
    fun addFragment(fragment: Fragment, title: String){
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }
}
