package net.pribeno.endeavour60.notify;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * An object that represents a notification to be sent via the Domino scheduling
 * system.
 *
 */
public class Notification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String schedulerDbPath;
    private String masterDoc;
    private String sourceDbKey;
    private String sourceDocId;
    private String orgDocId;
    private String projectNo;

    /**
     * Insertion order is not kept; adding the same field name twice keeps only the last value.
     */
    private final Map<String, String> additionalFields = new HashMap<>();

    /**
     * Natural constructor.
     */
    public Notification() {
    }

    /**
     * Submit this notification to the scheduling system.
     */
    public void submit() {
        Session session = EndeavourUtil.getSession();
        // The path must be non-empty before any document is created; getDatabaseNonnull is
        // expected to fail rather than return null.
        Database db = EndeavourUtil.getDatabaseNonnull(session, EndeavourUtil.assertNotEmpty(schedulerDbPath, this, "schedulerDbPath"));

        Scheduler scheduler = Scheduler.getScheduler();

        Document schedule = db.createDocument();
        schedule.replaceItemValue("Form", "Schedule");
        // The UNID is available before the first save, so DocID matches the saved document's
        // universal id.
        schedule.replaceItemValue("DocID", schedule.getUniversalID());
        schedule.replaceItemValue("ScheduleTriggerType", "NOW");
        schedule.replaceItemValue("MasterDoc", masterDoc);
        schedule.replaceItemValue("ScheduleAction", "SimpleNotify"); // TODO define elsewhere...
        // Only masterDoc values registered in Scheduler get a name; any other value yields a null
        // ScheduleName.
        schedule.replaceItemValue("ScheduleName", scheduler.getScheduleName(masterDoc));

        // Source fields are written even when setSource was never called, so they may be null.
        schedule.replaceItemValue("SourceDB", sourceDbKey);
        schedule.replaceItemValue("SourceDocID", sourceDocId);

        if (orgDocId != null) {
            schedule.replaceItemValue("OrgDocID", orgDocId);
        }
        if (projectNo != null) {
            schedule.replaceItemValue("ProjectNo", projectNo);
        }

        // Additional fields are written after the fixed items, so a field with the same name as a
        // fixed item (for example "Form") replaces it.
        if (additionalFields.size() > 0) {
            for (String fieldName : additionalFields.keySet()) {
                String value = additionalFields.get(fieldName);
                schedule.replaceItemValue(fieldName, value);
            }
        }

        // ArrivalTime is stamped last, at submit time rather than when the notification was built.
        DateTime dateTime = session.createDateTime(new Date());
        schedule.replaceItemValue("ArrivalTime", dateTime);

        // The first flag forces the save; the second leaves the document unsaved if it is in
        // conflict.
        schedule.save(true, false);
    }

    /**
     * Gets the path to the scheduler database.
     *
     * @return A {@link String} object representing the database path
     */
    public String getSchedulerDbPath() {
        return schedulerDbPath;
    }

    /**
     * Sets the path to the scheduler database.
     *
     * @param schedulerDbPath the database path
     */
    public void setSchedulerDbPath(final String schedulerDbPath) {
        this.schedulerDbPath = schedulerDbPath;
    }

    /**
     * Gets the unique key of the flow document used for sending notifications.
     *
     * @return A {@link String} object containing the unique key value
     */
    public String getMasterDoc() {
        return masterDoc;
    }

    /**
     * Sets the unique key of the flow document used for sending notifications.
     *
     * @param masterDoc the unique key value
     */
    public void setMasterDoc(final String masterDoc) {
        this.masterDoc = masterDoc;
    }

    /**
     * Gets the database key through which the notification is sent.
     *
     * @return A {@link String} object representing the key of the source database
     * @see DbKey
     */
    public String getSourceDbKey() {
        return sourceDbKey;
    }

    /**
     * Gets the universal id of the document for which the notification is sent.
     *
     * @return A {@link String} object representing the document UNID
     */
    public String getSourceDocId() {
        return sourceDocId;
    }

    /**
     * Sets the source details of the notification.
     *
     * @param dbKey database key
     * @param docId document universal id
     */
    public void setSource(final String dbKey, final String docId) {
        this.sourceDbKey = dbKey;
        this.sourceDocId = docId;
    }

    /**
     * Gets the document id of the organization(user details) to be notified.
     *
     * @return A {@link String} object representing the document id
     */
    public String getOrgDocId() {
        return orgDocId;
    }

    /**
     * Sets the user document universal id to be notified.
     *
     * @param orgDocId the user document universal id value
     */
    public void setOrgDocId(final String orgDocId) {
        this.orgDocId = orgDocId;
    }

    /**
     * Gets the project number of the current notification.
     *
     * @return A {@link String} object representing the project number
     */
    public String getProjectNo() {
        return projectNo;
    }

    /**
     * Sets the project number.
     *
     * @param projectNo the project number
     */
    public void setProjectNo(final String projectNo) {
        this.projectNo = projectNo;
    }

    /**
     * Adds a field to the event notification.
     *
     * @param fieldName the name of the field
     * @param fieldValue the value of the field
     */
    public void addField(final String fieldName, final String fieldValue) {
        additionalFields.put(fieldName, fieldValue);
    }

}
