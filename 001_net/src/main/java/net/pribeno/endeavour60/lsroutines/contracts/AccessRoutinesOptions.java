/*
 * Holds public boolean permission flags that can be copied into a new instance or exported as a
 * name-to-integer map. Both clone and writeTo find the flags by reflection over public fields, so
 * a newly added public boolean field is picked up by both without further changes. A public field
 * of any other type would fail the Boolean cast and surface as a RuntimeException.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.util.EndeavourUtil;

public class AccessRoutinesOptions implements Serializable {
	private static final long serialVersionUID = 1L;

	public AccessRoutinesOptions() {
		super();
	}
	
	/**
	 * Returns a new AccessRoutinesOptions object from an existing object.
	 * @param source The object to copy.
	 * @return A new AccessRoutinesOptions object with the same values.
	 */
	public static AccessRoutinesOptions clone(AccessRoutinesOptions source) {
		AccessRoutinesOptions options = new AccessRoutinesOptions();
		
		// Reads each public field from source as a Boolean and sets the same field on the new
		// object, so the copy matches flag for flag; a null source throws at getClass.
		for (Field field : source.getClass().getFields()) {
			try {
				boolean value = Objects.requireNonNull((Boolean) field.get(source));
				field.set(options, value);
			} catch (Exception e) {
				// Any reflection or cast failure is wrapped unchecked, so a partly filled copy is
				// never returned.
				throw new RuntimeException(e);
			}
		}
		
		return options;
	}

	/**
	 * Every flag starts false, so a fresh instance grants nothing until callers set flags
	 * explicitly.
	 */
	public boolean allowSubmit = false;
	public boolean allowSetToDraft = false;
	public boolean allowUnSubmit = false;
	public boolean allowApprove = false;
	public boolean allowUnApprove = false;
	public boolean allowReject = false;
	public boolean allowCancel = false;
	
	public boolean allowAcceptSOV = false;
	public boolean allowUnAcceptSOV = false;
	public boolean allowRejectSOV = false;
	public boolean allowSetToDraftSOV = false;
	
	public boolean allowOwnerApproveCCR = false;
	public boolean allowOwnerCancelCCR = false;
	public boolean allowOwnerReceiveCCR = false;
	public boolean allowOwnerRejectCCR = false;
	public boolean allowOwnerProposeCCR = false;

	public boolean allowBondStatus = false;
	public boolean allowChangeStatus = false;
	public boolean allowMarkAsPosted = false;
	public boolean allowModifyEContract = false;
	public boolean allowPostingStatus = false;
	public boolean allowPublishOnWeb = false;
	public boolean allowRepublishOnWeb = false;
	public boolean allowSignEContract = false;
	public boolean allowViewEContract = false;

	public boolean allowCostStatus = false;
	
	public boolean allowEdit = false;
	public boolean allowRemove = false;
	
	public boolean allowComment = false;
	public boolean allowAttachment = false;
		
	public boolean allowPrint = false;
	
	public boolean allowAddOwnerSummary = false;
	public boolean allowAddOwnerPhase = false;
	public boolean allowAddOwnerContract = false;
	public boolean allowAddVendorContract = false;
	public boolean allowAddVendorChgOrder = false;
	public boolean allowAddVendorItem = false;
	public boolean allowAddBackChargeItem = false;
	public boolean allowAddVendorPayItem = false;
	public boolean allowAddVendorPaySub = false;
	public boolean allowAddVendorNotice = false;
	public boolean allowAddVendorJointCheck = false;
	public boolean allowAddPCC = false;
	public boolean allowAddPCCQuote = false;
	public boolean allowAddPCCQuoteItem = false;
	public boolean allowAddCCR = false;
	public boolean allowAddCCRItem = false;
	public boolean allowAddEstimate = false;
	
	public boolean allowAddNotice = false;
	
	public boolean allowAddVendorVendorNotice = false;
	
	public boolean allowDisplayRecap = false;

	/**
	 * Puts one entry per public field, keyed by field name, with 1 for true and 0 for false; for
	 * example allowEdit set to true becomes allowEdit mapped to 1. Existing keys with the same
	 * name are overwritten.
	 */
	public void writeTo(Map<String,Object> map) {
		for (Field field : AccessRoutinesOptions.class.getFields()) {
			try {
				int value = Objects.requireNonNull((Boolean) field.get(this))?1:0;
				String fieldName = field.getName();
				map.put(fieldName, value);
			} catch(Exception ex) {
				// Logs before rethrowing so the failure is recorded even if a caller catches the
				// RuntimeException; entries written before the failing field remain in the map.
				EndeavourUtil.logException(ex);
				throw new RuntimeException(ex);
			}
		}
	}
}
