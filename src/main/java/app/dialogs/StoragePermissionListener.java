/*
 * Dialog click handler that ignores which button was pressed and asks the given DetailsActivity
 * for write access to external storage. The result comes back in that activity's permission
 * callback under request code 0x7b.
 */
package app.dialogs;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.pritedex.miwatchfaces.views.details.DetailsActivity;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final DetailsActivity activity;
    public StoragePermissionListener(DetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x7b);
    }
}
