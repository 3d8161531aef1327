/*
 * Holds retries, delay, timeout and two fluent flags, read through Lombok getters.
 */
package com.guicedee.activitymaster.cerialmaster.client;

import lombok.Getter;

/**
 * Stand-in: the send settings the serial sender applies to one command.
 */
@Getter
public class Config
{
    private final int retries;
    private final int delay;
    private final int timeout;
    private boolean alwaysWaitFullTimeoutAfterSend;
    private boolean alwaysSucceed;

    public Config(int retries, int delay, int timeout)
    {
        this.retries = retries;
        this.delay = delay;
        this.timeout = timeout;
    }

    public Config setAlwaysWaitFullTimeoutAfterSend(boolean alwaysWaitFullTimeoutAfterSend)
    {
        this.alwaysWaitFullTimeoutAfterSend = alwaysWaitFullTimeoutAfterSend;
        return this;
    }

    public Config setAlwaysSucceed(boolean alwaysSucceed)
    {
        this.alwaysSucceed = alwaysSucceed;
        return this;
    }
}
