package pl.velbedor.niuconxi.maps

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.velbedor.niuconxi.R

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 *
 */
class ConPlaceMapFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_con_place_map, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.map_viewpager)
        // The adapter is set before the tabs are linked, so setupWithViewPager can build the tabs
        // from the page titles straight away.
        mapAdapter(viewPager)

        val tabLayout = view.findViewById<TabLayout>(R.id.map_result_tabs)
        tabLayout.setupWithViewPager(viewPager)
        return view
    }

    // TODO: Rename method, update argument and hook method into UI event
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            // A host that does not implement the listener fails here, when attached, rather than
            // later.
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference after detach makes onButtonPressed do nothing.
        listener = null
    }

    private fun mapAdapter(viewPager: ViewPager){
        // childFragmentManager ties the map pages to this fragment, so they are managed with it
        // and not by the activity.
        val adapter = MapAdapter(childFragmentManager)
        // Tabs appear in the order added. Each first argument must match a drawable name, or that
        // page shows no image; the second is the tab title.
        adapter.addFragment(ConMapFragment.newInstance("parter"), "Parter")
        adapter.addFragment(ConMapFragment.newInstance("pierwsze"), "Pierwsze piętro")
        adapter.addFragment(ConMapFragment.newInstance("drugie"), "Drugie piętro")
        adapter.addFragment(ConMapFragment.newInstance("trzecie"), "Trzecie piętro")
        adapter.addFragment(ConMapFragment.newInstance("czwarte"), "Czwarte piętro")
        viewPager.adapter = adapter
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConPlaceMapFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ConPlaceMapFragment().apply {
                // Values in the arguments Bundle survive the fragment being re-created, unlike
                // constructor parameters.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
