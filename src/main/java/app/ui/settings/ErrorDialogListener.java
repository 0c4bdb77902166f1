/*
 * Closes the hosting activity when the no-connection dialog's button is pressed, using the
 * fragment it was built with.
 */
package app.ui.settings;

import android.content.DialogInterface;

public class ErrorDialogListener implements DialogInterface.OnClickListener {

    final private AllFacesFragment fragment;

    public ErrorDialogListener(AllFacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.getActivity().finish();
    }
}
