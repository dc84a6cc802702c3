package net.pribeno.endeavour60.approval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * Holder for action fields containing the subfields used to approve a task<br>
 */
public class ActionFields implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean      actionRequired = false;
    private String       type;
    private Date         date   = new Date();
    private String       status = "";
    private List<String> responsible = new ArrayList<>();
    private String       description = "";
    private double       amount = 0.0;

    /**
     * Query an action field container from a document by reading the fields from a document<br>
     * @param doc the document to read the fields from
     * @return ActionFields the holder of the fields
     */
    public static ActionFields fromDominoDocument (final Document doc) {
        final ActionFields actionFields = new ActionFields();
        // Any stored integer above zero counts as action required; zero, negative or missing gives
        // false.
        actionFields.actionRequired = doc.getItemValueInteger("ActionRequired") > 0; // $NON-NLS-1$
        actionFields.date           = CMSDocumentUtil.getItemValueDate(doc, "ActionDate", false); // $NON-NLS-1$
        actionFields.status         = doc.getItemValueString("ActionStatus"); // $NON-NLS-1$
        actionFields.responsible    = doc.getItemValues("ActionResponsible", String.class); // $NON-NLS-1$
        actionFields.description    = doc.getItemValueString("ActionDesc"); // $NON-NLS-1$
        // The stored amount is passed through the currency conversion before being kept as a
        // double.
        actionFields.amount         = EndeavourUtil.getCurrency(doc.getItemValueDouble("ActionAmt")).doubleValue(); // $NON-NLS-1$
        return actionFields;
    }

    /**
     * Query an action field container from an approval form<br>
     * @param form the approval form to read the fields from
     * @return ActionFields the holder of the fields
     * @exception RuntimeException upon retrieving errors
     */
    @SuppressWarnings("nls")
    public static ActionFields fromDocument (final IApprovalForm form) {
        // Only pending and rejected forms produce an action; any other status leaves
        // actionRequired false and the remaining fields at their defaults.
        final ActionFields actionFields = new ActionFields();
        final ApprovalStatus status     = form.getApprovalStatus();
        String             formName;
        String             actionDesc;
        String             actionType;
        List<String>       actionResp;

        if (status.isPending()) {

            try {
                formName = form.getDocumentFormName();
            } catch (final Exception e) {
                // Any failure reading the form name is rethrown unchecked, so callers see a
                // RuntimeException rather than a checked exception.
                throw new RuntimeException(e);
            }
            actionDesc = Translation.translate("ActionFields.actionDesc", formName);

            actionResp = getResponsibleList(form);
            List<String> approveLevel = form.getApproveLevel();

            // A null approve level is translated with an empty string so the message still has its
            // argument; levels are otherwise joined with ", ".
            if (approveLevel == null) {
                actionType = Translation.translate("ActionFields.actionType", "");
            } else {
                actionType = Translation.translate("ActionFields.actionType", String.join(", ", approveLevel));
            }
            actionFields.setActionRequired(true);
            actionFields.setType(actionType);
            actionFields.setResponsible(actionResp);
            actionFields.setDescription(actionDesc);
            actionFields.setAmount(form.getApprovalAmount().doubleValue());
            actionFields.setStatus(status.getStatus().getStatusName());

        } else if (status.isRejected()) {
            actionResp = getResponsibleList(form);

            // When neither notify nor approver list has a non-empty first entry, the rejection
            // goes back to the submitter as the only responsible person.
            if (actionResp == null || actionResp.isEmpty() || EndeavourStrings.isEmpty(actionResp.get(0))) {
                actionResp = new ArrayList<>();
                actionResp.add(form.getSubmitBy());
            }

            try {
                formName = form.getDocumentFormName();
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
            actionDesc = Translation.translate("ActionFields.actionDescRejected", formName);

            actionType = Translation.translate("ActionFields.actionTypeRejected");

            actionFields.setActionRequired(true);
            actionFields.setType(actionType);
            actionFields.setResponsible(actionResp);
            actionFields.setDescription(actionDesc);
            actionFields.setAmount(form.getApprovalAmount().doubleValue());
            actionFields.setStatus(status.getStatus().getStatusName());

        } else {
            actionFields.setActionRequired(false);
        }

        return actionFields;
    }

    /**
     * Prefers the notify list and falls back to the approver list when the notify list is null,
     * empty or starts with an empty entry; the result may still be null or empty.
     */
    private static List<String> getResponsibleList (final IApprovalForm form) {
        List<String> actionResp = form.getNotifyList();

        if (actionResp == null || actionResp.isEmpty() || EndeavourStrings.isEmpty(actionResp.get(0))) {
            actionResp = form.getApproverList();
        }

        return actionResp;
    }


    /**
     * Write fields to a document<br>
     * @param doc the document to write to
     */
    public void writeToDocument (final Document doc) {
        if (actionRequired) {
            // The session is reached through the document's database because a DateTime item must
            // be created by a session.
            final Session  session = doc.getParentDatabase().getParent();
            // A missing date is replaced with the current time and stored back in this object, so
            // writing also changes its state.
            if (this.date == null) {
                this.date = new Date();
            }
            final DateTime dateTime = session.createDateTime(this.date);

            doc.replaceItemValue("ActionRequired", 1); // $NON-NLS-1$
            doc.replaceItemValue("ActionDate", dateTime); // $NON-NLS-1$
            doc.replaceItemValue("ActionResponsible", this.responsible); // $NON-NLS-1$
            doc.replaceItemValue("ActionType", this.type); // $NON-NLS-1$
            doc.replaceItemValue("ActionStatus", this.status); // $NON-NLS-1$
            doc.replaceItemValue("ActionDesc", this.description); // $NON-NLS-1$
            // The amount goes through the same currency conversion used when reading it back in
            // fromDominoDocument.
            doc.replaceItemValue("ActionAmt", EndeavourUtil.getCurrency(this.amount)); // $NON-NLS-1$

        } else {
            // Every action item is overwritten with empty values so a previously required action
            // does not stay on the document.
            doc.replaceItemValue("ActionRequired", 0); // $NON-NLS-1$
            doc.replaceItemValue("ActionDate", ""); // $NON-NLS-1$ // $NON-NLS-2$
            doc.replaceItemValue("ActionResponsible", ""); // $NON-NLS-1$ // $NON-NLS-2$
            doc.replaceItemValue("ActionType", ""); // $NON-NLS-1$ // $NON-NLS-2$
            doc.replaceItemValue("ActionStatus", ""); // $NON-NLS-1$ // $NON-NLS-2$
            doc.replaceItemValue("ActionDesc", ""); // $NON-NLS-1$ // $NON-NLS-2$
            doc.replaceItemValue("ActionAmt", ""); // $NON-NLS-1$ // $NON-NLS-2$
        }
    }

// #################################################################################
// ### Getters/Setters
// #################################################################################

    /**
     * @return actionRequired
     */
    public boolean isActionRequired() {
        return this.actionRequired;
    }

    /**
     * @param actionRequired set
     */
    public void setActionRequired(final boolean actionRequired) {
        this.actionRequired = actionRequired;
    }

    /**
     * @return String type
     */
    public String getType() {
        return this.type;
    }

    /**
     * @param String type to set
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * @return Date date
     */
    public Date getDate() {
        return this.date;
    }

    /**
     * @param Date date to set
     */
    public void setDate(final Date date) {
        this.date = date;
    }

    /**
     * @return String status
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * @param String status to set
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return List<String> responsible
     */
    public List<String> getResponsible() {
        return this.responsible;
    }

    /**
     * @param List<String> responsible to set
     */
    public void setResponsible(final List<String> responsible) {
        this.responsible = responsible;
    }

    /**
     * @return String description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param String description to set
     */
    public void setDescription(final String ... description) {
        // All parts are concatenated with no separator; for example, passing "Approve " and
        // "Invoice" stores "Approve Invoice", and passing nothing stores an empty string.
        final StringBuilder descBuilder = new StringBuilder();
        for (String desc : description) {
            descBuilder.append(desc);
        }
        this.description = descBuilder.toString();
    }

    /**
     * @return double amount
     */
    public double getAmount() {
        return this.amount;
    }

    /**
     * @param double amount to set
     */
    public void setAmount(final double amount) {
        this.amount = amount;
    }
}
