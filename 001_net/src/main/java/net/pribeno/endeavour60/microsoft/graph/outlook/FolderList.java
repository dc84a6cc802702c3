package net.pribeno.endeavour60.microsoft.graph.outlook;

import java.util.List;

import lombok.Data;

/**
 * A page of the mail folders of a mailbox.
 */
@Data
public class FolderList {
    /**
     * The folders of this page, from Graph's value array.
     */
    private List<Folder> value;
}
