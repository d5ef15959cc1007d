/*
 * Checks the update flow on each screen listed in Screens.both. setUp feeds a WeatherData message
 * with newVersionFlag 2 into the screen, confirms the dialog that appears, and picks up the
 * DownloadManager request the screen made. The tests then move that request: a content change on
 * the downloads URI drives the progress dialog, and a completion broadcast ends the download. The
 * screen then opens the installer through FileProvider, or shows 下载失败, depending on the status and
 * on whether the archive's signer matches the installed app's. ShadowDownloads answers the
 * screen's status queries with the request's current values.
 */
package com.pelralia.administrator.myjg;

import static com.pelralia.administrator.myjg.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

/** The update a WeatherData message announces, through Android's DownloadManager, on both screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = UpdateTest.ShadowDownloads.class)
public class UpdateTest {
    /**
     * This is the signature the installed app is given in complete; an archive signed with it
     * counts as a match.
     */
    private static final Signature OURS = new Signature("0a0b0c");
    private final Class<? extends Activity> screen;
    private final String apkName;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ShadowDownloadManager.ShadowRequest request;
    private File apk;

    /**
     * The arguments arrive in the order of each row of Screens.both.
     */
    public UpdateTest(Class<? extends Activity> screen, int keptWorkers, String apkName) {
        this.screen = screen;
        this.apkName = apkName;
    }

    /** Robolectric's download cursor reads sizes only with getLong; the screens read them with getInt, as Android allows. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // mIds holds the ids a Query was filtered by; only the first one is looked up.
            long[] ids = ReflectionHelpers.getField(query, "mIds");
            ShadowRequest request = shadowOf(getRequest(ids[0]));
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            // The row holds the request's current values, so each query sees whatever status and
            // sizes the test set last.
            cursor.addRow(new Object[]{request.getStatus(), request.getTotalSize(), request.getBytesSoFar()});
            return cursor;
        }
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.both();
    }

    /** A newer version is announced and the operator confirms the update. */
    @Before
    public void setUp() {
        // This must run before the screen is built, so FileProvider reads its roots again from
        // this test's folders and not the first test's.
        Screens.forgetFileProviderFolders();
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
        ((MyWebSocket) activity).callBack("{\"weather\":\"晴\",\"temperature\":\"18\",\"newVersionFlag\":2,"
                + "\"mContext\":\"修复了若干问题\",\"apkUrl\":\"http://localhost/new.apk\"}");
        // The update dialog is expected to be open as soon as callBack returns, with the message
        // taken from mContext.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // downloadId is the screen's private field holding the id DownloadManager gave its
        // request.
        long id = ReflectionHelpers.getField(activity, "downloadId");
        request = shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(id));
        // The archive's expected place is the app's external Downloads folder under the screen's
        // own file name; the installer's content URI later maps to this same file.
        apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The download ends with this status; a finished archive carries the package and this signer. */
    private void complete(int status, Signature signer) throws Exception {
        // The bytes only make the file exist; what the screen reads as the archive's contents is
        // the info registered for this path just below.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageManager pm = activity.getPackageManager();
        // The installed app is given OURS and the archive is given signer, so the screen's signer
        // comparison decides between opening the installer and showing the failure toast.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{OURS};
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[]{signer};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        request.setStatus(status);
        // The status is set before the broadcast, so the screen's status query after it sees the
        // final status.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(0);
    }

    @Test
    public void confirmedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        assertEquals(Uri.parse("http://localhost/new.apk"), request.getUri());
        assertEquals(Uri.fromFile(apk), request.getDestination());
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本升级", progress.getTitleView().getText().toString());
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        idle(0);
        // 512 of 2048 bytes is a quarter, so the dialog must show 25 once the content observer has
        // run.
        assertEquals(25, progress.getCurrentProgress());

        complete(DownloadManager.STATUS_SUCCESSFUL, OURS);
        // getNextStartedActivity takes the intent off the queue; null in the other tests means no
        // activity was started.
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content://com.pelralia.administrator.myjg.fileprovider/download/" + apkName, installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void archiveOfAnotherSignerIsNotInstalled() throws Exception {
        // A signer other than OURS must stop the install even though the download succeeded.
        complete(DownloadManager.STATUS_SUCCESSFUL, new Signature("0d0e0f"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // Even with the matching signer, a failed status must give only the toast.
        complete(DownloadManager.STATUS_FAILED, OURS);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
