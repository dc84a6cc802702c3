/*
 * Files each unprocessed expense item from an earlier month under a monthly report for its
 * employee and month, on configured days of the month. run reads each navigator entry's date and
 * employee ID columns, finds the employee, then finds or creates the report, stamps the item with
 * the report's DocID and recalculates that report's totals. Problems are collected as text and
 * logged as warnings only after the whole view has been walked.
 */
package net.pribeno.endeavour60.tasks.refdb;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.MonthlyReport;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * The schedule annotation gives a one-day default interval and leaves the task disabled.
 */
@Schedule(defaultTime = 1, defaultTimeUnit = TimeUnit.DAYS, 
			reference = ReferenceKeys.MonthlyExpenseReportSchedule,
			enabled = false)
public class MonthlyExpenseReportTask extends EndeavourRunnable {

	@Override
	protected void run(@NonNull Database database) {
		// Nothing runs unless today's day of month is in the configured list.
		if (isDayToRun()) {
			List<String> logEntryList = new ArrayList<String>();
			
			View itemView = DbKey.EMPEXP.getView("(MonthlyReportsItems-Unprocessed)");
			View empView = DbKey.EMPEXP.getView("(AllEmployees)");
			View reportView = DbKey.EMPEXP.getView("(MonthlyReportsByEmpMonth)");
			DecimalFormat monthFormat = new DecimalFormat("00");
			// Only items dated before the first of the current month are processed; current-month
			// items are skipped without a log entry.
			LocalDate cutOffDate = LocalDate.now().with(Objects.requireNonNull(TemporalAdjusters.firstDayOfMonth()));
			
			ViewNavigator viewNav = itemView.createViewNav();
			for (ViewEntry entry : viewNav) {
				if (Objects.isNull(entry)) {
					continue;
				}
				LocalDate itemDate;
				try {
					// Column 2 holds the item date; a read failure is treated like a missing date
					// and logged with the entry's UniversalID.
					itemDate = EndeavourDates.getLocalDate(ViewEntryReader.getColumnValue(entry, 2, Date.class));
				} catch (Exception e) {
					itemDate = null;
				}
				if (itemDate == null) {
					logEntryList.add(String.format("Entry has no item date: %s", entry.getUniversalID()));
					continue;
				}
				if (itemDate.isBefore(cutOffDate)) {
					try {

						// Two-digit month, so employee 123 in March gives the report key "123-03";
						// the employee is found by the employee ID alone.
						String itemMonth = monthFormat.format(itemDate.getMonthValue());
						String employeeId = NullUtil.toString(ViewEntryReader.getColumnValue(entry, 0, String.class, null));
					
						// The key has no year, so items from the same month of different years map
						// to the same report.
						String reportKey = String.format("%s-%s", employeeId, itemMonth);
						Document empDoc = empView.getFirstDocumentByKey(employeeId, true);
						if (empDoc == null) {
							logEntryList.add(String.format("Could not find employee %s!!! Employee is %s", employeeId, getEntryName(entry)));
							continue;
						}
						String employeeName = getCommonName(empDoc);
						String vendorNo = empDoc.getItemValueString("VendorNo");
				
						// A report is created only when none matches the key; it is dated the last
						// day of the item's month, and its DocID is read after saveDocument.
						Document reportDoc = reportView.getFirstDocumentByKey(reportKey, true);
						String reportDocId;
						if (reportDoc == null) {
							MonthlyReport report = new MonthlyReport();
								LocalDate reportDate = itemDate.with(Objects.requireNonNull(TemporalAdjusters.lastDayOfMonth()));
							report.setReportDate(EndeavourDates.getDate(reportDate));
							report.setEmployeeName(employeeName);
							report.setEmployeeId(employeeId);
							report.setVendorNo(vendorNo);
				
							report.saveDocument();
							reportDocId = report.getDocId();
						} else {
							reportDocId = reportDoc.getItemValueString("DocID");
						}
						
						Document itemDoc = entry.getDocument();
						itemDoc.replaceItemValue("MonthlyReportDocID", reportDocId);
						itemDoc.save(true, false);
				
						// Totals are recalculated after every item, not once per report.
						MonthlyReport.recalcTotals(Objects.requireNonNull(reportDocId));
					} catch (Exception e) {
						logEntryList.add(printStackTrace(e));
					}
				}
			}
			for (String logEntry : logEntryList) {
				EndeavourUtil.logMessage(Level.WARNING, logEntry);
			}

		}
	}
	
	/**
	 * Captures the stack trace as text in the platform default charset.
	 */
	private String printStackTrace(Throwable t) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		t.printStackTrace(ps);
		ps.flush();
		return baos.toString();
	}
	
	/**
	 * Falls back to EmployeeName when Employee is empty; used only in the missing-employee log
	 * line.
	 */
	private String getEntryName(ViewEntry entry) {
		Document doc = entry.getDocument();
		String name = doc.getItemValueString("Employee");
		if (EndeavourStrings.isEmpty(name)) {
			name = doc.getItemValueString("EmployeeName");
		}
		return name;
	}
	/**
	 * Prefers the common name of NotesName, else joins FirstName and LastName with a space.
	 */
	private String getCommonName(Document doc) {
		String employeeName = doc.getItemValueString("NotesName");
		if (EndeavourStrings.isEmpty(employeeName)) {
			return String.format("%s %s", doc.getItemValueString("FirstName"), doc.getItemValueString("LastName"));
		} else {
			return EndeavourUtil.getCommonName(employeeName);
		}
	}
	/**
	 * Matches today's day of month as an unpadded number, so "5" matches but "05" never does; a
	 * null or empty list, or a blank first entry, stops the run.
	 */
	private boolean isDayToRun() {
		List<String> dayToRunList = EmpExpKeys.CreateReport_ServiceRunDays.getValueList();
		if (dayToRunList == null || dayToRunList.isEmpty() || EndeavourStrings.isEmpty(dayToRunList.get(0))) {
			return false;
		}
		String today = String.valueOf(LocalDate.now().getDayOfMonth());
		return ( dayToRunList.contains(today));
	}
}
