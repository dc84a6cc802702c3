/*
 * Holds the approval state of one stored document for the current user and carries out approval
 * actions on it. The constructor loads the document by UNID from its database, reads its form,
 * status, approvers, upload flag and invoice status, and then calls calculatePermissions to derive
 * which workflow actions are enabled. approveDocument, and rejectDocument through it, writes the
 * chosen action, the user and an optional comment into the document, saves it and hands its note
 * ID to the "(Web-ApproveDocument)" agent. Static helpers turn a status string into CSS classes,
 * icon paths and colors through the prefix test in Status.matches.
 */
package net.pribeno.endeavour60;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Agent;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

@ReferenceDatabases({ })
public class Approval implements Serializable 
{
	private static final long serialVersionUID = 1L;

	// Status texts as read from the document's Status item; Status.forName needs an exact match,
	// while the is* helpers compare only by prefix.
	public static final String	STATUS_APPROVED				= "Approved";
	public static final String	STATUS_PENDING				= "Pending";
	public static final String	STATUS_PROPOSED				= "Proposed";
	public static final String	STATUS_DRAFT				= "Draft";
	public static final String	STATUS_REJECTED				= "Rejected";
	public static final String	STATUS_CANCELED				= "Canceled";
    public static final String  STATUS_NEED_VENDOR_APPROVAL = "Need Vendor Approval";
    public static final String  STATUS_NEED_CLIENT_APPROVAL = "Need Client Approval";
    public static final String  STATUS_NEED_ACCOUNT_NO      = "Need Account No.";
    public static final String  STATUS_NEED_RISK_APPROVAL   = "Need Risk Approval";
    
    public static final String	ACTION_SUBMIT				= "Submit";
	// Unsubmitting uses the same text as STATUS_DRAFT, so Action.forName("Draft") returns
	// UNSUBMIT.
	public static final String	ACTION_UNSUBMIT				= "Draft";
	public static final String	ACTION_APPROVE				= "Approve";
	public static final String	ACTION_UNAPPROVE			= "Unapprove";
	public static final String	ACTION_REJECT				= "Reject";
		
	public enum Status {
	    DRAFT(STATUS_DRAFT), 
	    PROPOSED(STATUS_PROPOSED), 
	    PENDING(STATUS_PENDING), 
	    APPROVED(STATUS_APPROVED), 
	    CANCELED(STATUS_CANCELED),
	    REJECTED(STATUS_REJECTED),
        NEED_VENDOR_APPROVAL(STATUS_NEED_VENDOR_APPROVAL),
        NEED_CLIENT_APPROVAL(STATUS_NEED_CLIENT_APPROVAL),
        NEED_ACCOUNT_NO(STATUS_NEED_ACCOUNT_NO),
        NEED_RISK_APPROVAL(STATUS_NEED_RISK_APPROVAL),
	    ;
	    
	    /**
	     * Serves both as the display text and as the value getStatusFieldValue returns for saving.
	     */
	    private final String statusName;

        Status(String displayValue) 
	    { 
	        this.statusName = displayValue; 
	    }

        /**
         * Returns the value that should be saved to the document
         */
        public String getStatusFieldValue() {
            return statusName;
        }
        
        /**
         * Compares the first letter of the status (two letters for Pending and Proposed); an empty
         * status matches DRAFT.
         */
        public boolean matches(String status) {
            // An empty status counts only as DRAFT; for any other constant it reaches the final
            // branch and yields false.
            if (EndeavourStrings.isEmpty(status) && equals(DRAFT)) {
                return true;
            } else if (EndeavourStrings.isNotEmpty(status)) {
                // Only the first character is compared, except that statuses starting with 'P' also
                // compare the second so "Pending" and "Proposed" are told apart; any status starting
                // with 'N' matches every NEED_* value and any value starting with 'D' matches DRAFT.
                return statusName.charAt(0) == status.charAt(0)
                        && (statusName.charAt(0) != 'P'
                            || (status.length() > 1 && statusName.charAt(1) == status.charAt(1)));
            } else {
                return false;
            }
        }
        
	    /**
	     * Unlike matches, this needs the whole name to be equal, so a prefix such as "Pend" throws
	     * instead of returning PENDING; an empty name gives DRAFT, as matches does.
	     */
	    public static Status forName(String name)
	    {
	        if (EndeavourStrings.isEmpty(name)) {
	            return DRAFT;
	        }
	        
	        for (Status e: values())
	        {
	            String n = e.getStatusName();
	            if (EndeavourStrings.equals(name, n))
	            {
	                return e;
	            }
	        }
	        throw new IllegalArgumentException("Could not find status for name '" + name + "'");
	    }
	    
