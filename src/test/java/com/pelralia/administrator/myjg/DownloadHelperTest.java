/*
 * Runs the download helper end to end against an HTTP server on the loopback address. setUp starts
 * the server with a fixed 300000-byte body and builds MainActivity1. Each test calls download,
 * which starts DuowanDownload with a listener and a dialog manager, checks the dialog's title and
 * text, and waits until the dialog closes. The first test then checks the progress text, the bytes
 * on disk and the installer intent; the second asks for a path the server does not serve and
 * checks that nothing is started.
 */
package com.pelralia.administrator.myjg;

import static com.pelralia.administrator.myjg.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelralia.administrator.myjg.download.DownloadDialogManager;
import com.pelralia.administrator.myjg.download.DuowanDownload;
import com.pelralia.administrator.myjg.download.DuowanDownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/** The download/ helper: a download with a progress dialog that ends in the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    private final byte[] body = new byte[300_000];
    private HttpServer http;
    private ActivityController<MainActivity1> controller;
    private MainActivity1 activity;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // The fixed seed gives the same random body on every run, so the byte comparison checks
        // real content and a failure can be repeated.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, which download reads back from getAddress.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        Screens.forgetFileProviderFolders();
        controller = Robolectric.buildActivity(MainActivity1.class).setup();
        activity = controller.get();
        // The listener is given this same path, and the expected content URI ends in
        // download/update.apk.
        apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        http.stop(0);
    }

    /** Downloads the server's path into apk and waits until the dialog closes. */
    private AlertDialog download(String path) throws Exception {
        String url = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + path;
        DuowanDownload.getInstance(activity).download(url, apk.getPath(),
                new DuowanDownloadListener(activity, apk.getPath(), new DownloadDialogManager(activity)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog has to be showing as soon as download is called; these checks run before the
        // wait and fail if it only appears later.
        assertEquals("软件版本更新", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("正在下载...", ((TextView) dialog.findViewById(R.id.download_text_tv)).getText().toString());
        // The dialog closes both on success and on failure, so this wait ends in both tests.
        waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void downloadShowsProgressWritesTheFileAndOpensTheInstaller() throws Exception {
        AlertDialog dialog = download("/app.apk");
        // The progress text reads "100/100" once all 300000 bytes are in, so progress is counted
        // in percent, not in bytes.
        assertEquals("100/100", ((TextView) dialog.findViewById(R.id.pb_size)).getText().toString());
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer gets a content URI from the app's FileProvider, not a file path.
        assertEquals("content://com.pelralia.administrator.myjg.fileprovider/download/update.apk", installer.getData().toString());
    }

    @Test
    public void failedDownloadClosesTheDialogWithoutInstaller() throws Exception {
        download("/missing.apk");
        // A context for /app.apk does not match /missing.apk, so the server answers 404; the
        // dialog still closes, but no installer is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
