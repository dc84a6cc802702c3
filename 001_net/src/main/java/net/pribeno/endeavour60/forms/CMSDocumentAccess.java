/*
 * Collects access entries (role values, project group names and user names) in lists keyed by
 * AccessField, then writes each list to a Domino document as an item flagged as Readers or
 * Authors. Factory methods start from one of three states: an empty set, an open-access marker, or
 * a standard reader set. The fluent add methods append to the per-field lists. writeToDocument
 * writes nothing when open access is set. Otherwise each field becomes an item named after its
 * enum constant, with empty names dropped.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;

public class CMSDocumentAccess implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Lists keep insertion order and are not de-duplicated; because this is a HashMap, the order
	 * in which fields are written is unspecified.
	 */
	private final Map<AccessField, List<String>> accessList = new HashMap<>();
	private boolean openAccess = false;

	private CMSDocumentAccess() {}

	/**
	 * Adds to the standard readers: Administrator as an author, HostServer as a reader, and the
	 * project group in both ProjectAccess and ProjectAuthor. For project "123", both fields gain
	 * "#123"; an empty project number adds neither.
	 */
	public static CMSDocumentAccess get(final CMSDocument document) {
		return readers()
				.addRole(AccessField.Administrator, ACLRole.Administrator)
				.addRole(AccessField.ProjectAccess, ACLRole.HostServer)
				.addProject(AccessField.ProjectAccess, ProjectGroup.Project, document.getProjectNo())
				.addProject(AccessField.ProjectAuthor, ProjectGroup.Project, document.getProjectNo());
	}

	public static CMSDocumentAccess create() {
		return new CMSDocumentAccess();
	}

	public static CMSDocumentAccess openAccess() {
		return new CMSDocumentAccess().openAccess(true);
	}

	/**
	 * Each of the five roles is placed in the ProjectAccess reader field.
	 */
	public static CMSDocumentAccess readers() {
		return new CMSDocumentAccess()
				.addRole(AccessField.ProjectAccess, ACLRole.Administrator)
				.addRole(AccessField.ProjectAccess, ACLRole.ManagementTeam)
				.addRole(AccessField.ProjectAccess, ACLRole.Accounting)
				.addRole(AccessField.ProjectAccess, ACLRole.GeneralStaff)
				.addRole(AccessField.ProjectAccess, ACLRole.Safety);
	}

	public static CMSDocumentAccess readers(final String projectNo) {
		return readers().addProject(AccessField.ProjectAccess, ProjectGroup.Project, projectNo);
	}

	public void writeToDocument(final Document doc) {
		if (isOpenAccess())
			return;

		accessList.forEach((field, valueList) -> {
			// Empty names are filtered out. A list that ends up empty is still written, replacing
			// any existing item.
			final List<String> userList = valueList.stream().filter(EndeavourStrings::isNotEmpty).collect(Collectors.toList());
			final Item item = doc.replaceItemValue(field.name(), userList);
			// The field's AccessType decides whether the item is flagged as Authors or as Readers.
			switch (field.getAccessType()) {
				case Author:
					item.setAuthors(true);
					break;
				case Reader:
					item.setReaders(true);
					break;
				default:
					break;
			}
		});
	}

	private CMSDocumentAccess openAccess(final boolean openAccess) {
		this.openAccess = openAccess;
		return this;
	}

	public CMSDocumentAccess addUser(final @NonNull AccessField field, final @NonNull String name) {
		// computeIfAbsent creates the list on the first add to a field, so the null check cannot
		// fail.
		Objects.requireNonNull(accessList.computeIfAbsent(field, key -> new ArrayList<>())).add(name);
		return this;
	}

	public CMSDocumentAccess addRole(final @NonNull AccessField field, final @NonNull ACLRole role) {
		// Throws NullPointerException when the role has no value.
		addUser(field, Objects.requireNonNull(role.getRoleValue()));
		return this;
	}

	public CMSDocumentAccess addProject(final @NonNull AccessField field, final @NonNull ProjectGroup projectGroup, final @Nullable String projectNo) {
		// Null or empty project numbers are skipped, so no bare "#" group entry is created.
		if (EndeavourStrings.isEmpty(projectNo))
			return this;
		addUser(field, projectGroup.getGroupName(projectNo));
		return this;
	}

	public boolean isOpenAccess() {
		return openAccess;
	}

	public enum ProjectGroup {
		Project(""),
		ProjectManager("PM"),
		GeneralSuper("GS");

		private final String suffix;

		ProjectGroup(final String suffix) {
			this.suffix = suffix;
		}

		public @NonNull String getGroupName(final String projectNo) {
			// Built as '#' plus the project number plus the suffix; project "123" with
			// ProjectManager gives "#123PM".
			return '#' + projectNo + suffix;
		}
	}

	public enum AccessType {
		Reader, Author
	}

	/**
	 * Known access fields
	 */
	public enum AccessField {
		Administrator(AccessType.Author),
		ProjectAuthor(AccessType.Author),
		ProjectAccess(AccessType.Reader),
		Access(AccessType.Author),
		Authors(AccessType.Author);

		private final AccessType accessType;

		AccessField(final AccessType accessType) {
			this.accessType = accessType;
		}

		public AccessType getAccessType() {
			return accessType;
		}
	}
}
