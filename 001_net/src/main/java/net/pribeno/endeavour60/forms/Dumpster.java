/*
 * Represents one dumpster record in the field database, keyed to a project and optionally linked
 * to a purchase order and a pull request. When a new record is created, createDocument copies the
 * link and number from a parent purchase order and the dumpster attributes from a new pull
 * request, then assigns the next four-digit dumpster number. That number comes from the last entry
 * in the project's view category. setPurchaseOrderDocId and updatePullRequest later re-read only
 * the fields they need from the linked documents.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.fielddb.DumpsterSize;
import net.pribeno.endeavour60.forms.fielddb.DumpsterType;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * This is used for the creation of new dumpsters.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Dumpsters_Edit)
@FormInfo(formName = "Dumpster", dbKey = DbKey.FIELD, removable = false)
public class Dumpster extends CMSDocument {
    
    private static final long serialVersionUID = 1L;

    /**
     * Derived from the linked purchase order's PO number: set by createDocument and
     * setPurchaseOrderDocId, and cleared when the link is removed.
     */
    @Column("AuthOrderNo") @Getter @Setter private String authOrderNo;
    
    /**
     * Only a getter is generated here, because the explicit setter below must keep authOrderNo in
     * step with this id.
     */
    @Column("PurchaseOrderDocID") @Getter @ValidDocID private String purchaseOrderDocId;
    
    @Column("Status") @Getter @Setter private String status;

    @Column("DumpsterNo") @Getter @Setter private String dumpsterNo;

    @Column("DumpsterType")
    @Convert(EnumConverter.class)
    @Getter @Setter
    private DumpsterType dumpsterType;
    
    @Column("DumpsterSize")
    @Convert(EnumConverter.class)
    @Getter @Setter
    private DumpsterSize dumpsterSize;

    @Column("DumpsterLocation") @Getter @Setter private String dumpsterLocation;
    
    @Column("PullRequestDocID") @Getter @Setter @ValidDocID private String pullRequestDocId;

    public Dumpster() {
    }
    
    public Dumpster(Document document) {
    	super(document);
    }

    /**
     * @param purchaseOrderDocId the purchaseOrderDocId to set
     * @throws CMSDocumentException if couldn't find document
     */
    public void setPurchaseOrderDocId(String purchaseOrderDocId) throws CMSDocumentException {
        // A null or empty id clears authOrderNo, but the id itself is still stored below.
        if (purchaseOrderDocId == null || EndeavourStrings.isEmpty(purchaseOrderDocId)) {
            authOrderNo = "";
        } else if (!purchaseOrderDocId.equals(this.purchaseOrderDocId)) {
            PurchaseOrder po = new PurchaseOrder();
            // Fills a blank PurchaseOrder with just its poNumber field instead of loading the
            // whole document.
            CMSDocumentUtil.loadSingleField(po, DbKey.FIELD.getDocumentByDocID( purchaseOrderDocId), "poNumber"); 
            authOrderNo = po.getPoNumber();
        }
        // Assigned after the lookup, so if loading throws CMSDocumentException the old id and
        // number stay unchanged.
        this.purchaseOrderDocId = purchaseOrderDocId;
    }
    
    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        PurchaseOrder po;
        try {
        	// Any failure to read the context is treated the same as having no parent purchase
        	// order.
        	po = contextDocumentList.getFirstDocument(PurchaseOrder.class);
		} catch (Exception e) {
			po = null;
		}
        if (po != null) {
        	purchaseOrderDocId = po.getDocId();
        	authOrderNo = po.getPoNumber();
        	// The project number must be set before nextDumpsterNo runs, because that method reads
        	// the view category for getProjectNo; without a purchase order, the current user's
        	// project is used.
        	setProjectNo( po.getProjectNo());
        } else {
        	setProjectNo( UserInfo.getUserInfo().getProjectNo());
        }
        PullRequest pullRequest;
        try {
			pullRequest = contextDocumentList.getFirstDocument(PullRequest.class);
		} catch (Exception e) {
			pullRequest = null;
		}
        // Dumpster attributes are copied only from a pull request that isNewRequest; other pull
        // requests leave these fields unchanged.
        if (pullRequest != null && pullRequest.isNewRequest()) {
        	dumpsterType = pullRequest.getDumpsterType();
        	dumpsterSize = pullRequest.getDumpsterSize();
        	dumpsterLocation = pullRequest.getDumpsterLocation();
        }
        // Zero-padded to four digits: a last number of "0041" yields 42 and is stored as "0042",
        // and values above 9999 simply print with more digits.
        dumpsterNo = String.format( "%04d", nextDumpsterNo());
    }
    /**
     * @return next dumpster number to be used for the current project, based on the last dumpster in the project's view category.
     */
    private int nextDumpsterNo() {
        View view = DbKey.FIELD.getView( "(DumpstersByProjectNo)");
        // Restricts navigation to the entries whose category is this record's project number.
        ViewNavigator viewNav = view.createViewNavFromCategory( getProjectNo());
        viewNav.setCacheGuidance( 400);
        ViewEntry entry = viewNav.getLastDocument();
        // An empty category means this is the project's first dumpster, numbered 1.
        if (entry == null) {
        	return 1;
        }
    	@SuppressWarnings("null")
        String nextDumpsterNo = NullUtil.toString( entry.getColumnValue("DumpsterNo", String.class));
    	if (EndeavourStrings.isEmpty( nextDumpsterNo)) {
        	return 1;
        }
        // The DumpsterNo column of the category's last entry is parsed as decimal, so "0041"
        // becomes 41 and this returns 42; non-numeric text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt( nextDumpsterNo, 10) + 1;
	}

	/**
	 * Update pull request item. Used when pull request is edited, to update starting fields.
	 * @param pullRequestDocId pull request docID
	 * @throws CMSDocumentException if couldn't find pull request
	 */
    public void updatePullRequest(String pullRequestDocId) throws CMSDocumentException {
    	// A null or empty id leaves the three dumpster fields unchanged.
    	if (pullRequestDocId != null && !pullRequestDocId.isEmpty()) {
	    	PullRequest pullRequest = new PullRequest();
	    	// Reads only the type, size and location fields of the pull request.
	    	CMSDocumentUtil.loadFieldList(pullRequest, DbKey.FIELD, pullRequestDocId, Arrays.asList("dumpsterType", "dumpsterSize", "dumpsterLocation"));
	    	dumpsterType = pullRequest.getDumpsterType();
	    	dumpsterSize = pullRequest.getDumpsterSize();
	    	dumpsterLocation = pullRequest.getDumpsterLocation();
    	}
    }

	@Override
	protected CMSDocumentAccess getAccessMap() {
		// The WMAdmin role is added to both the project access and the project author fields of
		// this record.
		return CMSDocumentAccess.get( this)
			    .addRole( CMSDocumentAccess.AccessField.ProjectAccess, ACLRole.WMAdmin)
			    .addRole( CMSDocumentAccess.AccessField.ProjectAuthor, ACLRole.WMAdmin)
			;
	}

	@Override
	protected void doInitialize() {
		// Defaults for a new record: a ten-size trash dumpster with status "Active".
		dumpsterType = DumpsterType.Trash;
		dumpsterSize = DumpsterSize.Ten;
		status = "Active";
	}

}
