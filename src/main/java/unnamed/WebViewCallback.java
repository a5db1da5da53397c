package unnamed;

/** The page side that a {@link WebViewHolder} keeps weakly beside its WebView. */
public interface WebViewCallback {
}
