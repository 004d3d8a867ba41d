package net.allerex.zaomeng.component_user.data.cache;

import java.util.List;

/**
 * One cache task: taskName is one of CacheTag, taskValue its arguments (e.g. class ids) or null.
 */
public class CacheTask {
    public String taskName;
    public List<String> taskValue;

    public CacheTask(String taskName, List<String> taskValue) {
        this.taskName = taskName;
        this.taskValue = taskValue;
    }
}
