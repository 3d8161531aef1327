package com.guicedee.guicedinjection.interfaces;

import io.github.classgraph.ClassGraph;

/**
 * Stand-in: a module turns on the scan information it needs. Found with ServiceLoader.
 */
public interface IGuiceConfigurator<J extends IGuiceConfigurator<J>>
{
    ClassGraph configure(ClassGraph classGraph);
}
