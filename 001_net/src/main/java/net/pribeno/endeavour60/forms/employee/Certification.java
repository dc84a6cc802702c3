/*
 * Converts between a Domino document's parallel multi-value certification items (names, expiration
 * dates, notes) and a list of Certification beans. getCertList walks the names from
 * EmpExpKeys.CertificationList, finds each one's position in the document's name item and reads
 * the date and note at that same index. saveCerts writes the three lists back in the order given
 * and sets a Y/N flag that tells whether any entry has a date.
 */
package net.pribeno.endeavour60.forms.employee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

@ReferenceKeys("CertificationList")
@NoArgsConstructor(onConstructor_ = @Deprecated)
@Data
@EqualsAndHashCode
@ToString
public class Certification implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String CERT_NAME_FIELD = "Certifications";
	private static final String CERT_DATE_FIELD = "CertificationExpDates";
	private static final String CERT_NOTE_FIELD = "CertificationNotes";
	private static final String CERT_INUSE_FIELD = "CertificationsUsed";

	private Date expirationDate;
	private String certName;
	private String certNotes;

	public static List<Certification> getCertList(org.garvovo.domino.Document doc) {
		List<Certification> certList = new ArrayList<>();
		if (doc == null) {
			return certList;
		}
		try {
			// The result follows the reference list's names and order, not the document's, so
			// names found only in the document are dropped; an empty optional gives an empty
			// result.
			List<String> refCertList = EmpExpKeys.CertificationList.list().orElseGet(ArrayList::new);
			doc.setPreferJavaDates(true);

			Vector empCertList = doc.getItemValue(CERT_NAME_FIELD);
			Vector empCertNoteList = doc.getItemValue(CERT_NOTE_FIELD);

			for (String certName : refCertList) {

				Date certDate;
				String certNote;

				Certification cert = new Certification();
				List certDateList;

				try {
					// If this lookup throws, the method returns the certifications built so far,
					// not the empty list the outer handler would return.
					certDateList = EndeavourUtil.assertNotEmpty(doc, Certification.class, "doc").getItemValue(CERT_DATE_FIELD);
				} catch (Exception e) {
					return certList;
				}

				// Example: with the name item ["A","B"] and reference name "B", pos is 1, so the
				// date and note at index 1 are used; a missing name or a too-short note or date
				// list gives a null date and an empty note.
				int pos = empCertList.indexOf(certName);
				if (doc != null && certDateList != null && pos >= 0 && pos < empCertNoteList.size() && pos < certDateList.size()) {
					Object certDateObject = certDateList.get(pos);
					certDate = CMSDocumentUtil.getDateFromObject(certDateObject);
					certNote = (String) empCertNoteList.get(pos);
				} else {
					certDate = null;
					certNote = "";
				}
				cert.setCertName(certName);
				cert.setExpirationDate(certDate);
				cert.setCertNotes(certNote);
				certList.add(cert);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			// Any other failure discards partial results and returns an empty list.
			certList = new ArrayList<>();
		}
		return certList;
	}

	public static void saveCerts(org.garvovo.domino.Document doc, List<Certification> certList) {
		if (doc == null) {
			return;
		}

		Vector<Object> certNameList = new Vector<>();
		Vector<Object> certDateList = new Vector<>();
		Vector<Object> certNoteList = new Vector<>();
		Session session = EndeavourUtil.getSession();
		boolean certDateSet = false;

		DateTime dateTime;

		// Each certification adds exactly one value to each of the three vectors, keeping the
		// indexes aligned for getCertList.
		for (Certification cert : certList) {
			certNameList.add(cert.getCertName());
			certNoteList.add(cert.getCertNotes());
			Date certDate = cert.getExpirationDate();
			if (isDateSet(certDate)) {
				certDateSet = true;
				dateTime = session.createDateTime(certDate);
			} else {
				// An entry with no date still gets a placeholder DateTime set to any date, so the
				// date list stays as long as the name list.
				dateTime = session.createDateTime(new Date(0));
				dateTime.setAnyDate();
				dateTime.setAnyTime();
			}
			// The time part is dropped for every entry, so only the date is stored.
			dateTime.setAnyTime();
			certDateList.add(dateTime);
		}

		// "Y" only when at least one entry had a non-null expiration date.
		doc.replaceItemValue(CERT_INUSE_FIELD, (certDateSet ? "Y" : "N"));

		doc.replaceItemValue(CERT_NAME_FIELD, certNameList);
		doc.replaceItemValue(CERT_DATE_FIELD, certDateList);
		doc.replaceItemValue(CERT_NOTE_FIELD, certNoteList);
	}

	public static boolean isDateSet(Date certDate) {
		return (certDate != null);
	}

	public boolean isDateSet() {
		return (expirationDate != null && isDateSet(expirationDate));
	}
}
