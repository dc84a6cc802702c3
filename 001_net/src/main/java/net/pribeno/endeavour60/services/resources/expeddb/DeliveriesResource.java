/*
 * Serves the Deliveries view through BaseViewResource and adds two endpoints that narrow and
 * reorder it for one project. Each builds the view object, applies the caller's filters, then adds
 * a custom filter and sorts by estimated delivery date, latest first. readyToDeliver takes paging
 * from the Range header or start/count parameters. recent reads all request details from the URI
 * and headers.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.views.expeddb.Deliveries;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A REST service to retrieve expediting deliveries
 *
 */

@Path("/expediting/deliveryList")
public class DeliveriesResource extends BaseViewResource<Deliveries,Deliveries.DeliveryEntry> {
	/**
	 * Keeps only entries whose short status is not "DE" and whose delivery status is exactly
	 * "Overdue" or "Due this week". An "AC" entry that is "Overdue" stays; a "DE" entry that is
	 * "Overdue" is dropped.
	 */
	@GET
	@Tags({ @Tag(name = "Database: Expediting"),
		@Tag(name = "Form: Expediting Item") })
	@Path("/readyToDeliver")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Return a list of material expediting items that are ready to be delivered",
		description="Return a list of material expediting items that are ready to be delivered")	
	public Response getReadyToDeliver(
		@QueryParam("projectNo")
		@NotEmpty
		@NonNull String projectNo,

		@QueryParam("filters")
		String filterList,	
		
		@QueryParam("output")
		String outputType,
		
		@HeaderParam("Range")
		String range,
		
		@QueryParam("start")
		String startParam,
		
		@QueryParam("count")
		String countParam
	) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException	{
		// Any of the reflective exceptions in the throws clause raised while the view object is
		// built reach the caller unhandled.
		Deliveries itemList=ServicesUtil.getViewObject(Deliveries.class, projectNo);
		itemList.parseParamFilters(filterList);
		// A true return excludes the entry and false keeps it, as the inline comments show.
		itemList.setCustomFilter((dataViewEntry) -> {
			Deliveries.DeliveryEntry entry=(Deliveries.DeliveryEntry) dataViewEntry;
			
			// filter out items with the DE status
			if("DE".equals(entry.getStatusShort()))
				return true;
			
			// filter out items that are neither overdue nor due this week
			if(!"Overdue".equals(entry.getDeliveryStatus()) && !"Due this week".equals(entry.getDeliveryStatus()))
				return true;
			
			return false;
		});	
		// Reversed, so the latest estimated delivery date comes first. Comparator.comparing has no
		// null handling, so each date compared must be non-null.
		itemList.setCustomSort(Comparator.comparing(Deliveries.DeliveryEntry :: getEstDeliveryDate).reversed());
		// The range comes from the Range header, or from start and count when no header is sent.
		return itemList.toBrowser(outputType, RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()),null,null);
	}				


	/**
	 * Same filter and sort as readyToDeliver without the "DE" check, so entries with that status
	 * stay if they are overdue or due this week.
	 */
	@GET
	@Tags({ @Tag(name = "Database: Expediting"),
		@Tag(name = "Form: Expediting Item") })
	@Path("/recent")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of recent material expediting items that have not been deliveried",
		description="Get a list of recent material expediting items that have not been deliveried")	
	public Response getRecent(
		@Context UriInfo uriInfo,

		@QueryParam("projectNo")
		@NotEmpty
		@NonNull String projectNo,

		@QueryParam("filters")
		String filterList,	
		
		@QueryParam("output")
		String outputType,
		
		@HeaderParam("Range")
		String range,
		
		@QueryParam("start")
		String startParam,
		
		@QueryParam("count")
		String countParam
	) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException	{
		Deliveries itemList=ServicesUtil.getViewObject(Deliveries.class, projectNo);
		itemList.parseParamFilters(filterList);
		itemList.setCustomFilter((dataViewEntry) -> {
			Deliveries.DeliveryEntry entry=(Deliveries.DeliveryEntry) dataViewEntry;
			
			// filter out items that are neither overdue nor due this week
			if(!"Overdue".equals(entry.getDeliveryStatus()) && !"Due this week".equals(entry.getDeliveryStatus()))
				return true;
			
			return false;
		});		
		itemList.setCustomSort(Comparator.comparing(Deliveries.DeliveryEntry :: getEstDeliveryDate).reversed());
		// Paging and output details come from the request URI and the headers field inherited from
		// the base class, not from the separate query parameters.
		ServiceRequestInfo<Deliveries.DeliveryEntry> requestInfo=ServiceRequestInfo.fromRequestInfo(this.getClass(), uriInfo, headers);
		return itemList.toBrowser(requestInfo);				
	}				

}
