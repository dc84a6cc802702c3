/*
 * Exposes vendor contract reporting as JSON at two endpoints. One loads a single contract by UNID
 * from the CONTRACT database and can load its metadata. The other lists the vendor item entries
 * for a project with categories turned off, the same list that the /vendorItems endpoint returns.
 */
package net.pribeno.endeavour60.reportingservices.resources;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.reportingservices.data.ReportVendorContract;
import net.pribeno.endeavour60.reportingservices.data.ReportVendorItems;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/vendorContract")
public class ReportVendorContractResource {
	
	@GET
	@Produces("application/json")
	public ReportVendorContract get(
			@QueryParam("unid")
			@NotEmpty
			@ValidDocID
			@Parameter(description = "The UNID of the Vendor Contract", required = true, example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
			boolean meta) throws CMSDocumentException {
		EndeavourUtil.debug("ReportVendorContractResource", "Creating");
		ReportVendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, ReportVendorContract.class, true);
		
		// The value getDocMeta returns is not used; the call is made only so the metadata is
		// loaded on the contract.
		if (meta)
			contract.getDocMeta();
		
		return contract;
	}
	
	@GET
	@Path("/itemList")
	@Produces("application/json")
	public List<ReportVendorItems.VendorItemEntry> getItemList(@QueryParam("projectNo") String projectNo) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException
	{
		
		// The view is scoped to the given project number.
		ReportVendorItems vendorItemView = new ReportVendorItems(projectNo);
		// Categories are switched off before getData, so only entries come back, with no category
		// rows.
		vendorItemView.setAllowCategories(false);
		
		return vendorItemView.getData();
	}
	
}
