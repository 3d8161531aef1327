package com.guicedee.guicedinjection.interfaces;

import java.util.Set;

/**
 * Stand-in: a module names the modules the scan must include. Found with ServiceLoader.
 */
public interface IGuiceScanModuleInclusions<J extends IGuiceScanModuleInclusions<J>>
{
    Set<String> includeModules();
}
