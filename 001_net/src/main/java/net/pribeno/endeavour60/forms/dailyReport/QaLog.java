/*
 * Holds a QA checklist for a form: questionList contains QaCategory entries, each carrying
 * questions and their attachments. Categories are loaded from the "(Checklists)" view of the
 * reference database, keyed by "QA" and the category text. The category field holds a pending
 * selection that the no-argument addQaQuestions consumes and then clears. addQaQuestions and
 * resortCategories keep the list sorted by QaCategory ordering. Lombok @Data generates accessors,
 * equals and hashCode over both fields.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Data
public class QaLog implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category;
    private List<QaCategory> questionList;

    public QaLog() {
        questionList = new ArrayList<>();
    }

    /**
     * Flattens the questions in category order into a new list.
     */
    public List<QaQuestion> getAllQuestions() {
        List<QaQuestion> qList = new ArrayList<>();

        for (QaCategory category : questionList) {
            qList.addAll(category.getQuestionList());
        }

        return qList;
    }

    public void setQuestionAuthors() {
        for (QaCategory category : questionList) {
            category.findAuthor();
        }
    }

    public boolean hasCategory(String categoryText) {
        // Empty text counts as already present, which makes addQaQuestions reject it; otherwise
        // the text must match a category name exactly.
        if (EndeavourStrings.isEmpty(categoryText))
            return true;
        for (QaCategory category : questionList) {
            if (categoryText.equals(category.getCategory()))
                return true;
        }
        return false;
    }

    /**
     * Returns false for empty or duplicate text, or when no reference document matches; on success
     * the category is appended and the whole list is resorted.
     */
    public boolean addQaQuestions(String categoryText) {
        if (EndeavourStrings.isEmpty(categoryText) || hasCategory(categoryText)) {
            EndeavourUtil.logMessage(Level.FINER, "A blank or already existing Qa Category: " + categoryText + " has not been added.");
            return false;
        }

        Session session = EndeavourUtil.getSession();
        View view = DbKey.REF.getView(session, "(Checklists)");
        Vector<Object> viewKey = new Vector<>();
        viewKey.add("QA");
        viewKey.add(categoryText);

        // The second argument requests an exact match on both key columns.
        Document doc = view.getFirstDocumentByKey(viewKey, true);
        if (doc == null) {
            EndeavourUtil.logMessage(Level.WARNING, "Could not find QA questions for category text: " + categoryText);
            return false;
        }

        QaCategory category = QaCategory.fromDocument(doc);
        questionList.add(category);
        Collections.sort(questionList);
        return true;
    }

    public void addQaQuestions() {
        addQaQuestions(category);
        // The pending selection is cleared whether or not the add succeeded.
        category = null;
    }

    /**
     * Category and question are found by text-based equality, so the arguments may be copies. If
     * either is missing, indexOf gives -1, get throws, and the method logs the error and returns
     * null instead of this. The boolean result of the question's removal, which also deletes the
     * stored file, is not used here.
     */
    public QaLog removeAttachment(QaCategory category, QaQuestion question, QaAttachment attachment) {
        try {
            int myCatPos = questionList.indexOf(category);
            QaCategory myCat = questionList.get(myCatPos);
            int myQPos = myCat.getQuestionList().indexOf(question);
            QaQuestion myQ = myCat.getQuestionList().get(myQPos);
            myQ.removeAttachment(attachment);
            myCat.getQuestionList().set(myQPos, myQ);
            questionList.set(myCatPos, myCat);
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            return null;
        }
        
        return this;
    }

    /**
     * Collects the Category column of every entry under the "QA" category of the reference view;
     * the cache guidance asks the navigator to read 400 entries at a time.
     */
    public List<String> getCategoryList() {
        Session session = EndeavourUtil.getSession();
        View view = DbKey.REF.getView(session, "(Checklists)");

        ViewNavigator viewNav = view.createViewNavFromCategory("QA");
        viewNav.setCacheGuidance(400);

        List<String> catList = new ArrayList<>();

        for (ViewEntry viewEntry : viewNav) {
            if (viewEntry != null) {
                String categoryText = ViewEntryReader.getColumnValue(viewEntry, "Category", String.class);
                catList.add(categoryText);
            }
        }

        return catList;
    }

    public QaCategory getCategory(String categoryText) {
        // The probe is matched by name only; its constructor also looks up the current user's
        // name.
        int pos = questionList.indexOf(new QaCategory(categoryText));
        if (pos < 0)
            return null;

        return questionList.get(pos);
    }

    public void removeCategory(QaCategory category) {
        // Removal matches by category text, not identity.
        questionList.remove(category);
    }

    public void resortCategories() {
        Collections.sort(questionList);
    }

    /**
     * Rebuilds every attachment's addresses from its database path with any server prefix
     * stripped. Each question receives a new list holding the same attachment objects, and
     * questionList is replaced by a new list of the same categories in the same order.
     */
    public void rebuildAttachments() {
        List<QaCategory> categoryList = this.questionList;
        List<QaCategory> catResultList = new ArrayList<>();

        for (QaCategory cat : categoryList) {
            List<QaQuestion> questionList = cat.getQuestionList();
            List<QaQuestion> questResultList = new ArrayList<>();
            
            for (QaQuestion question : questionList) {
                List<QaAttachment> attachmentList = question.getAttachmentList();
                List<QaAttachment> resultAttachList = new ArrayList<>();
                
                for (QaAttachment attachment : attachmentList) {
                    attachment.rebuildLinks();
                    resultAttachList.add(attachment);
                }
                
                question.setAttachmentList(resultAttachList);
                questResultList.add(question);
            }

            catResultList.add(cat);
        }

        this.questionList = catResultList;
    }
}
