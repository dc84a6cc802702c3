/*
 * Extends the generic view resource for the OrganizationsByRelationship view with two endpoints.
 * One lists the relationship values found in the Organizations database's export view. The other
 * reports whether the current user may choose Internal relationships, based on role or a reference
 * list.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.OrganizationsByRelationship;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/org/organizations/byRelationship")
public class OrganizationsByRelationshipResource extends BaseViewResource<OrganizationsByRelationship, OrganizationEntry> {
	
	@Path("/relationshipList")
	@GET
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Get the list of relationships that Organizations are assigned to", description="Get the list of relationships that Organizations are assigned to. This comes from actual data rather than the selector list in the Organization form so might include older documents with relationships that can no longer be selected." )
	public List<String> getRelationshipList() {
		View view = DbKey.ORG.getView("(OrganizationsByRelationship-Export)");
		ViewNavigator viewNav = view.createViewNav();
		List<String> relationshipList = new ArrayList<>();
		// The walk starts at getFirst and then advances with getNextCategory, so after the first
		// entry only category entries are visited. An empty view makes getFirst return null and
		// yields an empty list.
		for (ViewEntry viewEntry = viewNav.getFirst(); viewEntry != null; viewEntry = viewNav.getNextCategory()) {
			// Column 0 of the export view holds the relationship value, collected in view order.
			String relationship = (String) viewEntry.getColumnValues().get(0);
			relationshipList.add(relationship);
		}
		return relationshipList;
	}
	
	@Path("/internalAvailable")
	@GET
	@Produces( MediaType.APPLICATION_JSON )
	@Operation(summary="Is the current user able to select Internal relationships?", description="Is the current user able to select Internal relationships?" )
	public boolean isInternalAvailable() {
		// Holders of the Administrator role on the Organizations database always qualify. Everyone
		// else must appear by common name in the InternalEditors_Org reference list.
		if(CMSFieldRoutines.hasRole(DbKey.ORG, ACLRole.Administrator))
			return true;
		
		// A missing reference list becomes an empty list, so a non-administrator then gets false.
		// List.contains compares with String equality, so case and spacing must match exactly.
		List<String> internalEditorList = ReferenceKeys.InternalEditors_Org.list().orElseGet(() -> (new ArrayList<>()));
		return internalEditorList.contains(UserInfo.getUserInfo().getCommonName());
	}
}
