/*
 * Marks a CMSDocument form type with no form name, neither removable nor editable, under the
 * PROJECT database key.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@FormInfo(formName = "", removable = false, editable = false, dbKey = DbKey.PROJECT)
public class AwaitingAction extends CMSDocument {

	private static final long serialVersionUID = 1L;
}
