/*
 * Computes running diary totals for one project from the DailyDiaryTotals view: report count,
 * highest report number, rain, weekend and work days, and concrete. runTotals feeds each view
 * entry through the filtering addEntry, which passes qualifying entries to the accumulating
 * addEntry in view order. When saving, each counted entry's document receives its prior and
 * to-date totals and its day count from getStartDate.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.projectdb.DailyDiaryTotals;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * This is a utility class for calculating and updating the totals on a Daily Diary.
 */
public class DailyDiary_Totals implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectNo;
	private int reportCount;
	private int lastReportNo;
	private int rainDaysRt;
	private int weekendDaysRt;
	private int workDaysRt;
	private double concreteRt;
	private LocalDate firstDay;
	private LocalDate projectStartDate;

	public DailyDiary_Totals() {
		// The no-argument form takes the project from the current user's UserInfo; both forms
		// route the number through EndeavourUtil.assertNotEmpty.
		String projectNo = UserInfo.getUserInfo().getProjectNo();
		initialize(EndeavourUtil.assertNotEmpty(projectNo, this, "projectNo"));
	}

	public DailyDiary_Totals(String projectNo) {
		initialize(EndeavourUtil.assertNotEmpty(projectNo, this, "projectNo"));
	}

	/**
	 * Counters are zeroed only here, so each runTotals call on the same instance adds onto what
	 * earlier calls left.
	 */
	private void initialize(@NonNull String projectNo) {
		this.projectNo = projectNo;
		reportCount = 0;
		lastReportNo = 0;
		rainDaysRt = 0;
		weekendDaysRt = 0;
		workDaysRt = 0;
		concreteRt = 0;
		projectStartDate = null;
	}

	public void runTotals(DailyDiary dailyDiary, boolean save) {
		String projectNo = this.projectNo;
		LocalDate diaryDate = EndeavourDates.getLocalDate(dailyDiary.getDiaryDate());
		DailyDiaryTotals view = new DailyDiaryTotals(projectNo);
		view.getData().stream().forEach(e -> addEntry(e, diaryDate, save));
	}

	/**
	 * Adds one entry; the Prior values are captured before adding, so each saved document holds
	 * totals excluding itself and totals including it.
	 */
	private void addEntry(DailyDiaryTotals.DailyDiaryTotalEntry viewEntry, boolean saveDoc) {
		reportCount++;
		LocalDate date = viewEntry.getDiaryDate();
		LocalDate firstDay = this.firstDay;
		// Keeps the earliest date seen, which getStartDate uses when the project has no start
		// date.
		if (firstDay == null || date.isBefore(firstDay)) {
			this.firstDay = date;
		}
		int reportNo = viewEntry.getReportNo();
		if ( reportNo > lastReportNo ) {
			lastReportNo = reportNo;
		}
		// Get ready to save data
		int isRainDay = viewEntry.getRainDay();
		final int rainDaysPrior = rainDaysRt;
		// With rainDaysRt at 3 and an entry flag of 1, the document gets DiaryRainDaysPrior 3 and
		// DiaryRainDaysTD 4; the flag is added as given.
		rainDaysRt += isRainDay;
		int isWeekend = viewEntry.getWeekendDay();
		final int weekendDaysPrior = weekendDaysRt;
		weekendDaysRt += isWeekend;
		int isWorkday = viewEntry.getWorkDay();
		final int workDaysPrior = workDaysRt;
		workDaysRt += isWorkday;
		double concreteToday = viewEntry.getConcrete();
		final double concretePrior = concreteRt;
		concreteRt += concreteToday;
		if (saveDoc) {
			Document doc = DbKey.PROJECT.getDocumentByUNID(viewEntry.getUnid());
			doc.setPreferJavaDates(true);
			Date diaryDate = doc.getItemValue("DiaryDate", Date.class);
			LocalDate diaryLocalDate = EndeavourDates.getLocalDate(diaryDate);
			// A diary ten days after the start date gives 10, one before it a negative count;
			// since getStartDate may fall back to firstDay, the result depends on the entries seen
			// so far.
			int calendarDays = (int) ChronoUnit.DAYS.between(getStartDate(), diaryLocalDate);
			// Totals before this entry
			doc.replaceItemValue("DiaryCalendarDaysTD", calendarDays);
			doc.replaceItemValue("DiaryRainDaysPrior", rainDaysPrior);
			doc.replaceItemValue("DiaryWeekendDaysPrior", weekendDaysPrior);
			doc.replaceItemValue("DiaryWorkDaysPrior", workDaysPrior);
			doc.replaceItemValue("DiaryConcretePrior", concretePrior);
			// New Report to Date values.
			doc.replaceItemValue("DiaryReportNo", reportCount);
			doc.replaceItemValue("DiaryRainDaysTD", rainDaysRt);
			doc.replaceItemValue("DiaryWeekendDaysTD", weekendDaysRt);
			doc.replaceItemValue("DiaryWorkDaysTD", workDaysRt);
			doc.replaceItemValue("DiaryConcreteTD", concreteRt);
			doc.save(true, false);
		}
	}

	/**
	 * Category rows are skipped; with no diary date every entry counts, otherwise only entries
	 * dated strictly before it. A non-category entry without a date makes requireNonNull throw.
	 */
	private boolean addEntry(DailyDiaryTotals.DailyDiaryTotalEntry viewEntry, LocalDate diaryDate, boolean docSave) {
		if (viewEntry.isCategory()) {
			return false;
		}
		if (diaryDate == null) {
			addEntry(viewEntry, docSave);
			return true;
		}
		LocalDate date = Objects.requireNonNull(viewEntry.getDiaryDate());
		if (diaryDate.isAfter(date) && !diaryDate.equals(date)) {
			addEntry(viewEntry, docSave);
			return true;
		}
		return false;
	}

	public int getReportCount() {
		return reportCount;
	}

	public int getLastReportNo() {
		return lastReportNo;
	}
	
	public int getRainDaysRt() {
		return rainDaysRt;
	}
	
	public int getWeekendDaysRt() {
		return weekendDaysRt;
	}
	
	public int getWorkDaysRt() {
		return workDaysRt;
	}
	
	public double getConcreteRt() {
		return concreteRt;
	}

	public LocalDate getFirstDay() {
		return firstDay;
	}

	/**
	 * @return the projectStartDate
	 */
	public LocalDate getProjectStartDate() {
		// Cached only once a date is found; a null result is looked up again on the next call.
		if (projectStartDate == null) {
			ProjectProfile project = new ProjectProfile();
			ProjectCache projectCache = ProjectCache.getProjectCache();
			// Throws NullPointerException with message Project UNID when the cache has no UNID for
			// this project.
			String projectUnid = Objects.requireNonNull(projectCache.getProjectUnid(projectNo), "Project UNID");
			Document projectDoc = DbKey.PROJECT.getDocumentByUNID(projectUnid);
			Date startDate;
			try {
				CMSDocumentUtil.loadSingleField(project, projectDoc, "startDate");
				startDate = project.getStartDate();
			} catch (CMSDocumentException e) {
				startDate = null;
			}
			// Falls back to the proceed date when the start date is absent or its load threw
			// CMSDocumentException.
			if (startDate == null) {
				try {
					CMSDocumentUtil.loadSingleField(project, projectDoc, "proceedDate");
					startDate = project.getProceedDate();
				} catch (CMSDocumentException e) {
					startDate = null;
				}
			}
			projectStartDate = EndeavourDates.getLocalDate(startDate);
		}
		return projectStartDate;
	}

	public LocalDate getStartDate() {
		LocalDate projectStartDate = getProjectStartDate();
		LocalDate firstDay = getFirstDay();
		// Preference order: project start date, then earliest diary date, then yesterday.
		if ( projectStartDate == null && firstDay == null) {
			return LocalDate.now().minusDays(1);
		} else if ( projectStartDate == null) {
			return firstDay;
		}
		return projectStartDate;
	}
}
