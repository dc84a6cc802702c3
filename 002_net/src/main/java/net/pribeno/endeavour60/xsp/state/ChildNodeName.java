/*
 * Lists three fixed child node names as enum constants.
 */
package net.pribeno.endeavour60.xsp.state;

public enum ChildNodeName {
	doc,
	formName,
	contractsAndPayments;
}
