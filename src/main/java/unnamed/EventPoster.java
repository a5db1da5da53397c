package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Posts an event to the app's subscribers. */
public final class EventPoster {
    private EventPoster() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
