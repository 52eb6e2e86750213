/*
 * Runs the NewsUpdateService check against a local NewsServer that serves the news folder, and
 * reads what the check posts through the shadow NotificationManager. Before each test the JVM's
 * https proxy and default SSL socket factory point at that server. After each test both are
 * restored and the server is stopped, so no test's network setup carries into the next. check
 * cancels earlier notifications, calls onHandleIntent directly and joins the ticker texts, so an
 * empty string means nothing was posted.
 */
package de.fenvemex.android.utils.preferences.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import de.fenvemex.android.utils.DrawableIds;
import java.io.File;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import newsserver.NewsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The news check against the news server's stand-in, serving src/test/resources/news: en.js (two
 * apps), default.js (one app) and de.js (broken JSON). The JVM's https proxy points at the stand-in,
 * whose certificate the JVM trusts; the news come over https only.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, as the stand-in uses
public class NewsUpdateServiceTest {

    private NewsServer server;
    /**
     * Read when the test instance is built, before startServer replaces the default, so stopServer
     * can put the JVM's own factory back.
     */
    private final SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServer() throws Exception {
        server = new NewsServer(new File("src/test/resources/news"));
        // Only the https proxy properties are set, and the host and port come from the running
        // server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // The server's socket factory is what lets HttpsURLConnection accept the server's
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSocketFactory());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        server.stop();
    }

    /** Runs the news check as the alarm does; gives the messages of the notifications posted. */
    private String check() {
        notifications.cancelAll();
        // Calling onHandleIntent on the created service runs the check on the test thread, so
        // every notification is posted by the time it returns.
        Robolectric.buildService(NewsUpdateService.class).create().get().onHandleIntent(new Intent());
        String messages = "";
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Each ticker is followed by ';', so two notifications read "a;b;".
            messages += notification.tickerText + ";";
        }
        return messages;
    }

    @Test
    public void postsOneNotificationPerAppNotInstalledAndOnlyOnce() {
        // Installing one of the served apps' packages leaves a single notification, the one for
        // the app that is not installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.harbour";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        assertEquals("New: a night city wallpaper;", check());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(DrawableIds.logo96, notification.icon);
        assertEquals("Night city", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New: a night city wallpaper", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent market = shadowOf(notification.contentIntent).getSavedIntent();
        // The referrer is URL-encoded inside the market link, so its '=' and '&' appear as %3D and
        // %26.
        assertEquals("market://details?id=org.example.nightcity&referrer=utm_source%3Dsample_vendor"
                + "%26utm_medium%3Dnotification%26utm_campaign%3Dde.fenvemex.wallpaper.frankfurt_lite",
                market.getDataString());
        // A second check posts nothing, so an app already announced is not announced again.
        assertEquals("", check());
    }

    @Test
    @Config(qualifiers = "fr")
    public void readsDefaultWhenTheLocaleHasNoNews() {
        // The fr qualifier selects a locale with no news file of its own, so the check falls back
        // to default.js and its one app.
        assertEquals("New: a mountain wallpaper;", check());
    }

    @Test
    @Config(qualifiers = "de")
    public void brokenNewsPostNothing() {
        assertEquals("", check());
        // The second log entry under the service's class name holds the parse error, followed by
        // the start of the broken text.
        assertEquals("Unable to parse JSON string:[{\"title\": \"Berge\", \"message\": ",
                ShadowLog.getLogsForTag(NewsUpdateService.class.getName()).get(1).msg);
    }
}
