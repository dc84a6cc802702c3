package net.pribeno.endeavour60.forms;

import java.util.Date;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * This contains status for single expediting item, requirements item or transmitted item, combined into a single type. It is derived from the status items in these forms (MaterialStatus or ExpItemStatus in ExpItem, ReqItemStatus in ReqItem, TransItemStatus in TransItem).
 */
public enum ExpeditingStatus {
	
	/**
	 * The two-letter code passed to each constant is returned by getShortStatus.
	 */
	Awaiting_Receipt("WR"),   			// Awaiting Receipt
	Awaiting_Submit("WS"),    			// Awaiting Submit
	Received("RC"),           			// Received
	Awaiting_Approval("WA"),  			// Awaiting Approval
	Awaiting_Approval_Revision("RR"),  	// Awaiting Approval Revision
	Approved("AP"),           			// Approved
	AAN("AN"),                			// AAN
	Rejected("RJ"),           			// Rejected
	Closed("CL"),             			// Closed
	Open("OP"),               			// Open
	Awaiting_Buyout("WB"),    			// Awaiting Buy-out
	No_Approval("NA"),        			// No Approval
	At_Job("DE"),             			// At Job
	;
	
	private ExpeditingStatus(String shortStatus) {
		this.shortStatus = shortStatus;
	}

	/**
	 * @param doc return status from this doc
	 * @return internal status for this 
	 */
	public static ExpeditingStatus fromDocument(Document doc) {
		String status;
		// The form name picks which item holds the status; an unknown form falls through to
		// Awaiting_Receipt.
		String form = doc.getItemValueString("Form");
		if ("ExpItem".equalsIgnoreCase(form)) {
			String eiType = doc.getItemValueString( "ExpItemType");
			// note: need to handle special case of Material w/ delivery date, which is in ExpItemStatus
			Date actDelivery = CMSDocumentUtil.getItemValueDate(doc, "ActDeliveryDate", false);
            // Material items use MaterialStatus until an actual delivery date exists, then
            // ExpItemStatus.
            if ("Material".equals(eiType) && actDelivery == null) {
            	status = doc.getItemValueString( "MaterialStatus");    // only materials that don't have delivery date
            } else {
            	status = doc.getItemValueString( "ExpItemStatus");
            	// Any ExpItemStatus that starts with "at job" in any case is normalized so it maps
            	// to At_Job below.
            	if( EndeavourStrings.startsWithIgnoreCase( status, "at job")) status = "At Job";   // special case
            }
		} else if ("ReqItem".equalsIgnoreCase(form)) {
			status = doc.getItemValueString( "ReqItemStatus");
		} else if ("TransItem".equalsIgnoreCase(form)) {
			status = doc.getItemValueString( "TransItemStatus");
		} else {
			status = "";
		}
		ExpeditingStatus expStatus;
		// Matching below is exact and case-sensitive, unlike the form check.
		if("Approved".equals(status)) {
			expStatus = Approved;
		} else if("AAN".equals(status)) {
			expStatus = AAN;
		} else if("Closed".equals(status)) {
			expStatus = Closed;
		} else if("Open".equals(status)) {
			expStatus = Open;
		// check all forms of buyout
		} else if("Awaiting Buy-out".equals(status) || "Awaiting Buyout".equals(status)) {
			expStatus = Awaiting_Buyout;
		} else if("Awaiting Receipt".equals(status)) {
			expStatus = Awaiting_Receipt;
		} else if("Awaiting Submit".equals(status)) {
			expStatus = Awaiting_Submit;
		} else if("Awaiting Approval".equals(status)) {
			// Only requirement items with a revision above zero count as awaiting a revision
			// approval.
			if("ReqItem".equalsIgnoreCase(form) && doc.getItemValueInteger("ReqItemRevision") > 0) {
				expStatus = Awaiting_Approval_Revision;
			} else {
				expStatus =Awaiting_Approval;
			}
		} else if("No Approval".equals(status)) {
			expStatus = No_Approval;
		} else if("At Job".equals(status)) {
			expStatus = At_Job;
		} else if("Rejected".equals(status)) {
			expStatus = Rejected;
		} else if("Received".equals(status)) {
			expStatus = Received;
		} else {
			// default, if nothing else matches
			expStatus = Awaiting_Receipt;
		}
		return expStatus;
	}
	
	public String getShortStatus() {
		return shortStatus;
	}
	
	public @NonNull String getDisplayName() {
		// The translation key is the enum name plus the constant name, e.g.
		// "ExpeditingStatus.At_Job".
		return FormTranslation.formTranslate(getClass().getSimpleName() +"." +  name());
	}
	
	@Override
	public String toString() {
		return getDisplayName();
	}

	private final String shortStatus;

}
