package miterio.drsoncall.com.drsoncalls

import android.os.Looper
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.io.File
import java.time.Duration

/** Starts the stand-in server on a fresh copy of stubs/server/data.json and points the app at it. */
fun startServer(): StubServer {
    val server = StubServer(File("stubs/server/data.json"))
    System.setProperty(ApiClient.BASE_URL_SETTING, server.start(0))
    return server
}

/**
 * Runs the main looper until the condition holds (server answers arrive on it), for 10 s at most. The clock
 * moves on with it, so that delayed messages (Picasso's batches) come due.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("waited 10 s in vain", condition())
}

/** The stand-in server runs for each test; the stored user id is the data file's user, or the one given. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest(userId: String = "7") {
    val server = startServer()

    init {
        SharedPreferencesHandler.saveString(RuntimeEnvironment.getApplication(), SharedPreferencesHandler.KEY_USER_ID, userId)
    }

    @After
    fun stopServer() = server.stop()
}
