package unnamed;

/** A finished app session: how long it lasted and how often the app was opened that day. */
public class Event {
    public final long elapsedMs;
    public final int openCount;

    public Event(long elapsedMs, int openCount) {
        this.elapsedMs = elapsedMs;
        this.openCount = openCount;
    }
}
