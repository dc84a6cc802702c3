/*
 * Holds one awaiting-action row for a team member's table: form, description, age in days, status
 * and document id. It also holds an HTML icon that is built once from the form name.
 */
package net.pribeno.endeavour60.dashboard.team;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import net.pribeno.endeavour60.annotations.AgeInDays;
import net.pribeno.endeavour60.annotations.Icon;
import net.pribeno.endeavour60.annotations.IntraCapsValue;
import net.pribeno.endeavour60.annotations.UIIgnore;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.model.FormDocIDEntity;

/**
 * Equality uses only form and docId, so two rows for the same document are equal even when their
 * age or status differ. The distinct() step in the team member table relies on this.
 */
@EqualsAndHashCode(of = {"form", "docId"})
public class TeamAwaitingActionEntry implements Serializable, FormDocIDEntity {

	private static final long serialVersionUID = 1L;

	@Icon
	private final String icon;
	@Getter
	private final String description;
	@Getter
	@UIIgnore
	@IntraCapsValue
	private final String form;
	@Getter
	@AgeInDays
	private final int age;
	@Getter
	@IntraCapsValue
	private final String status;
	@UIIgnore
	@Getter
	private final String docId;

	public TeamAwaitingActionEntry(final String form, final String description, final int age, final String status, final String docId) {
		this.form = form;
		this.description = description;
		this.age = age;
		this.status = status;
		this.docId = docId;
		// The icon markup is built in the constructor and kept, so getIcon returns the same string
		// on every call.
		this.icon = new StringBuilder("<div class=\"form-icon-pa-center\">")
			.append(FormIcon.getIconAsHtml(form, "fa-1x"))
			.append("</div>")
			.toString();
	}
	
	public String getIcon() {
		return icon;
	}

}
