/*
 * Binds the dialog_qr_code_set_successful layout: a LinearLayout root with confirm and close
 * controls typed as TextView rather than Button. inflate creates the tree, and bind finds both
 * children and wraps them. Callers then reach the two controls through the final fields.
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

/** View binding of layout dialog_qr_code_set_successful (what the view binding generator writes). */
public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView closeButton;

    private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmButton, @NonNull TextView closeButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated unattached so bind receives the new root, not the parent.
        // Attaching, when requested, is done by addView.
        View root = inflater.inflate(R.layout.dialog_qr_code_set_successful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
        TextView confirmButton = rootView.findViewById(R.id.confirmButton);
        TextView closeButton = rootView.findViewById(R.id.closeButton);
        if (confirmButton == null || closeButton == null) {
            // The message is built from resources only when the check fails. It yields a name of
            // the form package:layout/dialog_qr_code_set_successful, which is clearer than a fixed
            // string.
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.dialog_qr_code_set_successful));
        }
        // The cast requires the layout's top element to be a LinearLayout.
        return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, confirmButton, closeButton);
    }
}
