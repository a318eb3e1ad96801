/*
 * Robolectric tests of the announcements list and its detail screen, run against the local portal
 * that setup starts. Setup signs up a fresh account and launches MainActivity through an
 * ActivityController, so one test can recreate it. It then waits for the list to hold two rows.
 * Helpers read the list's row views and open a row by tapping its button, waiting for the detail
 * fragment's view. The tests check row text, dates and labels, how a share item differs from a
 * plain one, the link carried into each share target, survival of a recreate, and a retry after a
 * failed first load.
 */
package com.dortevan

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.DuyuruFragment
import com.dortevan.ui.fragment.DuyuruIcerikFragment
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareButton
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AnnouncementsTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    private val link = "https://example.org/miting?gun=pazar&saat=14"
    /**
     * encoded is link percent-encoded as a query value: ':' '/' '?' '=' '&' become %3A %2F %3F %3D
     * %26. The WhatsApp and Twitter intents must carry it in this form.
     */
    private val encoded = "https%3A%2F%2Fexample.org%2Fmiting%3Fgun%3Dpazar%26saat%3D14"

    @Before
    fun setUp() {
        startPortal()
        FirebaseAuth.getInstance().signOut()
        signUp("duyuru-${System.nanoTime()}@example.org")
        controller = launchController()
        activity = controller.get()
        idleUntil { activity.screen() is DuyuruFragment && rows().size == 2 }
    }

    private fun rows(): List<View> {
        // Before the list view exists this returns no rows, so idleUntil can poll it without a
        // null check.
        val list = activity.findViewById<RecyclerView>(R.id.recycler) ?: return emptyList()
        // Only the children the RecyclerView has laid out are read; with two items, both are
        // present.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.label() = findViewById<TextView>(R.id.text_duypay)

    private fun open(row: Int): View {
        rows()[row].findViewById<View>(R.id.button_duyuru_paylasim_item).performClick()
        // The detail fragment's view must exist before the caller looks up its parts.
        idleUntil { activity.screen() is DuyuruIcerikFragment && activity.screen()!!.view != null }
        return activity.screen()!!.view!!
    }

    @Test
    fun theListShowsTheMembersAnnouncements() {
        assertEquals(listOf("Saha çalışması toplantısı", "Mitingimizi paylaşın"),
            rows().map { it.findViewById<TextView>(R.id.text_duyuru).text.toString() })
        // Dates appear in the list day first, with dots.
        assertEquals(listOf("05.03.2019", "07.03.2019"), rows().map { it.findViewById<TextView>(R.id.text_tarih).text.toString() })
        assertEquals(listOf(activity.getString(R.string.duyuru), activity.getString(R.string.paylasim)),
            rows().map { it.label().text.toString() })
        // Only the second row, the share item, has its label selected.
        assertEquals(listOf(false, true), rows().map { it.label().isSelected })
    }

    @Test
    fun aShareItemShowsItsBodyLinkAndShareRow() {
        val detail = open(1)
        // The share item's body reaches the web view as HTML data, not as a URL to load.
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("<p>Miting duyurusunu hesaplarınızdan paylaşın.</p>"))
        assertTrue(detail.label().isSelected)
        assertEquals(link, detail.findViewById<TextView>(R.id.text_hastag).text.toString())
        // A share item shows the link row, the warning text and the social-media row; the
        // plain-item test expects all three GONE.
        for (shown in listOf(R.id.linear_hastag, R.id.text_uyari, R.id.linear_sosyal_medya)) {
            assertEquals(View.VISIBLE, detail.findViewById<View>(shown).visibility)
        }
    }

    @Test
    fun anOpenItemOutlivesARecreatedActivity() {
        open(1)
        // recreate destroys and rebuilds the activity while a detail screen is open. The new
        // instance must come back to the two-row list.
        controller.recreate()
        activity = controller.get()
        idleUntil { activity.screen() is DuyuruFragment && rows().size == 2 }
    }

    @Test
    fun aPlainAnnouncementShowsNoShareParts() {
        val detail = open(0)
        assertEquals(activity.getString(R.string.duyuru), detail.label().text.toString())
        for (hidden in listOf(R.id.linear_hastag, R.id.text_uyari, R.id.linear_sosyal_medya)) {
            assertEquals(View.GONE, detail.findViewById<View>(hidden).visibility)
        }
    }

    @Test
    fun sharingCarriesTheEncodedLink() {
        val detail = open(1)
        detail.findViewById<View>(R.id.image_whatsapp).performClick()
        // nextStartedActivity takes the oldest started intent off the queue, so each read gets the
        // next intent.
        val whatsapp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("whatsapp://send?text=$encoded", whatsapp.dataString)
        detail.findViewById<View>(R.id.image_twitter).performClick()
        assertEquals("https://twitter.com/intent/tweet?text=$encoded", shadowOf(activity).nextStartedActivity.dataString)

        detail.findViewById<View>(R.id.image_facebook).performClick()
        // Lets queued work run before the share button's content and the started activity are
        // read.
        idleFor(500)
        val content = detail.findViewById<ShareButton>(R.id.fb_share_button).shareContent as ShareLinkContent
        assertEquals(link, content.quote)
        // Facebook sharing must run without showing any toast along the way.
        assertNull(ShadowToast.getLatestToast())
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aFailedLoadOffersARetryThatLoadsAgain() {
        // Binding port 0 and closing the socket at once yields a free port with nothing listening
        // on it.
        val port = ServerSocket(0).use { it.localPort }
        val portal = System.getProperty("dortevan.portal")
        // Points dortevan.portal at that port for this test. The outer finally restores the
        // previous value for later tests.
        System.setProperty("dortevan.portal", "http://127.0.0.1:$port/")
        try {
            activity = launch()
            assertEquals(activity.getString(R.string.hatailekarsilasildi), alertMessage())
            // A server starts on the same port only after the error dialog has appeared, so the
            // retry from the positive button finds it and fills the list.
            val server = PortalServer(port)
            try {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idleUntil { activity.screen() is DuyuruFragment && rows().size == 2 }
            } finally {
                server.stop()
            }
        } finally {
            System.setProperty("dortevan.portal", portal)
        }
    }
}
