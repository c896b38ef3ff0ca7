package com.huawei.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory naming its threads by a format with a running number (e.g. "Worker-%d"), and
 * giving them one priority and daemon flag.
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so with "Worker-%d" the first thread is Worker-1, then Worker-2.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    private final String nameFormat;

    private final int priority;

    private final boolean daemon;

    public NamedThreadFactory(String nameFormat, int priority, boolean daemon) {
        this.nameFormat = nameFormat;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The format must take one integer; a format without %d gives every thread the same name.
        Thread thread = new Thread(runnable, String.format(nameFormat, count.getAndIncrement()));
        thread.setPriority(priority);
        thread.setDaemon(daemon);
        return thread;
    }
}
