package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.annotation.security.PermitAll;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.empexpdb.Batches;
import net.pribeno.endeavour60.views.empexpdb.Batches.BatchEntry;

/**
 * Handles REST Service requests for the {@link Batches} view.
 */
@Path("/employees/batchesList")
public class BatchesResource extends BaseViewResource<Batches, BatchEntry>  {

    /**
     * A REST Service that would be used in the ViewBrowser to obtain a table of batches which have a posting error
     *
     * @param uriInfo The Information about this request
     * @param category The category of the view
     * @param outputType The type of output the service is to return - can be 'browser', 'list' or 'full'
     * @param range The range of entries the service is to return
     * @param startParam The record number in the view that should be the first record in the returned document list
     * @param countParam The number of records to return
     * @param headers The HTTP request headers - can be used to specify the output range in
     * the 'Range' property (e.g. 'items=1-10')
     * @return a Response containing a JSON object representing the table of data
     */
    @SuppressWarnings("null")
    @Path("/postingErrors")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @PermitAll
    public Response getErrors(@Context UriInfo uriInfo,
                       @QueryParam("category") String category,
                       @QueryParam("output") String outputType,
                       @HeaderParam("Range") String range,
                       @QueryParam("start") String startParam,
                       @QueryParam("count") String countParam,
                       @Context HttpHeaders headers) {

        // Reads the paging range and output settings from the URI and the headers; the individual
        // query parameters are not read directly.
        ServiceRequestInfo<BatchEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo,headers);
        // Each request builds its own view instance, so the filter set below does not carry over
        // to other requests.
        BaseView<BatchEntry> itemList = getList(requestInfo);

        // The filter is set before toBrowser, so it is in place when the rows are produced.
        itemList.setCustomFilter(dataViewEntry -> {
            BatchEntry entry = (BatchEntry)dataViewEntry;
            // The predicate tests whether the posting error field is blank.
            return EndeavourStrings.isEmpty(entry.getPostingError());
        });

        // The final argument is deliberately null; the total-fields value comes from the request.
        return itemList.toBrowser(requestInfo.getOutputType(), requestInfo.getRequestRange(), requestInfo.getTotalFields(),null);
    }
}
