/*
 * One mail folder of a mailbox: its id, name, parent id and item counts.
 */
package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * A mail folder of a mailbox.
 */
@Data
public class Folder {
    private String id;
    private String displayName;
    private String parentFolderId;
    private int childFolderCount;
    private int unreadItemCount;
    private int totalItemCount;
}
