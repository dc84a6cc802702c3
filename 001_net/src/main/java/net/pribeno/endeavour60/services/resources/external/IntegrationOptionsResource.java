package net.pribeno.endeavour60.services.resources.external;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.refdb.Companies;

import org.garvovo.domino.Document;

@Path("/external/integrationOptions")
public class IntegrationOptionsResource {
	
	@GET
	@Tag(name = "External Portal")	
	@Path("/nvoicePaySignupURL")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the NVoicePay Signup URL",
						description = "Get the NVoicePay Signup URL")
	public List<String> getNvoicePaySignupURL(
			@QueryParam("companyNo")
			@Parameter(description = "The (optional) companyNo for that company's specific URL")
			String companyNo,
					
			@QueryParam("contractDocId")
			@Parameter(description = "The (optional) DocID of the Vendor Contract for that company the contract is under's specific URL")
			String contractDocId) {
		
		if(EndeavourStrings.isNotEmpty(companyNo))  {
			return Arrays.asList(getNvoicePayCompanySignupUrl(companyNo));
		} if(contractDocId != null && contractDocId.isEmpty() == false) {
			Document contractDoc = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
			VendorContract contract = new VendorContract();
			CMSDocumentUtil.loadCommonFields(contract, contractDoc);
			
			String contractCompanyNo = contract.getCompanyNo();
			return Arrays.asList(getNvoicePayCompanySignupUrl(contractCompanyNo));
			
		} else {
			return Arrays.asList(getDefaultNvoicePaySignupUrl());
		}
	}

	/** 
	 * Get the NVoicePay URL for the given company number. Will fall back to the CMS default if none found.
	 */	
	private String getNvoicePayCompanySignupUrl(String companyNo) {
		Companies companyList = new Companies();
		return companyList.getData().stream()
			.filter(entry -> companyNo.equals(entry.getCompanyNo()) &&
					EndeavourStrings.isNotEmpty(entry.getNvoicePayUrl()))
			.map(entry -> NullUtil.toString(entry.getNvoicePayUrl()).trim())
			.findFirst()
			.orElse(getDefaultNvoicePaySignupUrl());
	}

	/** 
	 * Get the default NVoicePay signup URL from the integration options.
	 */	
	private String getDefaultNvoicePaySignupUrl() {
		return NullUtil.toString(IntegrationOptions.get().getNvoiceSignUpUrl()).trim();
	}
}
