/*
 * Binds the belveto_fragment_mine layout: an avatar image, two text views and four plain views
 * under a LinearLayout root. The inflate overloads build the tree and hand it to bind. bind
 * resolves all seven children by id before it constructs the holder, so it never returns a
 * half-filled binding.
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

/** View binding of layout belveto_fragment_mine (what the view binding generator writes). */
public final class BelvetoFragmentMineBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView loginText;

    /**
     * entryView, helpView, appSwitchView and qqServiceView are typed only as View, so callers get
     * no widget-specific methods from them without a cast.
     */
    @NonNull
    public final View entryView;

    @NonNull
    public final View helpView;

    @NonNull
    public final View appSwitchView;

    @NonNull
    public final View qqServiceView;

    private BelvetoFragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView nameText, @NonNull TextView loginText, @NonNull View entryView, @NonNull View helpView, @NonNull View appSwitchView, @NonNull View qqServiceView) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.loginText = loginText;
        this.entryView = entryView;
        this.helpView = helpView;
        this.appSwitchView = appSwitchView;
        this.qqServiceView = qqServiceView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BelvetoFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // This is shorthand for an unattached inflate. With a null parent, the root's layout_width
        // and layout_height attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvetoFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the new root even when attaching. inflate with
        // true would return the parent, and the cast in bind would break.
        View root = inflater.inflate(R.layout.belveto_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvetoFragmentMineBinding bind(@NonNull View rootView) {
        ImageView avatarImage = rootView.findViewById(R.id.avatar_image);
        TextView nameText = rootView.findViewById(R.id.name_text);
        TextView loginText = rootView.findViewById(R.id.login_text);
        View entryView = rootView.findViewById(R.id.entry_view);
        View helpView = rootView.findViewById(R.id.help_view);
        View appSwitchView = rootView.findViewById(R.id.app_switch_view);
        View qqServiceView = rootView.findViewById(R.id.qq_service_view);
        // One check covers all seven lookups. The exception names the layout but not the id that
        // was missing.
        if (avatarImage == null || nameText == null || loginText == null || entryView == null || helpView == null || appSwitchView == null || qqServiceView == null) {
            throw new NullPointerException("Missing required view in belveto_fragment_mine");
        }
        // The root must be a LinearLayout, since getRoot hands it back under that type.
        return new BelvetoFragmentMineBinding((LinearLayout) rootView, avatarImage, nameText, loginText, entryView, helpView, appSwitchView, qqServiceView);
    }
}
