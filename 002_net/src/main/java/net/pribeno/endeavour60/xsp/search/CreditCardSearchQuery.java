/*
 * Holds credit card charge search criteria bound from a form and turns them into a full-text query
 * string. Each criterion that is set becomes one FIELD clause, a free-text fragment is appended as
 * typed, and the parts are joined with AND. getQuery rebuilds the string from the fields on each
 * call, so it reflects their state at that moment. The amount clause depends on both amount and
 * amtCompare, and setAmtCompare keeps these two consistent. clone and clearSearch each copy or
 * reset all thirteen fields.
 */
package net.pribeno.endeavour60.xsp.search;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.xsp.util.NumberCompare;

public class CreditCardSearchQuery implements SearchQuery, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * DecimalFormat is not thread-safe, so each thread gets its own instance. The pattern always
	 * gives two decimals; for example, 12.5 gives "12.50" and -3 gives "-3.00".
	 */
	private static final ThreadLocal<NumberFormat> CurrencyFormat = ThreadLocal.withInitial(() -> new DecimalFormat("0.00;-0.00"));
	
	private String vendor;
	private double amount;
	private NumberCompare amtCompare = NumberCompare.Equal;
	private String industry;
	private Date startDate;
	private Date endDate;
	private String companyDocId;
	private String employeeId;
	private String projectNo;
	private String costCode;
	private String queryText;
	private String query;
	private String label;

	//*****************************************************************
	//* Constructors
	//*****************************************************************
	public CreditCardSearchQuery() {
		amount = 0;
	}

	//*****************************************************************
	//* Interface functions
	//*****************************************************************
	@Override
	public String getHashStorageType() {
		return "CreditCardSearchQuery";
	}

	@Override
	public String getQuery() {
		// Rebuilding first keeps the result in step with the current fields, and it overwrites the
		// query field as a side effect.
		buildQuery();
		return query;
	}

	//*****************************************************************
	//* Virtual functions
	//*****************************************************************
	@Override
	public void buildQuery() {
		List<String> queryList = new ArrayList<>();
		// The vendor matches anywhere in the charge description through CONTAINS, while the other
		// text criteria below need an exact = match.
		if (EndeavourStrings.isNotEmpty(vendor)) {
		    StringBuilder queryText = new StringBuilder();
		    queryText.append("FIELD ChargeDescription CONTAINS \"" );
		    queryText.append(escapeQuoted(vendor));
		    queryText.append("\"");
		    queryList.add(queryText.toString());
		}
		// The clause needs a non-zero amount and a comparison other than None, so an amount of
		// exactly 0 is never searched for. An amount of 12.5 becomes "FIELD BilledAmount
		// <operator> 12.50".
		if ((amount != 0) & amtCompare != null & (!NumberCompare.None.equals(amtCompare))) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD BilledAmount ");
			queryText.append(amtCompare.getFTOperator());
			queryText.append(" ");
			queryText.append(CurrencyFormat.get().format(amount));
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(industry)) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD MISIndustryCodeName ");
			queryText.append("= \"");
			queryText.append(escapeQuoted(industry));
			queryText.append("\"");
			queryList.add(queryText.toString());
		}
		if (startDate != null) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD ChargeDate >= ");
			// Dates are written unquoted as MM/dd/yyyy. Both bounds are inclusive, and either one
			// can be left open.
			queryText.append(EndeavourDates.formatDate(startDate, "MM/dd/yyyy"));
			queryList.add(queryText.toString());
		}
		if (endDate != null) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD ChargeDate <= ");
			queryText.append(EndeavourDates.formatDate(endDate, "MM/dd/yyyy"));
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(employeeId)) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD EmployeeID ");
			queryText.append("= \"");
			queryText.append(escapeQuoted(employeeId));
			queryText.append("\"");
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(companyDocId)) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD CompanyDocID ");
			queryText.append("= \"");
			queryText.append(escapeQuoted(companyDocId));
			queryText.append("\"");
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(projectNo)) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD ProjectNo ");
			queryText.append("= \"");
			queryText.append(escapeQuoted(projectNo));
			queryText.append("\"");
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(costCode)) {
			StringBuilder queryText = new StringBuilder();
			queryText.append("FIELD CostCode ");
			queryText.append("= \"");
			queryText.append(escapeQuoted(costCode));
			queryText.append("\"");
			queryList.add(queryText.toString());
		}
		if (EndeavourStrings.isNotEmpty(this.queryText)) {
			queryList.add(this.queryText);
		}
		// For example, vendor Acme with project P1 gives FIELD ChargeDescription CONTAINS "Acme"
		// AND FIELD ProjectNo = "P1", and the free text, if any, comes last.
		query = String.join(" AND ", queryList);
	}

	private static String escapeQuoted(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	//*****************************************************************
	//* Property Getters and setters
	//*****************************************************************

	public void setAmtCompare(String amtCompare) {
		// Choosing None also zeroes the amount, so the amount clause stays off until a new
		// non-zero amount is set, even if another comparison is picked later.
		this.amtCompare = NumberCompare.fromSelectValue(amtCompare);
		if (NumberCompare.None.equals(this.amtCompare)) {
			amount = 0.0;
		}
	}

	public String getAmtCompare() {
		// A null comparison shows as an empty selection; otherwise the value of its select item is
		// returned.
		if (amtCompare == null) {
			return "";
		}
		return (String) amtCompare.getSelectItem().getValue();
	}

	public List<SelectItem> getNumberCompareList() {
		return NumberCompare.getSelectItemList();
	}

	public void clearSearch() {
		vendor = "";
		amount = 0.0;
		// The comparison is reset to Equal rather than None, so entering an amount afterwards adds
		// a clause without choosing a comparison first.
		amtCompare = NumberCompare.Equal;
		industry = "";
		startDate = null;
		endDate = null;
		companyDocId = "";
		employeeId = "";
		projectNo = "";
		costCode = "";
		queryText = "";
		query = "";
		label = "";
	}

	@Override
	public CreditCardSearchQuery clone() throws CloneNotSupportedException {
		// This is a field-by-field copy into a new instance. The Date fields are shared
		// references, so changing a Date through one copy changes the other.
		CreditCardSearchQuery searchQuery = new CreditCardSearchQuery();
		searchQuery.vendor = vendor;
		searchQuery.amount = amount;
		searchQuery.amtCompare = amtCompare;
		searchQuery.industry = industry;
		searchQuery.startDate = startDate;
		searchQuery.endDate = endDate;
		searchQuery.companyDocId = companyDocId;
		searchQuery.employeeId = employeeId;
		searchQuery.projectNo = projectNo;
		searchQuery.costCode = costCode;
		searchQuery.queryText = queryText;
		searchQuery.query = query;
		searchQuery.label = label;
		return searchQuery;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getCompanyDocId() {
		return companyDocId;
	}

	public void setCompanyDocId(String companyDocId) {
		this.companyDocId = companyDocId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getCostCode() {
		return costCode;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public String getQueryText() {
		return queryText;
	}

	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

}
