/*
 * Maps a delivery logged against a daily diary onto persisted fields, linking it to the diary, a
 * supplier organization, a contact and optionally an expediting item. Static factories build
 * deliveries either from the organization picker, saving one record per picked supplier, or from a
 * scheduled expediting item, which is then asked to mark itself delivered. The save hooks turn a
 * picker-formatted organization ID into ID and name, default the area, and upload a pending
 * attachment before reloading the attachment list. Instances sort with description-less entries
 * first, then by supplier name.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.Deliveries;

@UsesMenuAccess(editKeyList=MenuAccessKey.DailyReports_Edit)
@FormInfo(formName=Delivery.FORM, dbKey=DbKey.PROJECT)
public class Delivery extends CMSDocument implements Comparable<Delivery> {
	private static final long serialVersionUID=1L;
	public static final String FORM="Delivery";

	@Column("DiaryDocID")
	@ValidDocID
	private String diaryDocId;

	@NotNull
	@Column("DiaryDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date diaryDate;

	@Column("ReqDeliveryDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date reqDeliveryDate;

	@Column("MaterialArea")
	private String area;

	@Column("ExpItemDocID")
	@ValidDocID
	private String expItemDocId;

	@NotEmpty
	@Column("OrgDocID")
	@ValidDocID
	private String orgDocId;

	@Column("DeliveryName")
	private String supplierName;

	@Column("ContactDocID")
	@ValidDocID
	private String contactDocId;

	@Column("DeliveryContact")
	private String contactName;

	@Column("DeliveryPhone")
	private String phone;

	@Column("DeliveryDesc")
	private String description;

	/**
	 * Stored through CurrencyConverter; the factories start it at 0.0.
	 */
	@Currency
	@Column("DeliveryValue")
	@Convert(CurrencyConverter.class)
	private double value;

	// File attachments
	private FileAttachment newAttachment;
	/**
	 * Neither attachment field is a mapped column: newAttachment holds a pending upload that
	 * doSaveDocument consumes, and this list is read from the Attachments item on load and again
	 * after a successful upload.
	 */
	private List<FileDownload> attachmentList;

	/**
	 * Creates new delivery entries for a list of suppliers entered in the Org Picker
	 */
	public static List<Delivery> create(DailyDiary diary, OrgPicker orgPicker) {
		List<Delivery> deliveryList=new ArrayList<Delivery>();
		List<OrgPickerEntry> orgEntryList=orgPicker.getEntryList();

		// Loop through the entries in the org. picker and build and save a record for each
		for (OrgPickerEntry orgEntry : orgEntryList) {
			// Each picked organization gets its own saved delivery; entries whose save returns
			// false are left out, so the result can be shorter than the picker list.
			Delivery delivery=Delivery.createDelivery(diary, orgEntry);
			if (delivery!=null && delivery.saveDocument()) {
				deliveryList.add(delivery);
			}
		}
		return deliveryList;
	}

	public static int getDeliveryCount(String diaryDocId) {
		// Row count of the Deliveries view built for this diary ID; no documents are loaded.
		Deliveries view=new Deliveries(diaryDocId);
		return view.getRowCount();
	}

	/**
	 * Returns a list of delivery objects for a specific diary entry
	 */
	public static List<Delivery> getDeliveryList(String diaryDocId) {
		Deliveries view=new Deliveries(diaryDocId);
		// One document load per view row, in view row order.
		List<Delivery> deliveryList=view.getData().stream().map(entry -> CMSDocument.get(entry.getUnid(), Delivery.class).get()).collect(Collectors.toList());
		return deliveryList;
	}

	/**
	 * Create a new Delivery object, configuring it with enough detail to be able to assign it to an associated set of delivery schedule items
	 */
	public static Delivery create(DailyDiary diary) {
		// The returned object is not saved; only the diary link, project number and a zero value
		// are set, leaving supplier and area to the caller.
		Delivery delivery=new Delivery();
		delivery.diaryDocId=diary.getDocId();
		delivery.diaryDate=diary.getDiaryDate();
		delivery.setProjectNo(diary.getProjectNo());
		delivery.setValue(0.0);
		return delivery;
	}

	/**
	 *
	 * Creates a delivery entry for a new supplier entry from the Org Picker
	 */
	public static Delivery createDelivery(DailyDiary diary, OrgPickerEntry orgEntry) {
		Delivery delivery=Delivery.create(diary);
		// Supplier name and organization ID come straight from the picker entry; the record is not
		// saved here.
		delivery.supplierName=orgEntry.getCompanyName();
		delivery.orgDocId=orgEntry.getOrgDocId();
		return delivery;
	}

	/**
	 * Creates a delivery entry and assigns it to the appropriate items in the scheduled deliveries
	 */
	public static Delivery create(DailyDiary diary, ExpeditingItem scheduledDelivery) {
		Delivery delivery=create(diary);

		// Runs while orgDocId is still unset, so on this path the vendor from the expediting item
		// always becomes the supplier.
		delivery.setScheduledDelivery(scheduledDelivery);

		// The expediting item decides whether it accepts the delivery; if markAsDelivered returns
		// false the caller gets null instead of the partly filled object.
		if (scheduledDelivery.markAsDelivered(delivery)) {
			return delivery;
		} else {
			return null;
		}
	}

