/*
 * Builds the program screen: one pager page per room in RoomData.ITEMS, each page a
 * LectureFragment for that room, titled with the room's name and linked to a tab strip.
 */
package pl.velbedor.niuconxi.lectures

import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.lectures.dummy.RoomData
import pl.velbedor.niuconxi.maps.MapAdapter

/**
 * The program: one tab per room, each page the room's lectures.
 */
class LectureContainerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_lecture_container, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.lecture_viewpager)
        // childFragmentManager ties the room pages to this fragment, as in ConPlaceMapFragment.
        val adapter = MapAdapter(childFragmentManager)
        // Rooms are read once, when the view is created. Tab order follows the list, and an empty
        // list gives no tabs.
        for (room in RoomData.ITEMS)
            adapter.addFragment(LectureFragment.newInstance(room), room.name)
        viewPager.adapter = adapter
        // Runs after the adapter is set, because setupWithViewPager builds its tabs from the
        // pager's current adapter.
        view.findViewById<TabLayout>(R.id.lecture_tabs).setupWithViewPager(viewPager)
        return view
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
