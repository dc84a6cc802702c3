/*
 * Older, hidden, deprecated form of the awaiting-action endpoints under /awaitingAction-old. The
 * list endpoint gathers one user's awaiting-action views across four databases into an
 * AAViewContainer. The detail endpoint resolves a single document by database key and UNID, wraps
 * it as a CMSDocument and returns its AADetail with detail lists loaded.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.resources.awaitingaction.AAViewContainer;
import net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

@Path( "/awaitingAction-old" )
@Deprecated
public class AwaitingActionResource {
	
	@GET
	@Hidden
	@Produces(MediaType.APPLICATION_JSON)
	public AAViewContainer get(
			@Context UriInfo uriInfo, 
			@QueryParam("userName") String userName
	) {
		// A null or empty userName falls back to the common-name form of the user the request runs
		// as.
		String un = userName;
		if(EndeavourStrings.isEmpty(un)) {
			un = EndeavourUtil.getCommonName(RuntimeEnvironment.current().getUserName());
		}
		
		// The databases are added in this fixed order, with one addDatabase call per key for the
		// same user name.
		final DbKey[] dbKeyList = { DbKey.CONTRACT, DbKey.PAYMENT, DbKey.FIELD, DbKey.EMPEXP };
		AAViewContainer viewContainer = new AAViewContainer();
		for(DbKey dbKey : dbKeyList) {
			viewContainer.addDatabase(dbKey, un );
		}
		
		return viewContainer;
	}
	
	@GET
	@Hidden
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/detail")
	public AADetail getDetail(
			@Context UriInfo uriInfo, 
			@QueryParam("dbKey") String dbKeyText,
			@QueryParam("unid") String unid
	) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// Both parameters are checked by hand, with dbKey checked first, so a request missing both
		// reports only dbKey.
		if( EndeavourStrings.isEmpty( dbKeyText ) ) {
			throw EndeavourUtil.errorIllegalEmptyArgument( AwaitingActionResource.class, "dbKey" );
		} else if( unid == null || unid.isEmpty() ) {
			throw EndeavourUtil.errorIllegalEmptyArgument( AwaitingActionResource.class, "unid" );
		}
		
		final DbKey dbKey = DbKey.valueForKey( dbKeyText );
		final Document doc = dbKey.getDocumentByUNID( unid );
		final CMSDocument cmsDocument = CMSDocumentUtil.getCMSDocument( doc );
		
		// Passing true always asks findDetail for the child detail lists, and this handler gives
		// the caller no way to turn that off.
		return AADetail.findDetail( cmsDocument, true );
	}
	
}
