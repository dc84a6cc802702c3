/*
 * Models one project's diary for a single day as a stored document: derived date fields, running
 * totals of work, weekend and rain days, concrete and personnel, a weather summary, and the child
 * logs, photographs, area diaries and deliveries tied to it by its DocID. Loading fills the child
 * lists, parses the stored weather texts into enums and folds two legacy text items into
 * generalComments. Saving sets the rain flag, recalculates whichever totals the @Monitored field
 * groups show as changed, rebuilds the weather list, and after the write restamps children with a
 * changed date. New diaries get their prior counts from create(), which scans the project's
 * earlier diaries. At most one diary per project and date is allowed, checked through the
 * (DiariesByDate) view, and printPackage merges the rendered report with the photo pages into one
 * PDF.
 */
package net.pribeno.endeavour60.forms;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotNull;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.dailyReport.AreaDiary;
import net.pribeno.endeavour60.forms.dailyReport.Delivery;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanIntConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.printing.Photo;
import net.pribeno.endeavour60.printing.PhotoSettings;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.projectdb.DailyDiaryTotals;
import net.pribeno.endeavour60.views.projectdb.DailyLogs;
import net.pribeno.endeavour60.views.projectdb.DiaryItemsByDocId;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@UsesMenuAccess(editKeyList = MenuAccessKey.DailyReports_Edit)
@ReferenceDatabases(DbKey.PROJECT)
@FormInfo(formName = DailyDiary.FORM, dbKey = DbKey.PROJECT, removable = false)
@Data
public class DailyDiary extends CMSDocument {
	private static final long serialVersionUID = 1L;
	/**
	 * Form name stored on each diary document and passed to the print URL builder in printPackage.
	 */
	public static final String FORM = "Diary";
	
	/**
	 * A diary built from scratch belongs to the project database; fields are filled later by
	 * doInitialize and create().
	 */
	public DailyDiary() {
		setDocumentDbKey(DbKey.PROJECT);
	}
	
	public DailyDiary(Document document) {
		loadDocument(document);
	}
	
	/**
	 * Recalculates the diary totals for the given project.
	 */
	public static void reCalcTotals(String projectNo) {
		// Static form that runs the totals object for a whole project with no particular diary
		// instance attached.
		DailyDiary_Totals totals = new DailyDiary_Totals(projectNo);
		totals.runTotals(null, true);
	}
	
	/**
	 * Recalculates all of the totals for this DailyDiary.
	 */
	public void reCalcTotals() {
		
		// Date-derived fields (workDay, weekendDay, report day) are refreshed first, because the
		// day-counter sums below add one for today based on those flags.
		calcDiaryDateFields(diaryDate);
		
		String projectNo = getProjectNo();
			
		// Without a stored project number the current user's project is used, so a diary still
		// being set up can be totalled.
		if (EndeavourStrings.isEmpty(projectNo)) {
			@SuppressWarnings("resource")
			UserInfo userInfo = UserInfo.getUserInfo();
			projectNo = userInfo.getProjectNo();
		}
		
		// calculate totals
		DailyDiary_Totals totals = new DailyDiary_Totals(projectNo);
		totals.runTotals(this, false);

		LocalDate diaryLocalDate = EndeavourDates.getLocalDate(diaryDate);
		// Days elapsed since the totals' start date, e.g. a start date ten days before diaryDate
		// gives calendarDays 10 and the start date itself gives 0.
		calendarDays = (int)ChronoUnit.DAYS.between(totals.getStartDate(), diaryLocalDate);
		
		// Both branches give last report number plus one; a project with no earlier report still
		// starts at 1.
		if (totals.getLastReportNo() == 0) {
			diaryReportNo = 1;
		} else {
			diaryReportNo = totals.getLastReportNo() + 1;
		}
		
		workdaysPrior	 = totals.getWorkDaysRt();
		weekendDaysPrior = totals.getWeekendDaysRt();
		rainDaysPrior	 = totals.getRainDaysRt();
		concretePrior	 = totals.getConcreteRt();
		
		// Each to-date figure is the prior running total plus today's contribution, e.g.
		// rainDaysPrior 4 with rainDay true gives rainDays 5.
		rainDays 		= rainDaysPrior + (rainDay ? 1 : 0);
		concreteToDate  = concretePrior + concreteToday;
		weekDaysWorked  = workdaysPrior + (workDay ? 1 : 0);
		weekendDays	    = weekendDaysPrior + (weekendDay ? 1 : 0);
		
		// Personnel is recomputed last because it needs the stored DocID and a query of the day's
		// logs, not the totals object.
		totalPersonnelOnSite();
		
	}
	
	/**
	 * Cheaper partial update used by querySaveDocument when only today's concrete changed.
	 */
	public void concreteTotals() {
		concreteToDate = concretePrior + concreteToday;
	}
	
	/**
	 * Reuses the current subsOnSite without re-querying the logs, so it only reflects a change to
	 * companyOnSite.
	 */
	public void persTotals() {
		personnelOnSite = companyOnSite + subsOnSite;
	}

	/**
	 * Partial update for a changed rain flag, adding today's one to the prior count.
	 */
	public void rainTotals() {
		rainDays = rainDaysPrior + (rainDay ? 1 : 0);
	}
	
	/**
	 * An unsaved diary has no DocID and therefore no logs to sum, so the fields are left as they
	 * are.
	 */
	public void totalPersonnelOnSite() {
		String diaryDocId = getDocId();
		if (diaryDocId == null || diaryDocId.isEmpty()) {
			return;
		}
		subsOnSite = totalSubsOnSite(diaryDocId);
		personnelOnSite = companyOnSite + subsOnSite;
	}
	
