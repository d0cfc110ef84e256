package pl.velbedor.niuconxi.notifications

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import com.google.firebase.messaging.FirebaseMessaging
import pl.velbedor.niuconxi.R

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class NotificationsFragment : Fragment(), CompoundButton.OnCheckedChangeListener
{
    // TODO: Rename and change types of parameters
    private var param1: Context? = null
    private var param2: String? = null
    private var sharedPrefenreces : SharedPreferences ?= null

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    {
        // Each topic string is both the preference key read in onCreateView and the messaging
        // topic name, so renaming one changes both.
        var topic = ""
        var editor : SharedPreferences.Editor ?= null
        when (buttonView?.id)
        {
            R.id.schedule_changes ->
            {
                topic = "schedule_changes"
            }
            R.id.contests ->
            {
                topic = "contests"
            }
            R.id.events ->
            {
                topic = "events"
            }
            R.id.spam ->
            {
                topic = "spam"
            }
        }
        if(sharedPrefenreces!=null) {
            editor = sharedPrefenreces?.edit()
        }
        if (editor != null) {
            editor.putBoolean(topic, isChecked)
            if (isChecked)
               FirebaseMessaging.getInstance().subscribeToTopic(topic)
            else
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            // commit writes synchronously, so the stored choice is on disk before this callback
            // returns.
            editor.commit()
        }
    }

    private fun subscribe(topic : String, isChecked : Boolean)
    {
        var editor : SharedPreferences.Editor ?= null
        if(sharedPrefenreces!=null)
        {
            editor = sharedPrefenreces?.edit()
        }
        if (editor != null)
        {
            editor.putBoolean(topic, isChecked)
            if (isChecked)
            {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
            }
            else
            {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Preferences are loaded here, before onCreateView reads them; with no attached activity
        // this stays null and onCheckedChanged does nothing.
        sharedPrefenreces = activity?.getSharedPreferences(resources?.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
       val ret =  inflater.inflate(R.layout.fragment_notifications, container, false)

        //Fake code to avoid possible nullptr exception
        if(ret==null || sharedPrefenreces==null)
            // On this early return the switches keep their layout state and get no listener, so
            // toggling them neither stores nor subscribes.
            return ret

        ret.findViewById<Switch>(R.id.schedule_changes)?.setOnCheckedChangeListener {
            compoundButton, b ->
            onCheckedChanged(compoundButton, b)
        }
        // Attaching the listener before setting isChecked means restoring a stored value that
        // differs from the layout's initial state fires onCheckedChanged, which resends the
        // subscription and rewrites the same preference. A missing key reads as true, so every
        // topic counts as enabled until the user turns it off.
        ret.findViewById<Switch>(R.id.schedule_changes)?.isChecked = sharedPrefenreces!!.getBoolean("schedule_changes", true)

        ret.findViewById<Switch>(R.id.events)?.setOnCheckedChangeListener {
            compoundButton, b ->
            onCheckedChanged(compoundButton, b)
        }
        ret.findViewById<Switch>(R.id.events)?.isChecked = sharedPrefenreces!!.getBoolean("events", true)

        ret.findViewById<Switch>(R.id.contests)?.setOnCheckedChangeListener {
            compoundButton, b ->
            onCheckedChanged(compoundButton, b)
        }
        ret.findViewById<Switch>(R.id.contests)?.isChecked = sharedPrefenreces!!.getBoolean("contests", true)

        ret.findViewById<Switch>(R.id.spam)?.setOnCheckedChangeListener {
            compoundButton, b ->
            onCheckedChanged(compoundButton, b)
        }
        ret.findViewById<Switch>(R.id.spam)?.isChecked = sharedPrefenreces!!.getBoolean("spam", true)
        return ret
    }


    // TODO: Rename method, update argument and hook method into UI event
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // The host must implement OnFragmentInteractionListener; attaching to any other
            // context fails immediately.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment no longer holds the host, and onButtonPressed then
        // does nothing.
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

    private var listener: OnFragmentInteractionListener? = null

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment NotificationsFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            NotificationsFragment().apply {
                // Values go into arguments rather than fields, so the framework restores them when
                // it recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
