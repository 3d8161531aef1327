/**
 * The example host: the program that the messaging module-info opens its packages to.
 */
module PelbeTo {
    requires za.co.pelbeto.messaging;
    requires za.co.pelbeto.constants;
    requires com.guicedee.guicedinjection;
    requires com.guicedee.activitymaster.cerialmaster.client;
}
