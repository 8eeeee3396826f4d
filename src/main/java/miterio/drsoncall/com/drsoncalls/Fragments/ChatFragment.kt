/*
 * Provides only two nested listener interfaces; MyReportsAdapter calls RecyclerViewClickListener
 * with the clicked view and its position.
 */
package miterio.drsoncall.com.drsoncalls.Fragments

import android.view.View
import androidx.fragment.app.Fragment

class ChatFragment : Fragment() {

    interface OnFragmentInteractionListener

    interface RecyclerViewClickListener {
        fun onClick(view: View, position: Int)
    }
}
