/*
 * Polls a set of refresh conditions on a repeating scheduled task and runs one callback whenever
 * at least one condition asks for a refresh. The constructor starts polling, and each pass re-arms
 * itself.
 */
package de.fenvemex.daynightwallpaper;

import app.location.TaskScheduler;

import java.util.HashSet;
import java.util.Set;

public class RefreshScheduler {

  private long delay = 40;
  // asks every condition, runs the callback if any wants a refresh and schedules itself again
  Runnable pollTask = new Runnable() {
    @Override
    public void run() {
      boolean refresh = false;
      synchronized (listeners) {
        for (RefreshCondition listener : listeners) {
          if (listener.needsRefresh()) {
            refresh = true;
          }
        }
      }
      // Runs at most once per pass, however many conditions asked, and outside the lock.
      if (refresh) {
        callback.run();
      }
      scheduler.scheduleDelayed(pollTask,delay);
    }
  };
  private Runnable callback;
  /**
   * Guarded by its own monitor because conditions can be added or removed while the poll task
   * iterates.
   */
  private final Set<RefreshCondition> listeners = new HashSet<RefreshCondition>();
  private TaskScheduler scheduler;

  public RefreshScheduler(TaskScheduler scheduler,Runnable callback) {
    this.callback = callback;
    this.scheduler=scheduler;
    scheduler.schedule(pollTask);
  }

  public void addListener(RefreshCondition condition) {
    synchronized (listeners) {
      listeners.add(condition);
    }
  }
  public void removeListener(RefreshCondition condition) {
    synchronized (listeners) {
      listeners.remove(condition);
    }
  }

  public interface RefreshCondition {
    boolean needsRefresh();
  }
}
