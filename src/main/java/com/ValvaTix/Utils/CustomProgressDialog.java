package com.ValvaTix.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows a message while a request runs and cannot be cancelled by a tap.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setIndeterminate(true);
    }

    public void Show(String message) {
        setMessage(message);
        show();
    }

    public void Hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
