/**
 * Config module: reads system id settings and serializes values with Jackson.
 */
module za.co.pelbeto.config {
    requires com.fasterxml.jackson.databind;

    exports za.co.pelbeto.config;
}
