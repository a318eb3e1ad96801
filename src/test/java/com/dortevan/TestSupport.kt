package com.dortevan

import android.os.Looper
import com.dortevan.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import java.time.Duration

/** Starts the portal replacement once for the test JVM and points the app's settings at it. */
fun startPortal(): String {
    if (System.getProperty("dortevan.portal") == null) {
        val server = PortalServer(0)
        System.setProperty("dortevan.portal", "http://127.0.0.1:${server.port}/")
        System.setProperty("dortevan.image", "http://127.0.0.1:${server.port}/gonullu/")
    }
    return System.getProperty("dortevan.portal")
}

/** Runs the main looper, moving its clock on, until the condition holds. */
fun idleUntil(seconds: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** MainActivity as the launcher starts it, with BaseApplication from the manifest. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
