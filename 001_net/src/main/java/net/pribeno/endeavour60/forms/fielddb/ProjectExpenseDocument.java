/*
 * Declares what a project expense document exposes: item date, status text, approval status, cost
 * codes, vendor document id, and reading or replacing its vendor as an OrgPickerEntry.
 */
package net.pribeno.endeavour60.forms.fielddb;

import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;

public interface ProjectExpenseDocument {

    Date getItemDate();

    String getStatusText();

    ApprovalStatus getApprovalStatus();

    void updateVendor(OrgPickerEntry vendor);

    OrgPickerEntry getCurrentVendorEntry();

    List<String> getCostCodes();

    String getVendorDocId();

}
