/**
 * Stand-in for the cerialmaster serial-port sender client, which is not served on Maven Central.
 */
module com.guicedee.activitymaster.cerialmaster.client {
    requires static lombok;

    exports com.guicedee.activitymaster.cerialmaster.client;
}
