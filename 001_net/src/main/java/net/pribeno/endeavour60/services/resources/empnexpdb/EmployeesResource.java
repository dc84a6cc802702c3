/*
 * Serves JSON endpoints over the employee view. Each endpoint builds a ServiceRequestInfo from the
 * request, gets the view through getList and narrows it before toBrowser renders it. Most
 * endpoints add the active=true filter. The lease endpoints then look up each listed employee's
 * active lease through the LeaseEntry repository and write its start date, end date and monthly
 * amount onto the entry, so those values appear in the rendered rows or in the filter-option
 * lists. The select endpoints return Select2Item lists instead, taken from the filtered view or
 * from the employee cache.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.cache.EmployeeCache;
import net.pribeno.endeavour60.forms.employee.LeaseEntry;
import net.pribeno.endeavour60.forms.employee.LeaseEntry.Repository;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.empexpdb.Employees;
import net.pribeno.endeavour60.views.empexpdb.Employees.EmployeeEntry;

import static org.garvovo.xsp.nosql.mapping.extension.ViewQuery.query;

@Path("/employees/employeeList")
public class EmployeesResource extends BaseViewResource<Employees, Employees.EmployeeEntry> {
	public EmployeesResource () {}
	
	@Path("/recent")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getRecent(@QueryParam("days") int daysAdded) {
		ServiceRequestInfo<EmployeeEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		BaseView<EmployeeEntry> itemList = getList(requestInfo);
		itemList.setCustomFilter(dataViewEntry -> {
			EmployeeEntry entry = (EmployeeEntry) dataViewEntry;
			// The added timestamp becomes a calendar date in NullUtil.DEFAULT_ZONEID, so time of
			// day is ignored. With days=7, an entry added ten days ago gives true and one added
			// three days ago gives false. A missing days parameter binds as 0, which compares
			// against today.
			LocalDate added = LocalDate.from(
					entry.getAdded().toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			LocalDate cutoff = LocalDate.now();
			cutoff = cutoff.minusDays(daysAdded);
			return added.isBefore(cutoff);
		});
		return itemList.toBrowser(requestInfo);
	}
	
	@Path("/active")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getActive(@Context UriInfo uriInfo, @QueryParam("filters") String filterList) {
		ServiceRequestInfo<Employees.EmployeeEntry> requestInfo =
				ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		BaseView<Employees.EmployeeEntry> itemList = getList(requestInfo);
		// A field filter on the view's active column, with the value passed as the string "true".
		itemList.addFilter("active", "true");
		return itemList.toBrowser(requestInfo);
	}
	
	@Path("/active/select2")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<Select2Item> getActiveSelect2(@QueryParam("search") String search) {
		ServiceRequestInfo<Employees.EmployeeEntry> requestInfo =
				ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		BaseView<Employees.EmployeeEntry> empList = getList(requestInfo);
		empList.addFilter("active", "true");
		
		// A null or empty search skips matching and returns every active employee. Otherwise an
		// item matches when its employee id equals search exactly or its name contains search
		// ignoring case, so "ann" matches a name such as "Joanne" but matches an id only on
		// equality.
		if (EndeavourStrings.isNotEmpty(search)) {
			return empList.getData().stream()
					.filter(item -> 
						item.getEmployeeId().equals(search)
						|| EndeavourStrings.containsIgnoreCase(
								item.getEmployeeName(), search))
					.map(ISelect2Item::toSelect2Item)
					.collect(Collectors.toList());
		} else {
			return empList.getData().stream()
					.map(ISelect2Item::toSelect2Item)
					.collect(Collectors.toList());
		}
	}
	
	@Path("/selectList")
	@GET
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name="Form: Employee")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of employees who you can manage", description = "Get a list of employees who you can manage")
	public List<Select2Item> getSelectList() {
		// Reads from the shared employee cache, not the view, so no request parameters or active
		// filter apply here.
		EmployeeCache cache = EmployeeCache.getEmployeeCache();
		return Select2Item.createList(cache.getEmployeeSelectList());
	}
	
	@Path("/activeLeases")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getActiveLeases() {
		ServiceRequestInfo<EmployeeEntry> requestInfo =
				ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		BaseView<Employees.EmployeeEntry> itemList = getList(requestInfo);
		itemList.addFilter("active", "true");
		
		// Resolved once per request and reused for every employee in the loop below.
		Repository leases = 
				EndeavourUtil.<LeaseEntry.Repository>resolveBean(LeaseEntry.Repository.class)
					.get();
		for (Employees.EmployeeEntry entry : itemList.getData()) {
			// One lookup per listed employee, keyed by its employee id, with true passed as the
			// second argument to key.
			Optional<LeaseEntry> leaseEntry = leases.findActiveLease(
					query().key(entry.getEmployeeId(), true));
			Date startDate;
			Date endDate;
			Double amount;
			
			// Without an active lease the entry gets null dates and an amount of 0.0, so every
			// listed entry has all three lease fields set, either from the lease or to these
			// defaults.
			if (leaseEntry.isPresent()) {
				startDate = EndeavourDates.getDate(leaseEntry.get().getStartDate());
				endDate = EndeavourDates.getDate(leaseEntry.get().getEndDate());
				amount = leaseEntry.get().getMonthlyAmount();
			} else {
				startDate = null;
				endDate = null;
				amount = 0.00d;
			}
			
			entry.setLeaseStartDate(startDate);
			entry.setLeaseEndDate(endDate);
			entry.setLeaseAmount(amount);
		}
		
		// Rendering happens after the loop, so the rows carry the lease fields just set.
		return itemList.toBrowser(requestInfo);
	}

	@Path("/activeLeases")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public Response postActiveLeases(MultivaluedMap<String, String> formParams) {
		// Same as the GET variant, except that the request info is also built from the posted form
		// parameters.
		ServiceRequestInfo<EmployeeEntry> requestInfo =
				ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers, formParams);
		BaseView<Employees.EmployeeEntry> itemList = getList(requestInfo);
		itemList.addFilter("active", "true");
		
		Repository leases = 
				EndeavourUtil.<LeaseEntry.Repository>resolveBean(LeaseEntry.Repository.class)
					.get();
		for (Employees.EmployeeEntry entry : itemList.getData()) {
			Optional<LeaseEntry> leaseEntry = leases.findActiveLease(
					query().key(entry.getEmployeeId(), true));
			Date startDate;
			Date endDate;
			Double amount;
			
			if (leaseEntry.isPresent()) {
				startDate = EndeavourDates.getDate(leaseEntry.get().getStartDate());
				endDate = EndeavourDates.getDate(leaseEntry.get().getEndDate());
				amount = leaseEntry.get().getMonthlyAmount();
			} else {
				startDate = null;
				endDate = null;
				amount = 0.00d;
			}
			
			entry.setLeaseStartDate(startDate);
			entry.setLeaseEndDate(endDate);
			entry.setLeaseAmount(amount);
		}
		
		return itemList.toBrowser(requestInfo);
	}

	@Path("/activeLeases/filterOptions")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getActiveLeasesFilters(@QueryParam("filterColumns") String filterColumns) throws IOException {
		// Returns the distinct values of one column among active employees. The lease fields are
		// filled first, so a lease column can be named in filterColumns.
		ServiceRequestInfo<EmployeeEntry> requestInfo =
				ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		BaseView<Employees.EmployeeEntry> itemList = getList(requestInfo);
		itemList.addFilter("active", "true");
		
		List<Object> filterList = new ArrayList<>();
		
		Repository leases = 
				EndeavourUtil.<LeaseEntry.Repository>resolveBean(LeaseEntry.Repository.class)
					.get();
		for (Employees.EmployeeEntry entry : itemList.getData()) {
			Optional<LeaseEntry> leaseEntry = leases.findActiveLease(
					query().key(entry.getEmployeeId(), true));
			Date startDate;
			Date endDate;
			Double amount;
			
			if (leaseEntry.isPresent()) {
				startDate = EndeavourDates.getDate(leaseEntry.get().getStartDate());
				endDate = EndeavourDates.getDate(leaseEntry.get().getEndDate());
				amount = leaseEntry.get().getMonthlyAmount();
			} else {
				startDate = null;
				endDate = null;
				amount = 0.00d;
			}
			
			entry.setLeaseStartDate(startDate);
			entry.setLeaseEndDate(endDate);
			entry.setLeaseAmount(amount);
			// Values are taken only from entries for which isFiltered returns false. The contains
			// check keeps them distinct in first-seen order, so the values Sales, HR, Sales
			// produce [Sales, HR].
			Object colValue = entry.getValue(filterColumns);
			if (!itemList.isFiltered(entry) 
					&& !filterList.contains(colValue)) {
				filterList.add(colValue);
			}
		}
		// The output is a one-key JSON object mapping the requested column name to its value list,
		// for example {"department": ["Sales", "HR"]}.
		Map<String, List<Object>> filterMap = new LinkedHashMap<>();
		filterMap.put(filterColumns, filterList);
		String json = EndeavourJson.toJson(filterMap);
		return Response.ok(json).build();
	}
}
