/*
 * Loads certification rows from the "(Certification-Export)" view of the EMPEXP database, turning
 * each employee document into one CertificationEntry per set expiry date. reloadData picks a
 * navigator from the category and the nullable flag, resets the shared entryCount, and hands each
 * view entry to getCertsFromEntry. That method applies the field filters, simple search and custom
 * filter, and numbers each kept entry. The nullable flag is the CertificateRole menu access value
 * read at construction.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.employee.Certification;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(Certification-Export)")
public class Certifications extends BaseDominoView<Certifications.CertificationEntry> {
	private static final long serialVersionUID = 1L;

	public static class CertificationEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String employeeName;
		private String employeeId;
		private Date certDate;
		private String certType;
		public String getEmployeeName() {
			return employeeName;
		}
		public String getEmployeeId() {
			return employeeId;
		}
		public Date getCertDate() {
			return certDate;
		}
		public String getCertType() {
			return certType;
		}

		public void setEmployeeName(String employeeName) {
			this.employeeName = employeeName;
		}
		public void setEmployeeId(String employeeId) {
			this.employeeId = employeeId;
		}
		public void setCertDate(Date certDate) {
			this.certDate = certDate;
		}
		public void setCertType(String certType) {
			this.certType = certType;
		}

	}

	/**
	 * Counts kept entries during one reload. reloadData resets it to 1 and getCertsFromEntry reads
	 * it for the "1.n" row position, so its value only has meaning inside a reloadData call.
	 */
	private int entryCount;

	public Certifications(final String category) {
		super(category);
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean nullable = menuAccess.getValue(MenuAccessKey.CertificateRole);
		setCategoryNullable(nullable);
	}

	@Override
	protected List<CertificationEntry> reloadData() {
		final View view = DbKey.EMPEXP.getView("(Certification-Export)");
		List<CertificationEntry> certList = new ArrayList<>();
		String category = getCategory();
		ViewNavigator viewNav;
		// With an empty category, a nullable view gets a navigator over the whole view. Otherwise
		// the method returns an empty list without creating any navigator.
		if( EndeavourStrings.isEmpty(category) ) {
			if( isCategoryNullable() ) {
				viewNav = view.createViewNav();
			} else {
				return certList;
			}
		} else {
			viewNav = view.createViewNavFromCategory(category);
		}
		String dbPath = DbKey.EMPEXP.getDatabasePath();
		entryCount = 1;
		for (ViewEntry viewEntry : viewNav) {
			if( viewEntry != null ) {
				certList.addAll(getCertsFromEntry(viewEntry,DbKey.EMPEXP,dbPath));
			}
		}
		return certList;
	}

	private @NonNull List<CertificationEntry> getCertsFromEntry(@NonNull final ViewEntry viewEntry, DbKey dbKey, @NonNull String dbPath) {
		List<CertificationEntry> itemList = new ArrayList<>();
		// Only document entries produce rows, and any other entry yields an empty list. A document
		// with a null or empty UNID throws IllegalStateException instead of being skipped.
		if( viewEntry.isDocument() ) {
			String unid = viewEntry.getUniversalID();
			if( unid != null && !unid.isEmpty() ) {
				String name = ViewEntryReader.getColumnValue(viewEntry,"$EmployeeName", String.class);
				// The name and ID filters drop the whole document, with all its certifications,
				// before any dates are read.
				if( isUseFilters() && isFiltered("employeeName", name) ) { return itemList; }
				String employeeId = ViewEntryReader.getColumnValue(viewEntry,"$EmployeeID", String.class);
				if( isUseFilters() && isFiltered("employeeId", employeeId) ) { return itemList; }
				List<String> certNameList = ViewEntryReader.getColumnValues(viewEntry,"$Certifications", String.class, "");
				List<DateTime> dateTimeList = new ArrayList<>();
				Object certDateObj = viewEntry.getColumnValue("$CertificationExpDates");
				// The dates column may come back as a Vector or as a single DateTime. Any other
				// value, or a non-DateTime item in the Vector, contributes no date.
				if( certDateObj instanceof Vector<?> ) {
					for (Object obj : (Vector<?>) certDateObj) {
						if( obj instanceof DateTime ) {
							dateTimeList.add((DateTime)obj);
						}							
					}
				} else if( certDateObj instanceof DateTime ) {
					dateTimeList.add((DateTime)certDateObj);
				}
				// certification names and expiry dates are paired by position
				int i = 0;
				// i advances on every date, kept or not, so names stay paired with their dates.
				// For example, with names [A, B, C], dates [d1, unset, d3], no filters and
				// entryCount 1, the result is A/d1 at "1.1" and C/d3 at "1.2".
				for (DateTime dateTime : dateTimeList) {
					Date date = CMSDocumentUtil.getDateFromObject(dateTime);
					if( Certification.isDateSet(date) ) {
						if( isUseFilters() && isFiltered("certDate", date) ) { i++; continue; }
						if( isUseFilters() && isFiltered("certType", certNameList.get(i)) ) { i++; continue; }
						CertificationEntry entry = new CertificationEntry();
						entry.setDocument(unid, dbKey, dbPath);
						String rowPosition = new StringBuilder("1.").append(entryCount).toString();
						entry.setRowPosition(rowPosition);
						entry.setEmployeeName(name);
						entry.setEmployeeId(employeeId);
						entry.setCertDate(date);
						entry.setCertType(certNameList.get(i));
						String simpleSearch = this.simpleSearch;
						BaseViewCustomFilter customFilter = this.customFilter;
						// When a simple search or custom filter is active, the entry must match
						// the search and must not be filtered by any custom filter. entryCount
						// grows only for kept entries, so row positions have no gaps.
						if( EndeavourStrings.isNotEmpty(simpleSearch) || customFilter != null ) {
							if( matchesSimpleSearch(entry) ) {
								if( customFilter == null || !customFilter.isFiltered(entry) ) {
									itemList.add(entry);
									entryCount++;
								}
							}
						} else {
							itemList.add(entry);
							entryCount++;
						}
					}
					i++;
				}
			} else {
				throw new IllegalStateException("viewEntry returned null UNID");
			}
		}
		return itemList;
	}
}
