/*
 * Base class for tasks named by a fixed order name with an optional Runnable; the two-argument
 * constructor can log a warning that names the order.
 */
package unnamed;

public abstract class OrderTask {

    public final String orderName;

    public Runnable task = null;

    public OrderTask(String orderName) {
        this.orderName = orderName;
    }

    public final String getOrderName() {
        return orderName;
    }

    public OrderTask(String orderName, boolean warn) {
        this.orderName = orderName;
        if (warn) {
            Logger2.warn(this, "do not handle ORDER any more, %s", orderName);
        }
    }
}
