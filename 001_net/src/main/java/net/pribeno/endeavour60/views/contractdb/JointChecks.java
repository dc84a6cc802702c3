/*
 * Presents the contract-database view "(JointCheck-Export)", with subcategories on, as a
 * BaseDominoView of JointCheckEntry rows. Each row pairs a vendor with a paySubName and adds an
 * agreement date and two amounts. The entry only stores and returns what it is given.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(JointCheck-Export)", subcategories = true)
public class JointChecks extends BaseDominoView<JointChecks.JointCheckEntry> {

	private static final long serialVersionUID = 1L;

	public JointChecks(final String category) {
		super(category);
	}

	public static class JointCheckEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String vendor;
		private String paySubName;

		/**
		 * agreementDate is a mutable java.util.Date held by reference. The getter returns, and the
		 * setter stores, the same object, so a caller who modifies that Date changes this entry
		 * too.
		 */
		private Date agreementDate;

		private Double valueAmount;
		private Double checkAmount;

		public String getVendor() {
			return vendor;
		}

		public String getPaySubName() {
			return paySubName;
		}

		public Date getAgreementDate() {
			return agreementDate;
		}

		public Double getValueAmount() {
			return valueAmount;
		}

		public Double getCheckAmount() {
			return checkAmount;
		}

		public void setVendor(final String vendor) {
			this.vendor = vendor;
		}

		public void setPaySubName(final String paySubName) {
			this.paySubName = paySubName;
		}

		public void setAgreementDate(final Date agreementDate) {
			this.agreementDate = agreementDate;
		}

		public void setValueAmount(final Double valueAmount) {
			this.valueAmount = valueAmount;
		}

		public void setCheckAmount(final Double checkAmount) {
			this.checkAmount = checkAmount;
		}

	}

}