public Delivery() {
}

public Delivery(Document document) {
	super(document);
}

@Override
protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
	// The attachment list is rebuilt from the Attachments item each time the document is loaded.
	attachmentList=loadAttachments("Attachments");
}

@Override
protected boolean querySaveDocument() {
	// If the company name is entered as a organization ID, find the organization doc and populate the company name
	if (EndeavourStrings.isNotEmpty(orgDocId) && orgDocId.length()==33) {
		// A 33-character orgDocId is parsed as a picker value; when that yields a non-empty entry,
		// both the ID and the supplier name are replaced by the entry's values. Any other length
		// is kept as entered.
		OrgPickerEntry picker=OrgPickerEntry.fromValue(orgDocId);
		if (!picker.isEmpty()) {
			orgDocId = picker.getDocId();
			supplierName=picker.getCompanyName();
		}
	}
	
	// Ensure there is always an area id
	if (EndeavourStrings.isEmpty(area))
		area="Main";

	return true;
}

@Override
protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
	// The pending attachment goes into the Attachments item; the list is reloaded only when
	// uploadFile returns true, so a save without a new file keeps the current list.
	boolean uploaded=CMSDocumentUtil.uploadFile(doc, "Attachments", newAttachment, false);
	if (uploaded) {
		attachmentList=loadAttachments("Attachments");
	}
}

public boolean isRecentlyCreated() {
	// Used by compareTo: an entry without a description sorts ahead of the rest.
	return EndeavourStrings.isEmpty(description);
}

public void setScheduledDelivery(ExpeditingItem scheduledDelivery) {
	// fill in details from the expediting item, if we don't already have a supplier
	if (EndeavourStrings.isEmpty(orgDocId)) {
		// Unlike the supplier, the phone, contact, description, required date, area and item link
		// below are always overwritten, even with empty values from the item.
		orgDocId=scheduledDelivery.getVendorDocId();
		supplierName=scheduledDelivery.getVendor();
	}
	phone=scheduledDelivery.getVendorPhone();
	contactDocId=scheduledDelivery.getVendorContactDocId();
	contactName=scheduledDelivery.getVendorContact();
	description=scheduledDelivery.getDescription();
	reqDeliveryDate=scheduledDelivery.getDeliveryRequired();
	area=scheduledDelivery.getArea();
	// Storing the item's ID here is what makes isAssignedToExpediting return true.
	expItemDocId=scheduledDelivery.getDocId();
}

/**
 * Standard company name attribute read method
 */
@Override
public String getCompanyName() {
	return supplierName;
}

/**
 * Standard company name attribute update method
 */
@Override
public void setCompanyName(String companyName) {
	// Trims the same way setSupplierName does; null stays null.
	this.supplierName=companyName==null ? null : companyName.trim();
}

