package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.MonthlyReport;
import net.pribeno.endeavour60.forms.monthlyreport.LineItem;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.empexpdb.MonthlyReports;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The Class MonthlyReportsResource. 
 * 
 * Monthly reports
 * 
 */
@Path("/employees/monthlyReportList")
public class MonthlyReportsResource extends
		BaseViewResource<MonthlyReports, MonthlyReports.MonthlyReportEntry> {

	/**
	 * Instantiates a new monthly reports resource.
	 */
	public MonthlyReportsResource() {
	}

	/**
	 * Gets the full report as a JSON response.
	 *
	 * @param category the category
	 * @param monthYearText the month year text
	 * @return the full report
	 * @throws ParseException the parse exception
	 * @throws NoSuchMethodException the no such method exception
	 * @throws InstantiationException the instantiation exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InvocationTargetException the invocation target exception
	 */
	@GET
	@Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Monthly Report")})
	@Path("/report")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Returns a list of monthly reports", description = "Returns a list of monthly reports including a breakdown of amounts by category")
	public Response getFullReport(
			@QueryParam("category") @Parameter(description = "An optional Employee ID to filter on", example = "000184") String category,
			@QueryParam("yearMonth") @Parameter(description = "A date filter in the form of yyyy-MM to only return reports from that month and year") @NotEmpty @NonNull String monthYearText)
					throws ParseException, NoSuchMethodException,
					InstantiationException, IllegalAccessException,
					InvocationTargetException {
		// Parse the first day of the month, then move to its last day for comparison
		LocalDate reportDateTime = EndeavourDates.parseDate(monthYearText + "-01", "yyyy-MM-dd");
		// Both this date and each entry's date are moved to the last day of their month, so a
		// report matches on year and month alone. For example, "2024-02" becomes 2024-02-29, and
		// an entry dated 2024-02-03 also becomes 2024-02-29.
		LocalDate yearMonth = reportDateTime.withDayOfMonth(reportDateTime.lengthOfMonth());

		// An empty category is treated as null, so the view is read without filtering by employee.
		String mrCategory = EndeavourStrings.isEmpty(category) ? null : category;
		MonthlyReports itemList = ServicesUtil.getViewObject(MonthlyReports.class, mrCategory);
		// Allow the view to be read without a category
		itemList.setCategoryNullable(true);

		// The custom filter returns true for entries to drop. Only reports in the requested month
		// are kept.
		itemList.setCustomFilter(new BaseViewCustomFilter() {
			@Override
			public boolean isFiltered(DataViewEntry entry) {
				MonthlyReports.MonthlyReportEntry mrEntry = (MonthlyReports.MonthlyReportEntry)entry;
				LocalDate entryYearMonth = EndeavourDates.getLocalDate(mrEntry.getDate());
				entryYearMonth = entryYearMonth.withDayOfMonth(entryYearMonth.lengthOfMonth());

				return !entryYearMonth.equals(yearMonth);
			}
		});

		// Add up the amounts per category for each employee
		Map<String, Map<String, Object>> dataMap = new HashMap<>();

		// Every known expense category starts each employee at 0, so all columns appear even when
		// no line item uses them. If the list is absent, an empty list is used and only categories
		// that actually occur are added.
		List<String> industryList = (List) EmpExpKeys.ExpenseCategoryList.list().orElseGet(ArrayList::new);

		for (MonthlyReports.MonthlyReportEntry entry : itemList) {
			String name = entry.getEmployee();

			Map<String, Object> industryMap;
			// Totals are kept per employee name. When an employee has several reports in the
			// month, category amounts add up across them, while date, total, status and unid end
			// up holding the last report read.
			if (dataMap.containsKey(name)) {
				industryMap = Objects.requireNonNull(dataMap.get(name));
			} else {
				industryMap = new HashMap<>();

				for (String industry : industryList) {
					industryMap.put(industry, 0d);
				}
			}

			MonthlyReport report = new MonthlyReport(entry.getDocument());

			List<LineItem> lineItemList = report.getItemList();
			for (LineItem lineItem : lineItemList) {
				String industry = lineItem.getCategory();
				// A category outside the known list still gets its own column, starting from that
				// line item's amount.
				if (industryMap.containsKey(industry)) {
					Double amount = Objects.requireNonNull((Double)industryMap.get(industry));
					industryMap.put(industry, amount +
							lineItem.getTotalAmount());
				} else {
					industryMap.put(industry, lineItem.getTotalAmount());
				}
			}

			// These fixed keys share the map with the category names. A category named "date",
			// "name", "total", "status" or "unid" would be overwritten here.
			industryMap.put("date", EndeavourDates.formatDate(report.getReportDate(), "yyyy-MM"));
			industryMap.put("name", name);
			industryMap.put("total", report.getTotalAmount());
			industryMap.put("status", report.getStatus());
			industryMap.put("unid", report.getUnid());

			dataMap.put(name, industryMap);
		}

		List<Object> dataList = new ArrayList<>();

		// The output order follows the HashMap, so employees come out in no fixed order.
		for (String name : dataMap.keySet()) {
			Map<String, Object> data = dataMap.get(name);

			dataList.add(getReportJson(data));
		}

		Response.ResponseBuilder builder = Response.ok();
		builder.type(MediaType.APPLICATION_JSON_TYPE).entity(EndeavourJson.toJson(dataList));

		return builder.build();
	}


	/**
	 * Converts a report map into a map ready for JSON output, formatting amounts as currency
	 * and replacing spaces in field names with underscores.
	 *
	 * @param report the report values keyed by field name
	 * @return the converted map
	 */
	private Map<String, Object> getReportJson(Map<String, Object> report) {
		Object data;
		Map<String, Object> json = new LinkedHashMap<>();
		for (String fieldName : report.keySet()) {
			data = report.get(fieldName);

			// Only category sums are Doubles and are formatted as currency. The report total and
			// other values are written as strings.
			if (data instanceof Double) {
				// Spaces in category names become underscores so the JSON keys carry no spaces.
				// For example, "Meals and Travel" becomes "Meals_and_Travel".
				json.put(fieldName.replace(' ', '_'), EndeavourUtil.getCurrency(data));
			} else {
				json.put(fieldName.replace(' ', '_'), NullUtil.toString(data));
			}
		}

		return json;
	}

	/**
	 * Submits all drafts.
	 *
	 * @return the status response
	 */
	@Path("/submitAllDrafts")
	@POST
	@Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Monthly Report")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Submits all Monthly Reports that are in the Draft status", description = "Submits all Monthly Reports that are in the Draft status")
	@SuppressWarnings("squid:S3740") // Ignore sonar warning about Approve needing a type argument
	public StatusResponse submitAllDrafts() {
		MonthlyReports monthlyReports = new MonthlyReports(null);
		// Allow the view to be read without a category
		monthlyReports.setCategoryNullable(true);
		// The view filter selects Draft reports. The approval status is checked again on the
		// loaded document before submitting, so a report whose status has changed is skipped.
		monthlyReports.addFilter("status", "Draft");

		List<MonthlyReports.MonthlyReportEntry> monthlyReportList = monthlyReports.getData();

		Approve approve = new Approve();
		for (MonthlyReports.MonthlyReportEntry entry : monthlyReportList) {
			String unid = entry.getUnid();

			// The Optional is unwrapped without a check, so a unid with no matching document stops
			// the loop and no success response is returned.
			MonthlyReport report = CMSDocument.get(unid, MonthlyReport.class).get();
			if (report.getApprovalStatus().isDraft()) {
				approve.submit(report);
			}
		}

		// Success is returned once every entry has been handled. Reports already submitted in the
		// loop are not rolled back if a later one fails.
		return StatusResponse.success();
	}

}
