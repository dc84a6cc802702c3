/*
 * Applies one set of bulk edits to many expediting item documents at once. The constructor turns a
 * comma-separated id list into entries, keeps only those whose form is "ExpItem", and sorts them
 * by division and then description. getItemTable shows that list as an escaped HTML table, and
 * save walks the same list: it loads each document, applies every field that was set, runs the
 * follow-up routines its flags call for, and saves it. The fields act as one shared change
 * request, where null dates, Unchanged flags, false clear flags and zero amounts all mean "leave
 * as is".
 */
package net.pribeno.endeavour60.forms.expediting;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.enums.UpdateBoolean;
import net.pribeno.endeavour60.lsroutines.expediting.DateChangeType;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.UpdateAction;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

@Data
public class ExpItemUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ItemUpdateEntry> itemList;
    private Date reqDeliveryDate;
    private Date actDeliveryDate;
    private boolean clearContractSubmitDate;
    private Date contractSubmitDate;
    private Date startFabDate;
    /**
     * Three-state flags: Unchanged skips the field, and any other value is written through
     * getBoolean. These are applied to material items only.
     */
    private UpdateBoolean critical = UpdateBoolean.Unchanged;
    private UpdateBoolean delegatedSubmit = UpdateBoolean.Unchanged;
    private UpdateBoolean deferredSubmit = UpdateBoolean.Unchanged;
    /**
     * When clearArea is true it takes precedence over any value in area.
     */
    private boolean clearArea;
    private String area;
    /**
     * When clearTask is true it takes precedence over scheduleTaskId.
     */
    private boolean clearTask;
    /**
     * Days added to the linked task's start to give the required delivery, so a start on the 10th
     * with 5 gives the 15th.
     */
    private int adjustTaskDays;
    private String scheduleTaskId;
    /**
     * A signed shift of the required delivery date, measured in delAdjUnits. Zero skips the shift.
     * delAdjUnits must be set whenever this is nonzero, because the switch in save reads it.
     */
    private int delAdjAmount;
    private DateChangeType delAdjUnits;

    public ExpItemUpdate(String itemIdListText) {
        parseIdList(itemIdListText);
    }

    /**
     * Null tokens from the split are skipped, and entries whose form is not "ExpItem" are dropped.
     */
    private void parseIdList(String itemIdListText) {
        itemList = new ArrayList<>();

        String[] itemIdList = EndeavourStrings.split(itemIdListText, ',');
        ItemUpdateEntry item;
        for (String itemId : itemIdList) {
            if (itemId == null) {
                continue;
            }

            item = ItemUpdateEntry.getItemByUnid(itemId);
            if ("ExpItem".equals(item.getForm())) {
                itemList.add(item);
            }
        }

        // Sorts by division, with description breaking ties, so division "A" comes before "B"
        // whatever the descriptions are. NullUtil.toString lets entries with a missing division or
        // description still be compared.
        Collections.sort(itemList, (ItemUpdateEntry o1, ItemUpdateEntry o2) -> {
            int compare = NullUtil.toString(o1.getDivision()).compareTo(NullUtil.toString(o2.getDivision()));
            if (compare == 0) {
                compare = NullUtil.toString(o1.getDescription()).compareTo(NullUtil.toString(o2.getDescription()));
            }
            return compare;
        });
    }

    /**
     * Returns the entire item table HTML.
     *
     * @return the item table HTML
     */
    public String getItemTable() {
        // Header labels come from the current translation. The trailing script attaches the jQuery
        // floatThead plugin to the table's id so the header stays fixed while the body scrolls.
        FormTranslation translation = FormTranslation.getTranslation();
        String areaLabel = translation.getValue("ExpeditingItem.update.area");
        String divLabel = translation.getValue("ExpeditingItem.update.division");
        String descLabel = translation.getValue("ExpeditingItem.update.description");
        String specLabel = translation.getValue("ExpeditingItem.update.spec");
        String typeLabel = translation.getValue("ExpeditingItem.update.type");
        String statusLabel = translation.getValue("ExpeditingItem.update.status");

        StringBuilder table = new StringBuilder("<table id=\"expItemUpdateTable\" class=\"table\"><thead style=\"background:white;\">");
        table.append("<tr><th>").append(areaLabel).append("</th>");
        table.append("<th>").append(divLabel).append("</th>");
        table.append("<th>").append(descLabel).append("</th>");
        table.append("<th>").append(specLabel).append("</th>");
        table.append("<th>").append(typeLabel).append("</th>");
        table.append("<th>").append(statusLabel).append("</th></tr></thead><tbody>");
        for (ItemUpdateEntry item : itemList) {
            // escapeHtml goes through String.valueOf, so a null field shows as the text "null".
            table.append("<tr><td>").append(escapeHtml(item.getArea())).append("</td>");
            table.append("<td>").append(escapeHtml(item.getDivision())).append("</td>");
            table.append("<td>").append(escapeHtml(item.getDescription())).append("</td>");
            table.append("<td>").append(escapeHtml(item.getSpec())).append("</td>");
            table.append("<td>").append(escapeHtml(item.getType())).append("</td>");
            table.append("<td>").append(escapeHtml(item.getStatus())).append("</td></tr>");
        }
        table.append("</tbody></table>");
        table.append("<script>$(expItemUpdateTable).floatThead({position: 'fixed', zIndex: 950});</script>");
        return table.toString();
    }

    /**
     * Replaces the five HTML-significant characters with entities and copies everything else, so
     * a<b becomes a&lt;b.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Returns true once every entry has been processed. A failing lookup or a missing DocID throws
     * instead. Each document is saved even if no field changed it.
     */
    public boolean save() throws CMSDocumentException {
        for (ItemUpdateEntry entry : itemList) {
            String docId = EndeavourUtil.assertNotEmpty(entry.getDocId(), this, "DocID");
            ExpeditingItem expItem = CMSDocument.getByDocId(docId, DbKey.EXPED, ExpeditingItem.class);

            boolean updateExpItem = false;
            boolean updateIcons = false;
            boolean updateDependents = false;

            // update default values and modified items
            if (!expItem.isCloseout()) {
                // An actual delivery date also marks the item delivered and clears its estimate.
                // That in turn makes the delivery shift below skip this item.
                if (actDeliveryDate != null) {
                    expItem.setDeliveryActual(actDeliveryDate);
                    expItem.setDelivered(true);
                    expItem.setDeliveryEstimated(null);
                    updateExpItem = true;
                }

                if (reqDeliveryDate != null) {
                    expItem.setDeliveryRequired(reqDeliveryDate);
                    updateExpItem = true;
                }

                // Clearing takes precedence over a new contract submit date. Setting a date turns
                // the contract-submit flag on and stores the date as the submittal-required date.
                if (clearContractSubmitDate) {
                    expItem.setMaterialContractSubmit(false);
                    updateExpItem = true;
                } else if (contractSubmitDate != null) {
                    expItem.setMaterialContractSubmit(true);
                    expItem.setSubmittalRequired(contractSubmitDate);
                    updateExpItem = true;
                }

                if (startFabDate != null) {
                    expItem.setFabricationActual(startFabDate);
                    updateExpItem = true;
                }
            }

            // Critical and delegated-submit changes trigger an icon refresh, but a deferred-submit
            // change does not.
            if (expItem.isMaterial()) {
                if (critical != UpdateBoolean.Unchanged) {
                    expItem.setCriticalItem(critical.getBoolean());
                    updateIcons = true;
                }

                if (delegatedSubmit != UpdateBoolean.Unchanged) {
                    expItem.setDelegatedSubmit(delegatedSubmit.getBoolean());
                    updateIcons = true;
                }

                if (deferredSubmit != UpdateBoolean.Unchanged) {
                    expItem.setDeferredSubmit(deferredSubmit.getBoolean());
                }
            }

            // Clearing resets the area to "Main". Either area change marks the item's dependents
            // for updating.
            if (clearArea) {
                expItem.setArea("Main");
                updateDependents = true;
            } else if (EndeavourStrings.isNotEmpty(area)) {
                expItem.setArea(area);
                updateDependents = true;
            }

            String taskId = scheduleTaskId;
            // Unlinking blanks every task field together, so no partial link is left behind.
            if (clearTask) {
                expItem.setTaskDocId("");
                expItem.setTaskId("");
                expItem.setTaskDescription("");
                expItem.setTaskAdjustDays(0);
                expItem.setTaskStartDate(null);
                expItem.setTaskProblem(false);
                updateExpItem = true;
            } else if (taskId != null && !taskId.isEmpty()) {
                Task task = CMSDocument.getByDocId(taskId, DbKey.PROJECT, Task.class);

                LocalDate startDate;
                LocalDate requiredDeliveryDate;

                // The actual start is preferred over the planned start. Required delivery is that
                // start plus adjustTaskDays, which overwrites any reqDeliveryDate applied above.
                if (task.getActualStart() != null) {
                    startDate = task.getActualStart();
                    requiredDeliveryDate = task.getActualStart();
                } else {
                    startDate = task.getPlanStart();
                    requiredDeliveryDate = task.getPlanStart();
                }
                requiredDeliveryDate = requiredDeliveryDate.plusDays(adjustTaskDays);
                expItem.setTaskDocId(task.getDocId());
                expItem.setTaskId(task.getTaskId());
                expItem.setTaskDescription(task.getDescription());
                expItem.setTaskProblem(false);
                expItem.setTaskAdjustDays(adjustTaskDays);
                expItem.setTaskStartDate(EndeavourDates.getDate(startDate));
                expItem.setDeliveryRequired(EndeavourDates.getDate(requiredDeliveryDate));
                updateExpItem = true;
            }

            // This runs after the task link, so it shifts the date that was just computed there.
            // Month and year shifts follow LocalDate, so adding 1 month to the 31st lands on the
            // last day of a shorter next month.
            if (delAdjAmount != 0 && !expItem.isDelivered() && !expItem.isCloseout()) {
                Date reqDelivery = expItem.getDeliveryRequired();
                // This local reqDeliveryDate shadows the field of the same name, so the field is
                // not read here.
                LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(reqDelivery);
                switch (delAdjUnits) {
                    case Day:
                        reqDeliveryDate = reqDeliveryDate.plusDays(delAdjAmount);
                        break;
                    case Month:
                        reqDeliveryDate = reqDeliveryDate.plusMonths(delAdjAmount);
                        break;
                    case Week:
                        reqDeliveryDate = reqDeliveryDate.plusWeeks(delAdjAmount);
                        break;
                    case Year:
                        reqDeliveryDate = reqDeliveryDate.plusYears(delAdjAmount);
                        break;
                    // Any other unit leaves the date as is, but the item is still marked for
                    // update.
                    default:
                        break;
                }
                reqDelivery = EndeavourDates.getDate(reqDeliveryDate);
                expItem.setDeliveryRequired(reqDelivery);
                updateExpItem = true;
            }

            // The icons are refreshed before updateExpItem, so that routine sees the new critical
            // and delegated-submit state.
            if (updateIcons) {
                ExpeditingRoutines.statusCriticalIcon(expItem);
                ExpeditingRoutines.statusDelegatedSubmitIcon(expItem);
            }
            if (updateExpItem) {
                ExpeditingRoutines.updateExpItem(expItem);
            }
            // Dependents are updated only after an area change.
            if (updateDependents) {
                ExpeditingRoutines.updateExpItemDependents(expItem, UpdateAction.Update);
            }

            expItem.saveDocument();
        }
        return true;
    }
}
