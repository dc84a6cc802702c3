/*
 * Represents one TMItem document in the CONTRACT database, linked to a parent TMJournal by the
 * journal's doc ID. Static helpers create items, load a journal's items through the
 * (TMItemByTMJournalDocID) view, save a list and find an item by UNID. Loading fills the fields
 * from the stored document, or from view columns when the item is built from a ViewEntry. Saving
 * writes them back, storing the line number as three-digit text, and then passes the parent
 * journal document to TMRoutines.updateTMJournal. The setters for editable fields raise a changed
 * flag only when the value differs.
 */
package net.pribeno.endeavour60.forms;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.contracts.TMRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo (formName = TMJournalItem.FORM, dbKey = DbKey.CONTRACT)
public class TMJournalItem extends CMSDocument
{
	private static final long		serialVersionUID			= 1L;

	public static final String		FORM						= "TMItem";

	// Pattern for storing line numbers as zero-padded text: 7 formats as "007" and "007" parses
	// back to 7. Numbers above 999 keep all their digits, so 1234 stays "1234".
	public static final String		LINE_NO_FORMAT				= "000";

	private int						lineNo;

	private Date					itemDate;
	private String					description;
	private double					amount;
	private String					comments;

	// Files already stored on the document; attachment holds a pending upload, and attached is
	// true when this list was non-empty at load.
	private List<FileDownload>		attachmentList;
	private FileAttachment			attachment;
	private boolean					attached;

	// Doc ID of the parent journal, set by attachJournal or on load; postSaveDocument uses it to
	// find the journal.
	@ValidDocID
	private String					tmJournalDocId;
	private String					vendorName;
	@ValidDocID
	private String					vendorDocId;
	private String					contractNo;
	private String					contractName;
	@ValidDocID
	private String					contractDocId;
	private String					changeOrderNo;
	@ValidDocID
	private String					changeOrderDocId;

	// Dirty flag raised by the editable setters when a value actually differs, and by
	// setAttachment on every call; only setChanged clears it.
	private boolean					changed_;

	// Builds an unsaved item with the current date, empty text, a zero amount and an empty
	// attachment list, then copies the journal link and vendor fields. A null journal leaves those
	// link fields null.
	public static TMJournalItem createItem (final int lineNo, final TMJournal journal)
	{
		final TMJournalItem item = new TMJournalItem();
		item.lineNo = lineNo;
		item.itemDate = new Date();
		item.description = "";
		item.amount = 0.0;
		item.comments = "";
		item.attachmentList = new ArrayList<>();
		item.attachJournal (journal);

		return item;
	}

	// Returns an empty list for a null journal or one with no doc ID, so an unsaved journal has no
	// items. Otherwise it walks the view category keyed by the journal doc ID and loads each
	// entry's document by UNID through CMSDocument.get.
	public static List<TMJournalItem> getItemList (final TMJournal journal)
	{
		final List<TMJournalItem> itemList = new ArrayList<>();

		if (journal == null || EndeavourStrings.isEmpty (journal.getDocId()))
		{
			return itemList;
		}

		final String journalDocId = journal.getDocId();
		final View view = DbKey.CONTRACT.getView ("(TMItemByTMJournalDocID)");
		final ViewNavigator viewNav = view.createViewNavFromCategory (journalDocId);
		// Asks the navigator to fetch up to 400 entries at a time, which cuts round trips on long
		// journals.
		viewNav.setCacheGuidance (400);
		for (final ViewEntry viewEntry : viewNav)
		{
			final String unid = viewEntry.getUniversalID();
			final TMJournalItem item = CMSDocument.get (unid, TMJournalItem.class).get();
			itemList.add (item);
		}

		return itemList;
	}

	// Relinks every item to the journal before saving it, so items created before the journal had
	// a doc ID pick up the ID, or the UNID fallback in attachJournal. A null list is ignored.
	public static void saveItemList (final List<TMJournalItem> itemList, final TMJournal journal)
	{
		if (itemList == null)
			return;

		for (final TMJournalItem item : itemList)
		{
			item.attachJournal (journal);
			item.saveDocument();
		}
	}

	// Linear search by UNID. An empty UNID or no match returns null, and the list itself must not
	// be null.
	public static TMJournalItem findItem (final List<TMJournalItem> itemList, final String unid)
	{
		if (EndeavourStrings.isEmpty (unid))
		{
			return null;
		}

		for (final TMJournalItem item : itemList)
		{
			if (unid.equals (item.getUnid()))
				return item;
		}

		return null;
	}

	// Starts true and turns false only through doFailedLoadDocument or setValid.
	private boolean		valid	= true;

