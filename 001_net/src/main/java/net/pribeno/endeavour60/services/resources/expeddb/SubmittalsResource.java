/*
 * Adds two project-scoped submittal lists to the generic view resource. Each one loads the
 * Submittals view for a projectNo and applies the request's query-parameter filters. It then adds
 * a custom predicate and renders the result through toBrowser. The predicate has to be set after
 * parseParamFilters and before toBrowser so that it is in place when the response is built.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.lang.reflect.InvocationTargetException;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.views.expeddb.Submittals;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Resource for getting a list of Submittals on Expediting Items.
 *
 */
@Path("/expediting/submittalList")
public class SubmittalsResource extends BaseViewResource<Submittals, Submittals.SubmittalEntry> {

	@Path("/critical")
	@GET
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of critical submittals",
			      description = "Get a list of critical submittals")
	@SuppressWarnings("resource")
	public Response getCritical(
			@QueryParam("projectNo") @Parameter(description = "The project to filter on", required = true, example = "1917-026")
		    @NotEmpty @NonNull String projectNo)
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		
		// The reflective exceptions declared on this method come from ServicesUtil.getViewObject,
		// which builds the view for the given project.
		Submittals itemList = ServicesUtil.getViewObject(Submittals.class, projectNo);
		
		// uriInfo and headers are the request context inherited from BaseViewResource, and they
		// carry the caller's filter parameters.
		ServiceRequestInfo<Submittals.SubmittalEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		itemList.parseParamFilters(requestInfo.getFilterList());
		// Non-critical entries always pass. A critical entry fails if it impacts lead time and has
		// no return date, or if its close disposition is not exactly "Complete" and it has no
		// receive date. For example, critical, not impacting lead time, disposition "Open" and a
		// null receive date gives false.
		itemList.setCustomFilter(dataViewEntry -> {
			Submittals.SubmittalEntry entry = (Submittals.SubmittalEntry) dataViewEntry;
			if (entry.getCritical()) {
				// Check if data meets the "Impacts Lead Time" requirement
				if (entry.getImpactsLeadTime()) {
					if ((entry.getReturnDate() == null)) return false;
				}
				
				// The "Complete" comparison is case-sensitive, unlike the ignore-case checks in
				// getAwaiting.
				if ( (!"Complete".equals(entry.getCloseDisposition())) && (entry.getReceiveDate() == null) )  return false;
			}
			return true;
		});
		
		return itemList.toBrowser(requestInfo);
	}
	
	@Path("/awaiting")
	@GET
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Required Item")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Gets a list of submittals awaiting receipt",
			      description = "Gets a list of submittals awaiting receipt")
	@SuppressWarnings("resource")
	public Response getAwaiting(
			@QueryParam("projectNo") @Parameter(description = "The project to filter on", required = true, example = "1917-026")
		    @NotEmpty @NonNull String projectNo)
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		
		Submittals itemList = ServicesUtil.getViewObject(Submittals.class, projectNo);
		
		ServiceRequestInfo<Submittals.SubmittalEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		itemList.parseParamFilters(requestInfo.getFilterList());
		// Only entries with short status "WR", in any case, whose transaction action is not
		// "Received" fail. Everything else passes, including entries with other statuses whatever
		// their action.
		itemList.setCustomFilter(dataViewEntry -> {
			Submittals.SubmittalEntry entry = (Submittals.SubmittalEntry) dataViewEntry;
			if ("WR".equalsIgnoreCase(entry.getStatusShort()) && (!"Received".equalsIgnoreCase(entry.getTransactionAction())) ) return false;
			else return true;
		});
		
		return itemList.toBrowser(requestInfo);
	}

}
