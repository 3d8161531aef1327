package za.co.pelbeto.messaging.client.implementations;

import com.guicedee.guicedinjection.interfaces.IGuiceConfigurator;

import io.github.classgraph.ClassGraph;

/**
 * Turns on the scan information the message registry and the injection points need: the message
 * definition annotations, and the fields, private ones included, that carry the {@code @Named}
 * publishers.
 */
public class PelbeToConfig implements IGuiceConfigurator<PelbeToConfig>
{
    @Override
    public ClassGraph configure(ClassGraph classGraph)
    {
        return classGraph.enableAnnotationInfo()
                .enableFieldInfo()
                .ignoreFieldVisibility();
    }
}
