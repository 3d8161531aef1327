package com.guicedee.client;

import com.google.inject.Injector;
import com.guicedee.guicedinjection.GuiceContext;

/**
 * Stand-in: the program's one context. The first {@link #inject()} starts it.
 */
public interface IGuiceContext
{
    static IGuiceContext instance()
    {
        return GuiceContext.instance();
    }

    static <T> T get(Class<T> type)
    {
        return instance().inject().getInstance(type);
    }

    Injector inject();
}
