/*
 * Serves the All Organizations view through BaseViewResource and adds two static lookups that turn
 * one organization's DocID into a select-widget item, loading only the fields that item shows. A
 * failed load is logged and gives an empty item instead of an exception.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import java.util.Arrays;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.orgdb.AllOrganizations;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;

import org.eclipse.jdt.annotation.NonNull;

@Path("/org/allOrganizations")
public class AllOrganizationsResource extends BaseViewResource<AllOrganizations, OrganizationEntry> {
	
	public static Select2HtmlItem getSelect2HtmlItem(@NonNull String docId) {
		try {
			Organization org = new Organization();
			// Only these four fields are read: the name becomes both the value label and the
			// primary label, and city, state and zip are combined into the secondary label.
			CMSDocumentUtil.loadFieldList(org, DbKey.ORG, docId, Arrays.asList("organizationName", "city", "state", "zip"));
			Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, org.getOrganizationName());
			item.setPrimaryLabel(org.getOrganizationName());
			item.setSecondaryLabel(Organization.buildLocation(org.getCity(), org.getState(), org.getZip()));
			
			return item;
		} catch (CMSDocumentException e) {
			// The error is logged and swallowed, so callers such as the architects lookup get a
			// blank item back rather than an exception when the load fails.
			EndeavourUtil.logException(e);
			return Select2HtmlItem.create();
		}
	}
	
	public static Select2Item getSelect2Item(@NonNull String docId) {
		try {
			Organization org = new Organization();
			// Only the name is loaded here, because the plain item carries just the DocID as its
			// value and the name as its label.
			CMSDocumentUtil.loadSingleField(org, DbKey.ORG, docId, "organizationName");
			Select2Item item = Select2HtmlItem.createFromValueLabel(docId, org.getOrganizationName());
			
			return item;
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			return Select2HtmlItem.create();
		}
	}
}
