package pl.velbedor.niuconxi.maps

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import pl.velbedor.niuconxi.R

/**
 * Bundle key for the drawable name that newInstance stores and onCreate reads.
 */
private const val ARG_PARAM1 = "image_Name"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 *
 */
class ConMapFragment : Fragment() {
    private var image_Name: String? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, image_Name stays null and no image is set.
        arguments?.let {
            image_Name = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_con_map, container, false)
        val photoView = view.findViewById<PhotoView>(R.id.photo_view)
        // Looks up a drawable by resource name, for example "parter" for R.drawable.parter; no
        // match gives 0.
        val resID = view.resources.getIdentifier(image_Name, "drawable", "pl.velbedor.niuconxi")
        // If no drawable matches, the PhotoView keeps the image from the layout.
        if(resID != 0){
            photoView.setImageResource(resID)
        }
        return view
    }

    // TODO: Rename method, update argument and hook method into UI event
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, when attached, rather than later
        // on a button press.
        if (context is OnFragmentInteractionListener) {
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
         * @return A new instance of fragment ConMapFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String) =
            ConMapFragment().apply {
                // Values in the arguments Bundle survive the fragment being re-created, unlike
                // constructor parameters.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
