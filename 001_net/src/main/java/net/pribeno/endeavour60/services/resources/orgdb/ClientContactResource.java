package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.ClientContacts;

/**
 * UI access to the Client Contacts view.
 * 
 *
 */
@Path("/org/clientContactList")
public class ClientContactResource extends BaseViewResource<ClientContacts, ClientContacts.ClientContactEntry> {

}
