/**
 * Declares the messaging module: the modules it reads, the client packages others may compile
 * against, the packages it opens for runtime reflection by Guice, Vert.x, Jackson and the PelbeTo
 * module, and the three services it registers with GuicedEE. The implementations package is opened
 * but never exported, so its classes are reached only through those service registrations and
 * reflection.
 */
@SuppressWarnings("CheckTagEmptyBody")
module za.co.pelbeto.messaging {

    requires za.co.pelbeto.constants;

    // Transitive, so any module that reads this one also reads the config module without declaring
    // it.
    requires transitive za.co.pelbeto.config;
    requires org.apache.logging.log4j;
    requires org.apache.logging.log4j.core;

    // Static: Lombok is needed to compile the annotated classes but is not required at runtime.
    requires static lombok;
    requires com.guicedee.jsonrepresentation;
    requires com.fasterxml.jackson.annotation;

    requires jakarta.validation;

    // ClassGraph supplies the scan-result types MessageDefinitions walks to find annotated message
    // classes.
    requires io.github.classgraph;

    requires com.guicedee.guicedinjection;
    requires com.guicedee.vertx;
    requires org.apache.commons.io;

    // Supplies the Config type that Pause5Seconds and its subclasses attach to themselves.
    requires com.guicedee.activitymaster.cerialmaster.client;

    exports za.co.pelbeto.messaging.client;
    exports za.co.pelbeto.messaging.client.enumerations;
    exports za.co.pelbeto.messaging.client.abstractions;
    exports za.co.pelbeto.messaging.client.images;
    exports za.co.pelbeto.messaging.client.graders;
    exports za.co.pelbeto.messaging.client.lora;
    exports za.co.pelbeto.messaging.client.packinstructions;
    exports za.co.pelbeto.messaging.client.responses;
    exports za.co.pelbeto.messaging.client.staff;

    opens za.co.pelbeto.messaging.client.implementations to com.google.guice,PelbeTo;
    opens za.co.pelbeto.messaging.client.graders to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.abstractions to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.lora to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.images to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.packinstructions to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.responses to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;
    opens za.co.pelbeto.messaging.client.staff to com.google.guice,com.guicedee.vertx,com.fasterxml.jackson.databind,PelbeTo;

    // The root client package is opened to Jackson and Guice but, unlike the subpackages, not to
    // Vert.x.
    opens za.co.pelbeto.messaging.client to com.fasterxml.jackson.databind, com.google.guice,PelbeTo;

    provides com.guicedee.guicedinjection.interfaces.IGuicePostStartup with
            za.co.pelbeto.messaging.client.implementations.MessageDefinitionsPostStartup;

    provides com.guicedee.guicedinjection.interfaces.IGuiceScanModuleInclusions with za.co.pelbeto.messaging.client.implementations.MessagesPackagesScanInclude;
    provides com.guicedee.guicedinjection.interfaces.IGuiceConfigurator with za.co.pelbeto.messaging.client.implementations.PelbeToConfig;

}