	    public String getStatusName()
	    {
	        return statusName;
	    }
	}
	
	public enum Action {
	    SUBMIT(ACTION_SUBMIT),
	    UNSUBMIT(ACTION_UNSUBMIT),
	    APPROVE(ACTION_APPROVE),
	    UNAPPROVE(ACTION_UNAPPROVE),
	    REJECT(ACTION_REJECT),
	    ;
	    
	    private final String actionName;
	    
	    Action(String actionName)
	    {
	        this.actionName = actionName;
	    }
	    
	    /**
	     * Has no default for empty input; any name other than the five action texts throws.
	     */
	    public static Action forName(String name)
	    {
	        for (Action e: Action.values())
	        {
	            String n = e.getActionName();
	            if (EndeavourStrings.equals(name, n))
	            {
	                return e;
	            }
	        }
	        throw new IllegalArgumentException("Could not find action for name '" + name + "'");
	    }
	    
	    public String getActionName()
	    {
	        return actionName;
	    }
	}
	
	
	@Deprecated
	public Approval(final Document document)
	{
		// If loading fails, type and status become null and approvers empty, and every permission
		// flag keeps its false default; unid and dbPath may already be set by then.
		try
		{
			type = null;
			unid = document.getUnid();
			dbPath = document.getDbPath();
			
	    	Session session = EndeavourUtil.getSession();
			Database db = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
			org.garvovo.domino.Document doc = db.getDocumentByUNID(unid);
			
			UserInfo userInfo = UserInfo.getUserInfo();
			String userName = userInfo.getFullName();
			
			boolean canSubmit = calculateCanSubmit(doc.getItemValueString("Form"));
			status = doc.getItemValueString("Status");
			// A missing status is treated as Draft, so calculatePermissions can enable submit for
			// a new document.
			if (status == null || status.isEmpty()) {
                status = STATUS_DRAFT;
			}
			approvers = NullUtil.getItemValues(doc, "Approvers", String.class);			
			// True only if the user's full name appears exactly as an entry in the Approvers item.
			approver = approvers.contains(userName);
			
			uploadFlag = doc.getItemValueInteger("UploadFlag"); 
			// Only the exact text "Closed" closes invoicing; an empty or differently cased value
			// leaves it open, which keeps unapprove possible.
			invoicingOpen = !"Closed".equals(doc.getItemValueString("InvoiceStatus"));
			
			// Must come after status, approver, uploadFlag and invoicingOpen are set, since the
			// permission flags are computed from them.
			calculatePermissions(canSubmit);
		}
		catch (final Exception e)
		{
			type = null;
			status = null;
			approvers = new ArrayList<String>();
		}
	}
	
	/**
	 * Find out if the current user has the correct permission from the MenuAccess document to submit a document of this form
	 */
	public boolean calculateCanSubmit(String form) {
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean canSubmit;
		// Form names are compared ignoring case; any form other than these three may always be
		// submitted.
		if ("BackCharge".equalsIgnoreCase(form)) {
			canSubmit = menuAccess.getValue(MenuAccessKey.BackCharges_Create);
		} else if ("Check Request".equalsIgnoreCase(form)) {
			canSubmit = menuAccess.getValue(MenuAccessKey.CheckRequests_Create);
		} else if ("PurchaseOrder".equalsIgnoreCase(form)) {
			canSubmit = menuAccess.getValue(MenuAccessKey.PurchaseOrders_Create);
		} else {
			canSubmit = true;
		}
		return canSubmit;
	}

	// Builds the lightweight Document from the UNID and the parent database path and loads it
	// through the constructor; an empty path throws before any loading.
	public static Approval getApproval(org.garvovo.domino.@NonNull Document doc)
	{
		String filePath = doc.getParentDatabase().getApiPath();
		if (filePath == null || filePath.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(Approval.class, "doc.parentDatabase.filePath");
		}
		
		Document document = new Document(doc.getUniversalID(), filePath);
		return new Approval(document);
	}
	
    public void saveDocument()
    {
    	
    }
	
