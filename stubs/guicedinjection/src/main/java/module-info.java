/**
 * Stand-in for the GuicedEE context module, which is not served on Maven Central in its Vert.x
 * form. It starts the context: scan, injector and post-startup hooks.
 */
module com.guicedee.guicedinjection {
    requires transitive com.google.guice;
    requires transitive com.google.common;
    requires transitive org.apache.commons.lang3;
    requires transitive io.github.classgraph;
    requires transitive org.apache.logging.log4j.core;
    requires transitive com.guicedee.vertx;
    requires static lombok;

    exports com.guicedee.client;
    exports com.guicedee.guicedinjection;
    exports com.guicedee.guicedinjection.interfaces;
    exports com.guicedee.guicedinjection.properties;

    uses com.guicedee.guicedinjection.interfaces.IGuiceConfigurator;
    uses com.guicedee.guicedinjection.interfaces.IGuiceScanModuleInclusions;
    uses com.guicedee.guicedinjection.interfaces.IGuicePostStartup;
}
