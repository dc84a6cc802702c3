/*
 * Defines the row type for the company export view in the reference database and lets each row
 * serve as a Select2 option. CompanyEntry stores a company number, name, document id and
 * nvoicePayUrl. toSelect2Item turns the number, name and document id into a value and label pair
 * for selection lists.
 */
package net.pribeno.endeavour60.views.refdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The class declares no constructor, so the implicit no-argument one is the only constructor, in
 * line with the Empty constructor type marked here.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.REF, viewName="(Company-Export)")
public class Companies extends BaseDominoView<Companies.CompanyEntry> {

	private static final long serialVersionUID = 1L;

	public static class CompanyEntry extends AbstractDataViewEntry implements ISelect2Item {

		private static final long serialVersionUID = 1L;

		private String companyNo;
		private String companyName;
		private String docId;
		private String nvoicePayUrl;
		
		@Override
		public Select2Item toSelect2Item() {
			return Select2Item.createFromValueLabel(docId, NullUtil.stringBuilder(companyNo, " ", companyName).toString());
		}

		public String getCompanyNo() {
			return companyNo;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getDocId() {
			return docId;
		}
		public String getNvoicePayUrl() {
			return nvoicePayUrl;
		}
		public void setCompanyNo(String companyNo) {
			this.companyNo = companyNo;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
		public void setNvoicePayUrl(String nvoicePayUrl) {
			this.nvoicePayUrl = nvoicePayUrl;
		}

	}
}