	public TMJournalItem()
	{
	}

	public TMJournalItem (final int lineNo)
	{
		this.lineNo = lineNo;
	}

	public TMJournalItem (final Document document)
	{
		super (document);
	}

	public TMJournalItem (final ViewEntry viewEntry)
	{
		super (viewEntry.getDocument());

		final DecimalFormat df = new DecimalFormat (LINE_NO_FORMAT);
		final String lineNo = ViewEntryReader.getColumnValue (viewEntry, "LineNo", String.class);
		try
		{
			if (EndeavourStrings.isEmpty (lineNo))
			{
				this.lineNo = 1;
			}
			else
			{
				this.lineNo = df.parse (lineNo).intValue();
			}
		}
		catch (final ParseException pe)
		{
			this.lineNo = 1;
		}
		itemDate = ViewEntryReader.getColumnValue (viewEntry, "ItemDate", Date.class);
		description = ViewEntryReader.getColumnValue (viewEntry, "ItemDesc", String.class);
		amount = ViewEntryReader.getColumnValueNonNull (viewEntry, "ItemAmt", Double.class, 0.0).doubleValue();
	}

	// Copies the journal's doc ID, falling back to its UNID when the doc ID is empty, and also
	// copies the vendor name and vendor doc ID. A null journal changes nothing.
	public void attachJournal (final TMJournal journal)
	{
		if (journal == null)
			return;

		String journalDocId = journal.getDocId();
		if (EndeavourStrings.isEmpty (journalDocId))
		{
			journalDocId = journal.getUnid();
		}

		this.tmJournalDocId = journalDocId;
		this.vendorName = journal.getVendorName();
		this.vendorDocId = journal.getVendorDocId();
	}

	public int getLineNo()
	{
		return lineNo;
	}

	public void setLineNo (final int lineNo)
	{
		if (lineNo != this.lineNo)
		{
			changed_ = true;
		}
		this.lineNo = lineNo;
	}

	public Date getItemDate()
	{
		return itemDate;
	}

