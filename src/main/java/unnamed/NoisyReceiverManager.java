/*
 * Forwards the audio-becoming-noisy broadcast to a listener on the thread of a given Handler.
 * setReceiverEnabled registers or unregisters a single receiver against the application context,
 * and the receiver posts itself to the handler when the broadcast arrives. run checks the
 * registered flag again before calling the listener, so an event still queued when the receiver is
 * disabled is dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

public final class NoisyReceiverManager {
    private final Context context;

    public interface NoisyListener {
        void onBecomingNoisy();
    }

    private final NoisyReceiver noisyReceiver;
    private boolean registered;

    public NoisyReceiverManager(Context context, Handler handler, NoisyListener listener){
        this.context = context.getApplicationContext();
        noisyReceiver = new NoisyReceiver(handler, listener);
    }

    public static boolean isRegistered(NoisyReceiverManager manager){
        return manager.registered;
    }

    public void setReceiverEnabled(boolean receiverEnabled){
        // The flag makes repeated enable or disable calls no-ops and keeps unregisterReceiver from
        // being called on a receiver that is not registered, which Android rejects with an
        // exception.
        if(receiverEnabled && !registered){
            context.registerReceiver(noisyReceiver, new IntentFilter (AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registered = true;
        }else if(!receiverEnabled && registered){
            context.unregisterReceiver(noisyReceiver);
            registered = false;
        }
    }

    public final class NoisyReceiver extends BroadcastReceiver implements Runnable{

        private final Handler handler;
        private final NoisyListener listener;

        public NoisyReceiver(Handler handler, NoisyListener listener){
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context c, Intent i)
        {
            if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(i.getAction()))
            {
                handler.post(this);
            }
        }

        @Override
        public void run()
        {
            if(isRegistered(NoisyReceiverManager.this)){
                listener.onBecomingNoisy();
            }
        }
    }

}
