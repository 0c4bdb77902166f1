/*
 * Bottom sheet with two buttons: each reports a fixed string to the hosting context through
 * BottomSheetListener, then dismisses. The host must implement the listener, and this is checked
 * when the sheet is attached.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pritedex.mi4watchfaces.R;

public class PermissionBottomSheet extends BottomSheetDialogFragment {
    public BottomSheetListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            // The failed cast is rethrown with a message naming the context, so a host without the
            // interface fails at attach time rather than on a later click.
            throw new ClassCastException(context.toString() +
                    " must implement BottomSheetListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.permission_media, container, false);

        Button button1 = v.findViewById(R.id.btOpen);
        Button button2 = v.findViewById(R.id.btClose);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btOpen reports "wf_granted" and btClose reports a different fixed string, so the
                // host must compare the exact text.
                listener.onOptionSelected("wf_granted");
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("Button 2 clicked");
                dismiss();
            }
        });

        return v;
    }

    public interface BottomSheetListener {
        void onOptionSelected(String option);
    }
}
