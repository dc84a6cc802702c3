/*
 * Holds the item list of one journal, read from the FIELD database, so a page can add, check,
 * remove and renumber items before writing them back. Loading walks the (TMItemByTMJournalDocID)
 * view category for the journal's doc ID. It builds TMJournalItem objects from view columns, sums
 * their amounts and works out the next free line number. onItemCheck and removeCheckedItems move
 * checked UNIDs into a void list and renumber the remaining items. saveList then writes new and
 * changed items directly to Domino documents and voids the removed ones.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo (formName = TMJournalItem.FORM, dbKey = DbKey.FIELD)
public class TMJournalItemList extends CMSReadOnlyDocument
{
	private static final long		serialVersionUID		= 1L;
	public static final String		FORM					= "TMItem";

	@Column ("ChgOrderDocID")
	@ValidDocID
	private String					chgOrderDocId;

	@Column ("ChgOrderID")
	private String					chgOrderId;

	@Column ("ContractNo")
	private String					contractNo;

	@Column ("ContractSection")
	private String					contractSection;

	@Column ("ContractVendor")
	private String					contractVendor;

	// Sum of item amounts, recomputed by loading, saveList and total. saveList and total skip
	// items marked invalid.
	private double					amountUsed;

	// One past the highest line number seen at load, then increased by one for each added line.
	private int						nextLineNo;
	// Set by removeCheckedItems so that saveList also rewrites LineNo on existing documents.
	private boolean					reorderItems;
	// Immutable empty placeholders until doInitialize replaces them with mutable lists; adding to
	// or removing from a placeholder throws UnsupportedOperationException.
	private @NonNull List<String>	itemsChecked			= Collections.emptyList();
	private @NonNull List<String>	itemsToVoid				= Collections.emptyList();

	private List<TMJournalItem>		itemList;

	@Deprecated
	public TMJournalItemList()
	{
	}

	public TMJournalItemList (final Document doc)
	{
		super (doc);
	}

	@Override
	protected void doLoadDocument (final Document doc) throws Exception
	{
		// Example: items numbered 1, 3 and 2 leave nextLineNo at 3, and the final increment makes
		// it 4. With no items it goes from 0 to 1. Category entries that are not documents are
		// skipped.
		amountUsed = 0.0;

		final Database db = doc.getParentDatabase();
		setDbPath (db.getApiPath());

		final View view = EndeavourUtil.getView (db, "(TMItemByTMJournalDocID)");
		final ViewNavigator viewNavigator = view.createViewNavFromCategory (getDocId());
		viewNavigator.setCacheGuidance (400);
		for (final ViewEntry viewEntry : viewNavigator)
		{
			if (viewEntry.isDocument())
			{
				final TMJournalItem item = new TMJournalItem (viewEntry);
				itemList.add (item);
				amountUsed += item.getAmount();
				final int lineNo = item.getLineNo();
				if (lineNo > nextLineNo)
				{
					nextLineNo = lineNo;
				}
			}
		}

		nextLineNo++;
	}

	// Every valid item counts toward amountUsed, but only changed items are written. An item
	// without a UNID becomes a new document carrying this list's change-order, contract and vendor
	// fields. Existing documents get the date, description and amount, plus LineNo when
	// reorderItems is set. Dates are stored without a time through setAnyTime, and voided UNIDs
	// are processed last.
	public void saveList()
	{
		final Session session = EndeavourUtil.getSession();
		final Database db = EndeavourUtil.getDatabaseNonnull (session, getDbPathNonnull());
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String author = userInfo.getFullName();
		final DecimalFormat lineNoFormat = new DecimalFormat (TMJournalItem.LINE_NO_FORMAT);

		amountUsed = 0.0;
		for (final TMJournalItem item : itemList)
		{
			if (!item.isValid())
			{
				continue;
			}
			amountUsed += item.getAmount();
			if (!item.isChanged())
			{
				continue;
			}

			final String itemUnid = item.getUnid();
			final DateTime dateTime = session.createDateTime (item.getItemDate());
			dateTime.setAnyTime();

			Document itemDoc;
			if (itemUnid == null)
			{
				itemDoc = createDocument (TMJournalItem.FORM, author);
				setProject (itemDoc, getProjectNo());
				setAccess (itemDoc);

				itemDoc.replaceItemValue ("ChgOrderDocID", chgOrderDocId);
				itemDoc.replaceItemValue ("ChgOrderID", chgOrderId);
				itemDoc.replaceItemValue ("ContractNo", contractNo);
				itemDoc.replaceItemValue ("ContractSection", contractSection);
				itemDoc.replaceItemValue ("ContractVendor", contractVendor);

				itemDoc.replaceItemValue ("TMJournalDocID", getDocId());
				itemDoc.replaceItemValue ("LineNo", lineNoFormat.format (item.getLineNo()));
				itemDoc.replaceItemValue ("ItemDate", dateTime);
				itemDoc.replaceItemValue ("ItemDesc", item.getDescription());
				itemDoc.replaceItemValue ("ItemAmt", item.getAmount());
				itemDoc.save (true, false);

				nextLineNo++;
			}
			else
			{
				itemDoc = db.getDocumentByUNID (itemUnid);
				//	Renumber lines; only set after checked items were removed.
				if (reorderItems)
				{
					itemDoc.replaceItemValue ("LineNo", lineNoFormat.format (item.getLineNo()));
				}
				itemDoc.replaceItemValue ("ItemDate", dateTime);
				itemDoc.replaceItemValue ("ItemDesc", item.getDescription());
				itemDoc.replaceItemValue ("ItemAmt", item.getAmount());
				itemDoc.save (true, false);
			}
		}

		for (final String docUnid : itemsToVoid)
		{
			final Document itemDoc = db.getDocumentByUNID (docUnid);
			CMSDocumentUtil.voidDocument (itemDoc, "User Requested");
		}
	}

	// A value prefixed with "UN_" unchecks an item: "UN_ABC" removes "ABC". Any other value is
	// added only if absent, so repeated checks leave no duplicates.
	public void onItemCheck (final String value)
	{
		if (value == null)
			return;

		if (value.startsWith ("UN_"))
		{
			final String val = value.substring (3);
			if (itemsChecked.contains (val))
			{
				itemsChecked.remove (val);
			}
		}
		else if (!itemsChecked.contains (value))
		{
			itemsChecked.add (value);
		}
	}

	public void removeCheckedItems()
	{
		final List<TMJournalItem> items = itemList.stream()
				.filter (item -> itemsChecked.contains (item.getUnid()))
				.collect (Collectors.toList());

		// These items need to be voided in the database.
		for (final TMJournalItem item : items)
		{
			itemsToVoid.add (item.getUnid());
		}

		itemList.removeAll (items);
		itemsChecked.clear();

		// renumber items.
		for (int i = 0; i < itemList.size(); i++)
		{
			final TMJournalItem item = itemList.get (i);
			item.setLineNo (i + 1);
			item.setChanged (true);
		}
		reorderItems = true;
	}

	// The new item has no UNID, so saveList creates a document for it once the item has been
	// marked changed.
	public void addLineItem()
	{
		final TMJournalItem item = new TMJournalItem (nextLineNo);
		itemList.add (item);
		nextLineNo++;
	}

	public void total()
	{
		amountUsed = 0.0;
		for (final TMJournalItem item : itemList)
		{
			if (item.isValid())
			{
				amountUsed += item.getAmount();
			}
		}
	}

	public List<String> getItemsChecked()
	{
		return itemsChecked;
	}

	public int getLineItemCount()
	{
		return itemList.size();
	}

	public double getAmountUsed()
	{
		return amountUsed;
	}

	public List<TMJournalItem> getItemList()
	{
		return itemList;
	}

	// Resets the flags and replaces the empty placeholders with mutable lists. doLoadDocument adds
	// to itemList, so this list must exist before loading.
	@Override
	protected void doInitialize()
	{
		reorderItems = false;
		itemsChecked = new ArrayList<>();
		itemsToVoid = new ArrayList<>();
		itemList = new ArrayList<>();
	}
}
