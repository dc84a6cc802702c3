/*
 * Represents a document-library folder stored as a form document. Its number and name live
 * together in a single FolderType item such as "03. Drawings". Loading splits that item into
 * number and name, and saving rebuilds it from them through formatFullName, zero-padded to a
 * configured digit count. Save validation rejects a number already used by another folder of the
 * same project and suggests a free one. Only folders whose source is "Custom" can be edited, and
 * folders compare, hash and sort by number alone.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.doclib.Folders;

import org.garvovo.domino.Item;

@UsesMenuAccess(editKeyList = { MenuAccessKey.DocumentLibrary_Edit })
@FormInfo(formName = "Folder", dbKey = DbKey.DOCLIB, removable = false)
public class Folder extends CMSDocument implements Comparable<Folder> {

	private static final long serialVersionUID = 1L;

	@Column("FolderNo")
	private int number;

	@Column("Description")
	private String name;

	@Column("FolderSource")
	@EditAccessSignifier
	private String source;

	@Column("FolderType")
	private String folderType;

	private int padDigits;

	public Folder() {
	}

	public Folder(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// FolderType is read as "<number>.<name>", so "03. Drawings" gives number 3 and name
		// "Drawings". A value with no dot becomes the whole name with number 0.
		int pos = folderType.indexOf('.');

		if (pos < 0) {
			number = 0;
			name = folderType;
		} else {
			try {
				number = Integer.parseInt(folderType.substring(0, pos), 10);
			} catch (NumberFormatException nfe) {
				// A non-numeric prefix such as "A. Misc" falls back to number 0 but still keeps
				// "Misc" as the name.
				number = 0;
			}

			name = folderType.substring(pos + 1).trim();
		}
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		doc.replaceItemValue("FolderDocID", getDocId());

		// The Project item holds the project number and project name joined by a single space.
		String project = getProjectNo() + ' ' + getProjectName();
		doc.replaceItemValue("Project", project);

		// mark the Author item as an Authors field
		Item authorItem = doc.getFirstItem("Author");

		authorItem.setAuthors(true);
	}

	@Override
	protected boolean querySaveDocument() {
		// An empty source defaults to "Custom", which keeps the folder editable through
		// checkIfEditable.
		if (EndeavourStrings.isEmpty(source)) {
			source = "Custom";
		}

		// FolderType is rebuilt from number and name on every save, so the stored item always
		// round-trips through doLoadDocument.
		folderType = getFullName();
		return true;
	}

	@Override
	public String getFormTitle() {
		return getFullName();
	}

	/*
	 * Static methods
	 */

	public static Folder createCustomFolder(String name, int number) {
		Folder folder = new Folder();

		folder.source = "Custom";
		folder.name = name;
		folder.number = number;

		// The folder is saved immediately, and querySaveDocument fills in FolderType from the
		// given number and name.
		folder.saveDocument();

		return folder;
	}

	public static Folder getFolderFromEntry(Folders.FolderEntry entry) {
		// An entry whose DocID does not resolve throws, so one stale view entry makes the whole
		// getFolderList call fail.
		return CMSDocument.get(entry.getDocId(), Folder.class).orElseThrow(() -> new IllegalStateException("Could not find folder for DocID " + entry.getDocId()));
	}

	public static List<Folder> getFolderList() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String projectNo = userInfo.getProjectNo();

		return getFolderList(projectNo);
	}

	public static List<Folder> getFolderList(String projectNo) {
		Folders folders = new Folders(projectNo);

		// Each entry in the project's Folders view is resolved to its full Folder document, one
		// lookup per entry.
		List<Folder> resultList = folders.getData().stream()
										.map(Folder::getFolderFromEntry)
										.collect(Collectors.toList());

		return resultList;
	}

	@Override
	protected boolean doSaveValidation() {
		String projectNo = getProjectNo();
		Folders folders = new Folders(projectNo);
		boolean foundDuplicate = false;
		int maxFolderNo = 0;

		List<Folders.FolderEntry> folderEntryList = folders.getData();

		for (Folders.FolderEntry folderEntry : folderEntryList) {
			Folder folder = getFolderFromEntry(folderEntry);

			// Requiring a different UNID lets a folder be re-saved with its own number without
			// counting as a duplicate.
			if (folder.getNumber() == getNumber() && !folder.getUnid().equals(getUnid())) {
				//	Found another folder with this number. Error.
				foundDuplicate = true;
			}

			// The highest number among all the project's folders is tracked so the error can
			// propose the next free number.
			int folderNo = folder.getNumber();

			if (folderNo > maxFolderNo) {
				maxFolderNo = folderNo;
			}
		}

		if (foundDuplicate) {
			int minFolderNo = getMinFolderNo();

			// The suggestion never falls inside the standard range. For example, if standard
			// folders go up to 5, the minimum is 6; with a highest custom number of 3, max becomes
			// 6 and the message suggests 7.
			if (maxFolderNo < minFolderNo) {
				maxFolderNo = minFolderNo;
			}

			EndeavourUtil.addMessage(FormTranslation.formTranslate("LibraryDocument.error.folderNumberExists", maxFolderNo + 1));
			return false;
		}

		// The parent's validation runs only when no duplicate was found.
		return super.doSaveValidation();
	}

	public static int getMinFolderNo() {
		// Takes the highest number from the DOCLIB "Folders" reference list, skipping entries with
		// no dot, a leading dot, or a non-numeric prefix. "01. General" and "05. Reports" give 5,
		// so 6 is returned; an empty list returns 1.
		int minFolder = 0;

		References references = References.getReferences();
		List<String> stdFolderList = references.getReferenceAsList(DbKey.DOCLIB, "Folders");

		for (String folderName : stdFolderList) {
			int dotPos = folderName.indexOf('.');

			if (dotPos > 0) {
				String folderNo = folderName.substring(0, dotPos);

				try {
					int no = Integer.parseInt(folderNo.trim());

					if (no > minFolder) {
						minFolder = no;
					}
				} catch (Exception ex) {
					//	Invalid folderNo. Ignore.
				}
			}
		}

		return minFolder + 1;
	}

	public String getFullName() {
		return formatFullName(number, name);
	}

	public static String formatFullName(int folderNo, String folderName) {
		int padDigits = LibraryDocument.getFolderDigits();

		// The number is zero-padded to the configured width, so 3 with two digits gives "03.
		// Drawings". The trim drops the trailing space when the name is empty.
		String formattedFolderNo = String.format("%0" + String.valueOf(padDigits) + "d", folderNo);
		String fullName = NullUtil.stringBuilder()
								.append(formattedFolderNo)
								.append(". ")
								.append(folderName)
								.toString()
								.trim();

		return fullName;
	}

	public static String formatFullName(Folder folder) {
		return formatFullName(folder.getNumber(), folder.getName());
	}

	/*
	 * Getters and setters
	 */

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public int getPadDigits() {
		return padDigits;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int compareTo(Folder o) {
	    if (o == null) {
	        return -1;
	    }

	    // Folders sort ascending by number, and a null argument sorts after this folder.
	    Integer folder1 = number;
	    Integer folder2 = o.getNumber();
	    return folder1.compareTo(folder2);
	}

	/*
	 * Overriding Object
	 */

	@Override
	public int hashCode() {
		// Hashing and equality use only the number, matching compareTo, so two documents sharing a
		// number count as equal and a Set keeps only one of them.
		return getNumber();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Folder) {
			return ((Folder) obj).getNumber() == this.getNumber();
		}

		return false;
	}

	@Override
	protected void doInitialize() {
		// This cached width is only exposed through getPadDigits; formatFullName reads the
		// configured value itself.
		padDigits = LibraryDocument.getFolderDigits();
	}

	@Override
	protected boolean checkIfEditable() {
		// Only custom folders are editable; standard ones stay read-only.
		return "Custom".equals(source);
	}
}
