/*
 * Drives the reports screen and the add report screen against the test server, which starts with
 * one report for the user. The tests open a listed report, upload a picked image and see the list
 * grow, and check the dialog shown without a network connection. rows reads the RecyclerView's
 * current children, each a TextView row.
 */
package miterio.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import miterio.drsoncall.com.drsoncalls.Activities.AddReportActivity
import miterio.drsoncall.com.drsoncalls.Activities.MyReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MyReportTest : ServerTest() {

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerviewMyReports).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun listsReportsAndOpensOneAsImage() {
        val activity = Robolectric.buildActivity(MyReportActivity::class.java).setup().get()
        // The list fills asynchronously, so the test waits for its one row.
        waitUntil { rows(activity).size == 1 }
        assertEquals("blood-test.png", rows(activity)[0].text)
        rows(activity)[0].performClick()
        assertEquals("Position 0", ShadowToast.getTextOfLatestToast())
        val container = activity.findViewById<View>(R.id.imageContainerMyreport)
        assertEquals(View.VISIBLE, container.visibility)
        val image = activity.findViewById<ImageView>(R.id.imageViewMyReport)
        // The image loads asynchronously; once it is in place, a touch listener is expected on it.
        waitUntil { image.drawable != null }
        assertTrue(shadowOf(image).onTouchListener != null)
        activity.findViewById<View>(R.id.imageButtonCloseAddReport).performClick()
        assertEquals(View.GONE, container.visibility)
        // The up button finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addsReportFromPickedImage() {
        val activity = Robolectric.buildActivity(MyReportActivity::class.java).setup().get()
        waitUntil { rows(activity).size == 1 }
        // Runs the activity's menu setup by hand before the plus item is clicked.
        activity.onCreateOptionsMenu(MenuBuilder(activity))
        shadowOf(activity).clickMenuItem(R.id.plusbutton)
        val addIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // AddReportActivity is built from the same intent the reports screen started.
        val add = Robolectric.buildActivity(AddReportActivity::class.java, addIntent).setup().get()
        add.findViewById<View>(R.id.buttonChooseImage).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        // The picked file is a temp copy of a real image, named x-ray followed by digits and .png.
        // The Uri's last path segment makes that file name the report name.
        val picked = File.createTempFile("x-ray", ".png").apply { writeBytes(File("stubs/server/reports/blood-test.png").readBytes()) }
        // Hands the pick back as a file Uri, which starts the upload.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Returning RESULT_OK to the reports screen makes it fetch the list again, which now has
        // two rows.
        shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, null)
        waitUntil { rows(activity).size == 2 }
        assertEquals(picked.name, rows(activity)[1].text)
    }

    @Test
    fun showsNoInternetDialogWithoutConnection() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // With no active network, the screen shows a dialog titled No Internet.
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(MyReportActivity::class.java).setup()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && shadowOf(it).title == "No Internet" })
    }
}
