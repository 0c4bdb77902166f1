/*
 * Callback for MediaScannerConnection that logs each scanned path with its content URI under the
 * ExternalStorage tag; it holds the download task it was created for.
 */
package app.dialogs;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.pritedex.miwatchfaces.views.details.DetailsActivity;

/**
 * Logs each downloaded file once the media scanner has indexed it.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DetailsActivity.DownloadToFileTask task;

    public MediaScanListener(DetailsActivity.DownloadToFileTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> " + uri);
    }
}
