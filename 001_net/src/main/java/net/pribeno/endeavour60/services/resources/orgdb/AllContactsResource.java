package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.AllContacts;
import net.pribeno.endeavour60.views.orgdb.Contacts;

/**
 * UI access to the All Contacts view.
 * 
 * 
 *
 */
@Path("/org/contactList/all")
public class AllContactsResource extends BaseViewResource<AllContacts, Contacts.ContactEntry> {

}
