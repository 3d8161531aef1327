/*
 * Keeps one process-wide context whose scan and injector are each built lazily once, the scan
 * under its own lock so it can be had without starting Vert.x. Hooks run one at a time on the
 * calling thread, and inject() returns only after each hook's futures complete.
 */
package com.guicedee.guicedinjection;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.guicedinjection.interfaces.IGuiceConfigurator;
import com.guicedee.guicedinjection.interfaces.IGuicePostStartup;
import com.guicedee.guicedinjection.interfaces.IGuiceScanModuleInclusions;
import com.guicedee.vertx.VertxEventPublisher;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.FieldInfo;
import io.github.classgraph.ScanResult;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import lombok.extern.log4j.Log4j2;

/**
 * Stand-in for the GuicedEE context. {@link #getScanResult()} scans once and starts nothing else;
 * {@link #inject()} starts the context once: scan, Vert.x, the injector (binding {@link Vertx}
 * and every {@code @Named VertxEventPublisher} injection point the scan finds), then each
 * {@link IGuicePostStartup} in sort order with its members injected, waiting for its futures.
 */
@Log4j2
@SuppressWarnings({"rawtypes", "unchecked"})
public final class GuiceContext implements IGuiceContext
{
    private static final GuiceContext instance = new GuiceContext();

    private final Object scanLock = new Object();
    private ScanResult scanResult;
    private Injector injector;

    private GuiceContext()
    {
    }

    public static GuiceContext instance()
    {
        return instance;
    }

    public ScanResult getScanResult()
    {
        synchronized (scanLock)
        {
            if (scanResult == null)
            {
                ClassGraph classGraph = new ClassGraph();
                for (IGuiceConfigurator configurator : ServiceLoader.load(IGuiceConfigurator.class))
                {
                    classGraph = configurator.configure(classGraph);
                }
                Set<String> modules = new HashSet<>();
                ServiceLoader.load(IGuiceScanModuleInclusions.class)
                        .forEach(inclusion -> modules.addAll(inclusion.includeModules()));
                scanResult = classGraph.acceptModules(modules.toArray(new String[0]))
                        .scan();
            }
            return scanResult;
        }
    }

    @Override
    public synchronized Injector inject()
    {
        if (injector == null)
        {
            ScanResult scan = getScanResult();
            Vertx vertx = Vertx.vertx();
            injector = Guice.createInjector(new AbstractModule()
            {
                @Override
                protected void configure()
                {
                    bind(Vertx.class).toInstance(vertx);
                    Set<Key<?>> bound = new HashSet<>();
                    for (ClassInfo classInfo : scan.getClassesWithFieldAnnotation(Named.class.getName()))
                    {
                        for (FieldInfo fieldInfo : classInfo.getDeclaredFieldInfo())
                        {
                            Field field = fieldInfo.loadClassAndGetField();
                            Named named = field.getAnnotation(Named.class);
                            Key key = named == null ? null : Key.get(field.getGenericType(), named);
                            // The set keeps each key bound once when several classes declare the
                            // same named publisher field, as Guice rejects a duplicate binding.
                            if (field.getType() == VertxEventPublisher.class && key != null && bound.add(key))
                            {
                                bind(key).toInstance(new VertxEventPublisher<>(vertx, named.value()));
                            }
                        }
                    }
                }
            });
            List<IGuicePostStartup> postStartups = new ArrayList<>();
            ServiceLoader.load(IGuicePostStartup.class).forEach(postStartups::add);
            postStartups.sort(Comparator.comparing(IGuicePostStartup::sortOrder));
            for (IGuicePostStartup postStartup : postStartups)
            {
                injector.injectMembers(postStartup);
                List<Future<Boolean>> futures = postStartup.postLoad();
                for (Future<Boolean> future : futures)
                {
                    future.toCompletionStage().toCompletableFuture().join();
                }
                log.debug("Post startup done - {}", postStartup.getClass().getName());
            }
        }
        return injector;
    }
}
