/*
 * Lists one room's lectures. newInstance stores the Room in the arguments, onCreate reads it back,
 * and onCreateView hands its lectures to MyLectureRecyclerViewAdapter along with the host's
 * listener. onAttach requires the host to implement the listener interface.
 */
package pl.velbedor.niuconxi.lectures

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.lectures.dummy.Lecture
import pl.velbedor.niuconxi.lectures.dummy.Room

/**
 * A fragment listing the lectures of one room, given by newInstance.
 * Activities containing this fragment MUST implement the
 * [LectureFragment.OnListFragmentInteractionListener] interface.
 */
class LectureFragment : Fragment() {

    /**
     * Stays null when the fragment has no arguments or no room under ARG_ROOM.
     */
    private var room: Room? = null

    private var listener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        room = arguments?.getParcelable(ARG_ROOM)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_lecture_list, container, false)
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                // A null room shows an empty list instead of failing. The listener passed here is
                // the one set in onAttach, which runs before onCreateView.
                adapter = MyLectureRecyclerViewAdapter(room?.lectures ?: emptyList(), listener)
            }
        }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            // Attaching to a host that lacks the interface fails at once, not on the first tap.
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Lecture?)
    }

    companion object {

        /**
         * Key shared by newInstance when writing and onCreate when reading; both must use the same
         * string.
         */
        const val ARG_ROOM = "room"

        @JvmStatic
        fun newInstance(room: Room) =
                LectureFragment().apply {
                    // The room travels as a Parcelable, so it survives the fragment being re-created.
                    arguments = Bundle().apply {
                        putParcelable(ARG_ROOM, room)
                    }
                }
    }
}
