/**
 * Exports constants, actions and enumerations; Lombok is needed only at compile time.
 */
module za.co.pelbeto.constants {
    requires static lombok;

    exports za.co.pelbeto.constants;
    exports za.co.pelbeto.constants.actions;
    exports za.co.pelbeto.constants.enumerations;
}
