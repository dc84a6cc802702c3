package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * A sender or recipient of a message.
 */
@Data
public class Recipient {
    /**
     * Graph nests the name and address one level down, under emailAddress.
     */
    private EmailAddress emailAddress;
}
