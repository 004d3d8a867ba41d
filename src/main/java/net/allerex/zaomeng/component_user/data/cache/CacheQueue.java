package net.allerex.zaomeng.component_user.data.cache;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The cache tasks, first in first out. The main thread adds tasks while the cache thread takes
 * them, so every method is thread-safe; poll gives null when the queue is empty.
 */
public class CacheQueue {
    private final ConcurrentLinkedQueue<CacheTask> queue = new ConcurrentLinkedQueue<>();

    public void push(CacheTask task) {
        queue.offer(task);
    }

    public CacheTask poll() {
        return queue.poll();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public int getSize() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }
}
