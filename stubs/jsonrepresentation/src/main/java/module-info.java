/**
 * Stand-in for the GuicedEE JSON representation module, which is not served on Maven Central.
 */
module com.guicedee.jsonrepresentation {
    exports com.guicedee.services.jsonrepresentation;
}
