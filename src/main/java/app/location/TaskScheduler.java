package app.location;

import app.logging.LogManager;
import app.logging.Logger;

import java.util.HashMap;
import java.util.PriorityQueue;

/**
 * Runs Runnables at wall-clock times on one worker thread. Each Runnable is queued at most once,
 * and queue and taskMap change together under the queue lock.
 */
public class TaskScheduler {
    private static final Logger logger = LogManager.getLogger(TaskScheduler.class);

    private boolean running = false, workerActive = false;
    private final PriorityQueue<ScheduledTask> queue;
    private final HashMap<Runnable, ScheduledTask> taskMap;
    private String threadName;

    public TaskScheduler(String threadName) {
        logger.debug("Create Instance");
        queue = new PriorityQueue<>();
        taskMap = new HashMap<>();
        this.threadName = threadName;
    }

    private void startWorker() {
        logger.debug("Start worker thread");
        workerActive = true;

        Thread workerThread = new Thread(threadName) {
            @Override
            public void run() {
                int size;
                // Whether workerActive still stands for this worker.
                boolean holding = true;
                synchronized (queue) {
                    size = queue.size();
                }

                logger.debug("run worker thread shouldRun:" + running + " queue:" + size);

                // The worker exits when paused or when the queue is empty; schedule and start
                // spawn a new one while workerActive is false.
                while (running && size > 0) {
                    try {
                        synchronized (queue) {
                            // Sleeps until the earliest task is due. The notify in schedule wakes
                            // it early, and the loop rechecks the head.
                            long firstTimer = queue.peek().runAtMillis - System.currentTimeMillis();
                            if (firstTimer > 0) {
                                queue.wait(firstTimer);
                                continue;
                            }
                        }

                        final ScheduledTask task;

                        synchronized (queue) {
                            task = queue.poll();
                            taskMap.remove(task.task);
                        }

                        // Runs outside the lock so other threads can schedule while a task runs.
                        task.task.run();
                    } catch (InterruptedException exception) {
                    } catch (RuntimeException exception) {
                        // A failing task is logged, and the worker goes on with the next one.
                        logger.error("Task failed", exception);
                    }

                    synchronized (queue) {
                        size = queue.size();
                        workerActive = holding = running && size > 0;
                    }
                }

                synchronized (queue) {
                    // Once cleared above, the flag may belong to a newer worker by now.
                    if (holding) {
                        workerActive = false;
                    }
                }
                logger.debug("Stop worker thread");
            }
        };

        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();
    }

    /**
     * Pause the scheduler
     */
    public void pause() {
        logger.debug("pause scheduler");
        // The loop stops only after its current wait or task; queued tasks stay for start or
        // resume.
        running = false;
    }

    /**
     * Schedules the task at the given time. An already queued task is only moved to an earlier time.
     */
    public void schedule(long runAtMillis, Runnable task) {
        synchronized (queue) {
            ScheduledTask existing = taskMap.get(task);
            if (existing != null) {
                // An equal or later time keeps the existing entry, so rescheduling never delays a
                // task.
                if (runAtMillis >= existing.runAtMillis)
                    return;

                logger.debug("Existing task is later than new task!");
                queue.remove(existing);
                taskMap.remove(existing.task);
            }

            ScheduledTask scheduledTask = new ScheduledTask(runAtMillis, task);
            queue.add(scheduledTask);

            taskMap.put(scheduledTask.task, scheduledTask);

            queue.notify();

            if (!workerActive) {
                startWorker();
            }
        }
    }

    public void schedule(Runnable task) {
        this.schedule(System.currentTimeMillis(), task);
    }

    /**
     * Schedules the task after the given delay in milliseconds.
     */
    public void scheduleDelayed(Runnable task, long delay) {
        this.schedule(System.currentTimeMillis() + delay, task);
    }

    /**
     * Starts the scheduler and the worker thread if tasks are queued.
     */
    public void start() {
        running = true;
        int size;
        synchronized (queue) {
            size = queue.size();
            logger.debug("start scheduler queue:" + size + " isRunning:" + workerActive);
            if (size > 0 && !workerActive) {
                startWorker();
            }
        }
    }

    /**
     * Resumes the scheduler and starts it unless the worker is still active.
     */
    public void resume() {
        running = true;
        if (!workerActive)
            start();
    }

    /**
     * Task with its execution time, ordered by that time.
     */
    class ScheduledTask implements Comparable<ScheduledTask> {
        public long runAtMillis;
        public Runnable task;

        public ScheduledTask(long runAtMillis, Runnable task) {
            this.runAtMillis = runAtMillis;
            this.task = task;
        }

        @Override
        public int compareTo(ScheduledTask other) {
            // Earlier times sort first, so peek returns the next due task.
            return Long.compare(this.runAtMillis, other.runAtMillis);
        }
    }
}
