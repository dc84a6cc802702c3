/*
 * Data holder for a follow-up flag: a status string and three DateTimeZone values, with Lombok
 * generating accessors, equals and hashCode.
 */
package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * Represents the followupFlag resource type.
 *
 */
@Data
public class FollowupFlag {

    private DateTimeZone completedDateTime;
    private DateTimeZone dueDateTime;
    /**
     * Kept as a plain String, so no status value is checked or restricted here.
     */
    private String flagStatus;
    private DateTimeZone startDateTime;
}
