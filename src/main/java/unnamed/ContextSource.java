package unnamed;

import android.content.Context;

/** Hands out the context a component works in. */
public interface ContextSource {
    Context getContext();
}
