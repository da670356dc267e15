package com.dalmevio.chow.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalmevio.chow.R;

/**
 * The "加载中…" dialog shown while a request runs. It ignores touches outside it; Back closes it.
 * show() and dismiss() do nothing when the owning activity is already finishing, so a late
 * network callback cannot crash on a dead window.
 */
public class LoadingDialog extends Dialog {
    private final Context owner;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        owner = context;
        // Touches outside do not close it, so the user cannot drop it while a request runs. Back
        // still cancels it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    public void show() {
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Returning early when not showing makes dismiss() harmless to call more than once, for
        // example from both a reply and a failure.
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached, e.g. the activity is gone.
        }
    }
}
