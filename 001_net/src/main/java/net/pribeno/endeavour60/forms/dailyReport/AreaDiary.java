/*
 * Maps a per-area diary record in the project database onto @Column fields and ties it to a parent
 * daily diary through diaryDocId. Static helpers open the AreaDiaries view for one parent ID to
 * count or load its entries, and createDocument fills the parent link from the context. The save
 * hooks stamp the author items and copy personnel into the total. Instances sort with entries
 * lacking general comments first, then by area.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.AreaDiaries;

/**
 * Represents a diary entry for a single area.
 */
@UsesMenuAccess(editKeyList=MenuAccessKey.DailyReports_Edit)
@FormInfo(formName="AreaDiary", dbKey=DbKey.PROJECT)
public class AreaDiary extends CMSDocument implements Comparable<AreaDiary> {
	private static final long serialVersionUID=1L;

	@Column("DiaryDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date diaryDate;

	@Column("DiaryDocID")
	@ValidDocID
	private String diaryDocId;

	@Column("DiaryCompanyPers")
	private int personnel;

	/**
	 * querySaveDocument overwrites this with personnel, so a value given to setTotalPersonnel does
	 * not survive that hook.
	 */
	@Column("DiaryTotalPers")
	private int totalPersonnel;

	@Column("MaterialArea")
	private String area;

	/**
	 * Stored in the DiaryVisitors item; while it is empty the entry counts as recently created and
	 * sorts ahead of the others.
	 */
	@Column("DiaryVisitors")
	private String generalComments;

	// Constructor
	public AreaDiary() {
		initialize();
	}

	public AreaDiary(Document document) {
		initialize();
		loadDocument(document);
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		// The current user's full name goes into both the author and prepared-by items, and
		// DiaryDocID is written explicitly on the new document.
		UserInfo userInfo=UserInfo.getUserInfo();
		String author=userInfo.getFullName();
		doc.replaceItemValue("DiaryDocID", diaryDocId);
		doc.replaceItemValue("DiaryAuthor", author);
		doc.replaceItemValue("DiaryPreparedBy", author);
	}

	@Override
	protected boolean querySaveDocument() {
		// Total is forced to the company personnel count, e.g. personnel 12 with total 30 becomes
		// total 12; the hook then returns true unconditionally.
		totalPersonnel=personnel;
		return true;
	}

	/**
	 * Get a count of how many Area reports have been submitted for a specific daily report
	 */
	public static int getAreaDiaryCount(String diaryDocId) {
		// Row count of the AreaDiaries view built for this parent diary ID; no documents are
		// loaded.
		AreaDiaries view=new AreaDiaries(diaryDocId);
		return view.getRowCount();
	}

	/**
	 * Returns a list of AreaDiary objects for a specific diary entry
	 */
	public static List<AreaDiary> getAreaDiaryList(String diaryDocId) {
		AreaDiaries view=new AreaDiaries(diaryDocId);
		// Each view row's UNID is loaded as a full AreaDiary through CMSDocument.get, so the list
		// follows the view's row order and costs one document load per row.
		List<AreaDiary> areaDiaryList=view.getData().stream().map(entry -> CMSDocument.get(entry.getUnid(), AreaDiary.class).get()).collect(Collectors.toList());
		return areaDiaryList;
	}

	/**
	 * Flag to indicate if new from the Daily Diary roll
	 */
	public boolean isRecentlyCreated() {
		// True while generalComments is empty, which compareTo uses to put such entries first.
		return EndeavourStrings.isEmpty(generalComments);
	}

	/**
	 * Compute a hash value based on the Document ID
	 */
	@Override
	public int hashCode() {
		// Entries without a document ID all hash to -1.
		String docId=getDocId();
		return docId==null ? -1 : docId.hashCode();
	}

	/**
	 * Compare to another object
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj==null || !(obj instanceof AreaDiary)) return false;
		// Equality is delegated to the inherited equalsDocument check.
		return equalsDocument((AreaDiary)obj);
	}

	/**
	 * Comparison method to allow the object to be sorted
	 */
	@Override
	public int compareTo(AreaDiary o) {
		if (isRecentlyCreated() != o.isRecentlyCreated()) {
			// Recently created entries come first, e.g. one with empty comments and area 'West'
			// sorts before one with comments and area 'East'.
			return isRecentlyCreated() ? -1 : 1;
		}
    	// Otherwise ordered by area text, each side passed through NullUtil.toString before the
    	// case-sensitive String comparison.
    	return NullUtil.toString(this.area).compareTo(NullUtil.toString(o.area));
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		DailyDiary diary=contextDocumentList.getFirstDocument(DailyDiary.class);
		// The parent date and ID are copied only if a DailyDiary is present in the context and
		// loaded; otherwise both stay unset.
		if (diary!=null && diary.isLoaded()) {
			setDiaryDate(diary.getDiaryDate());
			setDiaryDocId(diary.getDocId());
		}
	}

	@Override
	protected void doInitialize() {
		// N/A
	}

	public Date getDiaryDate() {
		return diaryDate;
	}

	public String getDiaryDocId() {
		return diaryDocId;
	}

	public int getPersonnel() {
		return personnel;
	}

	public int getTotalPersonnel() {
		return totalPersonnel;
	}

	public String getArea() {
		return area;
	}

	public String getGeneralComments() {
		return generalComments;
	}

	public void setDiaryDate(Date diaryDate) {
		this.diaryDate=diaryDate;
	}

	public void setDiaryDocId(String diaryDocId) {
		this.diaryDocId=diaryDocId;
	}

	public void setPersonnel(int personnel) {
		this.personnel=personnel;
	}

	public void setTotalPersonnel(int totalPersonnel) {
		this.totalPersonnel=totalPersonnel;
	}

	public void setArea(String area) {
		this.area=area;
	}

	public void setGeneralComments(String generalComments) {
		this.generalComments=generalComments;
	}

	@Override
	public String toString() {
		return "AreaDiary(diaryDate="+this.getDiaryDate()+", diaryDocId="+this.getDiaryDocId()+", personnel="+this.getPersonnel()+", totalPersonnel="+this.getTotalPersonnel()+", area="+this.getArea()+", generalComments="+this.getGeneralComments()+")";
	}

}
