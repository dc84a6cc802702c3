package net.pribeno.endeavour60.lsroutines.contracts;

/* <p>
 * Identifies the combination of document and a
 * change order number for content.
 * </p> */
public class ChgOrderDetails {

	/**
	 * Fields start as empty strings and false, so getters return null only after a setter is given
	 * null.
	 */
	private String sDocID = "";
	private String sChgOrderNo = "";
	private boolean success = false;

	public String getDocID() {
		return sDocID;
	}

	public void setDocID(String sDocID) {
		this.sDocID = sDocID;
	}

	public void setChgOrderNo(String sChgOrderNo) {
		this.sChgOrderNo = sChgOrderNo;
	}

	public String getChgOrderNo() {
		return sChgOrderNo;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