	// For example, status "Pending" with approver true enables approve and reject but not
	// unsubmit, which needs "Proposed"; with approver false only submit and set-to-draft can ever
	// be true.
	public void calculatePermissions(boolean canSubmit)
	{
		submitEnabled = canSubmit && isDraft();
		approveEnabled = (isPending() || isProposed()) && approver;
		// Upload flag 2 is the "Posted" state in getUploadStatus, so a posted document can no
		// longer be unapproved.
		unapproveEnabled = isApproved() && uploadFlag != 2 && invoicingOpen && approver;
		rejectEnabled = (isPending() || isProposed()) && approver;
		unsubmitEnabled = isProposed() && approver;
		// Depends on status alone, not on whether the user is an approver.
		setToDraftEnabled = isRejected() || isCanceled();		
	}
	
    public boolean isDraft()
    {
    	return isDraft(status);
    }
    
    // Prefix test, not equality: isDraft("Deleted") is true and isPending("Posted") is false,
    // because "Posted" differs from "Pending" in its second letter.
    public static boolean isDraft(final String statusValue)
    {
    	return Status.DRAFT.matches(statusValue);
    }

    public boolean isPending()
    {
    	return isPending(status);
    }
    
    public static boolean isPending(final String statusValue)
    {
    	return Status.PENDING.matches(statusValue);
    }

    public boolean isProposed()
    {
    	return isProposed(status);
    }
    
    public static boolean isProposed(final String statusValue)
    {
    	return Status.PROPOSED.matches(statusValue);
    }
    
    public boolean isRejected()
    {
    	return isRejected(status);
    }
    
    public static boolean isRejected(final String statusValue)
    {
    	return Status.REJECTED.matches(statusValue);
    }
    
    public boolean isCanceled()
    {
    	return isCanceled(status);
    }
    
    public static boolean isCanceled(final String statusValue)
    {
    	return Status.CANCELED.matches(statusValue);
    }
    
    public boolean isApproved()
    {
    	return isApproved(status);
    }
    
    public static boolean isApproved(final String statusValue)
    {
    	return Status.APPROVED.matches(statusValue);
    }
    
    // The type must be set before approveDocument runs, which only falls back to Approve when type
    // is null.
    public void rejectDocument(final String comment)
    {
    	setComments(comment);
    	setType(ACTION_REJECT);
    	approveDocument();
    }

    // Reopens the document by UNID each time rather than keeping a handle, so it needs unid and a
    // non-empty dbPath from construction.
    public void approveDocument()
    {
    	if ( type == null )
    	{
    		type = ACTION_APPROVE; 
    	}
    	
    	Session session = EndeavourUtil.getSession();
    	Database db = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
    	
    	org.garvovo.domino.Document doc = db.getDocumentByUNID(unid);
    	
        UserInfo userInfo = UserInfo.getUserInfo();

    	String author = userInfo.getFullName();
    	
    	doc.replaceItemValue("ActionType", type);
    	doc.replaceItemValue("ActionBy", author);
    	// comments is not cleared after use, so a later call writes the same comment again unless
    	// setComments changes it.
    	if ( comments != null )
    	{
    		doc.replaceItemValue("ActionComment", comments);
    	}
    	
    	// Saving comes first so the items just written are stored when the agent is started with
    	// the note ID.
    	doc.save(true, false);
    	
    	Agent agent = db.getAgent("(Web-ApproveDocument)");
    	agent.run(doc.getNoteID());
    	
    	// Resetting type makes the next call default to Approve again.
    	type = null;
    }
 	
	// Checks run in order and the first match wins; anything unmatched gets draftColor.
	public static String getColorClass(final String status) {
		String result;
		if (isApproved(status)) {
			result = "approveColor";
		} else if (isDraft(status)) {
			result = "draftColor";
		} else if (isPending(status)) {
			result = "pendingColor";
		} else if (isProposed(status)) {
			result = "pendingColor";
		} else if (isRejected(status)) {
			result = "rejectColor";
		} else if (isCanceled(status)) {
			result = "cancelColor";
        } else if (Status.NEED_VENDOR_APPROVAL.matches(status)) {
            result = "rejectColor";
		} else {
			result = "draftColor";
		}
		
		return result;
	}
	
    public static String getIconClass(final String status) {
        String result;
        if (isApproved(status)) {
            result = "fa-check approveColor";
        } else if (isDraft(status)) {
            result = "fa-file draftColor";
        } else if (isPending(status)) {
            result = "fa-history pendingColor";
        } else if (isProposed(status)) {
            result = "fa-history pendingColor";
        } else if (isRejected(status)) {
            result = "fa-times rejectColor";
        } else if (isCanceled(status)) {
            result = "fa-ban cancelColor";
        } else if (Status.NEED_VENDOR_APPROVAL.matches(status)) {
            result = "fa-exclamation rejectColor";
        } else {
            result = "fa-file draftColor";
        }
        
        return result;
    }

