/*
 * Binds one row of the belveto_item_vip_list_nature layout: a background view and five text views
 * under a LinearLayout root. The inflate overloads create the row, and bind resolves each child by
 * id. One combined check fails on any gap, so a holder built here always carries all six children.
 * For list use, the three-argument inflate with attachToParent false sizes the row by the parent's
 * layout params without adding it.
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

/** View binding of layout belveto_item_vip_list_nature (what the view binding generator writes). */
public final class BelvetoItemVipListNatureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * viewBg is a plain View, so without a cast only generic View calls apply to it, such as
     * background or visibility changes.
     */
    @NonNull
    public final View viewBg;

    @NonNull
    public final TextView tvGoodsName;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvOriginAmount;

    @NonNull
    public final TextView tvDoc;

    private BelvetoItemVipListNatureBinding(@NonNull LinearLayout rootView, @NonNull View viewBg, @NonNull TextView tvGoodsName, @NonNull TextView tvLabel, @NonNull TextView tvAmount, @NonNull TextView tvOriginAmount, @NonNull TextView tvDoc) {
        this.rootView = rootView;
        this.viewBg = viewBg;
        this.tvGoodsName = tvGoodsName;
        this.tvLabel = tvLabel;
        this.tvAmount = tvAmount;
        this.tvOriginAmount = tvOriginAmount;
        this.tvDoc = tvDoc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BelvetoItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the row root's layout_width and layout_height attributes are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvetoItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.belveto_item_vip_list_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvetoItemVipListNatureBinding bind(@NonNull View rootView) {
        View viewBg = rootView.findViewById(R.id.view_bg);
        TextView tvGoodsName = rootView.findViewById(R.id.tv_goods_name);
        TextView tvLabel = rootView.findViewById(R.id.tv_label);
        TextView tvAmount = rootView.findViewById(R.id.tv_amount);
        TextView tvOriginAmount = rootView.findViewById(R.id.tv_origin_amount);
        TextView tvDoc = rootView.findViewById(R.id.tv_doc);
        // All six ids must be found. The message names only the layout, not the id that failed.
        if (viewBg == null || tvGoodsName == null || tvLabel == null || tvAmount == null || tvOriginAmount == null || tvDoc == null) {
            throw new NullPointerException("Missing required view in belveto_item_vip_list_nature");
        }
        // The argument order matches the constructor's parameters. Swapping two TextView arguments
        // would still compile but would bind the wrong views.
        return new BelvetoItemVipListNatureBinding((LinearLayout) rootView, viewBg, tvGoodsName, tvLabel, tvAmount, tvOriginAmount, tvDoc);
    }
}
