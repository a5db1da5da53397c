/*
 * Differs from SequentialStrategy only in startBidding, which asks the manager to schedule the
 * next load at once.
 */
package unnamed;

/**
 * 加载组的并行策略（AdLoadHelper 在有竞价策略时选它）：同瀑布流，但有了第一个结果就去选赢家，
 * 不等组里其余加载器。
 */
public class ParallelStrategy extends SequentialStrategy {

    public ParallelStrategy(AdLoaderManager2 manager) {
        super(manager);
    }

    @Override
    public void startBidding() {
        manager.scheduleNextLoad();
    }
}
