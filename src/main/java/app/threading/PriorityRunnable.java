package app.threading;

final class PriorityRunnable implements Runnable {
    private final Runnable runnable;

    // The int argument is accepted but not used.
    public PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Priority is set on the running thread before the wrapped task runs, so the task always
        // starts at priority zero.
        android.os.Process.setThreadPriority(0);
        this.runnable.run();
    }
}
