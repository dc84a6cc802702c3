package net.pribeno.endeavour60.forms.controller;

/**
 * Enum describing the main filter of a form controller.
 */
public enum MainFilter {
    /** Project filtering */
    Project, 
    /** Multi-project filtering */
    AllProjects, 
    /** Employee level filtering */
    Employee, 
    /** Company level filtering */
    Company, 
    /** Filter uses a custom query */
    Custom, 
    /** Filtering is not available */
    None, 
    /** Filter uses a query */
    Query
}
