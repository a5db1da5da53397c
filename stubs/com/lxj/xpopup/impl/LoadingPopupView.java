// Stand-in for XPopup's LoadingPopupView (com.lxj:xpopup): a centre popup with a title over a given layout.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        转转转畅();
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        转转转畅();
    }

    /** Puts the title into the layout's tv_title, hidden when empty. */
    public void 转转转畅() {
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        TextView tv = id != 0 && getPopupImplView() != null ? getPopupImplView().findViewById(id) : null;
        if (tv == null) return;
        tv.setText(title);
        tv.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }
}
