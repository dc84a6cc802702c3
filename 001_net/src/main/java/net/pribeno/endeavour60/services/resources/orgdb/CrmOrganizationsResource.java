/*
 * Answers select2 lookups over the CRM organizations view. With no search term, every view entry
 * becomes an item. With a plain term, only entries whose company name or location contains the
 * term are kept. A DocID term skips the view and hands the lookup to AllOrganizationsResource.
 * getItem maps a view entry to a value, a primary label and a secondary label, and
 * getSelect2HtmlItemForDocument builds the same shape from a loaded Organization form.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.orgdb.CrmOrganizations;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/org/crmOrganizationList")
public class CrmOrganizationsResource extends BaseViewResource<CrmOrganizations, OrganizationEntry> {

  @Path("/select2")
  @GET
  @Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of organizations connected with the CRM suitable for a select widget",
      description = "Get a list of organizations connected with the CRM suitable for a select widget")
  public List<Select2HtmlItem> getSelect2(
      @QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") final String search) {
    List<Select2HtmlItem> itemList = new ArrayList<>();
    boolean isSearch = EndeavourStrings.isNotEmpty(search);
    // isDocId can only be true for a non-empty term, so a null or empty search always takes the
    // full-list branch below.
    boolean isDocId = isSearch && EndeavourStrings.isUnid(search);
    if (search == null || !isDocId) {
      CrmOrganizations orgList = new CrmOrganizations();
      for (OrganizationEntry entry : orgList.getData()) {
        // Without a term every entry is added. With one, an entry is kept when either field is
        // non-empty and contains the term; for example, search "port" matches location "Newport,
        // RI".
        if (isSearch) {
          String companyName = entry.getCompanyName();
          String location = entry.getLocation();
          if ((EndeavourStrings.isNotEmpty(companyName) && EndeavourStrings.containsIgnoreCase(companyName, search)) ||
              (EndeavourStrings.isNotEmpty(location) && EndeavourStrings.containsIgnoreCase(location, search))) {
            itemList.add(getItem(entry));
          }
        } else {
          itemList.add(getItem(entry));
        }
      }
    } else {
      // A DocID term yields exactly one item from this call and reads nothing from the CRM view.
      itemList.add(AllOrganizationsResource.getSelect2HtmlItem(search));
    }
    return itemList;
  }

  private Select2HtmlItem getSelect2HtmlItemForDocument(@NonNull final Document doc) {
    Organization org = new Organization();
    try {
      // Only these four fields are loaded, which covers every label set below. A load failure is
      // logged and returns an empty item rather than throwing.
      CMSDocumentUtil.loadFieldList(org, doc, Arrays.asList("organizationName", "city", "state", "zip"), false);
    } catch (CMSDocumentException e) {
      EndeavourUtil.logException(e);
      return Select2HtmlItem.create();
    }

    String docId = org.getDocId();

    Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, org.getOrganizationName());
    item.setPrimaryLabel(org.getOrganizationName());
    // The secondary label is a location string built from city, state and zip.
    item.setSecondaryLabel(Organization.buildLocation(org.getCity(), org.getState(), org.getZip()));

    return item;
  }

  private Select2HtmlItem getItem(final OrganizationEntry entry) {
    // Null and category rows still produce an item, an empty one, so the caller adds one list
    // element per view entry.
    if (entry == null || entry.isCategory()) {
      return Select2HtmlItem.create();
    }
    String companyName = entry.getCompanyName();
    String location = entry.getLocation();
    String docId = entry.getDocId();
    Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, companyName);
    item.setPrimaryLabel(companyName);
    item.setSecondaryLabel(location);
    return item;
  }

}
