/*
 * Drives the feedback form and the update check in Robolectric against a local ApiServer. The
 * JVM-wide http.proxyHost and http.proxyPort properties are pointed at that server, so the app's
 * plain-HTTP requests reach it whatever host they name. The feedback test checks the local
 * validation toasts first, then sends that clear both fields, then an error body whose msg is
 * shown while the text stays. The update test follows dialog, DownloadManager request, completion
 * broadcasts and installer intent, then the same-version and unreachable-server cases. Results
 * come from background work, so every check waits through Idle.waitFor or Idle.idle.
 */
package com.valdario;

import static com.valdario.Idle.idle;
import static com.valdario.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.valdario.activities.ACFeedback;
import com.valdario.activities.ACTBDate;
import com.valdario.dialog.UpdateDialog;

import example.api.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackUpdateTest {
    /**
     * Valid feedback text, long enough to pass the length check that the shorter sample in
     * feedback() fails.
     */
    private static final String CONTENT = "日历很好用，希望增加更多节日提醒功能";

    /**
     * Stays null if a test fails before creating it, which is why stopServer checks for null.
     */
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * System properties are shared by the whole JVM, so leaving the proxy set would send later
     * tests' HTTP to a port that is closed.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Job 10: the checks, a sent feedback that clears the form, and the server's error message. */
    @Test
    public void feedback() throws Exception {
        // Port 0 lets the OS pick a free port, which getPort then reports for the proxy.
        server = new ApiServer(0);
        proxy(server.getPort());
        ACFeedback page = Robolectric.buildActivity(ACFeedback.class).setup().get();
        EditText content = (EditText) page.findViewById(R.id.feedback_content_et);
        EditText contact = (EditText) page.findViewById(R.id.feedback_contact_et);

        // Whitespace-only content must give the empty-content toast, so the page trims before it
        // checks for empty.
        submit(page, "   ", "");
        assertEquals(app.getString(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
        submit(page, "这个日历还不错但是还可以更好", "");
        assertEquals(app.getString(R.string.feedback_less), ShadowToast.getTextOfLatestToast());
        // The three cases are no @, two @, and nothing after the @; each must be rejected before
        // any request is made.
        for (String bad : new String[] {"user.example.com", "a@b@example.com", "user@"}) {
            submit(page, CONTENT, bad);
            assertEquals(app.getString(R.string.need_correct_mail), ShadowToast.getTextOfLatestToast());
        }
        // Idling first gives any stray request time to arrive, so the empty list shows that none
        // of the invalid submits was sent.
        idle();
        assertTrue(server.getFeedbacks().isEmpty());

        // The padding is stripped before sending: the server must receive exactly CONTENT.
        submit(page, " " + CONTENT + " ", "user@example.com");
        // A cleared content field is the visible sign that the send finished; waitFor gives up
        // after 300 idle rounds.
        waitFor(() -> content.length() == 0);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, contact.length());
        Map<String, String> sent = server.getFeedbacks().get(0);
        assertEquals(CONTENT, sent.get("content"));
        assertEquals("user@example.com", sent.get("contact"));

        // An empty contact is allowed and reaches the server as an empty string, in the second
        // stored entry.
        submit(page, CONTENT, "");
        waitFor(() -> content.length() == 0);
        assertEquals("", server.getFeedbacks().get(1).get("contact"));

        // This server answers HTTP 200 but puts code 503 in the JSON body, so the app must judge
        // success by the body's code and show its msg.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"code\":503,\"msg\":\"服务器维护中\",\"time\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            proxy(failing.getAddress().getPort());
            submit(page, CONTENT, "user@example.com");
            waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
            // After a failed send the content is kept, unlike after a success.
            assertEquals(CONTENT, content.getText().toString());
        } finally {
            // The failing server is stopped even when an assertion above throws.
            failing.stop(0);
        }
    }

    /** Job 11: newer version → dialog → download → installer; same version; server unreachable. */
    @Test
    public void updateCheck() throws Exception {
        // A 2048-byte file of zeros serves as the release APK that the download URI names.
        File apk = File.createTempFile("valdario", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[2048]);
        server = new ApiServer(0);
        // Version 2.0.0 must count as newer than the app, so the dialog appears; 1.0.0 later must
        // not.
        server.setRelease("2.0.0", "新增节日提醒", apk);
        proxy(server.getPort());
        ACTBDate main = Robolectric.buildActivity(ACTBDate.class).setup().get();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.fm_main_menu_rv);

        // Menu position 4 is the update-check entry, as in checkUpdateToast.
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        dialog.findViewById(R.id.dia_update_update_tv).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The host in the URI reaches the local server only through the proxy set above.
        assertEquals("http://api.example/download/" + apk.getName(), shadowOf(request).getUri().toString());

        // The broadcast carries id 0, the id this test expects the first enqueued request to have;
        // with a failed status only a toast follows.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals(app.getString(R.string.upgrade_download_failed), ShadowToast.getTextOfLatestToast());
        // The same broadcast with a successful status must start the installer through a content
        // URI from the file provider.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.valdario.file_provider", uri.getAuthority());
        // Only the file name at the end of the provider path is checked.
        assertTrue(uri.getPath().endsWith("/0D15029AA9E4DC5E"));

        server.setRelease("1.0.0", "", apk);
        checkUpdateToast(menu, app.getString(R.string.already_newest_version));
        server.stop();
        // With the server stopped the check must report a connection error; the unchanged request
        // count shows neither later check started a download.
        checkUpdateToast(menu, app.getString(R.string.network_error_connect));
        assertEquals(1, downloads.getRequestCount());
    }

    /**
     * Besides the toast, it checks that no update dialog is left showing.
     */
    private static void checkUpdateToast(RecyclerView menu, String expected) throws Exception {
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sets both fields and taps submit without idling; callers do the waiting.
     */
    private static void submit(ACFeedback page, String content, String contact) {
        ((EditText) page.findViewById(R.id.feedback_content_et)).setText(content);
        ((EditText) page.findViewById(R.id.feedback_contact_et)).setText(contact);
        page.findViewById(R.id.feedback_submit_btn).performClick();
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
