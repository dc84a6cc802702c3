/*
 * Builds report header data for a project given by projectNo. The project fields are copied
 * directly. Office address, phone, fax, logos and display name come from the project's division
 * when it has one, and from its company otherwise. Logo links are made absolute with a base URL
 * taken from the request.
 */
package net.pribeno.endeavour60.reportingservices.resources;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.Company;
import net.pribeno.endeavour60.forms.CompanyDivision;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.reportingservices.data.HeaderData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/header")
public class ReportHeaderResource {
	
	@GET
	@Produces("application/json")
	public HeaderData get(@Context UriInfo uriInfo, @QueryParam("projectNo") String projectNo) {
		
		EndeavourUtil.debug("ReportHeaderResource", "Starting");
		
		// A missing or empty projectNo fails before any lookup is made.
		if (EndeavourStrings.isEmpty(projectNo))
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "projectNo");
		
		URI uri = uriInfo.getAbsolutePath();
		String host = uri.getHost();
		String protocol = uri.getScheme();
		
		String baseUrl = protocol + "://" + host;
		
		HeaderData data = new HeaderData();
		
		ProjectProfile project = new ProjectProfile(projectNo);
		
		data.setProjectNo(project.getProjectNo());
		data.setProjectName(project.getProjectName());
		data.setGcDbaName(project.getDba());
		
		// Trimmed when present; a missing project address stays null.
		data.setProjectAddress(project.getProjectAddress() == null ? null : project.getProjectAddress().trim());
		data.setProjectCity(project.getProjectCity());
		data.setProjectState(project.getProjectState());
		data.setProjectZip(project.getProjectZip());
		data.setProjectLocation(project.getProjectLocation());
		data.setProjectArchitect(project.getArchitectCompany());
		data.setProjectCounty(project.getProjectCounty());
		
		String companyDocId = project.getGcDocId();
		String divisionDocId = project.getGcDivisionDocId();
		
		// The division takes precedence; the company is read only when the project has no division
		// id, and an empty company id then fails the assertion.
		if (EndeavourStrings.isEmpty(divisionDocId)) {
			// No division associated with this project
			Document doc = DbKey.REF.getDocumentByDocID(
					EndeavourUtil.assertNotEmpty(companyDocId, this, "companyDocId"));
			
			Company company = new Company();
			company.reloadDocument(doc);
				
			// The DBA name is used when the record is flagged as DBA; otherwise the legal company
			// name is used.
			if (company.isDba())
				data.setDbaName(company.getDbaName());
			else
				data.setDbaName(company.getCompanyName());
				
			data.setOfficeStreetAddress(company.getOfficeStreetAddress());
			data.setOfficeCity(company.getOfficeCity());
			data.setOfficeState(company.getOfficeState());
			data.setOfficeZip(company.getOfficeZip());
			data.setOfficePhone(company.getPhoneNumber());
			data.setOfficeFax(company.getFaxNumber());
				
			data.setSmallLogoUrl(getLogoURL(baseUrl, company.getSmallReportLogo()));
			data.setLargeLogoUrl(getLogoURL(baseUrl, company.getLargeReportLogo()));
			
		} else {
			// Try with the division
			Document doc = DbKey.REF.getDocumentByDocID(
					EndeavourUtil.assertNotEmpty(divisionDocId, this, "divisionDocId"));

			CompanyDivision division = new CompanyDivision();
			division.reloadDocument(doc);
				
			// Same rule as the company branch, with the division name as the non-DBA value.
			if (division.isDba())
				data.setDbaName(division.getDbaName());
			else
				data.setDbaName(division.getDivisionName());
				
			data.setOfficeStreetAddress(division.getOfficeStreetAddress());
			data.setOfficeCity(division.getOfficeCity());
			data.setOfficeState(division.getOfficeState());
			data.setOfficeZip(division.getOfficeZip());
			data.setOfficePhone(division.getPhoneNumber());
			data.setOfficeFax(division.getFaxNumber());
				
			data.setSmallLogoUrl(getLogoURL(baseUrl, division.getSmallReportLogo()));
			data.setLargeLogoUrl(getLogoURL(baseUrl, division.getLargeReportLogo()));
		}

		return data;
	}
	
	
	
	/**
	 * Returns an empty string for a null or empty list; otherwise the base URL followed by the
	 * first file's URL, and any further logos are ignored.
	 */
	private String getLogoURL(@NonNull String baseUrl, List<FileDownload> logoList) {
		
		if (logoList == null || logoList.isEmpty())
			return "";
		
		FileDownload logo = logoList.get(0);
		
		return new StringBuilder(baseUrl)
				.append(logo.getFileUrl())
				.toString();
	}
	
}
