package net.pribeno.endeavour60.services.resources.riskdb;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.views.riskdb.Notices;

/**
 * Adds a project-scoped, type- and status-filtered Notice listing to the standard view endpoints.
 */
@Path("/risk/noticeList")
public class NoticesResource extends BaseViewResource<Notices, Notices.NoticeEntry> {

	//retrieve the list of entries to display
	/**
	 * Retrieves the list of entries containing key information about each
	 * notice which applies to the selected project, starting at the top of the
	 * view.
	 *
	 * <br>GET host/api/risk/noticeList/{type}/{status}
	 *
	 * @param uriInfo
	 * 		A JAX-RS UriInfo object identifying the database, view and other paramter
	 * 		values specified on the REST service call.
	 * @param httpHeaders
	 * 		An JAX-RS HttpHeaders object which provides access to the HTTP
	 * 		request headers.
	 * @param projectNo
	 * 		The project to get the list of Notices for.
	 * @param type
	 * 		only the entries with this field set to this value will be returned.
	 * @param status
	 * 		only the entries with this field set to this value will be returned.
	 * @param filterList
	 * 		A list of one or more filter value.  Each value must exist in the
	 * 		DataViewEntry and converted to a string prior to comparisons.
	 * @param outputType
	 * 		Indicates the type of output to construct:<br>
	 * 		<ul>
	 * 		<li><b>text</b> - gives character delimited text suitable for export to
	 * 			Excel or another spreadsheet program</li>
	 * 		<li><b>json</b> - Gives a JSON string for use with rich text widgets
	 * 			(the default)</li>
	 * 		<li><b>xml</b> - Gives an XML string similar to the JSON</li>
	 * 		<li><b>js</b> - Gives a JavaScript ArrayList of Objects for
	 * 			use with the refreshXmlStore() method</li>
	 * 		</ul>
	 * @param range
	 * 		An optional integer string indicating which record to start
	 * 		reading at. The default is the first record.  If a value is specified
	 * 		both <b>start</b> and <b>count</b> are ignored if they are set.
	 * @param startParam
	 * 		String specifying position of first record to return.  If used
	 * 		the <b>count</b> parameter becomes mandatory.
	 * @param countParam
	 * 		String specifying number of records to return.  If used the
	 *  	<b>start</b> parameter becomes mandatory.
	 * @return
	 * 		A string containing either HTML, Javascript or JSON specifying each
	 * 		entry to be displayed.  If an error occurs then a string containing
	 * 		the error will be returned.
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	@Path("/{type}/{status}")
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Risk Notice") })
	@Produces(MediaType.APPLICATION_JSON)
	public Response getPunchItems(
		@Context UriInfo uriInfo,
		@Context HttpHeaders httpHeaders,
		@QueryParam(value="projectNo")
		@Parameter(
			description="The project to get the list of Notices for",
			example="1917-026"
		)		String projectNo,
		@PathParam("type")
		@Parameter(
			description="Only show Notices for this recipient type"
		)		String type,
		@PathParam("status")
		@Parameter(
			description="Only show Notices for this status"
		)		String status,
		@QueryParam(value="filters")		String filterList,
		@QueryParam(value="output")		String outputType,
		@HeaderParam("Range")		String range,
		@QueryParam(value="start")		String startParam,
		@QueryParam(value="count")		String countParam
	)
	throws
		SecurityException,
		NoSuchMethodException,
		IllegalArgumentException,
		InstantiationException,
		IllegalAccessException,
		InvocationTargetException
	{
		// Builds the view for a single project; projectNo comes from the query string.
		final Notices itemList = ServicesUtil.getViewObject( Notices.class, projectNo);

		//retrieve blank categories
		itemList.setCategoryNullable(true);

		//load the filters
		itemList.parseParamFilters(filterList);

		//get the sort and search settings from the request
		ServiceRequestInfo<Notices.NoticeEntry> requestInfo = ServiceRequestInfo.fromRequestInfo( this.getClass(), uriInfo, httpHeaders);

		// The sort and simple search are applied before the type and status filters are added; all
		// are set before toBrowser produces output.
		itemList.setCustomSort(requestInfo.getDataViewEntryComparator());
		itemList.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());

		//filter on the type and status
		itemList.addFilter("recipientType", type);
		// The path values are added as filters on the recipientType and status fields, alongside
		// any filters from the filters parameter.
		itemList.addFilter("status", status);

		//calculate the range to send back
		return itemList.toBrowser(
			outputType,
			RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()),
			requestInfo.getTotalFields(),
			null
		);
	}
}
