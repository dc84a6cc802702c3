/*
 * Serves RFI list views under /projects/rfiList, building on the generic view resource. The
 * published endpoint builds an RFIs view for one project number and attaches a custom filter that
 * flags each entry whose status is exactly "Draft". It then returns the view's data.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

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

import java.util.List;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.projectdb.RFIs;
import net.pribeno.endeavour60.views.projectdb.RFIs.RFIEntry;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/rfiList")
public class RfisResource extends BaseViewResource<RFIs, RFIEntry> {
	
	@GET
	@Tags({
		@Tag(name="Database: Projects"),
		@Tag(name="Form: RFI")
	})
	@Path("/published")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of non-draft RFIs", description="Get a list of non-draft RFIs")
	public List<RFIEntry> getPublishedRfis(
		@QueryParam("projectNo") @Parameter(description="The project number of the RFI list to be returned", example="1917-026") @NotEmpty @NotEmpty @NonNull String projectNo
	) {
		// A new view is built per request, so the filter set below applies to this call only.
		RFIs view = new RFIs(projectNo);
		view.setCustomFilter(new BaseViewCustomFilter() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isFiltered(final DataViewEntry dataViewEntry) {
				RFIEntry entry = (RFIEntry)dataViewEntry;
				// The literal is the receiver, so a null status is not flagged and the comparison
				// is case-sensitive.
				return "Draft".equals(entry.getStatus());
			}
		});
		return view.getData();
	}

}
