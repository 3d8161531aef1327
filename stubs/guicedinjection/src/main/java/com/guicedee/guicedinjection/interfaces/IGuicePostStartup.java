package com.guicedee.guicedinjection.interfaces;

import io.vertx.core.Future;

import java.util.List;

/**
 * Stand-in: a hook run once the injector exists, in {@link #sortOrder()}, with its members
 * injected. The context waits for the futures it returns. Found with ServiceLoader.
 */
public interface IGuicePostStartup<J extends IGuicePostStartup<J>>
{
    List<Future<Boolean>> postLoad();

    Integer sortOrder();
}
