package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * A person of an {@link Organization}, kept in the organizations database.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Organizations_Edit)
@FormInfo(formName = Contact.FORM, dbKey = DbKey.ORG)
@Getter
@Setter
public class Contact extends CMSDocument implements ProjectRelated {

	private static final long serialVersionUID = 1L;
	public static final String FORM = "Contact";

	@Column("FirstName")
	private String firstName;
	@Column("MiddleInitial")
	private String middleInitial;
	@Column("LastName")
	private String lastName;
	@Column("FullName")
	private String fullName;
	@Column("JobTitle")
	private String jobTitle;
	@Column("OfficePhoneNumber")
	private String phone;
	@Column("OfficeFAXPhoneNumber")
	private String fax;
	@Column("MailAddress")
	private String email;
	@Column("OrgDocID")
	@ValidDocID
	private String orgDocId;
	@Column("CompanyName")
	private String organizationName;
	@Column("Relationship")
	private List<String> relationship;
	@Column("Projects")
	private List<String> projects;
	@Column("ProjectList")
	private List<String> projectList;
	/** "Active" or "Inactive". */
	@Column("Status")
	private String status;
	@Column("InactiveReason")
	private String inactiveReason;
	/** The DocIDs of the announcements the contact has read. */
	@Column("AnnouncementsRead")
	private List<String> announcementsRead;
	/** The contact's state as a user in the construction cloud. */
	@Column("ACCPublish")
	private int accPublish;

	public Contact() {
		super();
	}

	public Contact(Document document) {
		super(document);
	}

	@Override
	public boolean isInactive() {
		// Any status other than "Inactive" in any case, including null, counts as active.
		return "Inactive".equalsIgnoreCase(status);
	}

	public void setInactive(boolean inactive) {
		// This writes the capitalised value, while isInactive ignores case when reading.
		status = inactive ? "Inactive" : "Active";
	}

	/** A contact lists its projects in Projects rather than belonging to one. */
	@Override
	public boolean isProjectRelated() {
		return false;
	}

	/** Sets the full name from the name parts, "First M Last". */
	public void generateFullName() {
		// First and last name pass through NullUtil.toString, but the middle initial is passed as
		// is. The joined result has its outer spaces trimmed.
		fullName = Employee.generateFullName(NullUtil.toString(firstName), middleInitial, NullUtil.toString(lastName)).trim();
	}

	/** The relationships of the organization, or an empty list when it cannot be read. */
	public static List<String> getOrganizationRelationshipList(String orgDocId) {
		try {
			// An absent organization or a null relationship list gives a new empty list, and any
			// RuntimeException is handled the same way. Callers therefore never get null or an
			// exception.
			return CMSDocument.getFieldData(orgDocId, Organization.class, "relationship").map(Organization::getRelationship)
					.orElseGet(ArrayList::new);
		} catch (RuntimeException e) {
			return new ArrayList<>();
		}
	}
}
