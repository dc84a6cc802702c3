/*
 * Reads checklist categories and their questions from the (Checklists) view of the reference
 * database and lays them out for display. getChecklistMap walks the view entries under a category
 * filter and turns each entry into a ChecklistCategory. It parses the entry's Questions item into
 * ChecklistQuestion objects and reports bad rows as SEVERE messages. getChecklistMapColumns checks
 * the column count, calls getChecklistMap, and passes the sorted map to
 * getSplitChecklistDataColumns, which cuts it into consecutive groups, one per column.
 */
package net.pribeno.endeavour60.checklist;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@ReferenceDatabases(DbKey.REF)
public enum ChecklistUtil {
    /**
     * With no constants, the enum only carries static methods and cannot be instantiated.
     */
    ;

    public static Map<ChecklistCategory, List<ChecklistQuestion>> getChecklistMap(String categoryFilter) {
        // The TreeMap orders categories by ChecklistCategory.compareTo, so a later entry with the
        // same sort order and name replaces the earlier entry's question list.
        Map<ChecklistCategory, List<ChecklistQuestion>> result = new TreeMap<ChecklistCategory, List<ChecklistQuestion>>();
        Translation translation = Translation.getTranslation();
        final View checklists = DbKey.REF.getView("(Checklists)");
        ViewNavigator nav = checklists.createViewNavFromCategory(categoryFilter);
        nav.setCacheGuidance(400);
        for (ViewEntry e : nav) {
            if (null != e) {
                String category = ViewEntryReader.getColumnValue(e, "Category", String.class);
                Double sortOrder = ViewEntryReader.getColumnValue(e, "SortOrder", Double.class);
                // A missing SortOrder column value sorts the category as 0.
                if (null == sortOrder)
                    sortOrder = 0d;
                ChecklistCategory cat = new ChecklistCategory(category, sortOrder, e.getUniversalID());
                Document doc = e.getDocument();
                // An entry without a document adds no category at all, not even one with an empty
                // list.
                if (null != doc) {
                    List<String> questionVals = NullUtil.getItemValues(doc, "Questions", String.class);
                    List<ChecklistQuestion> questions = new ArrayList<ChecklistQuestion>(questionVals.size());
                    Set<String> usedFields = new HashSet<String>();
                    for (String questionVal : questionVals) {
                        if (!EndeavourStrings.isEmpty(questionVal)) {
                            // Each question must read as text|field; a value without the separator
                            // is reported and skipped, while empty values are skipped with no
                            // message.
                            if (!questionVal.contains("|")) {
                                String message = MessageFormat.format(translation.getValue("questionTableErrorNoField"),
                                        questionVal, category);
                                EndeavourUtil.addMessage(Level.SEVERE, message, "");
                                continue;
                            }
                            String q = EndeavourStrings.strLeftBack(questionVal, "|");
                            String field = EndeavourStrings.strRightBack(questionVal, "|");
                            // Field names must be unique within one category: the first question
                            // that uses a field is kept, and each later one is reported and left
                            // out.
                            if (usedFields.contains(field)) {
                                String message = MessageFormat
                                        .format(translation.getValue("questionTableErrorDuplicateField"), q, category,
                                                field);
                                EndeavourUtil.addMessage(Level.SEVERE, message, "");
                                continue;
                            }
                            ChecklistQuestion question = new ChecklistQuestion(q, field);
                            questions.add(question);
                            usedFields.add(field);
                        }
                    }
                    // A category whose questions were all empty or rejected is still added, with
                    // an empty list.
                    result.put(cat, questions);
                }
            }
        }
        return result;
    }

    /**
     * Returns the checklist categories and their questions, in sort order,
     * split into column groups.
     *
     * @param categoryFilter
     *            Filter for a single category or child categories
     * @param columnCount
     *            The desired number of columns
     * @return The sorted questions split into column groups
     */
    public static List<Map<ChecklistCategory, List<ChecklistQuestion>>> getChecklistMapColumns(String categoryFilter,
            int columnCount) {
        if (columnCount < 1) {
            throw new IllegalArgumentException("columnCount must be positive");
        }
        Map<ChecklistCategory, List<ChecklistQuestion>> questions = getChecklistMap(categoryFilter);
        return getSplitChecklistDataColumns(questions, columnCount);
    }

    /**
     * Splits sorted categories into consecutive groups of count/columnCount each, rounded up, so the
     * number of groups does not exceed a positive columnCount. Example: 7 categories, 3 columns gives
     * cutoff 3 and groups of 3, 3, 1, which is three groups.
     */
    public static List<Map<ChecklistCategory, List<ChecklistQuestion>>> getSplitChecklistDataColumns(
            Map<ChecklistCategory, List<ChecklistQuestion>> questions, int columnCount) {
        // Divide into the resulting columns
        int count = questions.size();
        // A positive column count rounds count/columnCount up, so only the last group can be
        // smaller than the others. Example: 4 categories and 3 columns give cutoff (4 + 2) / 3 = 2
        // and groups of 2 and 2, which is only two groups. With no categories the cutoff is 0 and
        // the result is empty.
        int cutoff = columnCount == 0 ? 0
                : columnCount < 0 ? count / columnCount : (count + columnCount - 1) / columnCount;
        // pos only sets the initial capacity of the result list; the loop decides how many groups
        // there really are.
        int pos = cutoff == 0 ? 0 : count / cutoff;
        List<Map<ChecklistCategory, List<ChecklistQuestion>>> result = new ArrayList<Map<ChecklistCategory, List<ChecklistQuestion>>>(
                pos);
        int i = 0;
        Map<ChecklistCategory, List<ChecklistQuestion>> node = null;
        for (Map.Entry<ChecklistCategory, List<ChecklistQuestion>> entry : questions.entrySet()) {
            // fewer categories than columns: one category per column
            if (cutoff == 0 || i % cutoff == 0) {
                node = new LinkedHashMap<ChecklistCategory, List<ChecklistQuestion>>();
                result.add(node);
            }
            i++;
            if (null != node) {
                node.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
