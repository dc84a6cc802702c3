package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * The name and address of a sender or recipient.
 */
@Data
public class EmailAddress {
    /**
     * The display name; the mail address itself is in address.
     */
    private String name;
    private String address;
}
