package net.pribeno.endeavour60.microsoft.graph.outlook;

import java.util.List;

import lombok.Data;

/**
 * The attachments of a message.
 */
@Data
public class AttachmentList {
    /**
     * Named value to match the array that Microsoft Graph wraps collection results in.
     */
    private List<Attachment> value;

    /**
     * The first attachment of the list, or null when there is none.
     */
    public static Attachment getFirst(List<Attachment> attachments) {
        return attachments == null || attachments.isEmpty() ? null : attachments.get(0);
    }
}
