/*
 * Copies action-tracking data between the items of a Domino-style document and a serializable
 * Lombok bean. `get` reads the seven action items into a new instance, and `writeToDocument`
 * writes them back. When `actionRequired` is false, `writeToDocument` instead blanks every item
 * through `clearDocument`. The item names (`ActionRequired`, `ActionDate`, `ActionResponsible`,
 * `ActionType`, `ActionStatus`, `ActionDesc`, `ActionAmt`) must match across all three methods for
 * a round trip to hold.
 */
package net.pribeno.endeavour60.forms.awaitingAction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.Data;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

@Data
public class ActionRequired implements Serializable {
    private static final long serialVersionUID = 1L;

    @Deprecated
    public ActionRequired() {
    }

    /**
     * Returns a bean whose `actionRequired` is false, so `writeToDocument` would clear the
     * document unless the fields are filled first.
     */
    public static ActionRequired create() {
        return new ActionRequired();
    }

    public static ActionRequired get(final Document doc) {
        final ActionRequired action = new ActionRequired();
        // Only a stored integer of exactly 1 reads as true, so the 0 written by `clearDocument`
        // reads back as false.
        action.setActionRequired(doc.getItemValueInteger("ActionRequired") == 1);
        action.setActionDate(EndeavourDates.getLocalDate(doc, "ActionDate"));
        action.setActionResponsible(doc.getItemValues("ActionResponsible", String.class));
        action.setActionType(doc.getItemValueString("ActionType"));
        action.setActionStatus(doc.getItemValueString("ActionStatus"));
        action.setActionDescription(doc.getItemValueString("ActionDesc"));
        // The amount passes through `EndeavourUtil.getCurrency` and back to a double, the same
        // conversion `writeToDocument` applies, so read and write treat the value alike.
        action.setActionAmount(EndeavourUtil.getCurrency(doc.getItemValueDouble("ActionAmt")).doubleValue());
        return action;
    }

    /**
     * Resets ActionRequired to 0 and every other action item to an empty string. ActionAmt becomes
     * text rather than a number here.
     */
    public static void clearDocument(final Document doc) {
        doc.replaceItemValue("ActionRequired", 0);
        doc.replaceItemValue("ActionDate", "");
        doc.replaceItemValue("ActionResponsible", "");
        doc.replaceItemValue("ActionType", "");
        doc.replaceItemValue("ActionStatus", "");
        doc.replaceItemValue("ActionDesc", "");
        doc.replaceItemValue("ActionAmt", "");
    }

    public void writeToDocument(final Document doc) {
        // Any field values set on the bean are ignored when the action is not required, because
        // the stored data is wiped instead.
        if (actionRequired) {
            doc.replaceItemValue("ActionRequired", 1 );
            // A date needs the document's ancestor session to build a DateTime, and a null date is
            // stored as an empty item. `setAnyTime` drops the time part, so only the calendar date
            // is kept.
            final DateTime dateTime = actionDate == null ? null :
                    doc.getAncestorSession().createDateTime(EndeavourDates.getDate(actionDate));
            if (dateTime != null) {
                dateTime.setAnyTime();
            }
            if (dateTime == null) {
                doc.replaceItemValue("ActionDate", "");
            } else {
                doc.replaceItemValue("ActionDate", dateTime);
            }
            doc.replaceItemValue("ActionResponsible", actionResponsible);
            doc.replaceItemValue("ActionType", actionType);
            doc.replaceItemValue("ActionStatus", actionStatus);
            doc.replaceItemValue("ActionDesc", actionDescription);
            final BigDecimal actionAmt = EndeavourUtil.getCurrency(actionAmount);
            doc.replaceItemValue("ActionAmt", actionAmt.doubleValue());
        } else {
            clearDocument(doc);
        }
    }

    private boolean actionRequired;
    private LocalDate actionDate;
    private List<String> actionResponsible;
    private String actionType;
    private String actionStatus;
    private String actionDescription;
    private double actionAmount;
}