public void setSupplierName(String supplierName) {
	this.supplierName=supplierName==null ? null : supplierName.trim();
}

public String getContactName() {
	return contactName;
}

public void setContactName(String contactName) {
	// Null or empty input clears both the name and the contact ID.
	if (contactName==null || contactName.isEmpty()) {
		this.contactName="";
		contactDocId="";
	} else {
		String trimmedName=contactName.trim();
		// A changed name drops the old contact ID, while re-setting the same name with extra
		// spaces, e.g. ' Ann ' over 'Ann', keeps it.
		if (!trimmedName.equals(this.contactName)) {
			contactDocId="";
		}
		this.contactName=trimmedName;
	}

	// Try to match up the contact with an existing organization contact.
	org.garvovo.domino.Document contactDoc=Organization.getContactDoc(orgDocId, this.contactName);
	// The lookup runs on every call, including after clearing, and replaces contactDocId only when
	// a contact doc is found for the current orgDocId and name.
	if (contactDoc!=null) {
		contactDocId=contactDoc.getItemValueString("DocID");
	}
}

public void setPhone(String phone) {
	this.phone=phone==null ? null : phone.trim();
}

public void setDescription(String description) {
	this.description=description==null ? null : description.trim();
}

public boolean isAssignedToExpediting() {
	return EndeavourStrings.isNotEmpty(expItemDocId);
}

@Override
public int compareTo(Delivery delivery2) {
	// A null other sorts before this one.
	if (delivery2==null) return 1; 
	if (this.isRecentlyCreated() != delivery2.isRecentlyCreated()) {
		return this.isRecentlyCreated() ? -1 : 1;
	}
	// entries without a supplier name sort first, the rest by supplier name
	if (EndeavourStrings.isEmpty(this.supplierName) && EndeavourStrings.isEmpty(delivery2.supplierName)) {
		return 0;
	} else if (EndeavourStrings.isEmpty(this.supplierName)) {
		return -1;	
	} else {
		// Reached when this name is present: it is compared case-sensitively with the other name
		// passed through NullUtil.toString.
		return this.supplierName.compareTo(NullUtil.toString(delivery2.supplierName));
	}
}

@Override
protected void doInitialize() {
	// Any pending upload is dropped when the object is initialized.
	newAttachment=null;
}
public String getDiaryDocId() {
	return diaryDocId;
}

public void setDiaryDocId(String diaryDocId) {
	this.diaryDocId=diaryDocId;
}

public Date getDiaryDate() {
	return diaryDate;
}

public void setDiaryDate(Date diaryDate) {
	this.diaryDate=diaryDate;
}

public Date getReqDeliveryDate() {
	return reqDeliveryDate;
}

public void setReqDeliveryDate(Date reqDeliveryDate) {
	this.reqDeliveryDate=reqDeliveryDate;
}

public String getArea() {
	return area;
}

public void setArea(String area) {
	this.area=area;
}

public String getExpItemDocId() {
	return expItemDocId;
}

public void setExpItemDocId(String expItemDocId) {
	this.expItemDocId=expItemDocId;
}

public String getOrgDocId() {
	return orgDocId;
}

public void setOrgDocId(String orgDocId) {
	this.orgDocId=orgDocId;
}

public String getSupplierName() {
	return supplierName;
}

public String getContactDocId() {
	return contactDocId;
}

public void setContactDocId(String contactDocId) {
	this.contactDocId=contactDocId;
}

public String getPhone() {
	return phone;
}

public String getDescription() {
	return description;
}

public double getValue() {
	return value;
}

public void setValue(double value) {
	this.value=value;
}

public FileAttachment getNewAttachment() {
	return newAttachment;
}

public void setNewAttachment(FileAttachment newAttachment) {
	this.newAttachment=newAttachment;
}

public List<FileDownload> getAttachmentList() {
	return attachmentList;
}

public void setAttachmentList(List<FileDownload> attachmentList) {
	this.attachmentList=attachmentList;
}

}
