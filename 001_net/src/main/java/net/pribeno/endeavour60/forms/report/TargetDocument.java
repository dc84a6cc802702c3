/*
 * Serializable bean naming a database key, view and key field; Lombok generates its accessors,
 * equals and hashCode.
 */
package net.pribeno.endeavour60.forms.report;

import java.io.Serializable;

import lombok.Data;

@Data
public class TargetDocument implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String databaseKey;
	private String viewName;
	private String keyFieldName;
}
