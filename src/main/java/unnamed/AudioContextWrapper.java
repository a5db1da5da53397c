/*
 * Wraps a context so that audio service lookups come from the application context while every
 * other service comes from the wrapped base.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * audio 服务从 ApplicationContext 获取，其余服务照常从 base 获取
 */
public class AudioContextWrapper extends ContextWrapper {

    public AudioContextWrapper(Context base) {
        super(base);
    }

    /**
     * Runs SDK initialization with the given interval first, except when the interval is -2, and
     * then wraps the same base context.
     */
    public static ContextWrapper create(final Context base, final int positionRequestCheckInterval) {
        if (positionRequestCheckInterval != -2) {
            AdSdkInitializer.initialize(base, positionRequestCheckInterval);
        }
        return new AudioContextWrapper(base);
    }

    @Override
    public Object getSystemService(final String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
