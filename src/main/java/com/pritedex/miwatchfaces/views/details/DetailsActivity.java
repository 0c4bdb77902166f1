/*
 * Shows one watch face passed in the launching intent, lets the user mark it as a favourite, and
 * downloads its files into the companion app's skin folder on shared storage. A download click
 * takes one of two routes: from Android 11 on it needs a persisted grant on the Android/data
 * document tree, then createSkinDirectories builds the folder chain and DownloadToDocumentTask
 * writes through the Storage Access Framework. Below Android 11 it needs the write-storage
 * permission, then ensureDirectory and startDownload run DownloadToFileTask against plain files.
 * Both tasks fetch the face file and its image in turn and add an infos.xml beside them. On
 * success they show a dialog, raise the server download count through Parse and raise a local
 * rateCount. faceData, treeUri, downloadedFileName and progressDialog are shared between the
 * activity and its inner tasks.
 */
package com.pritedex.miwatchfaces.views.details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.face.model.WatchFace;
import app.face.ui.AppPreferences;
import app.face.ui.LoadingDialog;
import app.base.BaseActivity;
import app.dialogs.DownloadedDialogFragment;
import app.dialogs.InterstitialCallback;
import app.dialogs.ItemAdapter;
import app.dialogs.MediaScanListener;
import app.dialogs.PermissionBottomSheet;
import app.dialogs.StoragePermissionListener;
import app.dialogs.WriteStoragePermissionListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import com.pritedex.mi4watchfaces.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the click listener for the favourite row and the download button, and the bottom
 * sheet listener so the permission sheet can report the user's choice through onOptionSelected.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, PermissionBottomSheet.BottomSheetListener {
    public RelativeLayout downloadLayout;
    public ImageView faceImage;
    public ImageView favouriteIcon;
    public TextView timeFormatText;
    public TextView downloadText;
    /**
     * True while faceData's objectId appears, ignoring case, in the stored favourites; onClick
     * reads it to choose between adding and removing, and only onClick sets it back to false.
     */
    public boolean isFavourite = false;
    /**
     * Set on each download click below Android 11 from the write-storage permission check, and it
     * gates the file download within that same click.
     */
    public boolean storageGranted;
    public FloatingActionButton fabDownload;
    public RecyclerView featuresView, othersView;
    public GridLayoutManager gridManager;
    public ItemAdapter featuresAdapter, othersAdapter;
    /**
     * The face being shown, read from the intent in onCreate; the download tasks, the info writers
     * and the directory builder all read its title, URL and image path, so it must be set before
     * any of them run.
     */
    public WatchFace faceData;
    public List<String> featureItems, otherItems;
    /**
     * Written by the download tasks on their background thread once per URL, so after a run it
     * names the last file fetched; onPostExecute and the media scan read it afterwards.
     */
    public String downloadedFileName = null;
    /**
     * Shown when a download starts and dismissed by the task's onPostExecute or by onDestroy,
     * whichever comes first.
     */
    public LoadingDialog progressDialog;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the write-storage request
     * made in onClick.
     */
    private static final int WRITE_PERMISSION_REQUEST_CODE = 123;
    /**
     * The banner stays with its layout visibility until onAdLoaded makes it visible.
     */
    public AdView adView;//banner
    /**
     * Null until an interstitial load succeeds; showInterstitialAd starts a new load while it is
     * still null.
     */
    public InterstitialAd interstitialAd;
    public ContentResolver contentResolver;
    /**
     * The Android/data tree on primary storage; every document URI the Android 11 path builds lies
     * under it, and persisted grants and picker results are compared against it exactly.
     */
    public Uri treeUri;
    /**
     * Ties the tree picker started in onOptionSelected to its result in onActivityResult.
     */
    private static final int REQUEST_OPEN_DOCUMENT_TREE = 114;
    /**
     * Working copy of the stored favourites: updateFavouriteIcon replaces it from settings,
     * onClick edits it and saves it back whole, so whatever it holds overwrites the stored list.
     */
    public List<WatchFace> favourites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // treeUri is fixed here rather than taken from any grant, so later checks only accept a
        // grant or picker result on this exact tree.
        contentResolver = getContentResolver();
        //Android 11
        treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");

        this.favouriteIcon = (ImageView) findViewById(R.id.ivfav);
        this.faceImage = (ImageView) findViewById(R.id.face_detail_image);
        this.fabDownload = (FloatingActionButton) findViewById(R.id.fab);
        this.adView = (AdView) findViewById(R.id.adView);
        this.timeFormatText = (TextView) findViewById(R.id.tvTimeFormat);
        this.featuresView = (RecyclerView) findViewById(R.id.rvFeatures);
        this.othersView = (RecyclerView) findViewById(R.id.rvOthers);
        this.downloadLayout = (RelativeLayout) findViewById(R.id.rlDownload);
        this.downloadText = (TextView) findViewById(R.id.tvDownload);
        this.progressDialog = new LoadingDialog(this);

        this.fabDownload.setOnClickListener(this);
        findViewById(R.id.rlFavourite).setOnClickListener(this);

        this.featureItems = new ArrayList<>();
        this.favourites = new ArrayList<>();
        this.otherItems = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Expects a Serializable WatchFace under faceDataPass; without extras getExtras
            // returns null and this line throws.
            faceData = (WatchFace) intent.getExtras().getSerializable("faceDataPass");
            // Only the value 12 Hours, in any letter case, selects the analog label; any other
            // value, including an empty one, gets the digital label.
            if (faceData.getTimeformat().equalsIgnoreCase("12 Hours")) {
                this.timeFormatText.setText(R.string.analog_time);
            } else {
                this.timeFormatText.setText(R.string.digital_time);
            }
            // The download-count row appears only for a positive count, so 7 shows the count label
            // followed by 7, while 0 or less hides the row.
            if (faceData.getNewdownloads() > 0) {
                this.downloadLayout.setVisibility(View.VISIBLE);
                this.downloadText.setText(getString(R.string.count) + " " + faceData.getNewdownloads());
            } else {
                this.downloadLayout.setVisibility(View.GONE);
            }
            // Each present property becomes a key=value string for the others grid, in the fixed
            // order language, author, background, category; null properties are left out, so the
            // list holds zero to four entries.
            if (faceData.getLanguage() != null) {
                this.otherItems.add("language=" + faceData.getLanguage());
            }
            if (faceData.getAuthor() != null) {
                this.otherItems.add("author=" + faceData.getAuthor());
            }
            if (faceData.getBackground() != null) {
                this.otherItems.add("background=" + faceData.getBackground());
            }
            if (faceData.getCategory() != null) {
                this.otherItems.add("category=" + faceData.getCategory());
            }
            // Splits the specification on commas and drops the spaces around each, so A , B,C
            // gives A, B and C; Arrays.asList returns a fixed-size list, so adding to it or
            // removing from it later would throw.
            this.featureItems = Arrays.asList(this.faceData.getSpecification().split("\\s*,\\s*"));
            // Three columns, vertical orientation (1) and not reversed for the features grid; the
            // others grid below uses the same layout with two columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
            this.gridManager = gridLayoutManager;
            this.featuresView.setLayoutManager(gridLayoutManager);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2, 1, false);
            this.othersView.setLayoutManager(gridLayoutManager2);
            this.featuresAdapter = new ItemAdapter(this, this.app, this.featureItems, "features");
            this.othersAdapter = new ItemAdapter(this, this.app, this.otherItems, "others");
            this.featuresView.setAdapter(this.featuresAdapter);
            this.othersView.setAdapter(this.othersAdapter);
        }
        // The check runs only for a non-empty stored list; otherwise the layout's own icon stays,
        // isFavourite stays false and favourites stays the empty list made above.
        if (app.getSettings().getFavourites() != null && app.getSettings().getFavourites().size() > 0) {
            updateFavouriteIcon();
        }

        // The image address is the settings base URL with the face's relative image path appended;
        // a bundled drawable shows as the thumbnail until the image arrives.
        String img = app.getSettings().getBaseUrl() + faceData.getImage();
        Glide.with(this).asDrawable().load(img).thumbnail(Glide.with(this).load(R.drawable.loagin_org)).into(this.faceImage);

        // The banner request carries the same four keywords as the interstitial request in
        // loadInterstitialAd.
        AdRequest adRequest3 = new AdRequest.Builder()
                .addKeyword("watch")
                .addKeyword("fitness")
                .addKeyword("fitness tracker")
                .addKeyword("health watch")
                .build();
        this.adView.loadAd(adRequest3);
        // Whether the banner loads or fails, the listener shows the one-time tap prompt on the
        // download button and refreshes the features grid; only a successful load makes the banner
        // visible.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // DetailsTool records that the prompt was seen; it is read through
                // app.getSettings().prefs but written through a new AppPreferences, and any state
                // change of the prompt, not only its dismissal, sets it.
                if (!DetailsActivity.this.app.getSettings().prefs.getBoolean("DetailsTool", false)) {
                    MaterialTapTargetPrompt.Builder promptBuilder = new MaterialTapTargetPrompt.Builder(DetailsActivity.this);
                    promptBuilder.setTarget(DetailsActivity.this.fabDownload);
                    promptBuilder.setPrimaryText(DetailsActivity.this.getString(R.string.download_into));
                    promptBuilder.setPrimaryTextGravity(Gravity.TOP);
                    promptBuilder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            new AppPreferences(DetailsActivity.this).prefs.edit().putBoolean("DetailsTool", true).apply();
                        }
                    });
                    promptBuilder.create().show();
                }
                DetailsActivity.this.featuresAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdLoaded() {
                // This is the only place the banner becomes visible; after a failure it keeps the
                // visibility given by the layout.
                DetailsActivity.this.adView.setVisibility(View.VISIBLE);
                if (!DetailsActivity.this.app.getSettings().prefs.getBoolean("DetailsTool", false)) {
                    MaterialTapTargetPrompt.Builder promptBuilder = new MaterialTapTargetPrompt.Builder(DetailsActivity.this);
                    promptBuilder.setTarget(DetailsActivity.this.fabDownload);
                    promptBuilder.setPrimaryText(DetailsActivity.this.getString(R.string.download_into));
                    promptBuilder.setPrimaryTextGravity(Gravity.TOP);
                    promptBuilder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            new AppPreferences(DetailsActivity.this).prefs.edit().putBoolean("DetailsTool", true).apply();
                        }
                    });
                    promptBuilder.create().show();
                }
                DetailsActivity.this.featuresAdapter.notifyDataSetChanged();
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {
            }

        });
        // Starts fetching the interstitial now so that it can already be loaded when
        // showInterstitialAd is called.
        loadInterstitialAd();
    }

    /**
     * Reloads favourites from settings, sets isFavourite when any entry's objectId matches
     * faceData's ignoring case, and picks the red filled heart or the outlined heart from the
     * flag. It only ever sets the flag to true, so a caller that removes the face must clear
     * isFavourite first, as onClick does; a duplicate entry just sets it again.
     */
    public final void updateFavouriteIcon() {
        favourites = app.getSettings().getFavourites();
        for (WatchFace favouriteItem : favourites) {
            if (faceData.getObjectId().equalsIgnoreCase(favouriteItem.getObjectId())) {
                isFavourite = true;
            }
        }
        if (isFavourite) {
            favouriteIcon.setImageResource(R.drawable.ic_baseline_favorite_24_red);
        } else {
            favouriteIcon.setImageResource(R.drawable.ic_baseline_favorite_border_24);
        }
    }

    /**
     * Handles two views: the favourite row toggles the face in the stored list, and the download
     * button runs the permission and download flow that fits the running Android version.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlFavourite) {
            // Adding appends to favourites and saves the whole list; updateFavouriteIcon then
            // reloads it from settings and shows the filled heart.
            if (!isFavourite) {
                this.favourites.add(this.faceData);
                new AppPreferences(this).setFavourites(this.favourites);
                updateFavouriteIcon();
            } else {
                // Removal drops only the first entry whose objectId matches, saves the shortened
                // list, clears isFavourite before refreshing the icon and returns; if no entry
                // matches, nothing changes.
                for (int i = 0; i < this.favourites.size(); i++) {
                    WatchFace item = this.favourites.get(i);
                    if (item.getObjectId().equalsIgnoreCase(this.faceData.getObjectId())) {
                        this.favourites.remove(i);
                        new AppPreferences(this).setFavourites(this.favourites);
                        isFavourite = false;
                        updateFavouriteIcon();
                        return;
                    }
                }
            }
        }
        if (v.getId() == R.id.fab) {
            //check for android 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Check for Network Connection
                if (!isNetworkAvailable(DetailsActivity.this)) {
                    // From Android 11 on, having no network stops the click before any permission
                    // check or download.
                    Toast.makeText(DetailsActivity.this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    boolean isAccessGranted = false;
                    // Scans the persisted grants for one on exactly treeUri; a grant on any other
                    // tree, even a parent of it, does not count.
                    if (contentResolver.getPersistedUriPermissions() != null) {
                        for (int i = 0; i < contentResolver.getPersistedUriPermissions().size(); i++) {
                            if (contentResolver.getPersistedUriPermissions().get(i).getUri().equals(treeUri)) {
                                // The persisted grant is taken again with read and write flags;
                                // the download then starts only if the companion app has a launch
                                // intent, which serves as the check that it is installed.
                                contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //init download
                                if (getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health") != null) {
                                    createSkinDirectories();
                                } else {
                                    // Without a launch intent the user is sent to the app's store
                                    // listing: the market scheme first, and the web page when no
                                    // activity handles that scheme.
                                    Toast.makeText(DetailsActivity.this, "Unable to find MiFit App. please install firstly", Toast.LENGTH_SHORT).show();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xiaomi.hm.health")));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xiaomi.hm.health")));
                                    }
                                }
                                // A match ends the click, so the bottom sheet below is shown only
                                // when no persisted grant on treeUri exists.
                                isAccessGranted = true;
                            }
                        }
                        if (isAccessGranted) {
                            return;
                        }
                    }
                    //ask users for permission
                    PermissionBottomSheet permissionBottomSheet = new PermissionBottomSheet();
                    // The sheet answers through onOptionSelected, which opens the system folder
                    // picker.
                    permissionBottomSheet.show(getSupportFragmentManager(), "permissionBottomSheetDialog");
                }
            } else {
                //android older than 11
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the write permission is a runtime permission, so it is checked
                    // on every click.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        storageGranted = true;
                    } else {
                        storageGranted = false;
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Shown after an earlier refusal; the positive button hands off to
                            // WriteStoragePermissionListener, and storageGranted stays false, so
                            // no download starts from this click.
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DetailsActivity.this);
                            alertBuilder.setCancelable(true);
                            alertBuilder.setTitle(R.string.permission_title);
                            alertBuilder.setMessage(getString(R.string.download_permission_file_msg));
                            alertBuilder.setPositiveButton(android.R.string.yes, new WriteStoragePermissionListener(this));
                            AlertDialog alert = alertBuilder.create();
                            alert.show();

                        } else {
                            // The answer arrives in onRequestPermissionsResult, which starts the
                            // download itself, so this click does not.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_PERMISSION_REQUEST_CODE);
                        }
                    }
                } else {
                    //permission is automatically granted on sdk<23 upon installation
                    storageGranted = true;
                }
                //Check for Permission and Download
                if (storageGranted) {
                    // The download starts only when the skin folder exists or can be made; when
                    // mkdirs fails the click ends with no message.
                    if (ensureDirectory("/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + faceData.getTitle())) {
                        String url = app.getSettings().getBaseUrl() + faceData.getUrl();
                        String img = app.getSettings().getBaseUrl() + faceData.getImage();
                        startDownload(url, img);
                    }
                }
                //Check for Network Connection
                if (!isNetworkAvailable(DetailsActivity.this)) {
                    Toast.makeText(DetailsActivity.this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Completes the tree-picker flow: only an OK result for REQUEST_OPEN_DOCUMENT_TREE whose
     * chosen tree is exactly the Android/data tree is accepted, and any other folder shows the
     * error toast with nothing persisted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OPEN_DOCUMENT_TREE && data != null) {
                // The compared string equals treeUri's, so the grant persisted next is on the same
                // folder the user picked.
                if (data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")) {
                    // Persist access permissions.
                    contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // After the grant, the same companion-app check as in onClick decides between
                    // building the folders and downloading, or sending the user to the store.
                    Toast.makeText(DetailsActivity.this, "Access Granted", Toast.LENGTH_LONG).show();
                    //init download
                    if (getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health") != null) {
                        createSkinDirectories();
                    } else {
                        Toast.makeText(DetailsActivity.this, "Unable to find MiFit App. please install firstly", Toast.LENGTH_SHORT).show();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xiaomi.hm.health")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.xiaomi.hm.health")));
                        }
                    }
                } else {
                    // A cancelled picker gives no OK result and so ends silently, without this
                    // toast.
                    Toast.makeText(DetailsActivity.this, "Something went wrong. please try a again !!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Downloads each given URL into the face's folder under watch_skin_file through the document
     * provider, then adds infos.xml. It creates documents inside that folder but never the folder
     * itself, so it relies on createSkinDirectories having made it. It returns a one-element list
     * on success and null on any failure.
     */
    public class DownloadToDocumentTask extends AsyncTask<String, Integer, List<String>> {
        public Context context;
        public PowerManager.WakeLock wakeLock;

        public DownloadToDocumentTask(Context context) {
            this.context = context;
        }

        /**
         * A partial wake lock keeps the CPU running while the download proceeds; onPostExecute
         * releases it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadToDocumentTask.class.getName());
            wakeLock.acquire();
        }

        /**
         * Fetches the URLs in order and stores each as wf_ plus the title plus the URL's
         * extension; a non-200 reply, any exception or cancellation returns null, and files
         * already written stay in place.
         */
        @Override
        public List<String> doInBackground(String... strings) {
            List<String> createdFiles = new ArrayList<>();
            OutputStream outputStream = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            int count;
            String fileExtension;
            // Get the document's URI.
            Uri skinUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                    DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files/watch_skin_file/" + faceData.getTitle());
            // skinUri, built above from the tree's document ID with the relative path appended, is
            // the parent of every file this loop creates; for a title T its ID ends in
            // watch_skin_file/T.
            try {
                for (int i = 0; i < strings.length; i++) {
                    // Releases the previous pass's streams and connection, including a skipped
                    // file's, before this pass opens new ones.
                    if (outputStream != null) outputStream.close();
                    if (inputStream != null) inputStream.close();
                    if (connection != null) connection.disconnect();
                    // The extension is everything from the last dot, so a URL ending in x.png
                    // gives .png; a URL with no dot makes substring(-1) throw, and the task
                    // returns null.
                    fileExtension = strings[i].substring(strings[i].lastIndexOf("."));
                    URL url = new URL(strings[i]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // Any reply other than 200 ends the whole task with null, even when earlier
                    // URLs were already saved.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    // getContentLength returns -1 when the server sends no length, which turns off
                    // progress reporting below.
                    int fileLength = connection.getContentLength();
                    // download the file
                    inputStream = connection.getInputStream();
                    // With title T and URLs ending x.dat and y.png, this becomes wf_T.dat and then
                    // wf_T.png, so both files share a base name and differ only in extension.
                    downloadedFileName = "wf_" + faceData.getTitle() + fileExtension;
                    // check if the file exists first. don't download if it exists
                    Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files/watch_skin_file/" + faceData.getTitle() + "/" + downloadedFileName);
                    // An existing file is left as it is, and the info-file step and success path
                    // still run afterwards.
                    if (DocumentFile.fromSingleUri(context, fileUri).exists()) {
                        continue;
                    }
                    // Create a new file and write into it
                    Uri newFile = DocumentsContract.createDocument(context.getContentResolver(), skinUri, "*/*", downloadedFileName);
                    DocumentFile document = DocumentFile.fromSingleUri(context, newFile);
                    outputStream = DetailsActivity.this.getContentResolver().openOutputStream(document.getUri());

                    byte[] data = new byte[4096];
                    long total = 0;
                    while ((count = inputStream.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            inputStream.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        outputStream.write(data, 0, count);
                    }
                }
                //write the info file into skin directory
                Uri infoFileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                        DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files/watch_skin_file/" + faceData.getTitle() + "/infos.xml");
                // infos.xml is written only when it is absent, so an existing one keeps its old
                // time stamp.
                if (!DocumentFile.fromSingleUri(context, infoFileUri).exists()) {
                    //process the info file
                    writeInfoDocument(DetailsActivity.this, skinUri);
                }
                // Only the last name is added, so on success the list always holds one entry.
                createdFiles.add(downloadedFileName);
                return createdFiles;
            } catch (Exception e) {
                // The exception is printed and the method falls through to return null once the
                // finally block has closed whatever is open.
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(List<String> downloaded) {
            // The wake lock from onPreExecute is released here whether or not the download
            // succeeded. The success dialog, count update and rateCount come only when a list came
            // back.
            wakeLock.release();
            if (downloaded != null) {
                for (int i = 0; i < downloaded.size(); i++) {
                }
                // The loading dialog is dismissed only if still showing, because onDestroy may
                // already have closed it.
                if (DetailsActivity.this.progressDialog != null && DetailsActivity.this.progressDialog.isShowing()) {
                    DetailsActivity.this.progressDialog.dismiss();
                }

                DownloadedDialogFragment dialogFragment = new DownloadedDialogFragment();
                FragmentManager manager = DetailsActivity.this.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(dialogFragment, "DownloadDialogFragment");
                // Committing with state loss allowed keeps this from throwing when the activity
                // saved its state while the task was running.
                transaction.commitAllowingStateLoss();
                //increase download count
                DetailsActivity.this.updateNewDownloadCount();
                AppPreferences preferences = DetailsActivity.this.app.getSettings();
                // rateCount goes up by one for each successful download, so a stored 4 becomes 5.
                int rateCount = DetailsActivity.this.app.getSettings().getRateCount() + 1;
                preferences.prefs.edit().putInt("rateCount", rateCount).apply();
            } else {
                // A failed download closes the loading dialog and tells the user.
                if (DetailsActivity.this.progressDialog != null && DetailsActivity.this.progressDialog.isShowing()) {
                    DetailsActivity.this.progressDialog.dismiss();
                }
                Toast.makeText(DetailsActivity.this, "Something went wrong. please try a again !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates a new infos.xml document inside the given directory and fills it with a
     * watch_skin_info root that holds the face title and the current time in epoch milliseconds.
     * The DOM is first serialised to a string, then written as bytes in the platform default
     * charset through the content resolver. Each call creates a new document, so the document task
     * checks for an existing one first; a failed write is only printed.
     */
    public static void writeInfoDocument(DetailsActivity activity, Uri directory) throws FileNotFoundException,
            ParserConfigurationException, TransformerException {
        Uri infoUri = Uri.parse(DocumentsContract.createDocument(activity.getContentResolver(), directory,
                "*/*", "infos.xml").toString());
        DocumentFile document = DocumentFile.fromSingleUri(activity, infoUri);

        Document doc = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.newDocument();

        Element rootElement = doc.createElement("watch_skin_info");
        doc.appendChild(rootElement);

        Element name = doc.createElement("name");
        name.appendChild(doc.createTextNode(activity.faceData.getTitle()));
        rootElement.appendChild(name);

        Element timeStamp = doc.createElement("time_stamp");
        timeStamp.appendChild(doc.createTextNode(String.valueOf(System.currentTimeMillis())));
        rootElement.appendChild(timeStamp);
        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();

        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, result);

        OutputStream outputStream = activity.getContentResolver().openOutputStream(document.getUri());
        try {
            outputStream.write(sw.getBuffer().toString().getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a document as present when a query for its document_id column returns at least one
     * row; a missing document, a null cursor (whose getCount throws) or any other exception gives
     * false, and createSkinDirectories then tries to create it.
     */
    public static boolean documentExists( Context context, Uri documentUri) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(documentUri, new String[]{"document_id"}, null, null, null);
            return c.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }
        return false;
    }

    /**
     * Closes a resource that may be null, rethrowing unchecked exceptions but dropping checked
     * ones, so closing a cursor in a finally block does not replace the method's result.
     */
    public static void closeQuietly( AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true only when there is an active network that is connected or still connecting; no
     * active network at all gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = null;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Writes the same watch_skin_info XML as writeInfoDocument directly to infos.xml in the face's
     * watch_skin_local folder, replacing any existing file. The folder must already exist, which
     * ensureDirectory sees to before startDownload is called.
     */
    public void writeInfoFile() throws ParserConfigurationException, TransformerException {
        Document doc = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.newDocument();

        Element rootElement = doc.createElement("watch_skin_info");
        doc.appendChild(rootElement);

        Element name = doc.createElement("name");
        name.appendChild(doc.createTextNode(faceData.getTitle()));
        rootElement.appendChild(name);

        Element timeStamp = doc.createElement("time_stamp");
        timeStamp.appendChild(doc.createTextNode(String.valueOf(System.currentTimeMillis())));
        rootElement.appendChild(timeStamp);

        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + faceData.getTitle(), "infos.xml"));
        transformer.transform(source, result);
    }

    /**
     * Resolves path against the external storage root and returns true when it already exists or
     * when mkdirs creates it along with any missing parents; exists() is also true when a plain
     * file sits at that path.
     */
    public boolean ensureDirectory( String path) {
        String FolderName = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
        File myDir = new File(FolderName);
        boolean result = myDir.exists();
        if (!result)
            result = myDir.mkdirs(); //create folders where write files
        return result;
    }

    /**
     * Builds four nested folders inside treeUri: the companion package folder, then files, then
     * watch_skin_file, then the face title. Each level is created only when documentExists reports
     * it missing, and always under the level before it, so the four checks must stay in this
     * order. A failed create is printed and the next level is still tried. It then starts
     * DownloadToDocumentTask with the face URL and the image URL and shows the loading dialog.
     */
    public final void createSkinDirectories() {
        //create watch_skin_file/"skin name" directory  in .../data/com.xiaomi.hm.health/files/ directory
        Uri parentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        //check for com.xiaomi.hm.health directory
        Uri directoryUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health");
        // Each document ID is the tree's own ID with slash-separated names appended, the form the
        // external storage provider uses for paths beneath a tree.
        Uri filesUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files");
        Uri watchSkinFileUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files/watch_skin_file");
        Uri skinUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri) + "/com.xiaomi.hm.health/files/watch_skin_file/" + faceData.getTitle());
        if (!documentExists(this, directoryUri)) {
            try {
                DocumentsContract.createDocument(getContentResolver(), parentUri, DocumentsContract.Document.MIME_TYPE_DIR, "com.xiaomi.hm.health");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!documentExists(this, filesUri)) {
            try {
                DocumentsContract.createDocument(getContentResolver(), directoryUri, DocumentsContract.Document.MIME_TYPE_DIR, "files");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        if (!documentExists(this, watchSkinFileUri)) {
            try {
                DocumentsContract.createDocument(getContentResolver(), filesUri, DocumentsContract.Document.MIME_TYPE_DIR, "watch_skin_file");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!documentExists(this, skinUri)) {
            try {
                DocumentsContract.createDocument(getContentResolver(), watchSkinFileUri, DocumentsContract.Document.MIME_TYPE_DIR, faceData.getTitle());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The face URL goes first and the image URL second, so downloadedFileName ends up naming
        // the image file.
        String url = app.getSettings().getBaseUrl() + faceData.getUrl();
        String img = app.getSettings().getBaseUrl() + faceData.getImage();
        new DownloadToDocumentTask(this).execute(url, img);
        progressDialog.show();
    }

    /**
     * Requests an interstitial with the banner's keywords; once one loads it is kept in
     * interstitialAd with an InterstitialCallback attached, while a failed load leaves the field
     * unchanged.
     */
    public final void loadInterstitialAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("watch")
                .addKeyword("fitness")
                .addKeyword("fitness tracker")
                .addKeyword("health watch")
                .build();
        InterstitialAd.load(this, getString(R.string.interstital_close_mi4), adRequest,
                new AdListenerHolder() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        adError.getDomain(), adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Here this is the AdListenerHolder subclass, not the activity; its
                        // activity field leads back to the activity.
                        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
                    }
                });
    }

    /**
     * The interstitial load callback, which hands itself to InterstitialCallback.
     */
    public class AdListenerHolder extends InterstitialAdLoadCallback {
        public final DetailsActivity activity = DetailsActivity.this;
    }

    /**
     * Runs the plain-file download for the face and image URLs and shows the loading dialog, which
     * the task's onPostExecute dismisses; the target folder must already exist.
     */
    public void startDownload(String url, String img) {
        new DownloadToFileTask(this).execute(url, img);
        progressDialog.show();
    }

    /**
     * adsCount makes the ad appear on at most every second call: a call at 0 only raises it to 1,
     * and a call at 1 or more shows the loaded ad and resets it to 0. When nothing has loaded yet,
     * the count is kept and a new load starts, so the next call tries again.
     */
    public void showInterstitialAd() {
        if (app.getSettings().prefs.getInt("adsCount", 0) >= 1) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
                app.getSettings().prefs.edit().putInt("adsCount", 0).apply();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                loadInterstitialAd();
            }
        } else {
            app.getSettings().prefs.edit().putInt("adsCount", app.getSettings().prefs.getInt("adsCount", 0) + 1).apply();
        }
    }

    /**
     * Closes the loading dialog before the activity is destroyed so its window is not left
     * attached to a finished activity.
     */
    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Raises the server's count by one with Parse's increment, so every download counts, from this
     * screen or elsewhere. faceData itself is not changed.
     */
    public void updateNewDownloadCount() {
        ParseQuery<ParseObject> query = new ParseQuery<>(getString(R.string.db_name));
        query.getInBackground(this.faceData.getObjectId(), new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException error) {
                // A failed fetch leaves the server count unchanged and reports nothing.
                if (error == null) {
                    object.increment("newdownloads");
                    object.saveInBackground();
                }
            }
        });
    }

    /**
     * Only the wf_granted option opens the system folder picker, starting at the Android/data
     * document and requesting read, write, persistable and prefix grants; the result comes back to
     * onActivityResult under REQUEST_OPEN_DOCUMENT_TREE, and a failure to launch is only printed.
     */
    @Override
    public void onOptionSelected(String option) {
        if (option.equals("wf_granted")) {
            try {
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata");
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                //directory open mode
                i.putExtra("android.provider.extra.INITIAL_URI", uri);
                startActivityForResult(i, REQUEST_OPEN_DOCUMENT_TREE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the write-storage request made in onClick: a grant creates the skin folder and
     * starts the file download, while a refusal either shows the rationale dialog with
     * StoragePermissionListener or asks again at once. An empty result from a cancelled request
     * counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ensureDirectory("/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + faceData.getTitle())) {
                        String url = app.getSettings().getBaseUrl() + faceData.getUrl();
                        String img = app.getSettings().getBaseUrl() + faceData.getImage();
                        startDownload(url, img);
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DetailsActivity.this);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle(getString(R.string.permission_title));
                        alertBuilder.setMessage(getString(R.string.download_permission_file_msg));
                        alertBuilder.setPositiveButton(android.R.string.yes, new StoragePermissionListener(this));
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        // Request the permission.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_PERMISSION_REQUEST_CODE);
                    }
                }
            }
        }
    }

    /**
     * The plain-file counterpart of DownloadToDocumentTask for versions before Android 11. It
     * writes each URL to a file in the face's watch_skin_local folder, then always rewrites
     * infos.xml through writeInfoFile. It does not skip existing files: FileOutputStream truncates
     * them and writes them again.
     */
    public class DownloadToFileTask extends AsyncTask<String, Integer, List<String>> {
        public Context context;
        public PowerManager.WakeLock wakeLock;

        public DownloadToFileTask(Context context) {
            this.context = context;
        }

        /**
         * As in the document task, a partial wake lock spans the download and is released in
         * onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadToFileTask.class.getName());
            wakeLock.acquire();
        }

        @Override
        public List<String> doInBackground(String... sUrl) {
            List<String> createdFiles = new ArrayList<>();
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            int count;
            String fileExtension;
            try {
                for (int i = 0; i < sUrl.length; i++) {
                    // Releases the previous pass's streams and connection before this pass opens new
                    // ones.
                    if (output != null) output.close();
                    if (input != null) input.close();
                    if (connection != null) connection.disconnect();
                    // The extension is taken from the last dot exactly as in the document task,
                    // including the exception when a URL has none.
                    fileExtension = sUrl[i].substring(sUrl[i].lastIndexOf("."));
                    URL url = new URL(sUrl[i]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // As in the document task, a non-200 reply ends the task with null, and
                    // earlier files stay written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    int fileLength = connection.getContentLength();
                    // download the file
                    input = connection.getInputStream();
                    downloadedFileName = "wf_" + faceData.getTitle() + fileExtension;

                    // The folder must already exist, made by ensureDirectory before startDownload;
                    // otherwise FileOutputStream throws and the task returns null.
                    File fileToDownload = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + faceData.getTitle(), downloadedFileName);
                    output = new FileOutputStream(fileToDownload);
                    byte[] data = new byte[4096];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                }//end of loop
                //write the info file into skin directory
                writeInfoFile();
                // As in the document task, the list holds only the last file name.
                createdFiles.add(downloadedFileName);
                return createdFiles;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(List<String> downloaded) {
            // The wake lock is released first, whatever the result.
            wakeLock.release();
            if (downloaded != null) {
                for (int i = 0; i < downloaded.size(); i++) {
                    // Asks the media scanner to index the last downloaded file so it appears in
                    // the media store; it runs once per list entry, and MediaScanListener receives
                    // the task.
                    MediaScannerConnection.scanFile(DetailsActivity.this, new String[]{ Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" +
                             faceData.getTitle() + "/" + downloadedFileName }, null, new MediaScanListener(this));
                }
            // As in the document task, the success dialog, the server count and rateCount follow
            // only a download that came back.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            DownloadedDialogFragment dialogFragment = new DownloadedDialogFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialogFragment, "DownloadDialogFragment");
            transaction.commitAllowingStateLoss();
            updateNewDownloadCount();
            AppPreferences preferences = DetailsActivity.this.app.getSettings();
            int rateCount = DetailsActivity.this.app.getSettings().getRateCount() + 1;
            preferences.prefs.edit().putInt("rateCount", rateCount).apply();
            } else {
                // As in the document task, a failed download closes the loading dialog and says so.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(DetailsActivity.this, "Something went wrong. please try a again !!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
