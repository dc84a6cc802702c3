/*
 * Holds one contact's details for one role on an organization team. The details are copied from a
 * contact document when built from one; without a document the member is a "(Not Assigned)"
 * placeholder with no UNID. Members sort by their numeric sort index alone, while equality and
 * hashing use role and UNID, so the same contact in two roles counts as two members.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;

public class OrganizationTeamMember implements Serializable, Comparable<OrganizationTeamMember> {

	private static final long serialVersionUID = 1L;
	/**
	 * Display name given to placeholder members for roles with no contact.
	 */
	private static final String UNASSIGNED = "(Not Assigned)";

	private String role;
	private String name;
	private String phone;
	private String email;
	private String emailLink;
	private boolean emailAvailable;
	private String title;
	private String docId;	// from the org DB
	private String unid;	// from the org DB
	/**
	 * Ordering key used by compareTo; both constructors start it at 0 and the owning team sets it
	 * afterwards.
	 */
	private int sortOrder;
		
	@Deprecated
	public OrganizationTeamMember() {
	}
	/**
	 * Builds the placeholder: every detail is null except the name, and the null UNID makes equals
	 * treat all placeholders as equal.
	 */
	public OrganizationTeamMember(final String role) {
		this.role = role;
		this.name = OrganizationTeamMember.UNASSIGNED;
		this.phone = null;
		this.email = null;
		this.emailLink = null;
		this.title = null;
		this.docId = null;
		this.unid = null;
		this.sortOrder = 0;
	}
	public OrganizationTeamMember(final String role, final Document contactDoc) {
		this.role = role;
		loadDocument(contactDoc);
		this.sortOrder = 0;
	}
	/**
	 * Copies name, phone, email, job title, DocID and UNID from the contact document. emailLink is
	 * always built, even when the email is empty, so readers should check emailAvailable before
	 * using it.
	 */
	public void loadDocument(final Document contactDoc) {
		this.name = contactDoc.getItemValueString("FullName");
		this.phone = contactDoc.getItemValueString("OfficePhoneNumber");
		this.email = contactDoc.getItemValueString("MailAddress");
		final StringBuilder eLink = new StringBuilder();
		eLink.append("mailto:");
		eLink.append(email);
		this.emailLink = eLink.toString();
		this.emailAvailable = EndeavourStrings.isNotEmpty(this.email);
		this.title = contactDoc.getItemValueString("JobTitle");
		this.docId = contactDoc.getItemValueString("DocID");
		this.unid = contactDoc.getUniversalID();
	}
	/**
	 * Translation key is "ProjectTeam." followed by the role name, for example
	 * "ProjectTeam.Estimator".
	 */
	public String getRoleLabel() {
		final StringBuilder key = new StringBuilder("ProjectTeam.").append(role);
		return FormTranslation.formTranslate(key.toString());
	}
	@Override
	public int compareTo(OrganizationTeamMember obj1) {
		return Integer.compare(sortOrder, obj1.sortOrder);
	}
	@Override
	public int hashCode() {
		// Members without a UNID all hash to 0; others hash a string built from UNID and role,
		// matching the fields equals compares.
		return unid == null ? 0 : NullUtil.stringBuilder(unid, role).toString().hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		} else if(obj instanceof OrganizationTeamMember) {
			final OrganizationTeamMember otherMember = (OrganizationTeamMember) obj;
			// Two members with null UNIDs are equal whatever their roles; a null UNID on one side
			// only means not equal.
			if(unid == null && otherMember.unid == null) {
				return true;
			} else if(unid == null) {
				return false;
			}
			return ( role.equals(otherMember.role) && unid.equals(otherMember.unid) );
		} else {
			return false;
		}
	}
	public String getRole() {
		return this.role;
	}
	public String getName() {
		return this.name;
	}
	public String getPhone() {
		return this.phone;
	}
	public String getEmail() {
		return this.email;
	}
	public String getEmailLink() {
		return this.emailLink;
	}
	public boolean isEmailAvailable() {
		return this.emailAvailable;
	}
	public String getTitle() {
		return this.title;
	}
	public String getDocId() {
		return this.docId;
	}
	public String getUnid() {
		return this.unid;
	}
	public int getSortOrder() {
		return this.sortOrder;
	}
	public void setRole(final String role) {
		this.role = role;
	}
	public void setName(final String name) {
		this.name = name;
	}
	public void setPhone(final String phone) {
		this.phone = phone;
	}
	public void setEmail(final String email) {
		this.email = email;
	}
	public void setEmailLink(final String emailLink) {
		this.emailLink = emailLink;
	}
	public void setEmailAvailable(final boolean emailAvailable) {
		this.emailAvailable = emailAvailable;
	}
	public void setTitle(final String title) {
		this.title = title;
	}
	public void setDocId(final String docId) {
		this.docId = docId;
	}
	public void setUnid(final String unid) {
		this.unid = unid;
	}
	public void setSortOrder(final int sortOrder) {
		this.sortOrder = sortOrder;
	}
	@Override
	public String toString() {
		return "OrganizationTeamMember(role=" + this.getRole() + ", name=" + this.getName() + ", phone=" + this.getPhone() + ", email=" + this.getEmail() + ", emailLink=" + this.getEmailLink() + ", emailAvailable=" + this.isEmailAvailable() + ", title=" + this.getTitle() + ", docId=" + this.getDocId() + ", unid=" + this.getUnid() + ", sortOrder=" + this.getSortOrder() + ")";
	}
}
