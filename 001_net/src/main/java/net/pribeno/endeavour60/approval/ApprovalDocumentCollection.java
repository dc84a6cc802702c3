/*
 * Builds full-text searches for approval documents that still need action, runs them against one
 * or more databases, and can rewrite each hit's approver list. Callers chain create, optional
 * filterBy calls, then executeQuery, which fills the documents list that refreshApprovers later
 * walks; each filter call replaces its earlier list rather than adding to it. Each search hit is
 * reduced to an ApprovalDocument snapshot of a few fields, and the static refreshApprovers reloads
 * the full form by doc ID and class before writing approvers back.
 */
package net.pribeno.endeavour60.approval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;

@Data
public class ApprovalDocumentCollection
{
    private List<ApprovalDocument> documents = new ArrayList<>();
    private List<DbKey> dbKeyList = new ArrayList<>();
    private List<String> projectList = null;
    private List<Approval.Status> statusList = new ArrayList<>();

    private ApprovalDocumentCollection()
    {
        // Private constructor
    }

    public static ApprovalDocumentCollection create()
    {
        return new ApprovalDocumentCollection();
    }


    /**
     * Replaces any earlier database filter; calling with no arguments leaves an empty list, which
     * executeQuery treats as no filter.
     */
    public ApprovalDocumentCollection filterByDatabase(DbKey... dbKey)
    {
        this.dbKeyList = new ArrayList<>();
        this.dbKeyList.addAll(Arrays.asList(dbKey));
        return this;
    }


    public ApprovalDocumentCollection filterByProjectNo(String... projectNo)
    {
        this.projectList = new ArrayList<>();
        this.projectList.addAll(Arrays.asList(projectNo));
        return this;
    }


    public ApprovalDocumentCollection filterByStatus(Approval.Status... status)
    {
        this.statusList = new ArrayList<>();
        this.statusList.addAll(Arrays.asList(status));
        return this;
    }


    public ApprovalDocumentCollection executeQuery()
    {
        // With no database filter, the payment, contract and field databases are searched.
        if(this.dbKeyList == null || this.dbKeyList.isEmpty())
        {
            this.dbKeyList = Arrays.asList(DbKey.PAYMENT, DbKey.CONTRACT, DbKey.FIELD);
        }

        // Status and project terms are each joined with Or inside parentheses and then combined
        // with And; for example, statuses A and B with project P give (FIELD Status = "A" Or FIELD
        // Status = "B") And FIELD ActionRequired = 1 And (FIELD ProjectNo = "P").
        String ftQuery;
        if(this.statusList != null && !this.statusList.isEmpty())
        {
            String statusSearch = statusList.stream()
                    .map(status -> "FIELD Status = \"" + status.getStatusFieldValue() + "\"")
                    .collect(Collectors.joining(" Or "));
            ftQuery = "(" + statusSearch + ") And FIELD ActionRequired = 1";
        }
        else
        {
            ftQuery = "FIELD ActionRequired = 1";
        }

        if(this.projectList != null && !this.projectList.isEmpty())
        {
            String projectSearch = this.projectList.stream()
                    .map(projectNo -> "FIELD ProjectNo = \"" + projectNo + "\"")
                    .collect(Collectors.joining(" Or "));
            ftQuery = ftQuery + " And (" + projectSearch + ")";
        }

        // Earlier results are discarded, so a repeated call does not duplicate documents; the same
        // query string is run in each selected database.
        this.documents = new ArrayList<>();
        for(DbKey dbKey : this.dbKeyList)
        {
            Database db = dbKey.getDatabase();
            DocumentCollection dc = db.FTSearch(ftQuery);
            for(Document doc : dc)
            {
                ApprovalDocument approvalDocument = ApprovalDocument.get(dbKey, doc);
                this.documents.add(approvalDocument);
            }
        }

        return this;
    }


    /**
     * Returns how many documents were visited, not how many approver lists were written; a failure
     * on one document is logged or skipped and does not stop the loop.
     */
    public int refreshApprovers()
    {
        for(ApprovalDocument doc : this.documents)
        {
            refreshApprovers(doc);
        }
        return this.documents.size();
    }


    /**
     * Returns without doing anything when the snapshot lacks a doc ID, form or database key, or
     * when no document class maps to the form; a load failure is treated like a missing document.
     */
    public static void refreshApprovers(ApprovalDocument doc)
    {
        final String docId = doc.getDocId();
        final String form = doc.getForm();
        final DbKey dbKey = doc.getDbKey();
        if(docId == null || docId.isEmpty() ||
           form == null || form.isEmpty() ||
           dbKey == null)
        {
            return;
        }

        Class<? extends CMSDocument> className = CMSDocumentUtil.getDocumentClass(doc.getForm(), dbKey);
        if(className == null)
        {
            return;
        }

        CMSDocument cmsDocTmp;


        try
        {
            cmsDocTmp = CMSDocument.getByDocId(docId, dbKey, className);
        }
        catch(CMSDocumentException e1)
        {
            cmsDocTmp = null;
        }

        // Only forms that implement IApprovalForm carry approvers; instanceof is false for null,
        // so a failed load ends here.
        if(cmsDocTmp instanceof CMSDocument && cmsDocTmp instanceof IApprovalForm)
        {
            final CMSDocument cmsDoc = cmsDocTmp;
            try
            {
                ApproverList approvers = ApproverList.find((IApprovalForm) cmsDoc).orElse(null);
                // When no approver list is found, the stored approvers are left unchanged.
                if(approvers != null)
                {
                    try
                    {
                        approvers.writeTo(cmsDoc);
                    }
                    catch(ApprovalException ae)
                    {
                        EndeavourUtil.logException(ae);
                    }
                }
            }
            catch(IllegalArgumentException iae)
            {
                EndeavourUtil.logException(iae);
                Approve.quickAction().setAsDraft((IApprovalForm) cmsDoc);
            }
        }
    }


    @Data
    public static class ApprovalDocument
    {
        private ActionFields  actionFields;
        private ApprovalStatus status;
        private String        form;
        private String        docId;
        private DbKey         dbKey;

        private ApprovalDocument()
        {
            // Private constructor
        }

        /**
         * Copies the action fields, approval status, DocID item and form name from the search hit,
         * so later steps reload the form by doc ID instead of keeping the Domino document.
         */
        public static ApprovalDocument get(DbKey dbKey, Document doc)
        {
            ApprovalDocument approvalDocument = new ApprovalDocument();

            approvalDocument.setActionFields(ActionFields.fromDominoDocument(doc));
            approvalDocument.setStatus(ApprovalStatus.getApprovalStatus(doc));
            approvalDocument.setDbKey(dbKey);
            approvalDocument.setDocId(doc.getItemValueString("DocID"));
            approvalDocument.setForm(doc.getFormName());

            return approvalDocument;
        }
    }

}
