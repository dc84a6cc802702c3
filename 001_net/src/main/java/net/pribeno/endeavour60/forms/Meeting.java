/*
 * Maps a meeting record in the PROJECT database onto CMSDocument. Apart from the summary column,
 * the load and save hooks copy items to and from fields by hand. Multi-value name items are kept
 * in the bean as newline-separated strings and split again on save. Action items are read from a
 * view on first use and cached, so addItem, removeItem and sortMeetingItems all work on one shared
 * list. Section options are cached per meeting type and cleared when the type changes. create sets
 * defaults for a new meeting.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.DocumentRichTextConverter;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = MenuAccessKey.Meetings_Edit)
@ReferenceDatabases(DbKey.PROJECT)
@FormInfo(formName = "Meeting", dbKey = DbKey.PROJECT)
public class Meeting extends CMSDocument {
    private static final long serialVersionUID = 1L;
    
    public static final String FORM="Meeting";

    private String status;
    @DateOnly
    @NotNull
    private Date meetingDate;
    private String meetingNo;
    private String meetingType;
    @NotEmpty
    private String area;
    private String location;
    private String section;
    @NotEmpty
    private String subject;
    private String invitees;        // Stored as "\n" delimited string
    private String attendees;       // Stored as "\n" delimited string
    private String distribution;    // Stored as "\n" delimited string
    /**
     * Kept between calls so a later sort reuses the comparator with a new field name.
     */
    private SortForms meetingItemSort;
    private List<ActionItem> meetingItems;
    /**
     * Cache filled by getSectionList and cleared by setMeetingType.
     */
    private List<SelectOption> sectionList;
    /**
     * Loaded and saved through the Body rich-text item. doSaveDocument also writes a plain-text
     * copy to MeetingSummary.
     */
    @Column("Body")
    @Convert(DocumentRichTextConverter.class)
    private String summary;

    public Meeting() {
        super();
    }

    public Meeting(Document document) {
        super(document);
    }

    public Meeting(Document document, boolean useRichText) {
        super(document);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
        status = doc.getItemValueString("MeetingStatus");
        meetingDate = CMSDocumentUtil.getItemValueDate(doc, "MeetingDate", true);
        meetingType = doc.getItemValueString("MeetingType");
        // Loaded here, but doSaveDocument does not write it back.
        meetingNo = doc.getItemValueString("MeetingNo");
        area = doc.getItemValueString("MaterialArea");
        location = doc.getItemValueString("MeetingLocation");
        section = doc.getItemValueString("Section");
        subject = doc.getItemValueString("Subject");
        // Each multi-value item is joined into one newline-separated string for editing in the
        // page.
        invitees = getListAsString(doc, "MeetingInvitees");
        attendees = getListAsString(doc, "MeetingAttendees");
        distribution = getListAsString(doc, "MeetingDistribution");
    }

    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
        // Runs only for a new document: TransmitFrom comes from the project reference or is empty,
        // and MeetingDocID records the document's own universal ID.
        doc.replaceItemValue("TransmitFrom", ProjectKeys.TransmitFrom.text().orElse(""));
        doc.replaceItemValue("MeetingDocID", doc.getUniversalID());
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        Session session = EndeavourUtil.getSession();
        doc.replaceItemValue("MeetingStatus", status);
        DateTime meetingDate = session.createDateTime(this.meetingDate);
        // Drops the time part so only the calendar date is stored.
        meetingDate.setAnyTime();
        doc.replaceItemValue("MeetingDate", meetingDate);
        doc.replaceItemValue("MeetingType", meetingType);
        doc.replaceItemValue("MaterialArea", area);
        doc.replaceItemValue("MeetingLocation", location);
        doc.replaceItemValue("Section", section);
        doc.replaceItemValue("Subject", subject);
        // Splitting on \r?\n accepts both line-ending styles, so "A\r\nB" is stored as the two
        // values A and B.
        doc.replaceItemValue("MeetingInvitees", getStringAsList(invitees));
        doc.replaceItemValue("MeetingAttendees", getStringAsList(attendees));
        doc.replaceItemValue("MeetingDistribution", getStringAsList(distribution));
        // XML tags are removed from the rich-text summary for the plain-text item.
        doc.replaceItemValue("MeetingSummary", EndeavourStrings.stripXmlTags(summary));
    }

    @Override
    protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
    }

    @Override
    public String getFormTitle() {
        // Builds a medium-style localized date, then " - ", then the subject. Without a date only
        // the subject remains, and a null subject appends the text "null".
        StringBuilder title = new StringBuilder();
        Date date = getMeetingDate();
        if (date != null) {
            DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
            // The stored instant is converted to a calendar date in NullUtil.DEFAULT_ZONEID before
            // formatting.
            LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
            title.append(dtf.format(localDate));
            title.append(" - ");
        }
        title.append(getSubject());
        return title.toString();
    }

    public String getInvitees() {
        return invitees;
    }

    public void setInvitees(String invitees) {
        this.invitees = invitees;
    }

    public String getInviteesAsText() {
        // Joins the entries with HTML line breaks; a null field gives an empty string.
        return String.join("<br />", getStringAsList(invitees));
    }

    public String getAttendees() {
        return attendees;
    }

    public void setAttendees(String attendees) {
        this.attendees = attendees;
    }

    public String getAttendeesAsText() {
        return String.join("<br />", getStringAsList(attendees));
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getDistributionAsText() {
        return String.join("<br />", getStringAsList(distribution));
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(Date meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
        // Clears the cached sections so the next getSectionList call rebuilds them for the new
        // type.
        sectionList = null;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void removeItem(String unid) {
        // An empty ID is ignored; an item that did not load is not removed.
        if (EndeavourStrings.isEmpty(unid)) {
            return;
        }
        ActionItem item = CMSDocument.get(unid, ActionItem.class).get();
        if (item.isLoaded()) {
            removeItem(item);
        }
    }

    public void removeItem(ActionItem actionItem) {
        // getMeetingItems fills the cached field; if that load fails, the field stays null.
        if (meetingItems == null) {
            getMeetingItems();
        }
        if (meetingItems.contains(actionItem)) {
            meetingItems.remove(actionItem);
        }
    }

    public void addItem(ActionItem actionItem) {
        if (meetingItems == null) {
            getMeetingItems();
        }
        // contains uses ActionItem equality, so an item already in the list is not added twice.
        if (!meetingItems.contains(actionItem)) {
            meetingItems.add(actionItem);
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<ActionItem> getMeetingItems() {
        // Loaded from the view on the first call and kept, so local adds and removes remain. On
        // error it returns null.
        if (meetingItems != null) {
            return meetingItems;
        }
        meetingItems = new ArrayList<>();
        try {
            Session session = EndeavourUtil.getSession();
            Database db = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
            View view = EndeavourUtil.getView(db, "(Web-MeetingItems)");
            // The view is categorized by meeting, and this meeting's doc ID selects its category.
            ViewNavigator viewNav = view.createViewNavFromCategory(getDocId());
            viewNav.setCacheGuidance(400);
            for (ViewEntry viewEntry : viewNav) {
                String itemUnid = viewEntry.getUniversalID();
                ActionItem meetingItem = CMSDocument.get(itemUnid, ActionItem.class).get();
                meetingItems.add(meetingItem);
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            meetingItems = null;
        }
        return meetingItems;
    }

    public List<SelectOption> getSectionList() {
        // When the current section is not in the reference list, it is appended so an existing
        // value stays selectable. For example, sections [A, B] with section C give [A, B, C].
        if (sectionList == null) {
            sectionList = getSectionList(meetingType);
            if (EndeavourStrings.isNotEmpty(section)) {
                SelectOption item = new SelectOption(section, section);
                if (!sectionList.contains(item)) {
                    sectionList.add(item);
                }
            }
        }
        return sectionList;
    }

    public static List<SelectOption> getSectionList(final String meetingType) {
        List<SelectOption> sectionList = new ArrayList<>();
        if (EndeavourStrings.isEmpty(meetingType) || EndeavourStrings.equals(meetingType, "None")) {
            return getEmptySectionList();
        }
        // For meeting type Weekly the key is "ActionListType-Weekly-Sections".
        String key = "ActionListType-" + meetingType + "-Sections";
        List<String> sectionValues = References.getReferences().getReferenceAsList(DbKey.PROJECT, key);
        // A missing or empty reference, or one whose first value is empty, gives the single N/A
        // option.
        if (sectionValues == null || sectionValues.isEmpty() || "".equals(sectionValues.get(0))) {
            return getEmptySectionList();
        }
        for (String value : sectionValues) {
            SelectOption item = new SelectOption(value, value);
            sectionList.add(item);
        }
        return sectionList;
    }

    public static List<SelectOption> getEmptySectionList() {
        List<SelectOption> sectionList = new ArrayList<>();
        // The empty value lets a form store no section while showing a translated label.
        SelectOption item = new SelectOption("", Translation.translate("N/A"));
        sectionList.add(item);
        return sectionList;
    }

    private String getListAsString(org.garvovo.domino.Document doc, String fieldName) {
        StringBuilder result = new StringBuilder();
        List<?> items = doc.getItemValue(fieldName);
        if (items != null) {
            for (Object itemo : items) {
                // Null values are skipped. Each value is followed by a newline, and the last one
                // is trimmed below, so [A, B] becomes "A\nB".
                if (itemo != null) {
                    String item = itemo.toString();
                    result.append(item);
                    result.append('\n');
                }
            }
        }
        int resultLength = result.length();
        if (resultLength > 0) {
            return result.substring(0, resultLength - 1);
        } else {
            return "";
        }
    }

    private List<String> getStringAsList(String value) {
        // Null gives an empty list, but an empty string splits into one empty element.
        if (value == null) {
            return new ArrayList<>();
        }
        return NullUtil.asList(value.split("\r?\n"));
    }

    public void create() {
        // New meetings take the current user's project number and the PROJECT database path, and
        // get today's date, status Open and area Main.
        UserInfo userInfo = UserInfo.getUserInfo();
        String projectNo = userInfo.getProjectNo();
        setProjectNo(projectNo);
        setDbPath(DbKey.PROJECT.getDatabasePath());
        meetingDate = new Date();
        status = "Open";
        area = "Main";
    }

    public List<ActionItem> getOpenItems() {
        List<ActionItem> openItems = new ArrayList<>();
        try {
            Session session = EndeavourUtil.getSession();
            Database db = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
            View view = EndeavourUtil.getView(db, "(MeetingItemsOpen)");
            // Reads open items for the whole project, not just this meeting. Only items that load
            // and have a universal ID are kept, and errors return an empty list rather than null.
            ViewNavigator viewNavigator = view.createViewNavFromCategory(getProjectNo());
            viewNavigator.setCacheGuidance(400);
            for (ViewEntry viewEntry : viewNavigator) {
                String unid = viewEntry.getUniversalID();
                Document document = new Document(unid, getDbPathNonnull());
                ActionItem item = new ActionItem(document);
                if (item.isLoaded() && EndeavourStrings.isNotEmpty(item.getUnid())) {
                    openItems.add(item);
                }
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            openItems = new ArrayList<>();
        }
        return openItems;
    }

    /**
     * Sorts the list of meeting items on the specified field name.
     *
     * @param fieldName
     */
    public void sortMeetingItems(String fieldName) {
        if (meetingItemSort == null) {
            meetingItemSort = new SortForms(ActionItem.class, fieldName);
        } else {
            meetingItemSort.setFieldName(fieldName);
        }
        // Sorts the cached list in place, so the new order stays until the list is reloaded.
        Collections.sort(getMeetingItems(), meetingItemSort);
    }

    @Override
    protected void doInitialize() {
        // Clears the summary when the base class runs its initialize step.
        summary = null;
    }
}