    public static String getFormIconClass(final String status) {
        // For example, "Approved" gives "far fa-lg fa-check approveColor", and getViewIconClass
        // gives "far fa-check approveColor".
        return new StringBuilder("far fa-lg ").append(getIconClass(status)).toString();
    }
    
    public static String getViewIconClass(final String status) {
        return new StringBuilder("far ").append(getIconClass(status)).toString();
    }
    
    // Canceled and NEED_* statuses have no branch of their own and fall to the draft icon.
    public static String getStatusListIcon(final String status)
    {
        String result;
        
        if ( isApproved(status) )
        {
            result = "/icon_list_status_resolved.gif";
        }
        else if ( isDraft(status) )
        {
            result = "/icon_list_status_draft.gif";
        }
        else if ( isPending(status) )
        {
            result = "/icon_list_status_open.gif";
        }
        else if ( isProposed(status) ) 
        {   
            result = "/icon_list_status_open.gif";
        }
        else if ( isRejected(status) )
        {
            result = "/icon_list_status_returned.gif";
        }
        else
        {
            result = "/icon_list_status_draft.gif";
        }
        
        return result;
    }

    // Only approved and rejected statuses get a color of their own; every other status gets #999.
    public static String getStatusColor(final String status)
    {
        String result;
        
        if ( isApproved(status) )
        {
            result = "green";
        }
        else if ( isRejected(status) )
        {
            result = "red";
        }
        else
        {
            result = "#999";
        }
        
        return result;
    }
    
    // Only flags 1 and 2 have a label; 0, negative or other values give an empty string.
    public static String getUploadStatus(final int flag)
    {
        String status;
        
    	switch (flag)
        {
	    	case 1:
	    		status = "Ready for Upload";
	    		break;
	    		
	    	case 2:
	    		status = "Posted";
	    		break;
	    		
	    	default:
	    		status = "";
	    		break;
        }
        
        return status;
    }

	public String getUnid()
	{
		return unid;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	// Returns the field itself rather than a copy.
	public List<String> getApprovers()
	{
		return approvers;
	}
	
	public boolean isApprover()
	{
		return approver;
	}
	
	public int getUploadFlag()
	{
		return uploadFlag;
	}
	
	public boolean isInvoicingOpen()
	{
		return invoicingOpen;
	}
	
	public boolean isSubmitEnabled()
	{
		return submitEnabled;
	}
	
	public boolean isApproveEnabled()
	{
		return approveEnabled;
	}
	
	public boolean isUnapproveEnabled()
	{
		return unapproveEnabled;
	}
	
	public boolean isRejectEnabled()
	{
		return rejectEnabled;
	}
	
	public boolean isUnsubmitEnabled()
	{
		return unsubmitEnabled;
	}
	
	public boolean isSetToDraftEnabled()
	{
		return setToDraftEnabled;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getDbPath()
	{
		return dbPath;
	}
	
	public @NonNull String getDbPathNonnull()
	{
	    // Guards every database lookup in this class; a null or empty path throws instead of
	    // opening a database.
	    if (dbPath == null || dbPath.isEmpty())
	    {
	        throw EndeavourUtil.errorUnexpectedEmpty(this, "dbPath");
	    }
	    
	    return dbPath;
	}
	
	public String getComments()
	{
		return comments;
	}
	
	public void setComments(String comments)
	{
		this.comments = comments;
	}

	// Set by the constructor and read by the is* methods, calculatePermissions and
	// approveDocument.
	private String unid;
	private String dbPath;
	private String status;
	private List<String> approvers;
	// Optional comment written as ActionComment by approveDocument; null skips that item.
	private String comments;
	// Pending action name; null means approveDocument will use Approve.
	private String type;
	private boolean approver;
	// Numeric upload state; see getUploadStatus for the meaning of 1 and 2.
	private int uploadFlag;
	private boolean invoicingOpen;
	// These flags stay false until calculatePermissions runs and are not recomputed when status or
	// type changes later.
	private boolean submitEnabled;
	private boolean approveEnabled;
	private boolean unapproveEnabled;
	private boolean rejectEnabled;
	private boolean unsubmitEnabled;
	private boolean setToDraftEnabled;
}
