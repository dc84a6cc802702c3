package net.pribeno.endeavour60.microsoft.graph.outlook;

import lombok.Data;

/**
 * The body of a message: its content type (text or html) and content.
 */
@Data
public class MailBody {
    /**
     * Either "text" or "html"; content has to be read to match.
     */
    private String contentType;
    private String content;
}
