/*
 * Binds the dialog_qr_code_wp_upload layout: a LinearLayout root with an upload control and a
 * close control, both TextViews. inflate creates the tree and bind resolves both ids. A binding is
 * returned only when both children exist, so callers can use btnUpload and btnClose without null
 * checks.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of layout dialog_qr_code_wp_upload (what the view binding generator writes). */
public final class DialogQrCodeWpUploadBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnUpload;

    @NonNull
    public final TextView btnClose;

    private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpload, @NonNull TextView btnClose) {
        this.rootView = rootView;
        this.btnUpload = btnUpload;
        this.btnClose = btnClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is kept out of inflate so it returns the new root. With true it would
        // return the parent, and bind would cast the wrong view.
        View root = inflater.inflate(R.layout.dialog_qr_code_wp_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
        TextView btnUpload = rootView.findViewById(R.id.btnUpload);
        TextView btnClose = rootView.findViewById(R.id.btnClose);
        if (btnUpload == null || btnClose == null) {
            // The layout's full resource name is looked up at throw time, in the form
            // package:layout/dialog_qr_code_wp_upload. The message does not say which of the two
            // ids was missing.
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.dialog_qr_code_wp_upload));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, btnUpload, btnClose);
    }
}
