/*
 * Dialog click handler that ignores which button was pressed and requests WRITE_EXTERNAL_STORAGE
 * for the given DetailsActivity with request code 0x7b. StoragePermissionListener uses the same
 * code, so the activity's result callback cannot tell the two requests apart.
 */
package app.dialogs;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.pritedex.miwatchfaces.views.details.DetailsActivity;

public class WriteStoragePermissionListener implements DialogInterface.OnClickListener{
    public final DetailsActivity activity;
    public WriteStoragePermissionListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x7b);
    }
}
