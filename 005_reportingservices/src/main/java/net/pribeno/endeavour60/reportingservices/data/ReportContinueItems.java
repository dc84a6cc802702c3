/*
 * An empty class with no fields, constructors or methods beyond the implicit default constructor.
 */
package net.pribeno.endeavour60.reportingservices.data;

@SuppressWarnings("serial")
public class ReportContinueItems {
}
