/*
 * Holds a WebView and its callback through weak references and the Context through a strong one,
 * so the view and callback can be collected while the holder lives. release marks the holder
 * destroyed and drops all three references. After release, or once the referents are collected,
 * both getters return null.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {

    private static final String logTag = StringDecoder.decode("");

    /**
     * Set only by release and never reset. Callers read it directly.
     */
    public boolean destroyed = false; // 是否已销毁
    public WeakReference<WebView> webViewRef;
    public WeakReference<WebViewCallback> callbackRef;
    /**
     * Unlike the view and callback, this reference is strong until release.
     */
    public Context               context;

    public WebViewHolder(Context context, WebView webView, WebViewCallback callback) {
        this.context = context;
        // 通过 WeakReference 包装一下
        webViewRef = new WeakReference<>(webView);
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * 释放资源, 清除弱引用
     */
    public void release() {
        destroyed = true;

        // 清除 WebView 的弱引用
        if (webViewRef != null) {
            webViewRef.clear();
            // The field is nulled as well as cleared, and the getters' null checks cover that
            // state.
            webViewRef = null;
        }

        // 清除回调的弱引用
        if (callbackRef != null) {
            callbackRef.clear();
            // Same clearing as for the WebView, so getCallback returns null after release.
            callbackRef = null;
        }

        // 清除 Context 的引用
        context = null;
    }

    /**
     * 获取 WebView 实例, 如果引用已被清除则返回 null
     */
    public WebView getWebView() {
        WebView webView = null;
        if (webViewRef != null) {
            webView = webViewRef.get();  // 获取 WebView 实例
        }
        return webView;
    }

    /**
     * 获取回调对象, 如果引用已被清除则返回 null
     */
    public WebViewCallback getCallback() {
        WebViewCallback callback = null;
        if (callbackRef != null) {
            callback = callbackRef.get();  // 获取回调
        }
        return callback;
    }
}
