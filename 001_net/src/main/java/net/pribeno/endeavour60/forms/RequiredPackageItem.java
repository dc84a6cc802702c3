/*
 * Models a required item belonging to an expediting package item in the EXPED database, identified
 * within that item by a fixed-width item number. Creating one from a parent context copies the
 * package item's identifying fields. It then assigns the next item number by looking up existing
 * numbers for that package item in a view. In the save hooks, querySaveDocument pads the number to
 * the configured width, and doSaveValidation rejects numbers that are missing, non-numeric or the
 * wrong length, reporting each failure as a severe message. The width always comes from
 * ExpedKeys.ReqItemNoDigits, parsed in base 10.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntryCollection;

/**
 * Represents a document of the Expediting Db that documents required items needed for an expediting package.
 */


@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.Expediting_Edit)
@FormInfo(dbKey = DbKey.EXPED, formName = "ReqPkgItem")
public class RequiredPackageItem extends CMSDocument
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** The CMS item name for MaterialDivision is MaterialDivision */
	@Column("MaterialDivision")
	private String materialDivision;

	/** The CMS item name for MaterialSection is MaterialSection */
	@Column("MaterialSection")
	private String materialSection;

	/** The CMS item name for ExpItemDesc is ExpItemDesc */
	@Column("ExpItemDesc")
	private String expItemDesc;

	/** The CMS item name for ExpItemType is ExpItemType */
	@Column("ExpItemType")
	private String expItemType;

	/** The CMS item name for ExpPkgItemDocID is ExpPkgItemDocID */
	@Column("ExpPkgItemDocID")
	@ValidDocID
	private String expPkgItemDocId;

	/** The CMS item name for ExpPkgOption is ExpPkgOption */
	@Column("ExpPkgOption")
	private String expPkgOption;

	/** The CMS item name for ReqItemNo is ReqItemNo */
	@Column("ReqItemNo")
	private String reqItemNo;

	/** The CMS item name for ReqItemDesc is ReqItemDesc */
	@Column("ReqItemDesc")
	private String reqItemDesc;

	/** The CMS item name for ReqItemType is ReqItemType */
	@Column("ReqItemType")
	private String reqItemType;

	/** The CMS item name for ImpactLeadTime is ImpactLeadTime */
	@Column("ImpactLeadTime")
	@Convert(BooleanYesNoConverter.class)
	private boolean impactLeadTime;

	/** The CMS item name for Comments is Comments */
	@Column("Comments")
	private String comments;

	public RequiredPackageItem() {

	}

	public RequiredPackageItem(Document document) {
		super(document);
	}

	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getAccessMap()
	 */
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {

		// Administrators get access through the Administrator ACL role, while ProjectAccess and
		// ProjectAuthor both take their users from the ProjectTeams name.
		CMSDocumentAccess accessMap = CMSDocumentAccess.create()
				.addRole(CMSDocumentAccess.AccessField.Administrator, ACLRole.Administrator)
				.addUser(CMSDocumentAccess.AccessField.ProjectAccess, "ProjectTeams")
				.addUser(CMSDocumentAccess.AccessField.ProjectAuthor, "ProjectTeams");

		return accessMap;
	}

	/**
	 * Ignores any passed in value.
	 * @param projectNo
	 */
	@Override
	public void setProjectNo(String projectNo) {
		// Don't do anything.
	}


	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#createDocument(net.pribeno.endeavour60.forms.ParentDocumentContext)
	 */
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {

		// The first ExpeditingPackageItem in the parent context is the source for every copied
		// field; assertNotEmpty checks it under the label expPkgItem before any field is set.
		ExpeditingPackageItem expPkgItem = EndeavourUtil.assertNotEmpty(contextDocumentList.getFirstDocument(ExpeditingPackageItem.class),
				this, "expPkgItem");


		// The package item's doc id must be set before getNextLineNo runs, because that lookup is
		// keyed on getExpPkgItemDocId.
		setExpPkgItemDocId(expPkgItem.getDocId());
		setMaterialDivision(expPkgItem.getMaterialDivision());
		setMaterialSection(expPkgItem.getMaterialSection());
		setExpPkgOption(expPkgItem.getExpPkgOption());
		setExpItemType(expPkgItem.getExpItemType());
		setExpItemDesc(expPkgItem.getExpItemDesc());
		setReqItemNo(getNextLineNo());
	}

	/**
	 * This method will do a query to get the next required item number for the expediting package item.
	 *
	 * @return - Next line no
	 */
	private String getNextLineNo() {
		// Collects all entries of the (ReqPkgItemNoByExpPkgItem) view whose key exactly matches
		// this item's package item doc id.
		View view = DbKey.EXPED.getView("(ReqPkgItemNoByExpPkgItem)");

		ViewEntryCollection vec = view.getAllEntriesByKey(this.getExpPkgItemDocId(), true);
		int nextNumber;

		// With no matching entries, numbering starts at 1.
		if (vec == null || vec.getCount() == 0) {
			nextNumber = 1;
		} else {
			// Otherwise the second column of the first matching entry is parsed in base 10 and
			// incremented, e.g. "004" becomes 5; a non-numeric value there throws
			// NumberFormatException.
			nextNumber = Integer.parseInt(NullUtil.toString(vec.getFirstEntry().getColumnValues().get(1)), 10) + 1;
		}

		// Example: with a configured width of 3 and a next number of 5, leftPadNumber is asked for
		// 5 padded to 3 characters.
		int digits = Integer.parseInt(ExpedKeys.ReqItemNoDigits.getValue(), 10);

		return EndeavourStrings.leftPadNumber(nextNumber, digits);
	}

	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#doSaveValidation()
	 */
	@Override
	protected boolean doSaveValidation() {
		boolean success = true;
		// A non-numeric ReqItemNoDigits setting throws NumberFormatException here, before any
		// check runs.
		int reqItemNoDigits = Integer.parseInt(ExpedKeys.ReqItemNoDigits.getValue(), 10);
		String reqItemNo = this.reqItemNo;

		// Worked cases with a width of 3: "012" passes, "12" fails the length test, "1a2" fails
		// parsing, and null or "" fail outright.
		if (reqItemNo != null && !reqItemNo.isEmpty()) {
			try {
				// Only whether parsing succeeds matters; the parsed number is discarded, so a
				// signed value such as "-12" of the right length also passes.
				Integer.parseInt(reqItemNo, 10);
			} catch (NumberFormatException nfe){
				success = false;
				String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
				EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
			}

			if (reqItemNo.length() != reqItemNoDigits) {
				success = false;
				String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
				EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
			}
		} else {
			success = false;
			String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
			EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
		}

		return success;
	}

	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#querySaveDocument()
	 */
	@Override
	protected boolean querySaveDocument() {

		int reqItemNoDigits = Integer.parseInt(ExpedKeys.ReqItemNoDigits.getValue(), 10);

		// Null or empty numbers are left unchanged, so doSaveValidation still reports them; this
		// method returns true in every case.
		if (EndeavourStrings.isNotEmpty(this.reqItemNo)) {
			this.reqItemNo = EndeavourStrings.leftPadString(this.reqItemNo, reqItemNoDigits);
		}

		return true;
	}


	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getFormTitle()
	 */
	@Override
	public String getFormTitle() {
		// Joins section and item description with one space; a null field appears as the text
		// "null".
		return materialSection + ' ' + this.expItemDesc;
	}



	public String getMaterialDivision() {
		return this.materialDivision;
	}

	public String getMaterialSection() {
		return this.materialSection;
	}

	public String getExpItemDesc() {
		return this.expItemDesc;
	}

	public String getExpItemType() {
		return this.expItemType;
	}

	public String getExpPkgItemDocId() {
		return this.expPkgItemDocId;
	}

	public String getExpPkgOption() {
		return this.expPkgOption;
	}

	public String getReqItemNo() {
		return this.reqItemNo;
	}

	public String getReqItemDesc() {
		return this.reqItemDesc;
	}

	public String getReqItemType() {
		return this.reqItemType;
	}

	public boolean isImpactLeadTime() {
		return this.impactLeadTime;
	}

	public String getComments() {
		return this.comments;
	}

	public void setMaterialDivision(String materialDivision) {
		this.materialDivision = materialDivision;
	}

	public void setMaterialSection(String materialSection) {
		this.materialSection = materialSection;
	}

	public void setExpItemDesc(String expItemDesc) {
		this.expItemDesc = expItemDesc;
	}

	public void setExpItemType(String expItemType) {
		this.expItemType = expItemType;
	}

	public void setExpPkgItemDocId(String expPkgItemDocId) {
		this.expPkgItemDocId = expPkgItemDocId;
	}

	public void setExpPkgOption(String expPkgOption) {
		this.expPkgOption = expPkgOption;
	}

	public void setReqItemNo(String reqItemNo) {
		this.reqItemNo = reqItemNo;
	}

	public void setReqItemDesc(String reqItemDesc) {
		this.reqItemDesc = reqItemDesc;
	}

	public void setReqItemType(String reqItemType) {
		this.reqItemType = reqItemType;
	}

	public void setImpactLeadTime(boolean impactLeadTime) {
		this.impactLeadTime = impactLeadTime;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
