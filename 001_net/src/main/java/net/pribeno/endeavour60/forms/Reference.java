/*
 * Models a reference entry of the REF database: a keyword and category, a typed list of string
 * values, an optional file attachment, and a ReferenceType that says how the values are read. The
 * typed accessors all work on the first element of values. Each typed setter therefore replaces
 * the whole list with a one-element list, while getValues and setValues expose the list directly.
 * Loading derives type and the attachment list from the stored document. Saving writes the type
 * back, uploads any pending attachment and, if an upload happened, rereads the list.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * This class represents a subclass of {@link CMSDocument} for the Reference DbKey.
 */

@UsesDatabaseRoles(dbKey = DbKey.REF, aclEditRoles = ACLRole.Administrator, aclRemoveRoles = ACLRole.Administrator)
@FormInfo(formName = "Reference", dbKey = DbKey.REF)
public class Reference extends CMSDocument
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** The CMS item name for Keyword is Keyword */
	@Column("Keyword")
	private String keyword;

	/** The CMS item name for Category is Category */
	@Column("Category")
	private String category;

	@Column("DbPrefix")
	private String dbPrefix;

	/** The CMS item name for Type is ReferenceType */
	@Column("ReferenceType")
	@Convert(EnumConverter.class)
	private ReferenceType type;

	/** The CMS item name for Description is Description */
	@Column("Description")
	private String description;

	/** The CMS item name for Values is Values */
	@Column("Values")
	private List<String> values;

	/**
	 * Filled from the Attachments item when the document loads, and again after a save whose
	 * upload succeeds; no setter changes it.
	 */
	private List<FileDownload> attachmentList;
	/**
	 * Pending upload handed to CMSDocumentUtil.uploadFile on each save.
	 */
	private FileAttachment attachment;

	public Reference() {

	}

	/**
	 * Hands the wrapped document to the CMSDocument constructor; no fields of this class are set
	 * here.
	 */
	public Reference(Document document) {
		super(document);
	}

	public String getTypeText() {
		return type.name();
	}

	/**
	 * The text must equal a constant name exactly, since Enum.valueOf throws
	 * IllegalArgumentException otherwise.
	 */
	public void setTypeText(String type) {
		this.type = ReferenceType.valueOf(type);
	}


	/**
	 * Returns the first value, or null when values is null or empty; any further elements are
	 * ignored.
	 */
	public String getValueString() {
		String value = null;

		if (values != null && values.size() > 0) {
			value = values.get(0);
		}

		return value;
	}

	/**
	 * Replaces any existing list, so earlier values are dropped rather than only the first one
	 * being overwritten.
	 */
	public void setValueString(String value) {

		values = new ArrayList<String>();
		values.add(value);
	}


	/**
	 * Parses the first value as a double, e.g. "12.5" gives 12.5; an unparsable first value such
	 * as "abc" yields 0, as does a null or empty list.
	 */
	public double getValueNumber() {
		double value = 0.0;

		if (values != null && values.size() > 0) {
			String text = NullUtil.toString(values.get(0));

			try {
				value = Double.parseDouble(text);
			} catch (Exception e) {
				value = 0;
			}
		}

		return value;
	}

	/**
	 * Stores the number through String.valueOf, so 5 is written as "5.0", which getValueNumber
	 * parses back to 5.0.
	 */
	public void setValueNumber(double value) {

		values = new ArrayList<String>();
		values.add(String.valueOf(value));
	}


	/**
	 * Only the exact, case-sensitive strings "Yes" and "Y" count as true, so "yes" or "No" give
	 * false, as does a missing list.
	 */
	public boolean getValueBoolean() {
		boolean value = false;

		if (values != null && values.size() > 0) {
			String text = values.get(0);
			value = 	"Yes".equals(text) ||
						"Y".equals(text);
		}

		return value;
	}


	/**
	 * Writes "Yes" or "No", and getValueBoolean reads both back correctly.
	 */
	public void setValueBoolean(boolean value) {

		values = new ArrayList<String>();
		values.add(value ? "Yes" : "No");
	}


	/**
	 * Puts a translated "Local" entry first, then one entry per DbKey in declaration order, each
	 * using the key string as both value and label.
	 */
	public List<SelectOption> getDbList() {
		List<SelectOption> itemList = new ArrayList<SelectOption>();


		{
			SelectOption item;
			SelectOption localItem = new SelectOption("Local", Translation.translate("local"));

			itemList.add(localItem);

			for (DbKey key : DbKey.values()) {
				item = new SelectOption(key.getKey(), key.getKey());
				itemList.add(item);
			}
		}

		return itemList;
	}

	/**
	 * One option per ReferenceType in declaration order, with the constant name as value and
	 * label, matching what setTypeText accepts.
	 */
	public List<SelectOption> getTypeList() {
		List<SelectOption> itemList = new ArrayList<SelectOption>();

		{
			SelectOption item;

			for (ReferenceType type : ReferenceType.values()) {
				item = new SelectOption(type.name(), type.name());
				itemList.add(item);
			}
		}

		return itemList;
	}

	/**
	 * Sorts in place in natural String order, so "10" comes before "9".
	 */
	public void sortValueList() {
		Collections.sort(values);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// A missing or empty item falls back to ReferenceType.Value through getDefault; any other
		// text must be an exact constant name or valueOf throws.
		String typeText = doc.getItemValueString("ReferenceType");
		this.type = (typeText == null || typeText.isEmpty()) ? ReferenceType.Value.getDefault() : ReferenceType.valueOf(typeText);
		this.attachmentList = FileDownload.getFiles(doc, "Attachments");
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {

		doc.replaceItemValue("ReferenceType", type.name());

		// The attachment list is reread only when uploadFile reports an upload, so a save with
		// nothing uploaded keeps the list from the last load.
		if (CMSDocumentUtil.uploadFile(doc,  "Attachments", attachment)) {
			attachmentList = FileDownload.getFiles(doc, "Attachments");
		}
	}


	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDbPrefix() {
		return this.dbPrefix;
	}

	public void setDbPrefix(String dbPrefix) {
		this.dbPrefix = dbPrefix;
	}

	public ReferenceType getType() {
		return this.type;
	}

	public void setType(ReferenceType type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getValues() {
		return this.values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public List<FileDownload> getAttachmentList() {
		return this.attachmentList;
	}

	public FileAttachment getAttachment() {
		return this.attachment;
	}

	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}

	/**
	 * Each constant's item value is its own name, which is the text doSaveDocument writes and
	 * doLoadDocument parses back with valueOf.
	 */
	public enum ReferenceType implements DominoItemValueEnum<ReferenceType> {
		Value,
		List,
		Approval,
		Path, Password, Install, Boolean, Number;

		public String getItemValue() {
			return this.name();
		}

		public @NonNull ReferenceType getDefault() {
			return Value;
		}
	}

}
