package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * A date and time with the time zone it is given in.
 */
@Data
public class DateTimeZone {
    /**
     * Local date and time text with no offset; read it in timeZone.
     */
    private String dateTime;
    private String timeZone;
}
