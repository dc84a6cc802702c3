/*
 * Groups QA questions under a category name, with a trade, a sort order and an author. An instance
 * is built either empty for the current user or from a reference document whose Questions item
 * lists the question texts. Equality depends only on the category text, so a throwaway instance
 * made from a name finds the stored one with indexOf, as QaLog.getCategory does.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "category")
public class QaCategory implements Serializable, Comparable<QaCategory> {
    private static final long serialVersionUID = 1L;
    
    private String category;
    private String trade;
    private int sortOrder;
    private String author;

    /**
     * Only the String constructor and fromDocument install a list that accepts additions; the
     * no-argument constructor leaves the immutable empty list.
     */
    private @NonNull List<QaQuestion> questionList = Collections.emptyList();

    @Deprecated
    public QaCategory() {
    }

    public QaCategory(String category) {
        this.category = category;
        author = UserInfo.getUserInfo().getFullName();
        questionList = new ArrayList<>();
    }

    /**
     * The author comes from the current user through the constructor, not from the document. Each
     * question text becomes a fresh QaQuestion with no answer or attachments.
     */
    public static QaCategory fromDocument(Document doc) {
        List<QaQuestion> questionList = new ArrayList<>();
        String categoryText = doc.getItemValueString("Category");
        String trade = doc.getItemValueString("Trade");
        int sortOrder = doc.getItemValueInteger("SortOrder");
        List<String> qList = NullUtil.getItemValues(doc, "Questions", String.class);
        for (String questionText : qList) {
            QaQuestion question = new QaQuestion(questionText);

            questionList.add(question);
        }

        QaCategory category = new QaCategory(categoryText);
        category.setTrade(trade);
        category.setQuestionList(questionList);

        category.setSortOrder(sortOrder);

        return category;
    }

    public QaQuestion getQuestion(String questionText) {
        // The probe matches stored questions by text alone; null is returned when none matches.
        int pos = questionList.indexOf(new QaQuestion(questionText));
        if (pos < 0)
            return null;

        return questionList.get(pos);
    }

    public void findAuthor() {
        if (EndeavourStrings.isEmpty(author))
            author = UserInfo.getUserInfo().getFullName();
    }

    @Override
    public int compareTo(QaCategory o) {
        int compare = Integer.compare(sortOrder, o.sortOrder);
        String category = this.category;
        String theirCategory = o.category;

        if (compare == 0) {
            if (EndeavourStrings.isEmpty(category) && EndeavourStrings.isEmpty(theirCategory))
                return 0;
            if (EndeavourStrings.isEmpty(category))
                return 1;
            if (theirCategory == null)
                return 0;
            return category.compareTo(theirCategory);
        }
        return compare;
    }
}