	/**
	 * Sums people on site across every log row the DailyLogs view returns for this diary; no rows
	 * gives 0.
	 */
	private int totalSubsOnSite(String diaryDocId) {
		return new DailyLogs(diaryDocId).getData().stream()
				.mapToInt(DailyLogs.DailyLogsEntry::getPeopleOnSite)
				.sum();
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		
		// Child lists are rebuilt on every load so tab counts and lists match the database.
		loadChildDocuments();

		// parse the stored weather items
		parseWeather(NullUtil.getItemValues(doc, "DiaryWeather", String.class));
		
		// if this is a legacy document, merge diaryVisitors and synopsis
		String synopsis = this.synopsis;
		// Merges the legacy visitors and company-text items into one field separated by a blank
		// line; doSaveDocument writes the result back into DiaryVisitors and blanks
		// DiaryCompanyText, so the merge happens once and later loads do not duplicate text.
		this.generalComments = EndeavourStrings.isNotEmpty(synopsis) ? diaryVisitors + "\n\n" + synopsis : diaryVisitors;
		this.synopsis = "";
		
		// A blank location defaults to "City, State" from the cached project record.
		if (EndeavourStrings.isEmpty(diaryLocation)) {
			String projectNo = getProjectNo();
			
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			
			String projectCity = project.getCity();
			String projectState = project.getState();
			
			diaryLocation = NullUtil.stringBuilder(projectCity)
					.append(", ")
					.append(projectState)
					.toString();
		}
	}
	
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		
		// A new diary is assigned to the user's current project; other defaults come from
		// doInitialize.
		UserInfo userInfo = UserInfo.getUserInfo();
		setProjectNo(userInfo.getProjectNo());
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		// All first-save defaults and prior totals are written by create().
		create(doc);
	}
	
	@Override
	protected boolean querySaveDocument() {
		// set rain day flag, then compare the fields again so that a changed flag counts
		rainDay = !Precipitation.CLEAR.equals(precipitation);
		detectFieldChanges();

		// New diaries and any change in the Totals group (which includes diaryDate) get a full
		// recalculation; otherwise only the smaller groups that changed are updated.
		if (!isSavedToDisk() || isFieldGroupChanged("Totals")) {
			reCalcTotals();
		} else {
			if (isFieldGroupChanged("ConcreteTotals")) {
				concreteTotals();
			}

			if (isFieldGroupChanged("PersTotals")) {
				persTotals();
			}

			if (isFieldGroupChanged("RainTotals")) {
				rainTotals();
			}
		}
		
		// Weekday, weekend and search fields depend only on the date, so they are recalculated
		// only when the date group changed or the diary is new.
		if (!isSavedToDisk() || isFieldGroupChanged("DiaryDate")) {
			calcDiaryDateFields(diaryDate);
		}

		// Rebuilds diaryWeather from the enum fields so the persisted weather item matches the
		// current selections.
		createWeather();
		
		// The author is stored as a common name, whatever form it was entered in.
		diaryAuthor = EndeavourUtil.getCommonName(diaryAuthor);
		
		return true;
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// generalComments has no column mapping, so it is written by hand into the legacy visitors
		// item, and the company-text item is cleared so the next load does not merge it in again.
		doc.replaceItemValue("DiaryVisitors", generalComments);
		doc.replaceItemValue("DiaryCompanyText", "");
	}
	
	/**
	 * Updates children with new date if needed. 
	 */
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		if (isFieldGroupChanged("DiaryDate")) {
            try {
		        // The previously loaded value is compared with the new one so children are only
		        // restamped when the calendar day actually differs, not just when the time part
		        // moved.
		        Date diaryDateOrig = (Date)getOriginalValue("DiaryDate", "diaryDate");
		        Date diaryDate = this.diaryDate;
				if (diaryDateOrig != null && diaryDate != null && !EndeavourDates.isDateEqual(diaryDateOrig, diaryDate)) {
					changeDiaryDate();
				}
            } catch (Exception e) {}
		}
	}

	@Override
	public String getFormTitle() {
		// Formats the diary date in the default zone as a medium-length localized date and
		// combines it with the status text in the translated title.
		DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
		LocalDate localDate = getDiaryDate().toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
		return FormTranslation.formTranslate("DailyDiary.formTitle", dtf.format(localDate), getStatusText());
	}
	
	private void loadChildDocuments() {
		// Lists are replaced before the DocID check, so even an unsaved diary has four empty,
		// non-null lists for the tab getters and add methods.
		areaDiaries = new ArrayList<AreaDiary>();
		subDiaries = new ArrayList<SubDiary>();
		photographs = new ArrayList<Photograph>();
		deliveries = new ArrayList<Delivery>();
		
		String docId = getDocId();
		
		if (EndeavourStrings.isEmpty(docId)) {
			return;
		}
		
		DiaryItemsByDocId view = new DiaryItemsByDocId(docId);
		
		// Each row of the DiaryItemsByDocId view is turned into its typed document and sorted into
		// a list by class; nulls and other document types are dropped.
		view
		.getData()
		.stream()
		.map(DiaryItemsByDocId.DiaryItemEntry::getDocId)
		.map(itemDocId->getChildDocument(Objects.requireNonNull(itemDocId)))
		.forEach(childDocument->{
			if (childDocument != null) {
				if (childDocument instanceof SubDiary) {
					subDiaries.add((SubDiary)childDocument);
				}
				else if (childDocument instanceof Photograph) {
					photographs.add((Photograph)childDocument);
				}
				else if (childDocument instanceof AreaDiary) {
					areaDiaries.add((AreaDiary)childDocument);
				}
				else if (childDocument instanceof Delivery) {
					deliveries.add((Delivery)childDocument);
				}
			}
		});
	}
	
	/**
	 * Returns null when the typed document cannot be built by reflection; the error is logged and
	 * the caller skips it.
	 */
	private CMSDocument getChildDocument(@NonNull String docId) {
		org.garvovo.domino.Document doc = DbKey.PROJECT.getDocumentByDocID(docId);
		try {
			return CMSDocumentUtil.getCMSDocument(doc);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}
	
	/**
	 * Tab labels show the current list sizes, so they depend on loadChildDocuments having run.
	 */
	public String getDailyLogsTab() {
		int dailyLogCount = subDiaries.size();
		return FormTranslation.formTranslate("DailyDiary.tab.dailyLogs", dailyLogCount);
	}
	
	public String getPhotographsTab() {
		int photographCount = photographs.size();
		return FormTranslation.formTranslate("DailyDiary.tab.photographs", photographCount);
	}
	
	public String getAreaDiariesTab() {
		int areaDiaryCount = areaDiaries.size();
		return FormTranslation.formTranslate("DailyDiary.tab.areaDiaries", areaDiaryCount);
	}
	
	public String getDeliveriesTab() {
		int deliveryCount = deliveries.size();
		return FormTranslation.formTranslate("DailyDiary.tab.deliveries", deliveryCount);
	}
	
	/**
	 * Finds the diary for a project and date, creating and saving one if none exists; the lookup
	 * key is the project number followed directly by the date as MM/dd/yyyy, e.g. project P100
	 * gives "P100" plus the date text.
	 */
	public static DailyDiary getOrCreateDiary(String projectNo, Date diaryDate) {
		EndeavourUtil.assertNotEmpty(diaryDate, DailyDiary.class, "diaryDate");
		String diaryDateText = EndeavourDates.formatDate(diaryDate, "MM/dd/yyyy");
		
		String key = NullUtil.stringBuilder(projectNo)
				.append(diaryDateText)
				.toString();
		
		View view = DbKey.PROJECT.getView("(DiariesByDate)");
		// The view is refreshed so diaries saved moments earlier are found and not created twice.
		view.refresh();
		
		ViewEntry viewEntry = view.getFirstEntryByKey(key, true);
		if (viewEntry == null) {
			DailyDiary diary = new DailyDiary();
			diary.setDiaryDate(diaryDate);
			diary.setProjectNo(projectNo);
			// A new diary is saved at once so later calls for the same key find it, then reset.
			diary.saveDocument();
			diary.resetDocument();
			return diary;
		} else {
			String unid = Objects.requireNonNull(viewEntry.getUniversalID());
			// An existing diary is loaded by its universal ID from the view entry.
			return CMSDocument.get(unid, DailyDiary.class).get();
		}
	}
	
	/**
	 * Returns the existing log for the organization if one is already in subDiaries; otherwise
	 * creates logs for a one-entry picker list and returns the first. A blank organization ID
	 * yields null.
	 */
	public SubDiary getOrCreateSubDiary(String orgDocId, String area) {
		if (orgDocId == null || orgDocId.isEmpty()) {
			return null;
		}
		
		List<SubDiary> subDiaryList = getSubDiaries();
		
		for (SubDiary subDiary : subDiaryList) {
			if (orgDocId.equals(subDiary.getOrgDocId())) {
				return subDiary;
			}
		}
		
		OrgPickerEntry entry = OrgPickerEntry.fromDocId(DbKey.ORG, orgDocId);
		List<OrgPickerEntry> orgList = new ArrayList<>();
		orgList.add(entry);
		
		subDiaryList = SubDiary.createSubDiaries(this, orgList, area);
		
		return subDiaryList.get(0);
	}
	
	/**
	 * Persisted through EnumConverter using getItemValue, which is the display text.
	 */
	public enum DiaryStatus implements DominoItemValueEnum<DiaryStatus> {
		INCOMPLETE,
		COMPLETED;
		
		public static DiaryStatus fromString(String text) {
			// A missing status reads as INCOMPLETE; matching is case-insensitive and any other
			// text throws IllegalArgumentException.
			if (EndeavourStrings.isEmpty(text) || "Incomplete".equalsIgnoreCase(text)) {
				return INCOMPLETE;
			}
			else if ("Completed".equalsIgnoreCase(text)) {
				return COMPLETED;
			}
			else {
				throw new IllegalArgumentException("No such status found: " + text);
			}
		}
		
		@Override
		public String toString() {
			// Lower-cases the name and capitalizes it; fromString compares case-insensitively, so
			// this text reads back to the same constant.
			return NullUtil.toString(EndeavourStrings.capitalize(name().toLowerCase(Locale.US)));
		}
		
		@Override
		public String getItemValue() {
			return this.toString();
		}

		@Override
		public @NonNull DiaryStatus getDefault() {
			return INCOMPLETE;
		}
	}
	
	/**
	 * Enum names use underscores where the display text has spaces.
	 */
	public enum CloudCover {
		SUNNY,
		MOSTLY_SUNNY,
		PARTLY_CLOUDY,
		MOSTLY_CLOUDY,
		OVERCAST;
		
		public static CloudCover fromString(String text) {
			// An empty value defaults to SUNNY; other text is upper-cased with spaces turned into
			// underscores, e.g. "Partly cloudy" becomes PARTLY_CLOUDY, and unknown text makes
			// valueOf throw IllegalArgumentException.
			if (EndeavourStrings.isEmpty(text)) {
				return SUNNY;
			} else {
				String cloudCover = text.toUpperCase(Locale.US).replace(' ', '_');
				return valueOf(cloudCover);
			}
		}
		
		public static boolean isValid(String text) {
			// Empty text counts as not a cloud cover even though fromString would map it to SUNNY,
			// so parseWeather does not treat blank items as cloud cover.
			if (EndeavourStrings.isEmpty(text)) {
				return false;
			}
			
			try {
				fromString(text);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		@Override
		public String toString() {
			return NullUtil.toString(EndeavourStrings.capitalize(name().toLowerCase(Locale.US).replace('_', ' ')));
		}
	}

	public enum Precipitation {
		CLEAR,
		RAIN,
		SLEET,
		SNOW,
		HAIL,
		MIXED;
		
		public static Precipitation fromString(String text) {
			// Empty text means CLEAR; names are single words, so only upper-casing is needed
			// before valueOf.
			if (EndeavourStrings.isEmpty(text)) {
				return CLEAR;
			} else {
				String precipitation = text.toUpperCase(Locale.US);
				return valueOf(precipitation);
			}
		}
		
		public static boolean isValid(String text) {
			try {
				// Same rules as CloudCover.isValid: empty is invalid and unknown names are caught
				// and reported as false.
				if (EndeavourStrings.isEmpty(text)) {
					return false;
				}
				fromString(text);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		@Override
		public String toString() {
			return NullUtil.toString(EndeavourStrings.capitalize(name().toLowerCase(Locale.US)));
		}
	}
	
	public enum WeatherCondition {
		FOG,
		MUDDY,
		WINDY,
		LIGHTNING;
		
		public static WeatherCondition fromString(String text) {
			// no need for fancy output on these
			return valueOf(text.toUpperCase(Locale.US));
		}
		
		/**
		 * Unknown or empty texts are skipped without error, so a setter given mixed input keeps
		 * only the recognized conditions.
		 */
		public static List<WeatherCondition> fromList(List<String> textList) {
			List<WeatherCondition> weatherList = new ArrayList<WeatherCondition>();
			for (String text : textList) {
				if (isValid(text)) {
					weatherList.add(fromString(text));
				}
			}
			
			return weatherList;
		}
		
		public static boolean isValid(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return false;
			}
			
			try {
				fromString(text);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		/**
		 * Turns the enums back into display texts in the same order, duplicates included.
		 */
		public static List<String> toStringList(List<WeatherCondition> weatherList) {
			List<String> textList = new ArrayList<String>();
			for (WeatherCondition condition : weatherList) {
				textList.add(condition.toString());
			}
			
			return textList;
		}
		
		@Override
		public String toString() {
			// no need for fancy output on these
			return NullUtil.toString(EndeavourStrings.capitalize(name().toLowerCase(Locale.US)));
		}
	}
	
	public String getStatus() {
		DiaryStatus status = this.status;
		// A null status reads as INCOMPLETE's text, so the UI always gets a value.
		return status == null ? DiaryStatus.INCOMPLETE.toString() : status.toString();
	}
	
	public void setStatus(String status) {
		this.status = DiaryStatus.fromString(status);
	}
	
	// for UI purposes only
	public String getStatusText() {
		// Unlike getStatus there is no null fallback; status is set by doInitialize or the
		// setters.
		return status.toString();
	}
	
	public void setStatusText(String status) {
		this.status = DiaryStatus.fromString(status);
	}

	/**
	 * Option lists for the UI are built from the enums' display texts in declaration order.
	 */
	public List<String> getStatusList() {
		return Arrays
				.stream(DiaryStatus.values())
				.map(DiaryStatus::toString)
				.collect(Collectors.toList());
	}

	public List<String> getCloudCoverList() {
		return Arrays
				.stream(CloudCover.values())
				.map(CloudCover::toString)
				.collect(Collectors.toList());
	}
	
	public List<String> getPrecipitationList() {
		return Arrays
				.stream(Precipitation.values())
				.map(Precipitation::toString)
				.collect(Collectors.toList());
	}

	public List<String> getWeatherConditionList() {
		return Arrays
				.stream(WeatherCondition.values())
				.map(WeatherCondition::toString)
				.collect(Collectors.toList());
	}

	/**
	 * Restamps the DiaryDate item on every child listed under this diary's DocID; setAnyTime
	 * removes the time part so children keep a date-only value.
	 */
	private void changeDiaryDate() {
		DbKey dbKey = Objects.requireNonNull(getDocumentDbKey());
		View view = dbKey.getView("(DiaryItemsByDocID)");
		
		DocumentCollection dc = view.getAllDocumentsByKey(getDocId(), true);
		DateTime diaryDate = EndeavourUtil.getSession().createDateTime(this.diaryDate);
		diaryDate.setAnyTime();
		dc.stampAll("DiaryDate", diaryDate);
	}

	public void nullOp() {
		// NOP
	}
	
	/**
	 * When creating a new document, fill in some defaults and calculate
	 * some various prior values.
	 */
	public void create(org.garvovo.domino.Document doc) {
		// Runs on the first save and writes items directly to the backing document as well as
		// setting the matching fields.
		Session session = EndeavourUtil.getSession();
		
		UserInfo userInfo = UserInfo.getUserInfo();
		diaryAuthor = userInfo.getFullName();

		DateTime dateTime = session.createDateTime(diaryDate);
		dateTime.setAnyTime();
		doc.replaceItemValue("DiaryDate", dateTime);

		// Children are tied to the diary through DiaryDocID, filled here from the document's own
		// DocID item.
		doc.replaceItemValue("DiaryDocID", doc.getItemValueString("DocID"));		
		doc.replaceItemValue("DiaryAuthor", diaryAuthor);
		doc.replaceItemValue("DiaryPreparedBy", diaryAuthor);
		doc.replaceItemValue("DiaryRainDay", rainDay ? 1 : 0);
		doc.replaceItemValue("DiaryConcrete", concreteToday);
		// Personnel items start at zero because a new diary has no daily logs yet.
		doc.replaceItemValue("DiarySubTotalPers", 0);
		doc.replaceItemValue("DiaryDiaryTotalPers", 0);
		doc.replaceItemValue("DiaryCompanyPers", 0);
		doc.replaceItemValue("SubTotalPers", 0);
		doc.replaceItemValue("DiaryTotalPers", 0);

		boolean isWeekend;
		
		LocalDate localDate = EndeavourDates.getLocalDate(diaryDate);
		DayOfWeek dayOfWeek = localDate.getDayOfWeek();

		// Saturday and Sunday count as weekend days; every other day counts as a workday.
		switch(dayOfWeek) {
			case SATURDAY:
			case SUNDAY:
				weekendDay = true;
				workDay = false;
				doc.replaceItemValue("DiaryWeekendDay", 1);
				doc.replaceItemValue("DiaryWorkDay", 0);
				isWeekend = true;
				break;
			default:
				weekendDay = false;
				workDay = true;
				doc.replaceItemValue("DiaryWeekendDay", 0);
				doc.replaceItemValue("DiaryWorkDay", 1);
				isWeekend = false;
		} 
		
		doc.replaceItemValue("DiaryDateSearch", EndeavourDates.US_DATE.format(localDate));

		// Finds the Monday after the diary date: Monday (1) adds 7, Wednesday (3) adds 5, Sunday
		// (7) adds 1, so the result is always 1 to 7 days later.
		int adj = 7 - dayOfWeek.getValue() + 1;
		LocalDate comparison = localDate.plusDays(adj);
		
		DateTime weekend = session.createDateTime(EndeavourDates.getDate(comparison));
		weekend.setAnyTime();
		doc.replaceItemValue("DiaryWeekEnd", weekend);
		
		String projectNo = getProjectNo();
		DailyDiaryTotals diaryView = new DailyDiaryTotals(projectNo);
		
		double concretePrior = 0.0;
		int rainDays 		 = 0;
		int weekDays 		 = 0;
		int weekEndDays 	 = 0;
		int reportNo 		 = 0;

		// Only diaries dated strictly before this one count, so diaries on the same day, including
		// this one, are excluded; e.g. three earlier diaries with rain flags 1, 0, 1 give
		// rainDaysPrior 2 and report number 4.
		for (DailyDiaryTotals.DailyDiaryTotalEntry diaryEntry : diaryView) {
			LocalDate currentDate = diaryEntry.getDiaryDate();
			
			if (currentDate != null && localDate.isAfter(currentDate)) {
				concretePrior += diaryEntry.getConcrete();
				rainDays += diaryEntry.getRainDay();
				weekDays += diaryEntry.getWorkDay();
				weekEndDays += diaryEntry.getWeekendDay();
				reportNo++;
			}
		}
		
		// Report number is one more than the number of earlier diaries.
		diaryReportNo = reportNo + 1;
		this.concretePrior = concretePrior;
		this.rainDaysPrior = rainDays;
		this.workdaysPrior = weekDays;
		this.weekendDaysPrior = weekEndDays;
		
		doc.replaceItemValue("DiaryReportNo", diaryReportNo);
		doc.replaceItemValue("DiaryConcretePrior", concretePrior);
		doc.replaceItemValue("DiaryRainDaysPrior", rainDays);
		doc.replaceItemValue("DiaryWorkDaysPrior", weekDays);
		doc.replaceItemValue("DiaryWeekendDaysPrior", weekEndDays);
		
		// adjust TD based on current
		if (isWeekend) {
			weekEndDays++;		
		} else {
			weekDays++;
		}
		
		this.rainDays 		= rainDays + (rainDay ? 1 : 0);
		this.weekDaysWorked  = weekDays;
		this.weekendDays	 = weekEndDays;
		this.concreteToDate	 = concretePrior + concreteToday;
		
		doc.replaceItemValue("DiaryRainDaysTD", this.rainDays);
		doc.replaceItemValue("DiaryWorkDaysTD", weekDays);
		doc.replaceItemValue("DiaryWeekendDaysTD", weekEndDays);
		doc.replaceItemValue("DiaryConcreteTD", this.concreteToDate);
	}

	/**
	 * With the all-organizations picker the selected IDs are note IDs; otherwise the picker's own
	 * entries are used, and an empty entry list returns without clearing the picker or the area
	 * name.
	 */
	public void createSubDiaries(OrgPicker orgPicker, String[] selectedIds) {
		List<SubDiary> subDiaryList;
		
		if (OrgPicker.PickerType.ALL_ORGANIZATIONS == orgPicker.getPickerType()) {
			List<String> noteIdList = Arrays.asList(selectedIds);
			subDiaryList = SubDiary.createSubDiariesFromNoteIds(this, noteIdList, dailyLogAreaName);
		} else {
		
			List<OrgPickerEntry> entryList = orgPicker.getEntryList();
			if (entryList == null || entryList.isEmpty()) {
				return;
			}
	
			subDiaryList = SubDiary.createSubDiaries(this, entryList, dailyLogAreaName);
		}
		
		// New logs are added to the loaded list, then the picker selection and pending area name
		// are cleared so the next pick starts empty.
		subDiaries.addAll(subDiaryList);
		orgPicker.clearSelected();
		
		dailyLogAreaName = "";
		
		// Sorting uses the children's natural order, so list order does not depend on insertion.
		Collections.sort(subDiaries);
	}
	
	public boolean createSubDiary(OrganizationSource doc, String area) {
		// Creates one log for the given organization and area and returns whether its save
		// succeeded; subDiaries is not updated here.
		SubDiary diary = SubDiary.createSubDiary(this, doc, area);
		
		return diary.saveDocument();
	}
	
	public void createDeliveries(OrgPicker orgPicker) {
		List<Delivery> deliveryList = Delivery.create(this, orgPicker);
		
		// An empty or null result shows a translated message asking for an organization; the list
		// is sorted in either case.
		if (deliveryList == null || deliveryList.isEmpty()) {
			String errMsg = FormTranslation.formTranslate("Delivery.orgRequired"); 
			EndeavourUtil.addMessage(errMsg);
		} else {
			deliveries.addAll(deliveryList);
		}
		
		Collections.sort(deliveries);
	}
	
	public void addScheduledDelivery(String unid) {
		// Loads the scheduled item by universal ID and throws if it cannot be found, since get()
		// is called on the returned Optional.
		ExpeditingItem expItem = CMSDocument
				.get(unid, ExpeditingItem.class)
				.get();
		
		Delivery delivery = Delivery.create(this, expItem);
		
		// The delivery joins the list only if it saved.
		if (delivery.saveDocument()) {
			deliveries.add(delivery);
		}
		
		Collections.sort(deliveries);		
	}

	public boolean validateDiaryDate() {
		return validateDiaryDate(diaryDate);
	}

	/**
	 * Returns true when no diary exists for this project and date, or when the one found is this
	 * document (universal IDs compared case-insensitively); an unsaved diary whose date is already
	 * taken returns false.
	 */
	public boolean validateDiaryDate(Date diaryDate) {
		EndeavourUtil.assertNotEmpty(diaryDate, getClass(), "diaryDate");
		String diaryDateText = EndeavourDates.formatDate(diaryDate, "MM/dd/yyyy");
		
		String key = NullUtil.stringBuilder(projectNo)
				.append(diaryDateText)
				.toString();
		
		View view = DbKey.PROJECT.getView("(DiariesByDate)");
		view.refresh();
		
		ViewEntry viewEntry = view.getFirstEntryByKey(key, true);
		String unid = getUnid();
		if (viewEntry == null) {
			return true;
		} else if (EndeavourStrings.isNotEmpty(unid) && viewEntry.getUniversalID().equalsIgnoreCase(unid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Takes a date and fills in DiaryWorkDay, DiaryWeekendDay, WeekDaysWorked, WeekendDays and the text fields: DiaryReportDay and DiaryDateSearch. 
	 */
	public void calcDiaryDateFields(Date diaryDateTime) {
		LocalDate diaryDate = Objects.requireNonNull(EndeavourDates.getLocalDate(diaryDateTime));
		
		// Full weekday name such as "Monday", using the formatter's default locale.
		DateTimeFormatter reportDayFormatter = DateTimeFormatter.ofPattern("EEEE");
		reportDay = reportDayFormatter.format(diaryDate);
		
		diaryDateSearch = EndeavourDates.US_DATE.format(diaryDate);

		DayOfWeek dayOfWeek = diaryDate.getDayOfWeek();
		// Same Monday-after calculation as in create(), e.g. a Friday (5) adds 3.
		int adjustment = 7 - dayOfWeek.getValue() + 1;
		LocalDate comparison = diaryDate.plusDays(adjustment);

		weekEnd = EndeavourDates.getDate(comparison);
		
		switch(dayOfWeek) {
			case SATURDAY:
			case SUNDAY:
				setWeekendDay(true);
				setWorkDay(false);
				break;
			default:
				setWeekendDay(false);
				setWorkDay(true);
		} 		

		// To-date day counts are rebuilt from the stored priors, so calling this again after a
		// date change does not double count.
		weekDaysWorked  = workdaysPrior + (workDay ? 1 : 0);
		weekendDays	    = weekendDaysPrior + (weekendDay ? 1 : 0);
	}
	
	public void parseWeather(Collection<String> weather) {
		// Defaults are set first so items missing from the stored list leave cloud cover SUNNY and
		// precipitation CLEAR.
		cloudCover = CloudCover.SUNNY;
		precipitation = Precipitation.CLEAR;
		
		// note that conditions will be populated below
		
		for (String weatherItem : weather) {
			// Checks run in a fixed order and each item lands in one bucket; if several items
			// match cloud cover or precipitation, the last one wins. conditions must already be a
			// list, as doInitialize sets it.
			if (CloudCover.isValid(weatherItem)) {
				cloudCover = CloudCover.fromString(weatherItem);
			} else if (Precipitation.isValid(weatherItem)) {
				precipitation = Precipitation.fromString(weatherItem);
			} else if (WeatherCondition.isValid(weatherItem)) {
				conditions.add(WeatherCondition.fromString(weatherItem));
			}
		}
	}

	/**
	 * Returns conditions, cloud cover and precipitation as comma-separated text for display on pages.
	 */
	public String getWeather() {
		createWeather();

		return weather;
	}
	
	public void createWeather() {
		// fill in defaults if nothing passed in
		// (this will ideally never happen)
		if (cloudCover == null) {
			cloudCover = CloudCover.SUNNY;
		}
		
		if (precipitation == null) {
			precipitation = Precipitation.CLEAR;
		}
		
		if (conditions == null) {
			conditions = new ArrayList<WeatherCondition>();
		}
		
		// remove any duplicate entries, but keep them in order
		diaryWeather = conditions
				.stream()
				.map(WeatherCondition::toString)
				.distinct()
				.collect(Collectors.toList());

		if (!diaryWeather.contains(cloudCover.toString())) {
			diaryWeather.add(cloudCover.toString());
		}
		if (!diaryWeather.contains(precipitation.toString())) {
			diaryWeather.add(precipitation.toString());
		}
		
		// The display summary joins the list with comma and space.
		weather = String.join(", ", diaryWeather);
	}
	
	public void setConditions(List<String> conditions) {
		// Unrecognized texts are dropped by fromList rather than rejected.
		this.conditions = WeatherCondition.fromList(conditions);
	}

	public List<String> getConditions() {
		return WeatherCondition.toStringList(conditions);
	}
	
	public void setPrecipitation(String precipitation) {
		this.precipitation = Precipitation.fromString(precipitation);
	}
	
	public String getPrecipitation() {
		Precipitation precipitation = this.precipitation;
		// Null reads as CLEAR's text so bound controls always get a value.
		return precipitation == null ? Precipitation.CLEAR.toString() : precipitation.toString();
	}
	
	/**
	 * Empty input becomes SUNNY; unknown text throws IllegalArgumentException from valueOf.
	 */
	public void setCloudCover(String cloudCover) {
		this.cloudCover = CloudCover.fromString(cloudCover);
	}
	
	public String getCloudCover() {
		CloudCover cloudCover = this.cloudCover;
		return cloudCover == null ? CloudCover.SUNNY.toString() : cloudCover.toString();
	}

	public Path printPackage() {
		return printPackage(getDocId(), getProjectNo());
	}
	
	/**
	 * Creates a PDF of the DailyDiary report and appends the diary photos at the end.
	 */
	public static Path printPackage(String docId, String projectNo) {
		Path reportPdf = null;
		Path photoPdf = null;
		Path packagePdf = null;
		
		try {
	        References references = References.getReferences();
	        // Both the report design name and the server address come from reference settings, and
	        // getReferenceNonnull is used so a missing setting is reported through the outer
	        // catch.
	        String diaryReportName = references.getReferenceNonnull(DbKey.PROJECT.getKey(), "DiaryPackageReport");
	        String birtServer = references.getReferenceNonnull(DbKey.REF.getKey(), "BirtServer");
	        
	        String birtPrintUrl = PrintFormList.getPrintUrl(
	        		birtServer, 
	        		DbKey.PROJECT, 
	        		DailyDiary.FORM, 
	        		diaryReportName, 
	        		docId, 
	        		projectNo,
	        		PrintFormList.BirtRenderOption.pdf);
	        
	        URI url = URI.create(birtPrintUrl);
	        
	        try (	InputStream is = EndeavourUtil.download(url);
		        	BufferedInputStream bis = new BufferedInputStream(is); ) {
	        	reportPdf = Files.createTempFile(EndeavourUtil.getTempDirectory(), "DiaryReport", ".pdf");
	        	// The downloaded report is copied to a temp file because PdfReader below reads
	        	// from a file path.
	        	Files.copy(bis, reportPdf, StandardCopyOption.REPLACE_EXISTING);
	        }
	        
	        Database db = DbKey.PROJECT.getDatabase();
	        PhotoSettings photoSettings = new PhotoSettings();
	        
	        // Photo rendering has its own catch, so a failure leaves photoPdf null and the package
	        // contains the report pages only.
	        try  {
		        Photo photoPrint = new Photo();
		        photoPdf = Files.createTempFile(EndeavourUtil.getTempDirectory(), "DiaryPhotos", ".pdf");

		        try (	OutputStream photoFos = Files.newOutputStream(photoPdf, StandardOpenOption.TRUNCATE_EXISTING) ) {
		        	photoPrint.printDiaryPhotosToStream(docId, db, photoSettings, photoFos);
		        }
	        } catch (Exception e) {
	        	// Don't stop if this fails, just return a PDF without photos
	        	photoPdf = null;
	        }
	        
	        // Unlike the intermediate files, the package is created in the system default temp
	        // directory and is not deleted here.
	        packagePdf = Files.createTempFile("DiaryPackage", ".pdf");
	        
	        try (	OutputStream packageFos = Files.newOutputStream(packagePdf, StandardOpenOption.TRUNCATE_EXISTING) ) {
	        	
	    		// The document page size comes from the photo settings; PdfCopy then imports each
	    		// page as it is.
	    		Rectangle pageSize = photoSettings.getActualPageSize();
	    		com.lowagie.text.Document doc = new com.lowagie.text.Document(pageSize);
	    		
	    		PdfCopy pdfCopier = new PdfCopy(doc, packageFos);
	    		
		        doc.addCreationDate();
		        doc.addAuthor("Endeavour");
		        doc.addTitle(FormTranslation.formTranslate("DailyDiary.pdf.title"));
		        doc.open();

		    	PdfReader pdfReaderReport = new PdfReader(reportPdf.toString());
	    		int numberOfPages = pdfReaderReport.getNumberOfPages();
	        	// PDF page numbers start at 1, so the loop runs from 1 to the page count
	        	// inclusive.
	        	for (int i=1; i<=numberOfPages; i++) {
	        		PdfImportedPage pip = pdfCopier.getImportedPage(pdfReaderReport, i);
	        		pdfCopier.addPage(pip);
	        	}

	        	if (photoPdf != null) {
				    PdfReader pdfReaderPhoto = new PdfReader(photoPdf.toString());
			    	numberOfPages = pdfReaderPhoto.getNumberOfPages();
		        	for (int i=1; i<=numberOfPages; i++) {
		        		PdfImportedPage pip = pdfCopier.getImportedPage(pdfReaderPhoto, i);
		        		pdfCopier.addPage(pip);
		        	}
	        	}
	        	
		        // Closing the document finishes the copied output before the copier is closed and
		        // the stream is released.
		        doc.close();
		        pdfCopier.close();
	        }
	        
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		} finally {
			if (reportPdf != null) {
				try {
					// Intermediate files are deleted even on failure; a failed delete is logged
					// and does not hide the returned package path.
					Files.deleteIfExists(reportPdf);
				} catch (IOException e) {
					EndeavourUtil.logException(e);
				}
			}

			if (photoPdf != null) {
				try {
					Files.deleteIfExists(photoPdf);
				} catch (IOException e) {
					EndeavourUtil.logException(e);
				}
			}
		}
		
		return packagePdf;
	}
	
	/**
	 * Both reload methods rebuild all four child lists, not only the one in their name.
	 */
	public void reloadPhotographs() {
		loadChildDocuments();
	}

	public void reloadSubDiaries() {
		loadChildDocuments();
	}
	
	public void resortSubDiaries() {
		Collections.sort(subDiaries);
	}

	public void resortDeliveries() {
		Collections.sort(deliveries);
	}

	public void resortPhotographs() {
		Collections.sort(photographs);
	}
	
	public void resortAreaDiaries() {
		Collections.sort(areaDiaries);
	}

	/**
	 * Empty area names and areas that already have a diary are ignored, so each area gets at most
	 * one area diary per day.
	 */
	public void addAreaDiary(String area) {
		if (EndeavourStrings.isEmpty(area)) {
			return;
		}

		for (AreaDiary areaDiary : getAreaDiaries()) {
			if (area.equals(areaDiary.getArea())) {
				return;
			}
		}

		AreaDiary areaDiary = new AreaDiary();
		
		areaDiary.setArea(area);
		// The new area diary takes the diary's date and DocID so the child lookup finds it, and it
		// is saved before being added to the list.
		areaDiary.setDiaryDate(diaryDate);
		areaDiary.setDiaryDocId(getDocId());
		areaDiary.saveDocument();
		areaDiaries.add(areaDiary);

		Collections.sort(areaDiaries);
	}
	
	/**
	 * Adds a diary created elsewhere if it is not already listed and selects it by universal ID in
	 * the area select.
	 */
	public void updateAreaDiaries(AreaDiary areaDiary) {
		if (!areaDiaries.contains(areaDiary)) {
			areaDiaries.add(areaDiary);
			areaDiaryAreaName = areaDiary.getUnid();
		}
	}

	/**
	 * Builds one option per project area; the value is the area diary's universal ID when one
	 * exists and the area name otherwise, so a selected value shows whether the area already has a
	 * diary.
	 */
	public List<SelectOption> getAreaDiarySelect() {
		List<SelectOption> selectList = new ArrayList<SelectOption>();
		
		ProjectCache projectCache = ProjectCache.getProjectCache();
		List<String> areaNameList = projectCache.getAreaNamesByNo(getProjectNo(), true);
		List<AreaDiary> areaDiaryList = getAreaDiaries();
		
		for (String areaName : areaNameList) {
			String value = areaName;
			for (AreaDiary areaDiary : areaDiaryList) {
				if (areaName.equals(areaDiary.getArea())) {
					value = areaDiary.getUnid();
					break;
				}
			}
			
			selectList.add(new SelectOption(value, areaName));
		}
		
		return selectList;
	}
	
	/**
	 * Voids the photograph document and removes it from the photographs list.
	 */
	public boolean deletePhoto(Photograph photograph) {
		try {
			// The photo document is voided rather than removed; the result is false if voiding
			// throws or the photo was not in the list.
			photograph.voidDocument();
			
			return photographs.remove(photograph);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
	/**
	 * Valid if there is no other Diary with the same date. 
	 */
	@Override
	protected boolean doSaveValidation() {
		// Blocks saving when another diary already holds this project and date, and shows a
		// translated severe message.
		if (validateDiaryDate()) {
			return true;
		} else {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("DailyDiary.error.diaryAlreadyExistsOnSave"), null, true);
			return false;
		}
	}

	/**
	 * A number of fields have default values that need to be initialized.
	 */
	@Override
	protected void doInitialize() {
		// Defaults match the fallbacks of the getters and fromString methods, and conditions gets
		// a list so parseWeather can add to it.
		rainDay = false;
		status = DiaryStatus.INCOMPLETE;
		precipitation = Precipitation.CLEAR;
		cloudCover = CloudCover.SUNNY;
		conditions = new ArrayList<WeatherCondition>();
	}
	
	/**
	 * Stored under the Status item through EnumConverter, which writes DiaryStatus item values.
	 */
	@Column("Status")
	@Convert(EnumConverter.class)
	private DiaryStatus status;
	
	/**
	 * Part of both the Totals and DiaryDate groups, so a date change triggers a full
	 * recalculation, new date fields and the child restamp in postSaveDocument.
	 */
	@NotNull
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	@Monitored(fieldGroup="Totals,DiaryDate")
	private Date diaryDate;							// "DiaryDate"
	@Column("DiaryReportNo")
	private int diaryReportNo;						// "DiaryReportNo"
	@Column("DiaryPreparedBy")
	private String diaryAuthor;						// "DiaryPreparedBy"
	/**
	 * Persisted weather texts, rebuilt by createWeather before each save and parsed back by
	 * parseWeather on load.
	 */
	@Column("DiaryWeather")
	private @NonNull
	// with the new Weather compound it would be nice to output separate fields or perhaps a multi-field bean for each of the sub-fields
	List<String> diaryWeather = Collections.emptyList();							// "DiaryWeather"
	/**
	 * Comma-joined summary of diaryWeather, refreshed each time getWeather is called.
	 */
	private String weather;							// not persisted, computed from compound items
	private CloudCover cloudCover;					// not persisted, computed from compound items
	private Precipitation precipitation;			// not persisted, computed from compound items
	private List<WeatherCondition> conditions;		// not persisted, computed from compound items

	@Column
	private int diaryTemp0800;						// "DiaryTemp0800"
	@Column
	private int diaryTempNoon;						// "DiaryTempNoon"
	@Column
	private int diaryTemp1700;						// "DiaryTemp1700"
	/**
	 * Days since the start date reported by the totals, set in reCalcTotals.
	 */
	@Column("DiaryCalendarDaysTD")
	private int calendarDays;						// "DiaryCalendarDaysTD"
	@Column("DiaryWorkDaysTD")
	private int weekDaysWorked;						// "DiaryWorkDaysTD"
	@Column("DiaryWeekendDaysTD")
	private int weekendDays;						// "DiaryWeekendDaysTD"
	@Column("DiaryRainDaysTD")
	private int rainDays;							// "DiaryRainDaysTD"

	@Column("DiaryConcretePrior")
	private double concretePrior;					// "DiaryConcretePrior"
	/**
	 * A change here marks the ConcreteTotals group, which on an existing diary triggers
	 * concreteTotals in querySaveDocument.
	 */
	@Column("DiaryConcrete")
	@Monitored(fieldGroup="ConcreteTotals")
	private double concreteToday;					// "DiaryConcrete"
	@Column("DiaryConcreteTD")
	private double concreteToDate;					// "DiaryConcreteTD"

	/**
	 * A change marks the PersTotals group, so personnelOnSite is re-added on save.
	 */
	@Column("DiaryCompanyPers")	
	@Monitored(fieldGroup="PersTotals")
	private int companyOnSite;						// "DiaryCompanyPers"
	/**
	 * Sum of people on site across the day's logs, from totalSubsOnSite.
	 */
	@Column("SubTotalPers")
	private int subsOnSite;							// "SubTotalPers"
	/**
	 * companyOnSite plus subsOnSite.
	 */
	@Column("DiaryTotalPers")
	private int personnelOnSite;					// "DiaryTotalPers"
	@Column("DiaryVisitors")
	private String diaryVisitors;					// "DiaryVisitors" - legacy, merged into generalComments on load
	@Column("DiaryCompanyText")
	private String synopsis;						// "DiaryCompanyText" - legacy, merged into generalComments on load
	@Column("DiaryDelays")
	private String delays;							// "DiaryDelays"
	/**
	 * No column mapping; filled from the two legacy items on load and written to DiaryVisitors in
	 * doSaveDocument.
	 */
	private String generalComments;

	/**
	 * Set on each save from precipitation (anything but CLEAR); a change marks the RainTotals
	 * group.
	 */
	@Column("DiaryRainDay")
	@Convert(BooleanIntConverter.class)
	@Monitored(fieldGroup="RainTotals")
	private boolean rainDay;						// "DiaryRainDay"
	@Column("DiaryRainDaysPrior")
	private int rainDaysPrior;						// "DiaryRainDaysPrior"
	@Column("DiaryReportDay")
	private String reportDay;						// "DiaryReportDay" 
	/**
	 * The Monday following diaryDate, computed by calcDiaryDateFields and create().
	 */
	@Column("DiaryWeekEnd")
	@Convert(DocumentDateOnlyConverter.class)
	private Date weekEnd;							// "DiaryWeekEnd"
	/**
	 * Weekend and workday flags are opposites, both set from the day of the week and each adding
	 * one to its to-date count.
	 */
	@Column("DiaryWeekendDay")
	@Convert(BooleanIntConverter.class)
	private boolean weekendDay;						// "DiaryWeekendDay" 
	@Column("DiaryWeekendDaysPrior")
	private int weekendDaysPrior;					// "DiaryWeekendDaysPrior"
	@Column("DiaryWorkDay")
	@Convert(BooleanIntConverter.class)
	private boolean workDay;						// "DiaryWorkDay"
	@Column("DiaryWorkDaysPrior")
	private int workdaysPrior;						// "DiaryWorkDaysPrior"
	/**
	 * Date text in the EndeavourDates.US_DATE format, for searching.
	 */
	@Column("DiaryDateSearch")
	private String diaryDateSearch;					// "DiaryDateSearch"
	@Column("DiaryLocation")
	private String diaryLocation;					// "DiaryLocation"
	@Column
	private String projectZip;						// "ProjectZip"

	/**
	 * Child lists are filled by loadChildDocuments and kept sorted after adds.
	 */
	private List<Photograph> photographs;			// @see loadChildDocuments
	private List<SubDiary> subDiaries;				// @see loadChildDocuments
	private List<AreaDiary> areaDiaries;			// @see loadChildDocuments
	private List<Delivery> deliveries;				// @see loadChildDocuments

	/**
	 * Area name applied to logs created from the picker; cleared after createSubDiaries adds them.
	 */
	private String dailyLogAreaName;				// referencing field for OrgPicker
	/**
	 * Holds an area diary's universal ID or an area name, matching the option values from
	 * getAreaDiarySelect.
	 */
	private String areaDiaryAreaName;				// referencing field for AreaDiary select

}
