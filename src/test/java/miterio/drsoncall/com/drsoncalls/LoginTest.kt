/*
 * Drives the login screen against the test server with a right email and password, an empty field
 * and a wrong password. Each test gets a new activity, since JUnit builds a new class instance per
 * test.
 */
package miterio.drsoncall.com.drsoncalls

import android.widget.EditText
import miterio.drsoncall.com.drsoncalls.Activities.LoginActivity
import miterio.drsoncall.com.drsoncalls.Activities.MyReportActivity
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : ServerTest("") {
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun login(email: String, password: String) {
        activity.findViewById<EditText>(R.id.editTextEmail).setText(email)
        activity.findViewById<EditText>(R.id.editTextPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.buttonLogin).performClick()
    }

    @Test
    fun rightPairStoresUserAndOpensMyReports() {
        login("pat@example.com", "secret")
        // The request is asynchronous, so the test waits for the screen to finish before it checks
        // anything.
        waitUntil { activity.isFinishing }
        // The server's user id for this account is 7.
        assertEquals("7", SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_USER_ID))
        assertEquals(MyReportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordOrEmptyFieldStays() {
        login("pat@example.com", "")
        // An empty password is rejected locally, so the toast is already there without waiting.
        assertEquals("Please enter email and password.", ShadowToast.getTextOfLatestToast())
        login("pat@example.com", "wrong")
        // The wrong-password text comes from the server reply's message.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong email or password." }
        // Nothing was stored, so the default empty value reads back.
        assertEquals("", SharedPreferencesHandler.getString(activity, SharedPreferencesHandler.KEY_USER_ID))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
