package za.co.pelbeto.messaging.client.implementations;

import com.guicedee.guicedinjection.interfaces.IGuiceScanModuleInclusions;

import java.util.Set;

/**
 * Includes this module in the scan that {@code MessageDefinitions} reads.
 */
public class MessagesPackagesScanInclude implements IGuiceScanModuleInclusions<MessagesPackagesScanInclude>
{
    @Override
    public Set<String> includeModules()
    {
        return Set.of("za.co.pelbeto.messaging");
    }
}
