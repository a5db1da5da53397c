/*
 * Binds one item of the item_activity_qrcode_wp_list layout: a cover image and a name text under a
 * LinearLayout root. inflate builds the item and bind resolves both children by id. It throws when
 * either is missing, so both fields of a returned binding are non-null.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of layout item_activity_qrcode_wp_list (what the view binding generator writes). */
public final class ItemActivityQrcodeWpListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvName;

    private ItemActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the return value is the item's own root. For a list row
        // the parent is passed only to supply layout params, with attachToParent false.
        View root = inflater.inflate(R.layout.item_activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        ImageView ivCover = rootView.findViewById(R.id.iv_cover);
        TextView tvName = rootView.findViewById(R.id.tv_name);
        if (ivCover == null || tvName == null) {
            // Both lookups are checked together. The message gives the layout's full resource
            // name, resolved when the exception is built, not the missing id.
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.item_activity_qrcode_wp_list));
        }
        // The cast requires a LinearLayout root; getRoot returns it under that type.
        return new ItemActivityQrcodeWpListBinding((LinearLayout) rootView, ivCover, tvName);
    }
}
