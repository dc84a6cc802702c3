/*
 * Exposes the Expense Item form as a REST resource. get, post and create hand the UNID or JSON to
 * the ICMSDocumentResource helpers getForm, updateDocument and createDocument, and the delete
 * overloads hand it to deleteForm. getFormClass and getDbKey supply the form class and database
 * key the interface asks for. The remaining endpoints feed the editing UI: an HTML field listing,
 * the expense type and category choices, and a mileage reimbursement amount delegated to
 * ExpenseItem.calcAutoAmount.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.ExpenseItem;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/employees/expenseItem")
public class ExpenseItemResource implements ICMSDocumentResource<ExpenseItem> {

	public ExpenseItemResource() {}

	@Override
	@GET
	@Tags({ @Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Expense Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of an Expense Item", description = "Get the details of an Expense Item")
	public ExpenseItem get(@QueryParam("unid") @Parameter(description = "The UNID of the Expense Item", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		// meta is a primitive boolean, so it is false when the query parameter is absent.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tags({ @Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Expense Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Expense Item", description = "Update an existing Expense Item")
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Expense Item") @Parameter(required = true, schema = @Schema(implementation = ExpenseItem.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// post updates an existing document from the JSON, while create at /create makes a new
		// one; both return a NewDocumentResponse.
		return updateDocument(json);
	}

	@Override
	@Path("/create")
	@POST
	@Tags({ @Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Expense Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Create a new Expense Item", description = "Create a new Expense Item")
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Expense Item") @Parameter(required = true, schema = @Schema(implementation = ExpenseItem.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// The field list is built by FormFieldData from ExpenseItem.class and returned as HTML
		// rather than JSON.
		return FormFieldData.toHtml(ExpenseItem.class);
	}

	@Path("/typeList")
	@GET
	@Tags({ @Tag(name="Database: Employees and Expense"), @Tag(name="Form: Expense Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of expense items types available to the given Employee", description = "Get a list of expense items types available to the given Employee")
	public List<SelectOption> getTypeList(@QueryParam("employeeId") @Parameter(description="The Employee ID, defaults to the logged in user's Employee ID", example="000184") String employeeIdParam) {
		List<SelectOption> itemList = new ArrayList<>();
		String employeeId;
		// A null or empty employeeId falls back to the logged-in user's employee id from UserInfo.
		if (EndeavourStrings.isEmpty(employeeIdParam)) {
			UserInfo userInfo = UserInfo.getUserInfo();
			employeeId = userInfo.getEmployeeId();
		} else {
			employeeId = employeeIdParam;
		}
		Employee employee = Employee.getEmployeeFromId(employeeId);
		// Mileage is offered only when the auto allowance is exactly 0.00. An employee with an
		// allowance of 150.00 gets Cash and Food, and one with 0.00 gets Cash, Mileage and Food,
		// in that order.
		boolean mileageAllowed = employee.getAutoAllowance() == 0.00d;
		// Option values stay fixed English keys, while the labels go through
		// Translation.translate.
		itemList.add(new SelectOption("Cash", Translation.translate("cash")));
		if (mileageAllowed) {
			itemList.add(new SelectOption("Mileage", Translation.translate("mileage")));
		}
		itemList.add(new SelectOption("Food", Translation.translate("food")));
		return itemList;
	}

	@Path("/categoryList")
	@GET
	@Tags({ @Tag(name="Database: Employees and Expense"), @Tag(name="Form: Expense Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of available categories for expense items", description = "Get a list of available categories for expense items")
	public List<SelectOption> getCategoryList() {
		References references = References.getReferences();
		// Categories come from the EMPEXP reference list ExpenseCategoryList. Each string is used
		// as both value and label, and the list order is kept.
		List<String> categoryList = references.getReferenceAsList(DbKey.EMPEXP, "ExpenseCategoryList");
		List<SelectOption> itemList = new ArrayList<>();
		for (String category : categoryList) {
			SelectOption item = new SelectOption(category, category);
			itemList.add(item);
		}
		return itemList;
	}

	@Path("/calcAutoAmount")
	@GET
	@Tags({ @Tag(name="Database: Employees and Expense"), @Tag(name="Form: Expense Item") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the reimbursement amount for a given number of miles traveled", description = "Get the reimbursement amount for a given number of miles traveled")
	public double getAutoAmount(@QueryParam("expenseDate") @Parameter(description = "The date of the expense item", required = true, example = "yyyy-MM-dd") @NotEmpty @NonNull String dateText,
			@QueryParam("miles") @Parameter(description = "The number of miles traveled", required = true, example = "500") double mileage) {
		// dateText is parsed by FormParsingUtils.parseDate, and the resulting date and the mileage
		// go straight to ExpenseItem.calcAutoAmount, which produces the amount.
		Date expenseDate = FormParsingUtils.parseDate(dateText);
		return ExpenseItem.calcAutoAmount(expenseDate, mileage);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull ExpenseItem> getFormClass() {
		return ExpenseItem.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EMPEXP;
	}
}
