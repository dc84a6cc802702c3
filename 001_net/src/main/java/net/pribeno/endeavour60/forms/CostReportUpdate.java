/*
 * Binds the CostReport form in the contract database as a non-editable, non-removable document
 * type with no fields of its own.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@FormInfo( formName = "CostReport", dbKey = DbKey.CONTRACT, editable = false, removable = false)
public class CostReportUpdate extends CMSDocument {

	private static final long serialVersionUID = 1L;

}
