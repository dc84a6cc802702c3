/*
 * Converts close-out history between four parallel multi-value document items and a list of
 * entries, one per index. Reading builds an entry for each disposition value, fills the other
 * three from the same index and skips any index whose disposition is empty. Writing splits the
 * list back into the four items and formats dates with the same pattern used to parse them, so a
 * write followed by a read yields the same dates down to the minute.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.garvovo.domino.Document;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CloseOutHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String disposition;
	private String changedBy;
	private Date dateTime;
	private String comments;

	/**
	 * A 12-hour clock with an AM/PM marker; reading and writing both depend on this one pattern.
	 */
	private static final String DATETIME_FORMAT = "MM/dd/yyyy hh:mm a";

	public static List<CloseOutHistory> generateCloseOutHistory(Document doc) {
		List<CloseOutHistory> list = new ArrayList<>();

		List<?> disposition = doc.getItemValue("CloseHistoryDisposition");
		List<?> changedBy = doc.getItemValue("CloseHistoryChangedBy");
		List<?> dateTime = doc.getItemValue("CloseHistoryChangeDate");
		List<?> comments = doc.getItemValue("CloseHistoryComments");

		// The disposition item sets how many entries are read; the other lists are read at the
		// same index.
		for (int i = 0; i < disposition.size(); i++) {
			CloseOutHistory history = new CloseOutHistory();
			history.setDisposition((String) disposition.get(i));
			// Entries with an empty disposition are dropped, so the returned list can be shorter
			// than the disposition item.
			if (EndeavourStrings.isNotEmpty(history.getDisposition())) {
				try {
					// When this lookup throws ArrayIndexOutOfBoundsException the entry gets an
					// empty string; comments and date below are handled the same way.
					history.setChangedBy((String) changedBy.get(i));
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					history.setChangedBy("");
				}
				try {
					history.setComments((String) comments.get(i));
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					history.setComments("");
				}
				String entryDate;
				try {
					entryDate = (String) dateTime.get(i);
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					entryDate = null;
				}
				// An empty or missing date string gives a null date instead of a parse attempt.
				if (EndeavourStrings.isNotEmpty(entryDate)) {
					history.setDateTime(EndeavourDates.getDate(EndeavourDates.parseDate(entryDate, DATETIME_FORMAT)));
				} else {
					history.setDateTime(null);
				}
				list.add(history);
			}
		}

		return list;

	}

	public static void writeToDocument(Document doc, List<CloseOutHistory> historyList) {

		// An empty or null list writes an empty string to each of the four items, leaving no stale
		// values.
		if (historyList == null || historyList.isEmpty()) {
			doc.replaceItemValue("CloseHistoryDisposition", "");
			doc.replaceItemValue("CloseHistoryChangedBy", "");
			doc.replaceItemValue("CloseHistoryChangeDate", "");
			doc.replaceItemValue("CloseHistoryComments", "");
		} else {
			List<String> dispositionList = new ArrayList<>();
			List<String> changedByList = new ArrayList<>();
			List<String> changedList = new ArrayList<>();
			List<String> commentsList = new ArrayList<>();

			DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DATETIME_FORMAT);

			for (CloseOutHistory history : historyList) {
				dispositionList.add(history.getDisposition());
				changedByList.add(history.getChangedBy());
				commentsList.add(history.getComments());
				java.util.Date changedDateTime = history.getDateTime();
				// Null dates are written as empty strings so that all four lists keep the same
				// length and index alignment.
				if (changedDateTime == null) {
					changedList.add("");
				} else {
					LocalDateTime changedDate = Objects.requireNonNull(EndeavourDates.getLocalDateTime(changedDateTime));
					String changed = dtf.format(changedDate);
					changedList.add(changed);
				}
			}

			doc.replaceItemValue("CloseHistoryDisposition", dispositionList);
			doc.replaceItemValue("CloseHistoryChangedBy", changedByList);
			doc.replaceItemValue("CloseHistoryChangeDate", changedList);
			doc.replaceItemValue("CloseHistoryComments", commentsList);

		}
	}

}
