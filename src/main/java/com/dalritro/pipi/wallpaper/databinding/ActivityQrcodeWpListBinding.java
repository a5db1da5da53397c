/*
 * Holds typed references to the root LinearLayout of layout activity_qrcode_wp_list, its back
 * icon, its PageRefreshLayout and its RecyclerView. inflate inflates without attaching, adds the
 * root to the parent itself when asked, and hands the root to bind. bind throws if any of the
 * three views is missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.drake.brv.PageRefreshLayout;

/** View binding of layout activity_qrcode_wp_list (what the view binding generator writes). */
public final class ActivityQrcodeWpListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final PageRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        // This layout uses camelCase ids, unlike the snake_case ids of the detail layout.
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        PageRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        if (ivBack == null || refreshLayout == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.activity_qrcode_wp_list));
        }
        // A root that is not a LinearLayout fails here with a ClassCastException.
        return new ActivityQrcodeWpListBinding((LinearLayout) rootView, ivBack, refreshLayout, recyclerView);
    }
}
