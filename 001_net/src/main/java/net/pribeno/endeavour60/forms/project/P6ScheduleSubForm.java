/*
 * Exposes only the P6 schedule block of a project document as its own form. It is registered for
 * the Project and ProjectArea form names in the project database, is editable under the
 * Projects_Edit menu key and is marked not removable. Lombok generates the accessors, equals and
 * hashCode, with equality ignoring superclass state.
 */
package net.pribeno.endeavour60.forms.project;

import jakarta.nosql.mapping.Column;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@UsesMenuAccess(editKeyList=MenuAccessKey.Projects_Edit)
@FormInfo(formName={"Project", "ProjectArea"}, dbKey = DbKey.PROJECT, removable=false)
@Data
@EqualsAndHashCode(callSuper=false)
public class P6ScheduleSubForm extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column
	private P6Schedule p6Schedule;

}
