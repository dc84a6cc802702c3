/*
 * Implementing types expose an organization document id through getOrgDocId.
 */
package net.pribeno.endeavour60.forms.orgdb;

public interface OrganizationDocument {
	String getOrgDocId();
}
