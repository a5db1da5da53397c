/*
 * Binds the belveto_layout_tab_item_nature layout: a LinearLayout root with one TextView whose id
 * is tvTab. inflate builds the view, and bind looks up that single child and throws if it is
 * absent. A returned binding therefore never holds a null tvTab.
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

/** View binding of layout belveto_layout_tab_item_nature (what the view binding generator writes). */
public final class BelvetoLayoutTabItemNatureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTab;

    private BelvetoLayoutTabItemNatureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BelvetoLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvetoLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps inflate's return value as the new root even when attaching.
        // bind needs that root for its cast to LinearLayout.
        View root = inflater.inflate(R.layout.belveto_layout_tab_item_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvetoLayoutTabItemNatureBinding bind(@NonNull View rootView) {
        // The lookup uses the id tvTab exactly as it is spelled in the layout. Renaming the id in
        // the XML breaks this line at compile time.
        TextView tvTab = rootView.findViewById(R.id.tvTab);
        if (tvTab == null) {
            throw new NullPointerException("Missing required view in belveto_layout_tab_item_nature");
        }
        return new BelvetoLayoutTabItemNatureBinding((LinearLayout) rootView, tvTab);
    }
}
