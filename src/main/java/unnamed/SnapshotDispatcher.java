/*
 * Routes download message snapshots to a fixed set of single-thread flows so that every snapshot
 * for one task id reaches the callback in order on one thread, while different tasks spread across
 * flows. A flow keeps one id entry per snapshot still pending. dispatch picks the flow already
 * holding the id, else an empty flow, else the one with the fewest entries, and records the id
 * under the lock before queuing delivery. Each delivery drops one entry after the callback
 * returns, so a task stays bound to its flow while any of its snapshots is undelivered.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Publish the snapshot for the task's listener callback in the dedicated thread.
 */
public class SnapshotDispatcher {

    private final MessageDispatcher.MessageCallback task;
    /**
     * One flow per count, each with its own one-thread executor named Flow-<index>.
     */
    private final List<FlowQueue> flows;

    public SnapshotDispatcher(int flowCount, MessageDispatcher.MessageCallback task) {
        this.task = task;
        this.flows = new ArrayList<>();
        for (int i = 0; i < flowCount; i++) {
            flows.add(new FlowQueue(i));
        }
    }

    /**
     * Publish the snapshot for the task.
     */
    public void dispatch(final MessageSnapshot snapshot) {
        FlowQueue useFlow = null;
        try {
            synchronized (flows){
                // select one flow which has the same id.
                final int downloadTaskId = snapshot.getId();
                for (FlowQueue flow:flows) {
                    if(flow.ids.contains(downloadTaskId)){
                        useFlow = flow;
                        break;
                    }
                }

                // if not found, select an empty flow or else the one with the fewest ids
                if(useFlow == null){
                    int minCount = 0;
                    for (FlowQueue flow:flows) {
                        if(flow.ids.size()<= 0){
                            useFlow = flow;
                            break;
                        }
                        // minCount 0 means no candidate yet; with sizes 2, 1, 3 the flow holding 1
                        // is chosen, and ties keep the earlier flow.
                        if(minCount == 0 || flow.ids.size() < minCount){
                            minCount = flow.ids.size();
                            useFlow = flow;
                        }
                    }
                }

                // Recorded inside the lock so the next dispatch for the same id finds this flow.
                useFlow.addId(downloadTaskId);
            }
        } finally {
            useFlow.enqueue(snapshot);
        }
    }

    public class FlowQueue{

        /**
         * Duplicates are kept on purpose: one entry per pending snapshot.
         */
        private final List<Integer> ids = new ArrayList<>();
        private final Executor executor;

        public FlowQueue(int i) {
            executor = ExecutorFactory.createNamedExecutor(1, "Flow-" + i);
        }

        public void enqueue(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.onMessage(snapshot);
                    // Integer.valueOf makes this remove one matching element rather than the
                    // element at that index.
                    ids.remove(Integer.valueOf(snapshot.getId()));
                }
            });
        }

        public void addId(int downloadTaskId) {
            ids.add(downloadTaskId);
        }
    }
}
