/*
 * Binds the app_widget1_configure layout: a LinearLayout root holding a button and a text field.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up both children
 * by id and wraps them with the root in one immutable holder. Callers that already have an
 * inflated tree call bind directly.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout app_widget1_configure (what the view binding generator writes). */
public final class AppWidget1ConfigureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addButton;

    @NonNull
    public final EditText appwidgetText;

    private AppWidget1ConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
            @NonNull EditText appwidgetText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.appwidgetText = appwidgetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to inflate itself. Called with true, inflate would return
        // the parent rather than the new root, and the cast in bind would then fail. The parent is
        // still passed so its layout params apply to the root.
        View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
        // When attachToParent is true, parent must be non-null despite the annotation, or addView
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
        Button addButton = rootView.findViewById(R.id.add_button);
        EditText appwidgetText = rootView.findViewById(R.id.appwidget_text);
        // A missing id fails here at once, so every public field stays non-null for the binding's
        // lifetime.
        if (addButton == null || appwidgetText == null) {
            throw new NullPointerException("Missing required view in app_widget1_configure");
        }
        // The cast needs the layout's top element to be a LinearLayout; any other root throws
        // ClassCastException.
        return new AppWidget1ConfigureBinding((LinearLayout) rootView, addButton, appwidgetText);
    }
}
