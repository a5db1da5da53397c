/*
 * Holds typed references to the root LinearLayout of layout activity_qrcode_wp_detail and its
 * seven child views. Both inflate overloads end in bind. bind looks up each view by id and throws
 * if any view is absent, so a finished binding never holds a null view. getRoot returns the root
 * given to the private constructor.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

/** View binding of layout activity_qrcode_wp_detail (what the view binding generator writes). */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WallpaperQRContainer containerQrcode;

    @NonNull
    public final EditText etUrl;

    @NonNull
    public final TextView tvPick;

    @NonNull
    public final TextView btnPreview;

    @NonNull
    public final TextView btnSave;

    /**
     * Private, so bind is the only way to build a binding.
     */
    private ActivityQrcodeWpDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
            @NonNull WallpaperQRContainer containerQrcode, @NonNull EditText etUrl, @NonNull TextView tvPick,
            @NonNull TextView btnPreview, @NonNull TextView btnSave) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.containerQrcode = containerQrcode;
        this.etUrl = etUrl;
        this.tvPick = tvPick;
        this.btnPreview = btnPreview;
        this.btnSave = btnSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root itself, which bind needs; attaching
        // is done by hand below.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
        // This layout uses snake_case ids such as iv_back.
        ImageView ivBack = rootView.findViewById(R.id.iv_back);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        WallpaperQRContainer containerQrcode = rootView.findViewById(R.id.container_qrcode);
        EditText etUrl = rootView.findViewById(R.id.et_url);
        TextView tvPick = rootView.findViewById(R.id.tv_pick);
        TextView btnPreview = rootView.findViewById(R.id.btn_preview);
        TextView btnSave = rootView.findViewById(R.id.btn_save);
        // A single missing view fails the whole bind; the message names the layout resource.
        if (ivBack == null || tvTitle == null || containerQrcode == null || etUrl == null || tvPick == null
                || btnPreview == null || btnSave == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.activity_qrcode_wp_detail));
        }
        // The root must be a LinearLayout, or the cast throws a ClassCastException.
        return new ActivityQrcodeWpDetailBinding((LinearLayout) rootView, ivBack, tvTitle, containerQrcode, etUrl, tvPick, btnPreview, btnSave);
    }
}
