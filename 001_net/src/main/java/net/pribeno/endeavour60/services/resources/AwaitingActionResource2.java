/*
 * Current awaiting-action endpoints under /awaitingAction, returning JSON. The list endpoint
 * gathers one user's awaiting-action views from four databases into an AAViewContainer, defaulting
 * to the current user when no name is given. The detail endpoint requires a non-empty key and
 * UNID, loads the form through AADetail.getForm and returns its AADetail, with or without child
 * detail lists.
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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.resources.awaitingaction.AAViewContainer;
import net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

@Path( "/awaitingAction" )
public class AwaitingActionResource2 {
	
	@GET
	@Tag(name="Awaiting Action")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Return items awaiting a user's action",description="Return items awaiting a user's action")
	public AAViewContainer get(
			@QueryParam("userName") @Parameter(description="The user name for the actions. If left blank it uses the current logged in user.") final String userName
	) {
		// A null or empty userName is replaced by the common name of the user the request runs as.
		String un = userName;
		if(EndeavourStrings.isEmpty(un)) {
			un = EndeavourUtil.getCommonName(RuntimeEnvironment.current().getUserName());
		}
		
		// The order is fixed, with one addDatabase call per key, all for the same resolved user
		// name.
		final DbKey[] dbKeyList = { DbKey.CONTRACT, DbKey.PAYMENT, DbKey.FIELD, DbKey.EMPEXP };
		AAViewContainer viewContainer = new AAViewContainer();
		for(DbKey dbKey : dbKeyList) {
			viewContainer.addDatabase(dbKey, un );
		}
		
		return viewContainer;
	}
	
	@GET
	@Tag(name="Awaiting Action")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/detail")
	@Operation(summary="Get more information about an item awaiting a user's action",description="Get more information about an item awaiting a user's action")
	public AADetail getDetail(
			@QueryParam("dbKey") @Parameter(description="The database key for the item",required=true) @NotEmpty String dbKeyText,
			@QueryParam("unid") @Parameter(description="The unid for the item",required=true) @NotEmpty String unid,
			@QueryParam("useDetailLists") @Parameter(description="If true return child documents of the item.") String useDetailLists
	) throws CMSDocumentException {
		
		// Detail lists load unless a non-empty value other than exactly "true" is given. An absent
		// value, "" or "true" gives true, while "false", "TRUE" or "yes" all give false.
		final boolean loadDetailLists = EndeavourStrings.isEmpty( useDetailLists ) || "true".equals( useDetailLists );
		final DbKey dbKey = DbKey.valueForKey( dbKeyText );
		// AADetail.getForm resolves the document from key and UNID, and any failure there surfaces
		// as a CMSDocumentException.
		final CMSDocument cmsDocument = AADetail.getForm( dbKey, unid );
		
		return AADetail.findDetail( cmsDocument, loadDetailLists );
	}
	
}
