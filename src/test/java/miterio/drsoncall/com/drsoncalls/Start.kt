package miterio.drsoncall.com.drsoncalls

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import miterio.drsoncall.com.drsoncalls.Activities.NewLanding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's start, not a test: opens the launcher in Robolectric against the stand-in server and prints it. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = startServer()
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launcher).setup().get()
        waitUntil { (activity as NewLanding).serviceList?.adapter != null }
        println("== ${screen.simpleName} shows:")
        show(activity.window.decorView)
        server.stop()
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is Spinner -> println((0 until view.adapter.count).joinToString(" | ", "[", "]") { "${view.adapter.getItem(it)}" })
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}
