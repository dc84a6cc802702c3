/*
 * Adds two write endpoints to the CostReportByCostCode view. createCostStatus builds the
 * CostReportByPhase report for a project and saves a document for every entry that is not a
 * category. updateEntry parses one posted entry, sets its will-change amount and saves it. Both
 * return StatusResponse.success on success and report a failed save by throwing a
 * RuntimeException.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;

import java.util.List;

import net.pribeno.endeavour60.contractdb.CostReportByCostCode;
import net.pribeno.endeavour60.contractdb.CostReportByPhase;
import net.pribeno.endeavour60.contractdb.CostReportEntry;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

@Path("/contracts/costReport")
public class CostReportResource extends BaseViewResource<CostReportByCostCode, CostReportEntry> {
    @POST
    @Path("/createCostStatus")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Cost Report") })
    @Consumes("application/x-www-form-urlencoded")
    @Operation(summary = "Create back end documents for this cost report", description = "Create back end documents for this cost report")
    public StatusResponse createCostStatus(
            @FormParam("projectNo") @Schema(description = "The project number for this cost report", example = "1917-026") @Parameter(required = true, example = "1917-026") String projectNo) {
        createCostStatusDocuments(projectNo);
        return StatusResponse.success();
    }

    /**
     * Because it is static, this can be called without a resource instance. The entries come from
     * CostReportByPhase, not from the CostReportByCostCode view this class serves.
     */
    public static void createCostStatusDocuments(String projectNo) {
        CostReportByPhase costReport = new CostReportByPhase(projectNo);
        List<CostReportEntry> entryList = costReport.getData();

        // Saving does not stop at the first failure. Every non-category entry gets a save attempt,
        // and then a single exception is thrown if any of them failed. An empty report saves
        // nothing and throws nothing.
        boolean allSaved = true;
        for (CostReportEntry entry : entryList) {
            // Category entries are skipped and never saved.
            if (!entry.isCategory()) {
                if (!entry.saveDocument()) {
                    allSaved = false;
                }
            }
        }

        if (!allSaved) {
            throw new RuntimeException("Error saving document");
        }
    }

    @Path("/updateEntry")
    @POST
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Cost Report") })
    @Consumes("application/x-www-form-urlencoded")
    @Operation(summary = "Update a cost status entry", description = "Update a cost status entry")
    public StatusResponse updateCostStatus(
            @FormParam("costStatusJson") @NotEmpty @Schema(description = "The cost status entry to update", implementation = CostReportEntry.class) @Parameter(required = true, schema = @Schema(implementation = CostReportEntry.class)) String json,
            @FormParam("amount") @Schema(description = "The \"will change amount\" of the cost status entry", example = "1234.56") double amount) {
        // The posted JSON is parsed into a CostReportEntry, and the result is passed through
        // assertNotEmpty before it is used.
        CostReportEntry costStatus = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, CostReportEntry.class),
                this.getClass(), "costStatus");

        // If the amount form field is missing, this primitive parameter arrives as 0.0, and that
        // value is written as the will-change amount.
        costStatus.setWillChangeAmount(amount);

        // Returns success only when saveDocument reports true; any other outcome becomes an
        // exception, never a failure response.
        if (costStatus.saveDocument()) {
            return StatusResponse.success();
        }

        else {
            throw new RuntimeException("Error saving document");
        }
    }
}
