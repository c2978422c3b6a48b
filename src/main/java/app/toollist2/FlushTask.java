/*
 * Flushes a task's output while holding the task's own lock, then writes buffered data only if the
 * task still reports that it needs a flush.
 */
package app.toollist2;

import java.io.IOException;
import java.util.concurrent.Callable;

class FlushTask implements Callable<Void> {
    private final FlushableTask task;

    FlushTask(FlushableTask task) {
        this.task = task;
    }

    @Override
    public Void call() throws IOException {
        synchronized (task) {
            // With no output there is nothing to flush, so the counter is left untouched.
            if (task.output == null) {
                return null;
            }
            task.flushOutput();
            if (task.needsFlush()) {
                // pendingBytes is reset only after writeBuffered returns; if it throws
                // IOException, the counter keeps its value.
                task.writeBuffered();
                task.pendingBytes = 0;
            }
        }
        return null;
    }
}
