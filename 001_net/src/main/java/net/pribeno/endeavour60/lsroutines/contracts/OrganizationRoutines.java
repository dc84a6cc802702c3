/*
 * Maintains organization and contact documents in the ORG database. It links project numbers onto
 * an organization's list items and assigns unique lowercase internet user names.
 * updateInternetUserName ties these together: it loads the contact by ID, generates and stores a
 * name only when none exists, then records the project on that same document. Name generation
 * reads a view of existing names and uses getSequenceNumber to find the highest numeric suffix
 * already taken. All members are static on an enum with no constants, so the only shared state is
 * the documents and views themselves.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum OrganizationRoutines {
	;
	@SuppressWarnings("unused")
	public static final String ROUTINE = OrganizationRoutines.class.getSimpleName();

	public static void addDocToProjectList(Document docOrg, String sProjectNo, String sProjectName) {
		boolean bUpdate = false;
		// Nothing is written when either the project number or the project name is empty.
		if (EndeavourStrings.isEmpty(sProjectNo) || EndeavourStrings.isEmpty(sProjectName)) {
			return;
		}
		String hashProjectNo = new StringBuilder("#").append(sProjectNo).toString();

		// ProjectList gets its "number - name" entry only when adding the '#'-prefixed number to
		// Projects returns true, so the two lists grow together.
		if (CMSFieldRoutines.addToListField(docOrg, "Projects", hashProjectNo)) {
			String sProjectText = NullUtil.stringBuilder(sProjectNo).append(" - ").append(sProjectName).toString();
			if (CMSFieldRoutines.addToListField(docOrg, "ProjectList", sProjectText)) {
				bUpdate = true;
			}
		}
		// Only documents of form Organization get the Used flag, and setting it forces a save even
		// when no project entry was added.
		if ("Organization".equals(docOrg.getItemValueString("Form")) &&
				!"Yes".equals(docOrg.getItemValueString("Used"))) {
			docOrg.replaceItemValue("Used", "Yes");
			bUpdate = true;
		}
		// Both list items are read back, sorted and rewritten before the single save, so entries
		// stay in sorted order; with no change the document is not saved.
		if (bUpdate) {
			List<String> projectList = NullUtil.getItemValues(docOrg, "Projects", String.class);
			Collections.sort(projectList);
			docOrg.replaceItemValue("Projects", projectList);
			projectList = NullUtil.getItemValues(docOrg, "ProjectList", String.class);
			Collections.sort(projectList);
			docOrg.replaceItemValue("ProjectList", projectList);
			docOrg.save(true, false);
		}
	}

	public static String generateInternetUserName(Document doc) {
		View viewWebNames = DbKey.ORG.getView("InternetUserNames");

		viewWebNames.refresh();
		String sWebName = EndeavourUtil
				.assertNotEmpty(
						(doc.getItemValueString("FirstName").substring(0, 0) + doc.getItemValueString("LastName")).toLowerCase(),
						String.class, "FirstNameLastname");
		// A first lookup with the flag true checks whether the base name is taken at all; only
		// then are the entries fetched again under the same key with the flag false and scanned
		// for the highest suffix.
		ViewEntryCollection vecWebNames = viewWebNames.getAllEntriesByKey(sWebName, true);
		if (vecWebNames.getCount() > 0) {
			vecWebNames = viewWebNames.getAllEntriesByKey(sWebName, false);
			int iNumber;
			int iNumberNext = 0;
			for (ViewEntry veWebName : vecWebNames) {
				String sCurrentName = EndeavourUtil
						.assertNotEmpty(veWebName.getDocument().getItemValueString("InternetUserName"), String.class,
								"InternetUserName");
				iNumber = getSequenceNumber(sWebName, sCurrentName);
				if (iNumber > iNumberNext) {
					iNumberNext = iNumber;
				}
			}
			// With base smith and stored names smith, smith3 and smith7, the suffixes give 0, 3
			// and 7, so the result is smith8; if only smith exists, the result is smith1. An
			// unused base is returned without a number.
			sWebName = sWebName + (iNumberNext + 1);

		}
		return sWebName;
	}

	public static String getInternetUserName(Document doc) {
		String sWebName = doc.getItemValueString("InternetUserName");
		return NullUtil.toString(sWebName);
	}

	public static boolean setInternetUserName(String sContactDocID, String sInternetUserName) {
		boolean bSuccess = false;
		Document doc = DbKey.ORG.getDocumentByDocID(sContactDocID);
		// The write, the CreateDirectoryEntry flag and the save happen only when the stored name
		// differs exactly, case included; the return value reports whether that happened.
		if (!doc.getItemValueString("InternetUserName").equals(sInternetUserName)) {
			doc.replaceItemValue("InternetUserName", sInternetUserName);
			doc.replaceItemValue("CreateDirectoryEntry", "Y");
			doc.save(true, false);
			bSuccess = true;
		}
		return bSuccess;
	}

	public static void updateInternetUserName(@Nullable String sContactDocID, String sProjectNo, String sProjectName) {
		// A null or empty contact ID makes the call do nothing, including the project update.
		if (sContactDocID != null && EndeavourStrings.isNotEmpty(sContactDocID)) {
			Document document = DbKey.ORG.getDocumentByDocID(sContactDocID);
			String sInternetUserName = getInternetUserName(document);
			// An existing name is kept; a new one is generated and stored only when the item is
			// empty.
			if (EndeavourStrings.isEmpty(sInternetUserName)) {
				sInternetUserName = generateInternetUserName(document);
				if (EndeavourStrings.isNotEmpty(sInternetUserName)) {
					setInternetUserName(sContactDocID, NullUtil.toString(sInternetUserName));
				}
			}
			addDocToProjectList(document, sProjectNo, sProjectName);
		}

	}

	// With a base of "smith" and a current name "smith12", the suffix length is 7 - 5 = 2, and
	// the parsed range is from index 5 to the end. A length difference of zero gives a suffix
	// of 0 and therefore sequence 0.
	public static int getSequenceNumber(String sWebName, String sCurrentName) {
		int iSeqNo = 0;

		// When the base contains '#', the number comes from the text after its last '#' and the
		// current name is ignored; for example, abc#4 gives 4.
		if (sWebName.contains("#")) {
			String[] vSplit = sWebName.split("#");
			iSeqNo = Integer.parseInt(NullUtil.toString(vSplit[vSplit.length - 1]));
		} else {
			int iSuffix = sCurrentName.length() - sWebName.length();
			if (iSuffix != 0) {
				// The suffix must be all digits, or parseInt throws NumberFormatException.
				iSeqNo = Integer.parseInt(sCurrentName.substring(sCurrentName.length() - iSuffix));
			}
		}

		return iSeqNo;
	}

	public static List<String> addHashSigns(@Nullable List<String> itemList) {
		// Null and empty input both yield a new empty list rather than the argument.
		if (itemList == null || itemList.isEmpty()) {
			return new ArrayList<>();
		}

		List<String> results = new ArrayList<>();
		for (String item : itemList) {
			// Empty items are dropped and existing '#' prefixes are not doubled, so 12, #13 and an
			// empty string give #12 and #13.
			if (EndeavourStrings.isNotEmpty(item)) {
				if (item.startsWith("#")) {
					results.add(item);
				} else {
					String hashItem = new StringBuilder("#").append(item).toString();
					results.add(hashItem);
				}
			}
		}
		return results;
	}
}
