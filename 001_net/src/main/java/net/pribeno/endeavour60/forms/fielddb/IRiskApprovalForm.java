/*
 * Declares what a form exposes for risk approval: an Rm approval flag, approval status, approver
 * and notify lists, a final-approval hook that may throw ApprovalException, and a
 * boolean-returning save.
 */
package net.pribeno.endeavour60.forms.fielddb;

import java.util.List;

import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.forms.ApprovalStatus;

public interface IRiskApprovalForm {

  boolean isRmApproved();

  void setRmApproved(boolean rmApproved);

  ApprovalStatus getApprovalStatus();

  void setApprovalStatus(ApprovalStatus approvalStatus);

  void setApproverList(List<String> tempList);

  void setNotifyList(List<String> tempList2);

  void onFinalApprove() throws ApprovalException;

  boolean saveDocument();
}
