/*
 * Exposes two GET endpoints under /birdsEye that return awaiting-action entries from BirdsEyeBean,
 * one fetching through getAwaitingAction and the other through getAwaitingActionItems. Both choose
 * the response media type from the outputType parameter and fetch the entries, passing an empty
 * list. They then hand the entries to process, which narrows them by the comma-separated forms and
 * projects parameters and wraps the result in a new BeanListDataModel. The entity given to
 * Response.ok is that data model for both formats; only the declared media type changes.
 */
package net.pribeno.endeavour60.services.resources.birdseye;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.birdseye.BirdsEyeBean;
import net.pribeno.endeavour60.model.BeanListDataModel;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.OutputType;

@Path("/birdsEye")
public class BirdsEyeResource {

	@GET
	@Path("/byResponsible")
	@Tag(name = "Awaiting Action")
	@Operation(description = "Get a list of items awaiting an action by the responsible person")
	@ApiResponse(description = "A data model containing the items awaiting action", content = @Content(mediaType = MediaType.APPLICATION_JSON, schema = @Schema(implementation = BeanListDataModel.class)))
	public Object get(
			@QueryParam("outputType") @Parameter(description = "The output format of the service, JSON by default", example = "JSON") final OutputType outputType,
			@QueryParam("forms") @Parameter(description = "A comma-separated list of forms to export, or blank to export all forms", example = "VendorContract,CCR") final String forms,
			@QueryParam("projects") @Parameter(description = "A comma-separated list of projects to export, or blank to export all forms", example = "1917-026,1918-010") final String projects) {
		// A missing outputType means JSON. EXCEL selects the xlsx media type from ServicesUtil,
		// and every other value falls to the default branch, which is also JSON.
		final OutputType type = outputType == null ? OutputType.JSON : outputType;
		final MediaType mediaType;
		switch (type) {
		case EXCEL:
			mediaType = ServicesUtil.getXlsxType();
			break;
		case JSON:
		default:
			mediaType = MediaType.APPLICATION_JSON_TYPE;
			break;
		}
		// Filtering happens only after the fetch, in process; the bean itself receives just an
		// empty list.
		BeanListDataModel<BirdsEyeBean.BirdsEyeEntry> items = BirdsEyeBean.get().getAwaitingAction(Collections.emptyList());
		items = process(items, forms, projects);
		return Response.ok(items, mediaType).build();
	}

	/**
	 * Takes the same parameters and handling as get; only the bean method used to fetch the
	 * entries differs.
	 */
	@GET
	@Path("/byProject")
	@Operation(description = "Exports the list of items awaiting action without being duplicated by assignee")
	@ApiResponse(description = "A data model containing the items awaiting action", content = @Content(mediaType = MediaType.APPLICATION_JSON, schema = @Schema(implementation = BeanListDataModel.class)))
	public Object getItems(
			@QueryParam("outputType") @Parameter(description = "The output format of the service, JSON by default", example = "JSON") final OutputType outputType,
			@QueryParam("forms") @Parameter(description = "A comma-separated list of forms to export, or blank to export all forms", example = "VendorContract,CCR") final String forms,
			@QueryParam("projects") @Parameter(description = "A comma-separated list of projects to export, or blank to export all forms", example = "1917-026,1918-010") final String projects) {
		final OutputType type = outputType == null ? OutputType.JSON : outputType;
		final MediaType mediaType;
		switch (type) {
		case EXCEL:
			mediaType = ServicesUtil.getXlsxType();
			break;
		case JSON:
		default:
			mediaType = MediaType.APPLICATION_JSON_TYPE;
			break;
		}
		BeanListDataModel<BirdsEyeBean.BirdsEyeEntry> items = BirdsEyeBean.get().getAwaitingActionItems(Collections.emptyList());
		items = process(items, forms, projects);
		return Response.ok(items, mediaType).build();
	}

	/**
	 * Applies the form filter and then the project filter to one lazy stream, so an entry must
	 * pass both to be kept.
	 */
	private BeanListDataModel<BirdsEyeBean.BirdsEyeEntry> process(final BeanListDataModel<BirdsEyeBean.BirdsEyeEntry> entries,
			final String forms, final String projects) {
		Stream<BirdsEyeBean.BirdsEyeEntry> items = EndeavourUtil.assertNotEmpty(entries.getData().stream(), this, "items");
		// Splitting into a HashSet drops duplicate names. The removals below discard null and
		// empty pieces, so when nothing else remains the set is empty, the filter is skipped and
		// all forms are kept.
		final Set<String> formList = new HashSet<>(Arrays.asList(EndeavourStrings.split(forms, ',')));
		formList.remove(null);
		formList.remove("");
		if (formList != null && !formList.isEmpty()) {
			items = items.filter(entry -> formList.contains(entry.getForm()));
		}
		final Set<String> projectList = new HashSet<>(Arrays.asList(EndeavourStrings.split(projects, ',')));
		projectList.remove(null);
		projectList.remove("");
		// An entry passes if its project number is in the set, or if it has no project number and
		// the set holds the marker -noProject-. Example: with a set of 1917-026 and -noProject-,
		// entries for 1917-026 and entries without a project are kept, while entries for 1918-010
		// are dropped.
		if (projectList != null && !projectList.isEmpty()) {
			items = items.filter(entry -> projectList.contains(entry.getProjectNo())
					|| (EndeavourStrings.isEmpty(entry.getProjectNo()) && projectList.contains("-noProject-")));
		}

		// Collecting into a list is the point at which both stream filters actually run.
		final List<BirdsEyeBean.BirdsEyeEntry> resultList = EndeavourUtil.assertNotEmpty(items.collect(Collectors.toList()), this,
				"resultList");

		// The result is a new data model holding only the filtered list. Empty sets are passed for
		// its other two constructor arguments instead of anything carried over from the fetched
		// model.
		return new BeanListDataModel<>(resultList, Collections.emptySet(), Collections.emptySet());
	}

}
