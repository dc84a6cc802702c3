package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.constraints.NotEmpty;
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

import java.util.List;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.empexpdb.BatchItems;
import net.pribeno.endeavour60.views.empexpdb.BatchItems.BatchItemEntry;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Handles REST Service requests for the {@link BatchItems} view.
 */
@Path("/employees/batchItems")
public class BatchItemsResource extends BaseViewResource<BatchItems, BatchItems.BatchItemEntry>  {

    /**
     * A REST Service that would be used in the browser to obtain a table of item data that can be used to populate a table
     * displaying the employees expense items which are not in a batch.<br>
     * @param uriInfo The Information about this request
     * @param category The document unid of the Batch
     * @param outputType The type of output the service is to return - can be 'browser', 'list' or 'full'
     * @param range The range of entries the service is to return
     * @param startParam The record number in the view that should be the first record in the returned document list
     * @param countParam The number of records to return
     * @param headers The HTTP request headers - can be used to specify the output range in
     * the 'Range' property (e.g. 'items=1-10')
     * @return a Response containing a JSON object representing the table of data
     */
    @SuppressWarnings("null")
    @Path("/freeItemList")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response freeItemList(@Context UriInfo uriInfo,
                        @QueryParam("category") String category,
                        @QueryParam("output") String outputType,
                        @HeaderParam("Range") String range,
                        @QueryParam("start") String startParam,
                        @QueryParam("count") String countParam,
                        @Context HttpHeaders headers) {

        // Reads the paging range and output settings from the URI and the HTTP headers, including
        // a 'Range' header such as 'items=1-10'.
        ServiceRequestInfo<BatchItemEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo,headers);
        // The category, output, range, start and count parameters are not read directly here; only
        // what ServiceRequestInfo extracts from uriInfo and headers is used.
        BaseView<BatchItemEntry> itemList = getList(requestInfo);

        // The filter is registered before getData is called, so it is already set when the entries
        // are read below.
        itemList.setCustomFilter(dataViewEntry -> {
            // The cast assumes the view only ever yields BatchItemEntry rows, which holds because
            // the view's entry type is BatchItemEntry.
            BatchItemEntry entry1 = (BatchItemEntry)dataViewEntry;
            // The predicate tests whether the entry has a batch document id; blank and non-blank
            // ids are told apart here.
            return EndeavourStrings.isNotEmpty(entry1.getBatchDocId());
        });

        // This runs after filtering, so only the entries getData returns are changed.
        for (BatchItemEntry entry : itemList.getData()) {
            // Every returned entry has its batch id overwritten with the requested category, the
            // batch UNID, so the browser table treats each item as belonging to that batch.
            entry.setBatchDocId(category);
        }

        // The total-fields value from the request is passed through; the final argument is
        // deliberately null.
        return itemList.toBrowser(requestInfo.getOutputType(), requestInfo.getRequestRange(), requestInfo.getTotalFields(),null);
    }

    /**
     * A REST Service for obtaining a list of Employees Expenses Items
     * that contain records which are 'Ready To Post' and are not in a batch
     *
     * @param companyNo The company number for the Employee
     *
     * @return A List of Employees Expenses Items
     */
    @Path("/openItemList")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation
    (
        summary = "Get a list of items ready to post but not in a batch by company",
        description = "Get a list of items ready to post but not in a batch"
    )
    public List<BatchItemEntry> getFreeItemList(
            @QueryParam ("companyNo")
            @NotEmpty @NonNull String companyNo) {

        // The view is scoped to the given company number; @NotEmpty rejects a blank value before
        // this point.
        BatchItems view = new BatchItems(companyNo);

        // The entries are returned as-is, without paging, so the whole company list is serialised
        // at once.
        return view.getData();
    }
}
