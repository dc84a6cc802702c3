/*
 * Summarises a monthly report for approval: the report date, its summary line items, and its
 * detail items only when detail lists are requested. The assignee is the report's employee name.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.MonthlyReport;
import net.pribeno.endeavour60.forms.monthlyreport.DetailItem;
import net.pribeno.endeavour60.forms.monthlyreport.LineItem;

/**
 * Awaiting-action monthly report.
 * Contains SOME info about a monthly report awaiting approval.
 * @see net.pribeno.endeavour60.forms.MonthlyReport
 */
public class AAMonthlyReport extends AADetail {
	private static final long serialVersionUID = 1L;

	private Date reportDate;

	/**
	 * summaryList is always filled from MonthlyReport.getItemList; detailList depends on
	 * useDetailLists.
	 */
	private List<LineItem> summaryList;
	private List<DetailItem> detailList;

	/**
	 * Load the object.
	 * Copy everything in the database object.
	 */
	@Override
	public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
		// Copy data
		final MonthlyReport report = (MonthlyReport) cmsDocument;

		this.reportDate = report.getReportDate();
		this.summaryList = report.getItemList();

		// Without detail lists an empty list is stored, so getDetailList returns an empty list
		// rather than null in that case.
		if (useDetailLists) {
			this.detailList = report.getDetailList();
		} else {
			this.detailList = new ArrayList<DetailItem>();
		}
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadAssignedTo(final CMSDocument cmsDocument) {
		// The cast throws for a document that is not a MonthlyReport. The assignee comes from the
		// report object rather than from a document item.
		final MonthlyReport report = (MonthlyReport) cmsDocument;
		return report.getEmployeeName();
	}

	public Date getReportDate() {
		return reportDate;
	}

	public List<LineItem> getSummaryList() {
		return summaryList;
	}

	public List<DetailItem> getDetailList() {
		return detailList;
	}
}
