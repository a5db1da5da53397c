/*
 * Marks itself changed before each notifyObservers call, so registered observers receive every
 * event.
 */
package unnamed;

import java.util.Observable;

/** 加载链把事件（AdEvent）发给观察它的上层链；每次发都算有变化，观察者都会收到。 */
public class AdObservable extends Observable {
    @Override
    public void notifyObservers(Object event) {
        setChanged();
        super.notifyObservers(event);
    }
}
