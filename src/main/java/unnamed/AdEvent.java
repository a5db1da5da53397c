/*
 * The action is fixed at construction. Chain and price are left for the sender to fill in, and
 * price reads as 0.0 until it is set.
 */
package unnamed;

/** 加载链发给观察它的上层链（AdLoaderManager2）的事件：动作名、发出的链、带的价格。 */
public class AdEvent {
    public final String action;
    public AbstractAdLoaderChain chain;
    public double price;

    public AdEvent(String action) {
        this.action = action;
    }
}
