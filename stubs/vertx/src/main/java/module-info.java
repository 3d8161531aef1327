/**
 * Stand-in for the GuicedEE Vert.x module, which is not served on Maven Central.
 */
module com.guicedee.vertx {
    requires transitive io.vertx.core;

    exports com.guicedee.vertx;
}
