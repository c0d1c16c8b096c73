/*
 * Polls the worker with join(1000), so each pass waits up to one second and returns early once the
 * worker ends; the label shows 0, 1, 2 and so on. The cleanup runs after the loop, even when this
 * counter is interrupted.
 */
package DeviceManager;

import java.util.function.Consumer;

/**
 * Counts the seconds a worker thread lives into a label, then runs `whenDone`, also when the
 * worker was stopped.
 */
class SecondCounter extends Thread {

    private final Thread worker;
    private final Consumer<String> timeLabel;
    private final Runnable whenDone;

    SecondCounter(Thread worker, Consumer<String> timeLabel, Runnable whenDone) {
        this.worker = worker;
        this.timeLabel = timeLabel;
        this.whenDone = whenDone;
    }

    @Override
    public void run() {
        int second = 0;
        try {
            // If the worker has already finished before this thread starts, no number is shown and
            // the cleanup runs at once.
            while (worker.isAlive()) {
                timeLabel.accept(String.valueOf(second++));
                worker.join(1000);
            }
        } catch (InterruptedException ex) {
            // Restores the interrupt flag before the cleanup so that it is not lost.
            Thread.currentThread().interrupt();
        }
        whenDone.run();
    }
}
