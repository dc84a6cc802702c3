/*
 * Defines the row type for the claims export view in the risk database. Each ClaimEntry holds a
 * policy type, claim date, status, claim number and description through plain accessors, and the
 * view is built from a project number.
 */
package net.pribeno.endeavour60.views.riskdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RISK, viewName="(Claims-Export)")
public class Claims extends BaseDominoView<Claims.ClaimEntry> {

	private static final long serialVersionUID = 1L;

	public static class ClaimEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String policyType;
		private Date claimDate;
		private String status;
		private String claimNumber;
		private String description;
		
		public String getPolicyType() {
			return policyType;
		}
		public Date getClaimDate() {
			return claimDate;
		}
		public String getStatus() {
			return status;
		}
		public String getClaimNumber() {
			return claimNumber;
		}
		public String getDescription() {
			return description;
		}
		public void setPolicyType(String policyType) {
			this.policyType = policyType;
		}
		public void setClaimDate(Date claimDate) {
			this.claimDate = claimDate;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setClaimNumber(String claimNumber) {
			this.claimNumber = claimNumber;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		
	}

	/**
	 * The project number is passed as the base constructor's single argument, the same slot other
	 * views fill with a category. No no-argument constructor exists.
	 */
	public Claims(String projectNo) {
		super(projectNo);
	}
}