	// A null date is still stored but never marks the item changed.
	public void setItemDate (final Date itemDate)
	{
		if (itemDate != null && !itemDate.equals (this.itemDate))
		{
			changed_ = true;
		}
		this.itemDate = itemDate;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription (final String description)
	{
		if (!EndeavourStrings.equals (description, this.description))
		{
			changed_ = true;
		}

		this.description = description;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount (final double amount)
	{
		if (amount != this.amount)
		{
			changed_ = true;
		}
		this.amount = amount;
	}

	public String getTmJournalDocId()
	{
		return tmJournalDocId;
	}

	public String getVendorName()
	{
		return vendorName;
	}

	public String getVendorDocId()
	{
		return vendorDocId;
	}

	public String getContractNo()
	{
		return contractNo;
	}

	public String getContractName()
	{
		return contractName;
	}

	public String getContractDocId()
	{
		return contractDocId;
	}

	public String getChangeOrderNo()
	{
		return changeOrderNo;
	}

	public String getChangeOrderDocId()
	{
		return changeOrderDocId;
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments (final String comments)
	{
		if (!EndeavourStrings.equals (comments, this.comments))
		{
			changed_ = true;
		}
		this.comments = comments;
	}

	public FileAttachment getAttachment()
	{
		return attachment;
	}

	// Marks the item changed on every call, even when the same or a null attachment is passed.
	public void setAttachment (final FileAttachment attachment)
	{
		changed_ = true;
		this.attachment = attachment;
	}

	public List<FileDownload> getAttachmentList()
	{
		return attachmentList;
	}

	public boolean isAttached()
	{
		return attached;
	}

	@Override
	protected void doFailedLoadDocument (final Document doc)
	{
		super.doFailedLoadDocument (doc);
		valid = false;
	}

	// Reads LineNo as text first, so "007" gives 7. If that parse throws, as it does for an empty
	// string, it reads the item as an integer instead. attached is derived from whether the
	// Attachments item yields any files.
	@Override
	protected void doLoadDocument (final org.garvovo.domino.Document doc) throws Exception
	{
		try
		{
			final String lineNoText = doc.getItemValueString ("LineNo");
			final DecimalFormat df = new DecimalFormat (LINE_NO_FORMAT);
			lineNo = df.parse (lineNoText).intValue();
		}
		catch (final Exception e)
		{
			lineNo = doc.getItemValueInteger ("LineNo");
		}

		itemDate = CMSDocumentUtil.getItemValueDate (doc, "ItemDate", true);
		description = doc.getItemValueString ("ItemDesc");
		amount = doc.getItemValueDouble ("ItemAmt");
		comments = doc.getItemValueString ("ItemNotes");

		attachmentList = FileDownload.getFiles (doc, "Attachments");
		attached = !attachmentList.isEmpty();

		tmJournalDocId = doc.getItemValueString ("TMJournalDocID");
		vendorName = doc.getItemValueString ("VendorName");
		vendorDocId = doc.getItemValueString ("VendorDocID");
		contractNo = doc.getItemValueString ("VendorContractNo");
		contractName = doc.getItemValueString ("VendorContractName");
		contractDocId = doc.getItemValueString ("VendorContractDocID");
		changeOrderNo = doc.getItemValueString ("VendorChgOrderNo");
		changeOrderDocId = doc.getItemValueString ("VendorChgOrderDocID");
	}

	// Writes the journal link, vendor, contract and change-order fields. doSaveDocument writes
	// none of these; it writes only the editable fields.
	@Override
	protected void doSaveNewDocument (final org.garvovo.domino.Document doc) throws Exception
	{
		doc.replaceItemValue ("TMJournalDocID", tmJournalDocId);
		doc.replaceItemValue ("VendorName", vendorName);
		doc.replaceItemValue ("VendorDocID", vendorDocId);
		doc.replaceItemValue ("VendorContractNo", contractNo);
		doc.replaceItemValue ("VendorContractName", contractName);
		doc.replaceItemValue ("VendorContractDocID", contractDocId);
		doc.replaceItemValue ("VendorChgOrderNo", changeOrderNo);
		doc.replaceItemValue ("VendorChgOrderDocID", changeOrderDocId);
	}

	@Override
	protected void doSaveDocument (final org.garvovo.domino.Document doc) throws Exception
	{
		final DecimalFormat df = new DecimalFormat (LINE_NO_FORMAT);
		final String lineNoText = df.format (lineNo);
		doc.replaceItemValue ("LineNo", lineNoText);
		setDate (doc, "ItemDate", itemDate);

		doc.replaceItemValue ("ItemDesc", description);
		doc.replaceItemValue ("ItemAmt", EndeavourUtil.getCurrency (amount));
		doc.replaceItemValue ("ItemNotes", comments);
		// Rereads the attachment list only when uploadFile reports a file was added, so the list
		// matches the stored document.
		if (CMSDocumentUtil.uploadFile (doc, "Attachments", attachment))
		{
			attachmentList = FileDownload.getFiles (doc, "Attachments");
		}
	}

	// If the journal doc ID is non-empty, fetches the parent journal document by that ID and
	// passes it to TMRoutines.updateTMJournal; otherwise it does nothing.
	@Override
	protected void postSaveDocument (final org.garvovo.domino.@NonNull Document doc) throws Exception
	{
		final String journalDocId = this.tmJournalDocId;
		if (journalDocId == null || journalDocId.isEmpty())
		{
			return;
		}

		final org.garvovo.domino.Document journal = DbKey.CONTRACT.getDocumentByDocID (journalDocId);
		TMRoutines.updateTMJournal (journal);
	}

	public boolean isChanged()
	{
		return changed_;
	}

	// Lets callers clear the dirty flag or force it on, as TMJournalItemList does when it
	// renumbers items.
	public void setChanged (final boolean changed)
	{
		this.changed_ = changed;
	}

	@Override
	public boolean isValid()
	{
		return valid;
	}

	public void setAttachmentList (final List<FileDownload> attachmentList)
	{
		this.attachmentList = attachmentList;
	}

	public void setAttached (final boolean attached)
	{
		this.attached = attached;
	}

	public void setTmJournalDocId (final String tmJournalDocId)
	{
		this.tmJournalDocId = tmJournalDocId;
	}

	public void setVendorName (final String vendorName)
	{
		this.vendorName = vendorName;
	}

	public void setVendorDocId (final String vendorDocId)
	{
		this.vendorDocId = vendorDocId;
	}

	public void setContractNo (final String contractNo)
	{
		this.contractNo = contractNo;
	}

	public void setContractName (final String contractName)
	{
		this.contractName = contractName;
	}

	public void setContractDocId (final String contractDocId)
	{
		this.contractDocId = contractDocId;
	}

	public void setChangeOrderNo (final String changeOrderNo)
	{
		this.changeOrderNo = changeOrderNo;
	}

	public void setChangeOrderDocId (final String changeOrderDocId)
	{
		this.changeOrderDocId = changeOrderDocId;
	}

	public void setValid (final boolean valid)
	{
		this.valid = valid;
	}
}
