/*
 * Converts approval history between five parallel multi-value fields on a Document and a list of
 * ApprovalHistory entries. getHistory reads the fields and pairs them by index, writeToDocument
 * flattens entries back into five parallel lists, and create builds entries with single-space
 * placeholders for missing text. Dates are written and parsed with the same pattern, which keeps
 * only minutes, so 14:30:45 is written as "02:30 PM" and read back as 14:30:00. Entries whose
 * level and action both equal the placeholder are dropped on read.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public class ApprovalHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DATETIME_FORMAT = "MM/dd/yyyy hh:mm a";
	/**
	 * A single space marks an empty value; isBlank compares against it exactly, so create and
	 * writeToDocument put it in place of "" or null.
	 */
	private static final String BLANK_DATA = " ";

	private static final String approveStatusField = "ApproveStatus";
	private static final String approveLevelsField = "ApproveLevels";
	private static final String approveNamesField = "ApproveNames";
	private static final String approveDatesField = "ApproveDates";
	private static final String approveCommentsField = "ApproveComments";

	@Expose
	private String action = " ";

	@Expose
	private String level = " ";

	@Expose
	private String name = " ";

	@Expose
	private Date date = new Date();

	@Expose
	private String comment = " ";

	public static List<ApprovalHistory> getHistory(@NonNull Document doc) {
		List<ApprovalHistory> history = new ArrayList<>();
		try {
			List<String> actions = NullUtil.getItemValues(doc, approveStatusField, String.class);
			List<String> levels = NullUtil.getItemValues(doc, approveLevelsField, String.class);
			List<String> names = NullUtil.getItemValues(doc, approveNamesField, String.class);
			List<Date> dates = parseDates(NullUtil.getItemValues(doc, approveDatesField, String.class));
			List<String> comments = NullUtil.getItemValues(doc, approveCommentsField, String.class);

			// The level list alone sets the entry count, and shorter sibling lists fall back to
			// defaults: with three levels and two names, the third entry gets name " ".
			for (int i = 0; i < levels.size(); i++) {
				ApprovalHistory approval = new ApprovalHistory();
				approval.level = getValueFromList(levels, i, " ");
				approval.name = getValueFromList(names, i, " ");
				approval.action = getValueFromList(actions, i, " ");
				// A missing date becomes the current time, while an empty or unparseable stored
				// date has already become epoch zero in parseDates.
				approval.date = getValueFromList(dates, i, new Date());
				approval.comment = getValueFromList(comments, i, " ");
				if (approval.isNotBlank()) {
					history.add(approval);
				}
			}
		} catch (Exception e) {
			// Any failure while reading discards everything parsed so far instead of returning a
			// partial history.
			history = new ArrayList<>();
		}
		return history;
	}

	/**
	 * Returns the default for an empty list or an index past its end, so ragged fields give
	 * defaults instead of failing.
	 */
	private static <T> T getValueFromList(List<T> list, int pos, T defaultValue) {
		try {
			if (EndeavourUtil.isListEmpty(list)) {
				return defaultValue;
			}
			return list.get(pos);
		} catch (IndexOutOfBoundsException e) {
			return defaultValue;
		}
	}

	public static void writeToDocument(List<ApprovalHistory> historyList, Document doc) {
		List<String> actionList = new ArrayList<>();
		List<String> levelList = new ArrayList<>();
		List<String> nameList = new ArrayList<>();
		List<String> dateList = new ArrayList<>();
		List<String> commentList = new ArrayList<>();

		for (ApprovalHistory history : historyList) {
			String level = history.getLevel();
			levelList.add(getStringOrBlank(level));

			String action = history.getAction();
			actionList.add(getStringOrBlank(action));

			String name = history.getName();
			nameList.add(getStringOrBlank(name));

			Date date = history.getDate();
			if (date == null) {
				dateList.add(BLANK_DATA);
			} else {
				String dateText = EndeavourDates.formatDateTime(date, DATETIME_FORMAT);
				dateList.add(getStringOrBlank(dateText));
			}

			String comment = history.getComment();
			commentList.add(getStringOrBlank(comment));
		}

		// When the level and action lists are both judged blank, each field is cleared to a single
		// empty string instead of a list of placeholders.
		if (EndeavourUtil.isListBlank(levelList) && EndeavourUtil.isListBlank(actionList)) {
			doc.replaceItemValue(approveStatusField, "");
			doc.replaceItemValue(approveLevelsField, "");
			doc.replaceItemValue(approveNamesField, "");
			doc.replaceItemValue(approveDatesField, "");
			doc.replaceItemValue(approveCommentsField, "");

		} else {
			doc.replaceItemValue(approveStatusField, actionList);
			doc.replaceItemValue(approveLevelsField, levelList);
			doc.replaceItemValue(approveNamesField, nameList);
			doc.replaceItemValue(approveDatesField, dateList);
			doc.replaceItemValue(approveCommentsField, commentList);
		}
	}

	private static String getStringOrBlank(String text) {
		if (EndeavourStrings.isEmpty(text)) {
			return BLANK_DATA;
		}
		return text;
	}

	/**
	 * Empty text becomes the placeholder and a null date becomes now, so a created entry is blank
	 * only when both action and level were empty.
	 */
	public static @NonNull ApprovalHistory create(String action, String level, String name, Date date, String comments) {
		ApprovalHistory history = new ApprovalHistory();
		history.action = EndeavourStrings.isEmpty(action) ? BLANK_DATA : action;
		history.level = EndeavourStrings.isEmpty(level) ? BLANK_DATA : level;
		history.name = EndeavourStrings.isEmpty(name) ? BLANK_DATA : name;
		history.date = date == null ? new Date() : date;
		history.comment = EndeavourStrings.isEmpty(comments) ? BLANK_DATA : comments;
		return history;
	}

	/**
	 * The four-argument form leaves the action as the placeholder.
	 */
	public static @NonNull ApprovalHistory create(String level, String name, Date date, String comments) {
		return create(BLANK_DATA, level, name, date, comments);
	}

	/**
	 * Reads the form's status, appends the entry and passes the status back through
	 * setApprovalStatus; a null entry leaves the form untouched.
	 */
	public static void addHistory(IApprovalForm doc, ApprovalHistory history) {
		if (history == null) {
			return;
		}
		ApprovalStatus status = doc.getApprovalStatus();
		status.addApprovalHistory(history);
		doc.setApprovalStatus(status);
	}

	/**
	 * Keeps one Date per input string so indexes stay aligned with the other fields; null, empty
	 * and unparseable strings all map to epoch zero.
	 */
	protected static @NonNull List<Date> parseDates(List<String> dateStrings) {
		List<Date> dates = new ArrayList<>();
		try {
			for (String string : dateStrings) {
				if (string != null && !string.isEmpty()) {
					Date date = parseDate(string);
					dates.add(date);
				} else {
					dates.add(new Date(0));
				}
			}
		} catch (Exception e) {
			return new ArrayList<>();
		}
		return dates;
	}

	private static Date parseDate(String text) {
		try {
			LocalDateTime dateTime = EndeavourDates.parseDateTime(text, DATETIME_FORMAT);
			return EndeavourDates.getDateTime(dateTime);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	public boolean isBlank() {
		return BLANK_DATA.equals(level) && BLANK_DATA.equals(action);
	}

	public boolean isNotBlank() {
		return !isBlank();
	}

	/**
	 * True when the action holds any non-whitespace text, which the single-space placeholder never
	 * does.
	 */
	public boolean isMultiLevel() {
		return action != null && EndeavourStrings.isNotEmpty(action.trim());
	}

	public String getAction() {
		return action;
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public Date getDate() {
		return date;
	}

	public String getComment() {
		return comment;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
