/*
 * Models an announcement for external portal users, stored in the EXTPORTAL2 database with a
 * four-digit serial number, an in-use flag, target roles, a subject, a rich-text body and an
 * acknowledgement flag. Two static helpers serve a contact. One lists the in-use announcements for
 * the contact's role that the contact has not read. The other records an announcement id in the
 * contact's read list and saves the contact. A new announcement takes its serial number in
 * doInitialize from the first entry of a numbers view. Role names are limited to the four Role
 * constants, and the access map comes from CMSDocumentAccess.openAccess.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentRichTextConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.external.Announcements;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesDatabaseRoles(dbKey = DbKey.EXTPORTAL2)
@FormInfo(formName = "Announcement", dbKey = DbKey.EXTPORTAL2, editable = false, removable = false)
public class Announcement extends CMSDocument
{
	private static final long serialVersionUID = 1L;

	/**
	 * Used both when generating and when setting a number, so either path yields the same
	 * zero-padded width.
	 */
	private static final int NUMBER_PAD_LENGTH = 4;
	
	// *** SUPPORT VALUE THAT MATCHES THE ITEM VALUE FOR ROLE LIST
	public enum Role implements DominoItemValueEnum<Role>
	{
		Architect, Owner, Subcontractor, Supplier;

		@Override
		public String getItemValue()
		{
			return name();
		}
		@Override
		public Role getDefault()
		{
			return Subcontractor;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name: Owner passes, while owner and null do
		 * not.
		 */
		public static boolean isRole(String text)
		{
			for (Role role : Role.values())
			{
				if (role.name().equals(text))
				{
					return true;
				}
			}
			return false;
		}
	}

	// *** PERSISTENT VARIABLES
	@NotEmpty
	@Column("Number")
	private String number; // serial number, left padded - 10 is stored as 0010
	
	@Column("InUse")
	@Convert(BooleanYesNoConverter.class)
	private boolean inUse;
	
	@Column("Roles")
	private List<String> roleList; // Role names
	
	@NotEmpty
	@Column("Subject")
	private String subject;
	
	@NotEmpty
	@Column("Body")
	@Convert(DocumentRichTextConverter.class)
	private String description;
	
	@Column("Acknowledgement")
	@Convert(BooleanYesNoConverter.class)
	private boolean acknowledgement;

	public Announcement()
	{
		super();
	}

	/**
	 * Calls the no-argument super constructor and then loadDocument, rather than passing the
	 * document up to the parent constructor.
	 */
	public Announcement(Document document)
	{
		super();
		loadDocument(document);
	}

	public static List<Announcements.AnnouncementEntry> getUnreadAnnouncementList(@NonNull String contactId) throws CMSDocumentException
	{
		Contact contact = new Contact();
		// Only the relationship and read-list fields are loaded into a fresh Contact, which is
		// enough to work out role and read state.
		CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, contactId, Arrays.asList("relationship", "announcementsRead"));
		
		// The contact's relationship list picks the portal role, and that role name selects which
		// announcements the view returns.
		String role = UserRole.fromList(contact.getRelationship()).toString();
		Announcements announceView =  new Announcements(role);
		List<Announcements.AnnouncementEntry> announceData = announceView.getData();
		if (announceData == null || announceData.isEmpty())
		{
			return new ArrayList<>();
		}

		List<String> readAnnouncementList = contact.getAnnouncementsRead();
		if (readAnnouncementList == null || readAnnouncementList.isEmpty())
		{
			// With nothing read yet, every in-use entry counts as unread.
			return announceView.getData().stream().filter(Announcements.AnnouncementEntry::getInUse).collect(Collectors.toList());
		}

		// Otherwise an entry is kept only when it is in use and its document id is not in the read
		// list: for read list [A] and in-use entries A and B, the result is [B].
		return announceView.getData().stream().filter(entry -> !readAnnouncementList.contains(entry.getDocId()) && entry.getInUse()).collect(Collectors.toList()); 
	}
	
	/**
	 * Adding an id is idempotent: a second call for the same announcement leaves the list
	 * unchanged, but it still saves the contact and returns the save result.
	 */
	public static boolean markAnnouncementRead(@NonNull String contactId, @NonNull String announcementId) throws CMSDocumentException
	{
		Contact contact = CMSDocument.getByDocId(contactId, DbKey.ORG, Contact.class);
		List<String> announcementsRead = contact.getAnnouncementsRead();
		if (announcementsRead == null)
		{
			announcementsRead = new ArrayList<>();
		}
		if (!announcementsRead.contains(announcementId))
		{
			announcementsRead.add(announcementId);
		}
		contact.setAnnouncementsRead(announcementsRead);
		return contact.saveDocument();
	}
	
	/**
	 * With no entry or an empty number, numbering starts at 0001. Otherwise the stored value is
	 * parsed as base 10 and incremented, so 0009 yields 0010. A non-numeric value throws
	 * NumberFormatException.
	 */
	private String nextNumber()
	{
		// the last assigned number is the first entry of this view
		View view = DbKey.EXTPORTAL2.getView("(Announcements-Numbers)");
		ViewNavigator viewNav = view.createViewNav();
		ViewEntry entry = viewNav.getFirstDocument();

		@Nullable
		String lastNumber = entry == null ? null : entry.getColumnValue("Number", String.class);
		
		if (EndeavourStrings.isEmpty(lastNumber))
		{
			return EndeavourStrings.leftPadNumber(1, NUMBER_PAD_LENGTH);
		}
		
		return EndeavourStrings.leftPadNumber(Integer.parseInt(lastNumber, 10) + 1, NUMBER_PAD_LENGTH);
	}
	
	public static List<String> allowableRoleList()
	{
		return Arrays.asList(Role.values()).stream().map(Role::name).collect(Collectors.toList());
	}
	
	
	/*
	 * Setters
	 */
	public void setNumber(String number)
	{
		// Input is turned into the padded form: 7 and 0007 are both stored as 0007. Null or empty
		// becomes an empty string, which doInitialize treats as unassigned. Non-numeric text
		// throws NumberFormatException.
		if ( number == null || EndeavourStrings.isEmpty(number))
		{
			this.number = "";
		}
		else
		{
			this.number = EndeavourStrings.leftPadNumber(Integer.parseInt(number, 10), NUMBER_PAD_LENGTH);
		}
	}
		
	/**
	 * Change input list to list of Roles valid
	 * @param roleList
	 */
	public void setRoleList(List<String> roleList)
	{
			// Unknown names are dropped without notice, so Owner and Vendor become [Owner]; a null
			// list throws NullPointerException.
			this.roleList = roleList.stream().filter(Role::isRole).collect(Collectors.toList());
	}
	
	@Override
	public boolean isProjectRelated()
	{
		return false;
	}

	@Override
	public void setProjectNo(String projectNo)
	{
	}

	@Override
	protected void doInitialize()
	{
		// Only an empty number triggers a lookup, so an announcement that already has a number
		// keeps it.
		if (EndeavourStrings.isEmpty(number))
		{
			number = nextNumber();
		}
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap()
	{
		CMSDocumentAccess access = CMSDocumentAccess.openAccess();
		return access;
	}

	/*
	 * Getters and setters
	 */
	public boolean isInUse()
	{
		return inUse;
	}
	
	
	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}

	public String getNumber()
	{
		return number;
	}

	public List<String> getRoleList()
	{
		return roleList;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isAcknowledgement()
	{
		return acknowledgement;
	}


	public void setAcknowledgement(boolean acknowledgement)
	{
		this.acknowledgement = acknowledgement;
	}

}
