/*
 * Removes the entry keyed by its source's id from the manager's shared task map, holding the
 * manager's lock during the removal.
 */
package unnamed;

import java.util.HashMap;

public final class CacheEntryRemover extends AbstractTask {
  public final TaskManager manager;

  public CacheEntryRemover(TaskManager manager, TaskSource source) {
    super(source);
    this.manager = manager;
  }

  @Override
  public final void removeFromCache() {
    synchronized (this.manager.lock) {
      ((HashMap) this.manager.tasks).remove(source.getId());
    }
  }
}
