package net.pribeno.endeavour60.notify;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourUtil;

@ApplicationScoped
@Named(Scheduler.BEAN_NAME)
public class Scheduler implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String BEAN_NAME = "scheduler";

    private final String schedulerDbPath;
    private final Map<String, String> scheduleNames;

    /**
     * Falls back to a fresh, non-managed instance when no container bean resolves, so callers
     * always get a scheduler.
     */
    public static Scheduler getScheduler() {
        return EndeavourUtil.resolveBean(Scheduler.class)
            .orElseGet(Scheduler::new);
    }

    /**
     * Natural constructor.
     */
    public Scheduler() {
        // The path is read once per instance; later changes to the key's path are not seen by this
        // bean.
        this.schedulerDbPath = DbKey.SCHEDULER.getDatabasePath();
        // Concurrent map because one application-scoped instance is shared across requests.
        this.scheduleNames = new ConcurrentHashMap<>();

        scheduleNames.put(EXP_INFORMATION, "Expediting External Information");
        scheduleNames.put(EXP_ACKNOWLEDGED, "Expediting External Acknowledgement");
        scheduleNames.put(EXP_RECEIVED, "Expediting External Reciept");
        scheduleNames.put(EXP_APPROVED, "Expediting External Approval");
        scheduleNames.put(EXP_AAN, "Expediting External AAN");
        scheduleNames.put(EXP_REJECTED, "Expediting External Rejection");

        // Both RFI flows map to the same schedule name, so the name alone cannot tell internal
        // from external.
        scheduleNames.put(RFI_INTERNAL, "RFISubmit");
        scheduleNames.put(RFI_EXTERNAL, "RFISubmit");
    }

    /**
     * Creates an event notification.
     *
     * @return An empty {@link Notification} object
     */
    public Notification createNotification() {
        // Only the database path is set; masterDoc and source must be set before submit for a
        // complete schedule document.
        Notification notification = new Notification();
        notification.setSchedulerDbPath(schedulerDbPath);
        return notification;
    }

    /**
     * Creates an event notification.
     *
     * @param masterDoc the flow document
     * @param dbKey the database key
     * @param docId the document id
     * @return A configured {@link Notification} object
     */
    public Notification createNotification(final String masterDoc, final String dbKey, final String docId) {
        Notification notification = new Notification();
        notification.setSchedulerDbPath(schedulerDbPath);
        notification.setMasterDoc(masterDoc);
        notification.setSource(dbKey, docId);
        return notification;
    }

    /**
     * Creates an event notification.
     *
     * @param masterDoc the flow document
     * @param dbKey the database key
     * @param docId the document id
     * @param orgDocId organization(user details) document id
     * @return A configured {@link Notification} object
     */
    public Notification createNotification(final String masterDoc, final String dbKey, final String docId, final String orgDocId) {
        // Reuses the three-argument overload so the two stay consistent; a null orgDocId simply
        // leaves OrgDocID unwritten on submit.
        Notification notification = createNotification(masterDoc, dbKey, docId);
        notification.setOrgDocId(orgDocId);
        return notification;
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
     * Returns null for an unregistered key.
     */
    public String getScheduleName(final String masterDoc) {
        return scheduleNames.get(masterDoc);
    }

    // TODO consider creating an XML document for email generation

    // Expediting Notifications
    public static final String EXP_INFORMATION = "SimpleNotify - ExpedExInformation";
    /**
     * These values are the keys passed as masterDoc; ScheduleName is looked up from them.
     */
    public static final String EXP_ACKNOWLEDGED = "SimpleNotify - ExpedExAcknowledged";
    public static final String EXP_RECEIVED = "SimpleNotify - ExpedExReceived";
    public static final String EXP_APPROVED = "SimpleNotify - ExpedExApproved";
    public static final String EXP_AAN = "SimpleNotify - ExpedExAAN";
    public static final String EXP_REJECTED = "SimpleNotify - ExpedExRejected";

    // RFI Notifications
    public static final String RFI_INTERNAL = "SimpleNotify - RFISubmitInternal";
    public static final String RFI_EXTERNAL = "SimpleNotify - RFISubmitExternal";
}
