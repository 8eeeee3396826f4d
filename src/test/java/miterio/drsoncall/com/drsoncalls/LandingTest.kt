/*
 * Checks the landing screen against the test server's clinic data: the shown details, the services
 * spinner, the saved address and the continue button. openLanding builds the activity and waits
 * for the services adapter. That adapter is set once the clinic reply has been handled, even when
 * there are no services.
 */
package miterio.drsoncall.com.drsoncalls

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonArray
import miterio.drsoncall.com.drsoncalls.Activities.LoginActivity
import miterio.drsoncall.com.drsoncalls.Activities.NewLanding
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LandingTest : ServerTest() {

    private fun openLanding(): NewLanding {
        val activity = Robolectric.buildActivity(NewLanding::class.java).setup().get()
        waitUntil { activity.serviceList?.adapter != null }
        return activity
    }

    /**
     * Reads a text view's current text as a plain string.
     */
    private fun NewLanding.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsClinicAndServices() {
        val activity = openLanding()
        assertEquals("Lakeside Health Center", activity.text(R.id.textView187))
        assertEquals("Springfield", activity.text(R.id.textView189))
        assertEquals("12 Lake Road", activity.text(R.id.textView191))
        assertEquals("555-0100", activity.text(R.id.textView196))
        assertEquals("9:00 AM - 6:00 PM", activity.text(R.id.textView197))
        val spinner = activity.findViewById<Spinner>(R.id.spinner7)
        // The spinner's first entry is a fixed header, followed by the service names.
        assertEquals(listOf("List of Services", "Video consultation", "Chat with a doctor"),
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        assertEquals(View.VISIBLE, spinner.visibility)
        // The saved address is the address, then a space and a comma, then the city.
        assertEquals("12 Lake Road ,Springfield",
            SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.CLINIC_ADDRESS))
    }

    @Test
    fun emptyTimingAndNoServices() {
        // Changes the server data before the screen opens, so the first request already sees the
        // change.
        val clinic = server.data.getAsJsonArray("clinics")[0].asJsonObject
        clinic.addProperty("clinic_timing", "")
        clinic.add("clinic_services", JsonArray())
        val activity = openLanding()
        // A blank timing shows a fixed default hours text.
        assertEquals("10:00 AM - 9:00 PM", activity.text(R.id.textView197))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.spinner7).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.spinnerlayout).visibility)
    }

    @Test
    fun continueOpensLogin() {
        val activity = openLanding()
        activity.findViewById<View>(R.id.buttonlanding).performClick()
        // Continue starts the login screen and finishes the landing one.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
