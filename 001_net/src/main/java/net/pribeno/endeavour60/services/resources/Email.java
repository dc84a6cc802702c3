/*
 * Feeds select widgets with the current user's mail data. Both endpoints get the mailbox through
 * UserEmail.get() and pass the optional search text on unchanged. Folders are listed as plain
 * Select2Item entries, while emails in one folder come back as Select2HtmlItem entries.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.UserEmail;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Services for emails.
 *
 */
@Path("/email")
public class Email {

    /**
     * Returns a list of folders, filtered by the search.
     */
    @GET
    @Path("/folders/select2")
    @Tag(name = "Email")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of folders for a select widget", description="Get a list of folders for a select widget")
    public List<Select2Item> getFoldersS2(
            @QueryParam("search") @Parameter(description="If given filters the list of folders by this search")
            String search
        ) {
        
        UserEmail email = UserEmail.get();
        
        // A null search is passed straight through; handling of null or empty search text is left
        // to UserEmail.
        return email.getFolderListS2(search);
    }
    
    /**
     * Returns a list of email for a given folder, filtered by the search.
     */
    @GET
    @Path("/select2")
    @Tag(name = "Email")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "For a folder, get a list of emails for a select widget", description="For a folder, get a list of emails for a select widget")
    public List<Select2HtmlItem> getEmailsS2(
            @QueryParam("folderId") @NotEmpty @Parameter(description="The folder id")
            String folderId,
            @QueryParam("search") @Parameter(description="If given filters the list of emails by this search")
            String search
        ) {
        
        // Returns an empty list before the mailbox is opened when folderId is null or empty, so
        // the widget gets an empty result whether or not the @NotEmpty constraint is enforced.
        if(EndeavourStrings.isEmpty(folderId)) {
            return Collections.emptyList();
        }
    
        
        UserEmail email = UserEmail.get();
        
        return email.getEmailS2(folderId, search,3);
    }

}
