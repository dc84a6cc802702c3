package net.pribeno.endeavour60.microsoft.graph.outlook;

import java.util.List;

import lombok.Data;

/**
 * A page of messages of a mail folder.
 */
@Data
public class EmailList {
    /**
     * The messages of this page, from Graph's value array.
     */
    private List<Email> value;
}
