/*
 * Serves Employee documents from the EMPEXP database under /employees/employee, plus two extra
 * endpoints. setLocation loads one Employee by docId, changes its site, project and division, and
 * saves it. getOfficeList turns the location select list into Select2Item entries and can filter
 * them by a search string. The other methods implement ICMSDocumentResource by handing each
 * request to an inherited helper: getForm, updateDocument, createDocument or deleteForm. Unlike
 * the credit card resources, this class has no view base class, and get and post have no
 * method-level path, so both answer at the class path itself.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.Location;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/employees/employee")
public class EmployeeResource implements ICMSDocumentResource<Employee> {
	
	/**
	 * Only docId is constrained. The three location fields are optional form parameters that
	 * arrive as null when omitted, and those nulls are passed on to the Employee unchanged.
	 */
	@Path("/setLocation")
	@POST
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Employee")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Sets the location of an employee",
	description = "Sets the location of an employee"
	)
	public StatusResponse setLocation(
		@NotNull
		@NotEmpty
		@ValidDocID
		@FormParam("docId")
		@Schema(description="The DocID of the Employee")
		@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
		final String docId,
		@FormParam("physicalSiteNo")
		@Schema(description="The location's physical site number")
		@Parameter(example="01")
		final String physicalSiteNo,
		@FormParam("projectNo")
		@Schema(description="The project number")
		@Parameter(example="1917-026")
		final String projectNo,
		@FormParam("divisionNo")
		@Schema(description="The division number")
		@Parameter(example="01")
		final String divisionNo
			) throws CMSDocumentException {
		// docId goes through EndeavourUtil.assertNotEmpty, tagged with this class and the
		// parameter name, before it is looked up in EMPEXP as an Employee.
		Employee emp = CMSDocument.getByDocId(EndeavourUtil.assertNotEmpty(docId, getClass(), "docId"), DbKey.EMPEXP, Employee.class);
		emp.setPhysicalSiteNo(physicalSiteNo);
		// The project number is applied through updateProjectNo, not through a set method as site
		// and division are.
		emp.updateProjectNo(projectNo);
		emp.setDivisionNo(divisionNo);
		// A false result from saveDocument becomes an unsuccessful StatusResponse carrying the
		// translated saveFailed message, not an exception.
		return emp.saveDocument() ? StatusResponse.success() : StatusResponse.unsuccessful(Translation.translate("saveFailed"));
	}
	
	@Path("/officeList/select2")
	@GET
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Employee")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Gets a list of available locations",
	description = "Gets a list of available locations"
	)
	public List<Select2Item> getOfficeList(
		@QueryParam("search")
		@Parameter(description="The search string to filter the list on or the division number of the location")
		String searchParam
		) {
		// The list is rebuilt from Location.getLocationSelectList on every request.
		List<Select2Item> results = Select2Item.createList(Location.getLocationSelectList());
		// An item is kept when its id equals the search exactly, case-sensitively, or when its
		// text contains the search ignoring case. For example, with search 01, an item with id 01
		// stays, and so does any item whose text contains 01. The source order is preserved.
		if(EndeavourStrings.isNotEmpty(searchParam)) {
			return results.stream()
				.filter(item -> item.getId().equals(searchParam)
					|| EndeavourStrings.containsIgnoreCase(item.getText(), searchParam)
					)
				.collect(Collectors.toList());
		} else {
			// When the search is empty or absent, as judged by EndeavourStrings.isNotEmpty, the
			// full unfiltered list is returned.
			return results;
		}
	}

	@Override
	public Class<@NonNull Employee> getFormClass() {
		return Employee.class;
	}
	
	/**
	 * Fixed to EMPEXP, the same key setLocation uses for its lookup.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EMPEXP;
	}
	
	@Override
	@GET
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Employee")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the details of an Employee",
	description = "Get the details of an Employee"
	)
	public Employee get(
			@QueryParam("unid")
			@Parameter(description="The UNID of the Employee", required = true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID
			final @NonNull String unid,
			@QueryParam("meta")
			@Parameter(description="Whether to load additional document metadata")
			boolean meta
			) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Also mapped to POST at /employees/employee directly, whereas create adds /create; the JSON
	 * is handed to updateDocument.
	 */
	@Override
	@POST
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Employee")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update an existing Employee",
	description = "Update an existing Employee"
	)
	public NewDocumentResponse post(
		@FormParam("json")
		@Schema(description="The JSON describing an Employee")
		@Parameter(required=true, schema=@Schema(implementation=Employee.class))
		@NotEmpty
		final @NonNull String json) throws CMSDocumentException {
		return updateDocument(json);
	}
	
	@Override
	@POST
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Employee")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Create a new Employee",
	description = "Create a new Employee"
	)
	@Path("/create")
	public NewDocumentResponse create(
		@FormParam("json")
		@Schema(description="The JSON describing an Employee")
		@Parameter(required=true, schema=@Schema(implementation=Employee.class))
		@NotEmpty
		final @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}
	
	/**
	 * Has no JAX-RS annotations here, so any HTTP mapping comes from the interface declaration.
	 * Both overloads delegate to deleteForm, and the second also passes a reason that has no
	 * constraints and may be null.
	 */
	@Override
	public StatusResponse delete(
		final @NonNull @NotEmpty @ValidDocID String unid
		) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(
			final @NonNull @NotEmpty @ValidDocID String unid, String reason
			) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
	
}
