/*
 * Binds the belveto_fragment_theme layout, whose FrameLayout root holds one more FrameLayout with
 * the id fl_container. inflate builds the tree, and bind checks and wraps that one child. The
 * inner container and the root are two separate views, so callers must use flContainer, not
 * getRoot, to reach the inner frame.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of layout belveto_fragment_theme (what the view binding generator writes). */
public final class BelvetoFragmentThemeBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    private BelvetoFragmentThemeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BelvetoFragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvetoFragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated unattached so the return value is the new root. When attaching is
        // asked for, addView does it right after.
        View root = inflater.inflate(R.layout.belveto_fragment_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvetoFragmentThemeBinding bind(@NonNull View rootView) {
        FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
        // Throws instead of returning a binding whose flContainer would be null.
        if (flContainer == null) {
            throw new NullPointerException("Missing required view in belveto_fragment_theme");
        }
        // Both the root and the child are FrameLayouts. A root of another type in the XML throws
        // ClassCastException here.
        return new BelvetoFragmentThemeBinding((FrameLayout) rootView, flContainer);
    }
}
