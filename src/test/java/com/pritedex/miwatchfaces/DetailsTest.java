/*
 * Robolectric tests of the face details screen, each opened the way a user reaches it. The
 * before-method loads the home grid, clicks the first card and builds DetailsActivity from the
 * intent that click started, keeping the face it carried. Download tests follow the user's path
 * through the download button, the permission sheet and the folder picker. They then wait for the
 * downloaded dialog, or for the wake lock to be released. Counts are checked both in local
 * settings and on the Parse server.
 */
package com.pritedex.miwatchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.dialogs.DownloadedDialogFragment;
import app.dialogs.PermissionBottomSheet;
import app.face.model.WatchFace;
import app.ui.settings.FaceAdapter;
import app.ui.settings.HomeFacesFragment;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;
import com.pritedex.miwatchfaces.views.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Face details, the favourite toggle, the download into the fitness app's folder and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Document-tree URI for the Android/data folder on primary storage, with the colon and slashes
     * percent-encoded as %3A and %2F.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    private DetailsActivity details;
    private WatchFace face;

    @Before
    public void openFirstFaceFromHome() {
        // The grid filters are static and outlive a single test, so they are cleared here to show
        // every category and language.
        App.appLabel = "";
        App.appVersion = "";
        // The granted tree URIs name this provider's authority, so the provider is registered
        // before any grant.
        Device.registerStorageProvider();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFacesFragment home = (HomeFacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Without waiting for the first load, position 0 would have no view holder and the click
        // below would fail.
        Waits.until(() -> !home.refreshLayout.isRefreshing());
        FaceAdapter.FaceViewHolder row = (FaceAdapter.FaceViewHolder) home.faceList.findViewHolderForAdapterPosition(0);
        row.watchFaceView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The face the details screen was started with, kept for comparing against its fields.
        face = (WatchFace) intent.getSerializableExtra("faceDataPass");
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Drains callbacks posted during setup before any test step runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File skinFolder() {
        // Downloads land in a folder named after the face title, under the fitness app's
        // watch_skin_file directory.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.xiaomi.hm.health/files/watch_skin_file/" + face.getTitle());
    }

    /**
     * Walks the full grant path. The download button opens the permission sheet, its Open button
     * starts the folder picker, and the picker's result is fed back as if the user had chosen uri.
     * The picker must be the document-tree chooser.
     */
    private void grantFolder(String uri) {
        details.fabDownload.performClick();
        // Idles so the sheet's fragment transaction commits before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionBottomSheet sheet = (PermissionBottomSheet) details.getSupportFragmentManager().findFragmentByTag("permissionBottomSheetDialog");
        sheet.getView().findViewById(R.id.btOpen).performClick();
        Intent picker = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private DownloadedDialogFragment awaitDownloadedDialog() {
        // The download finishes asynchronously, so the dialog is polled for by its tag rather than
        // expected at once.
        Waits.until(() -> details.getSupportFragmentManager().findFragmentByTag("DownloadDialogFragment") != null);
        return (DownloadedDialogFragment) details.getSupportFragmentManager().findFragmentByTag("DownloadDialogFragment");
    }

    private static int serverCount(String objectId) throws Exception {
        // Reads the live count from the Parse server, not from the cached face, so it reflects the
        // increments that downloads make.
        return ParseQuery.getQuery("WatchFace").get(objectId).getInt("newdownloads");
    }

    /**
     * Server updates arrive asynchronously. A query error counts as "not yet", so the wait keeps
     * polling.
     */
    private void awaitServerCount(int count) {
        Waits.until(() -> {
            try {
                return serverCount(face.getObjectId()) == count;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void detailsShowTheFaceBannerAndPromptOnce() {
        // "12 Hours" reads as Analog; any other value reads as Digital.
        assertEquals(face.getTimeformat().equals("12 Hours") ? "Analog" : "Digital", details.timeFormatText.getText().toString());
        assertEquals("Downloads: " + face.getNewdownloads(), details.downloadText.getText().toString());
        assertEquals(4, details.featuresAdapter.getItemCount());
        assertEquals("language=" + face.getLanguage(), details.otherItems.get(0));
        assertEquals(View.VISIBLE, details.adView.getVisibility());
        // The flag records that the first-visit prompt has been shown.
        assertTrue(details.app.getSettings().prefs.getBoolean("DetailsTool", false));
        // The served image is solid indigo; the loading placeholder is light orange.
        Waits.until(() -> details.faceImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) details.faceImage.getDrawable()).getBitmap().getPixel(0, 0) == 0xff3f51b5);
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        View heart = details.findViewById(R.id.rlFavourite);
        heart.performClick();
        // The heart toggles. The first click stores the face, compared by objectId, and shows the
        // red icon; the second click removes the face and restores the outline icon.
        assertEquals(face, details.app.getSettings().getFavourites().get(0));
        assertEquals(R.drawable.ic_baseline_favorite_24_red, shadowOf(details.favouriteIcon.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(details.app.getSettings().getFavourites().isEmpty());
        assertEquals(R.drawable.ic_baseline_favorite_border_24, shadowOf(details.favouriteIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadWritesTheSkinFolderAndCountsIt() throws Exception {
        // Without the fitness app installed, the download stops at the store page, as
        // folderGrantAndFitnessAppAreChecked shows.
        Device.installApp("com.xiaomi.hm.health");
        // Read first so the expected server count is relative; for example, 41 before means 42
        // after one download and 43 after two.
        int before = serverCount(face.getObjectId());
        grantFolder(TREE);
        awaitDownloadedDialog();
        File folder = skinFolder();
        // The skin folder ends up with the face file and its preview, both named wf_ plus the
        // title, and an infos.xml naming the face.
        assertTrue(new File(folder, "wf_" + face.getTitle() + ".bin").length() > 0);
        assertTrue(new File(folder, "wf_" + face.getTitle() + ".png").length() > 0);
        String info = new String(Files.readAllBytes(new File(folder, "infos.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(info.contains("<name>" + face.getTitle() + "</name>"));
        assertEquals(1, details.app.getSettings().getRateCount());
        awaitServerCount(before + 1);

        // A second download from the same screen counts again.
        details.fabDownload.performClick();
        // No new grant is asked for; the second click downloads again, and the local counter
        // reaches 2.
        Waits.until(() -> details.app.getSettings().getRateCount() == 2);
        awaitServerCount(before + 2);
    }

    @Test
    public void aFilePresentIsNotDownloadedAgain() throws Exception {
        Device.installApp("com.xiaomi.hm.health");
        File folder = skinFolder();
        // mkdirs must succeed, which shows the folder did not exist yet.
        assertTrue(folder.mkdirs());
        File present = new File(folder, "wf_" + face.getTitle() + ".bin");
        // A prewritten .bin whose bytes must survive: an existing file is kept, while the missing
        // .png is still fetched.
        Files.write(present.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        grantFolder(TREE);
        awaitDownloadedDialog();
        assertEquals("kept", new String(Files.readAllBytes(present.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "wf_" + face.getTitle() + ".png").length() > 0);
    }

    @Test
    public void aMissingFileShowsNoDialogAndCountsNothing() {
        Device.installApp("com.xiaomi.hm.health");
        // The path is changed both on the test's copy and on the screen's own faceData, since the
        // screen downloads from its own copy.
        face.setUrl("faces/missing.bin");
        details.faceData.setUrl("faces/missing.bin");
        grantFolder(TREE);
        // With no dialog to wait for, the released wake lock marks the failed download as
        // finished.
        Waits.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(details.getSupportFragmentManager().findFragmentByTag("DownloadDialogFragment"));
        assertEquals(0, details.app.getSettings().getRateCount());
        assertFalse(details.progressDialog.isShowing());
        assertEquals("Something went wrong. please try a again !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderAndroidPathCountsOnlyADownloadThatCameBack() {
        // This path writes under watch_skin_local by plain file path and skips the folder grant.
        String folder = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + face.getTitle();
        // The folder must exist before startDownload is called.
        assertTrue(details.ensureDirectory(folder));
        String host = details.app.getSettings().getBaseUrl();
        // A missing file comes first, so nothing is counted and no dialog shows. The real URL on
        // the same screen then succeeds and counts once.
        details.startDownload(host + "faces/missing.bin", host + face.getImage());
        Waits.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(details.getSupportFragmentManager().findFragmentByTag("DownloadDialogFragment"));
        assertEquals(0, details.app.getSettings().getRateCount());
        assertFalse(details.progressDialog.isShowing());

        details.startDownload(host + face.getUrl(), host + face.getImage());
        awaitDownloadedDialog();
        File local = new File(Environment.getExternalStorageDirectory(), folder);
        assertTrue(new File(local, "wf_" + face.getTitle() + ".bin").length() > 0);
        assertTrue(new File(local, "infos.xml").exists());
        assertEquals(1, details.app.getSettings().getRateCount());
    }

    @Test
    public void folderGrantAndFitnessAppAreChecked() {
        // A tree below Android/data rather than the folder itself is refused with a toast, and no
        // permission is persisted for it.
        grantFolder(TREE + "%2Fother");
        assertEquals("Something went wrong. please try a again !!", ShadowToast.getTextOfLatestToast());
        assertTrue(details.contentResolver.getPersistedUriPermissions().isEmpty());

        // The Android/data tree is accepted, but without the fitness app the store page opens.
        grantFolder(TREE);
        assertEquals("Unable to find MiFit App. please install firstly", ShadowToast.getTextOfLatestToast());
        // The store intent's data carries the fitness app's package id; no skin folder is created.
        Intent store = shadowOf(details).getNextStartedActivity();
        assertTrue(store.getData().toString().contains("id=com.xiaomi.hm.health"));
        assertFalse(skinFolder().exists());
    }

    @Test
    public void offlineDownloadOnlyToasts() {
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details.fabDownload.performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // Being offline stops the flow before the permission sheet is shown.
        assertNull(details.getSupportFragmentManager().findFragmentByTag("permissionBottomSheetDialog"));
    }

    @Test
    public void downloadedDialogCountsOpensAndCloses() throws Exception {
        Device.installApp("com.xiaomi.hm.health");
        grantFolder(TREE);
        DownloadedDialogFragment dialog = awaitDownloadedDialog();
        // Each Open click launches the fitness app and raises adsOpenCount. The third click resets
        // it to 0 and shows the interstitial, so the values run 1, 2, 0.
        for (int open = 1; open <= 3; open++) {
            dialog.openButton.performClick();
            Intent launch = shadowOf(details).getNextStartedActivity();
            assertEquals("com.xiaomi.hm.health", launch.getComponent().getPackageName());
            assertEquals(open == 3 ? 0 : open, details.app.getSettings().prefs.getInt("adsOpenCount", -1));
        }
        // The third open showed the interstitial, which was then dismissed.
        assertNull(details.interstitialAd);

        // With adsCount at 1, a reload makes an interstitial available. Closing the dialog then
        // resets adsCount to 0, clears the ad and dismisses the dialog.
        details.app.getSettings().prefs.edit().putInt("adsCount", 1).apply();
        details.loadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(details.interstitialAd);
        dialog.closeButton.performClick();
        assertEquals(0, details.app.getSettings().prefs.getInt("adsCount", -1));
        assertNull(details.interstitialAd);
        // The dialog counts as closed if it has been removed or is no longer showing.
        assertFalse(dialog.isAdded() && dialog.getDialog().isShowing());
    }

    @Test
    public void backOnTheDownloadedDialogClosesTheDetails() {
        Device.installApp("com.xiaomi.hm.health");
        grantFolder(TREE);
        DownloadedDialogFragment dialog = awaitDownloadedDialog();
        // Back on this dialog finishes the whole details screen, not only the dialog.
        dialog.getDialog().onBackPressed();
        assertTrue(details.isFinishing());
    }
}
