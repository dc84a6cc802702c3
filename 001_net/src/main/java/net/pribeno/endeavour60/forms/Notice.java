/*
 * Loads, edits and saves a notice form in the RISK database. Lombok @Data generates the accessors
 * for the mapped fields. On load, a missing project address or location is filled in from
 * ProjectCache using the project number. The recipient entry is read from its own item; if that
 * fails, it is looked up in a contracts view by project number and recipient name, or set to an
 * empty entry. recipientEntry has no @Column, so doSaveDocument writes it back under the same item
 * name that loading reads. New notices start as Draft, and edit and remove rights depend on the
 * caller's RISK database roles.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.risk.NoticeStatus;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@UsesDatabaseRoles(dbKey = DbKey.RISK)
@UsesMenuAccess(editKeyList = MenuAccessKey.Notices_Edit)
@FormInfo(formName = "Notice", dbKey = DbKey.RISK)
@Data
@SuppressWarnings("nls")
public class Notice extends CMSDocument {
	private static final long serialVersionUID = 1L;
	public static final String FORM = "Notice";

	@Column("ProjectAddress")
	private String projectAddress;

	@Column("ProjectLocation")
	private String projectLocation;

	@Column("Owner")
	private String ownerName;

	@Column("Recipient")
	private String recipient;

	@Column("RecipientName")
	private String recipientName;

	@Getter
	@Setter
	private @Nullable OrgPickerEntry recipientEntry;

	@Column("NoticeType")
	private String type;

	@Column("TypeDocID")
	@ValidDocID
	private String typeDocId;

	@Column("RiskManager")
	private String assignedTo;

	@Column("Status")
	@Convert(EnumConverter.class)
	private NoticeStatus status;

	@Column("DateSent")
	@Convert(DocumentDateOnlyConverter.class)
	private @Nullable Date dateSent;

	@Column("Critical")
	@Convert(BooleanYesNoConverter.class)
	private boolean critical;

	@Column("Description")
	private String description;

	public Notice() {}

	public Notice(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// If either value is empty, both are replaced from the cache. For example, a stored
		// address with an empty location ends up with the cached address as well as the cached
		// location.
		if (EndeavourStrings.isEmpty(projectAddress) || EndeavourStrings.isEmpty(projectLocation)) {
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(getProjectNo());
			projectAddress = project.getAddress();
			projectLocation = project.getLocation();
		}
		// Any exception while reading the item is swallowed and treated as an absent value, so the
		// fallback below runs.
		try {
			// value could be null
			recipientEntry = doc.getItemValue("RecipientEntry", OrgPickerEntry.class);
		} catch (Exception ignored) {
			recipientEntry = null;
		}
		if (recipientEntry == null) {
			// fallback to looking up the contract by project and recipient name
			try {
				// When there is no recipient name, the view lookup is skipped and an empty entry
				// is used instead.
				if (EndeavourStrings.isEmpty(recipientName)) {
					recipientEntry = OrgPickerEntry.createEmptyEntry();
				} else {
					View view = DbKey.CONTRACT.getView("(ContractsByProject)");
					// The key order must follow the view's sorted columns: project number first,
					// then recipient name.
					List<Object> key = new ArrayList<>();
					key.add(getProjectNo());
					key.add(recipientName);
					ViewEntry viewEntry = view.getFirstEntryByKey(key, true);
					org.garvovo.domino.Document document = viewEntry.getDocument();
					recipientEntry = OrgPickerEntry.fromDocument(document);
				}
			} catch (Exception error) {
				// Every branch of the fallback ends with a non-null entry, including any failure
				// in the view lookup or document read.
				recipientEntry = OrgPickerEntry.createEmptyEntry();
			}
		}
	}

	@Override
	public String getFormTitle() {
		// The status and recipient name are joined with " - ", so a draft notice shows "Draft - "
		// followed by the name.
		return (getStatus() + " - " + getRecipientName());
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// This is the only place recipientEntry is persisted, and it uses the item name that
		// doLoadDocument reads.
		doc.replaceItemValue("RecipientEntry", recipientEntry);
	}

	@Override
	protected void doInitialize() {
		// pre-select 'Draft'
		this.status = NoticeStatus.Draft;
	}

	@Override
	protected boolean checkIfEditable() {
		// Either role is enough to edit.
		return DbKey.RISK.hasAnyRole(Arrays.asList(ACLRole.Administrator, ACLRole.Safety));
	}

	@Override
	protected boolean checkIfRemovable() {
		// Only the Administrator role allows removal, which is stricter than editing.
		return DbKey.RISK.hasRole(ACLRole.Administrator);
	}
}
