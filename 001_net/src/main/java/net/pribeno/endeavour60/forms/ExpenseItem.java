package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.LastCostCode;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeFilter;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.receiptdb.RecommendedReceipt;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList=MenuAccessKey.ExpenseItems_Edit)
@ReferenceDatabases(DbKey.EMPEXP)
@FormInfo(formName=ExpenseItem.FORM, dbKey=DbKey.EMPEXP)
public class ExpenseItem extends ApprovalCMSDocument implements EmployeeItem, RecommendedReceipt, CostCodedItem, CostCodeSelectionItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Domino form name
	 */
	public static final String FORM = "ExpenseItem";
	
	public static enum ExpenseItemType implements DominoItemValueEnum<ExpenseItemType> {
		Living("Living"),
		Auto("Auto"),
		Cash("Cash"),
		Food("Food"),
		Food_Allowance("Food Allowance");
		
		private final String itemValue;
		private ExpenseItemType(String itemValue) {
			this.itemValue = itemValue;
		}
		
		/**
		 * Get the value of the enumeration as stored in Domino
		 */
		@Override
		public String getItemValue() {
			return itemValue;
		}

		@Override
		public @NonNull ExpenseItemType getDefault() {
			return Cash;
		}
	}
	
	/**
	 * employee reference
	 */
	@NotEmpty
	@Column(value="EmployeeID")
	private String employeeId;
	
	/**
	 * employee full name
	 */
	@Column(value="EmployeeName")
	private String employeeName;
	
	/**
	 * Invoice number
	 */
	@Column(value="InvoiceNo")
	private String invoiceNo;
	
	/**
	 * Expense date
	 */
	@NotNull
	@Expose
	@Column(value="ExpenseDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date expenseDate;

	/**
	 * Bill date
	 */
	@Expose
	@Column(value="BillDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date billDate;
	
	/**
	 * Type of expense
	 */
	@Expose
	@Column(value="Type")
	@Convert(EnumConverter.class)
	private ExpenseItemType type;
	
	/**
	 * text version of type
	 */
	private String typeText;
	
	/**
	 * Category of this item
	 */
	@Expose
	@Column(value="Category")
	private String category;
	
	/**
	 * description of expense
	 */
	@NotEmpty
	@Expose
	@Column(value="Description")
	private String description;
	
	/**
	 * status of expense
	 */
	@Expose
	@Column(value="Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;
	
	/**
	 * Credit Card Charge reference
	 */
	@Column(value="CreditCardChargeDocID")
	@ValidDocID
	private String creditCardChargeDocId;
	
	/**
	 * main check request that includes this item
	 */
	@Column(value="CheckRequestDocID")
	@ValidDocID
	private String checkRequestDocId;
	
	/**
	 * current cost code
	 */
	@Expose
	@Column(value="CostCode")
	private String costCode;
	
	/**
	 * is this an auto allowance item?
	 */
	@Expose
	@Column(value="AutoAllowance")
	@Convert(BooleanYNConverter.class)
	private boolean autoAllowance;
	
	/**
	 * is this a deposit for something?
	 */
	@Expose
	@Column(value="Deposit")
	@Convert(BooleanYNConverter.class)
	private boolean deposit;
	
	/**
	 * amount of the expense
	 */
	@Expose
	@Column(value="Amount")
	@Currency
	@Convert(CurrencyConverter.class)
	private double amount;
	
	/**
	 * list of attach items
	 */
	private List<FileDownload> attachmentList;
	
	/**
	 * transient item used to upload attachments before saving
	 */
	private FileAttachment attachment;
	
	/**
	 * Food end date
	 */
	@Column(value="FoodEndDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date foodEndDate;
	
	/**
	 * is food with spouse
	 */
	private boolean withSpouse;
	
	/**
	 * txt representation of withSpouse
	 */
	@Column(value="WithSpouse")
	private String withSpouseText;
	
	/**
	 * include weekends in the food calculation
	 */
	private boolean includeWeekends;
	
	/**
	 * txt field representing includeWeekends
	 */
	@Column(value="IncludeWeekends")
	private String includeWeekendsText;
	
	/**
	 * rate per food day
	 */
	private double cashPerFoodDay;
	
	/**
	 * number of miles for Auto expense
	 */
	@Column(value="Milage")
	private double milage;
	
	/**
	 * rate per mile
	 */
	private double cashPerMile;
	
	/**
	 * lease item this is an ad-hoc payment for
	 */
	@Column(value="LeaseDocID")
	@ValidDocID
	private String leaseDocId;
	
	/**
	 * submit vars
	 */
	@Column
	private String submitBy;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	
	/**
	 * people to be notified on any change
	 */
	@Column(value="Notify")
	private List<String> notifyList;
	
	/**
	 * can the current user change the amount
	 */
	@Expose
	private boolean editAmount;
	
	/**
	 * can the current user change the cost coding
	 */
	@Expose
	private boolean editCostCoding;
	
	/**
	 * can the current user change the general fields
	 */
	@Expose
	private boolean editGeneral;
	
	/**
	 * Default constructor
	 */
	public ExpenseItem() {
		super();
	}
	
	/**
	 * Constructor with document
	 * @param document  the document
	 */
	public ExpenseItem(Document document) {
		super(document);
	}
	
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}
	
	/**
	 * load values from Notes document
	 * @param doc the Notes document
	 */
	private void loadFromNotesDocument(org.garvovo.domino.Document doc) {
		attachmentList = FileDownload.getFiles(doc, "Attachments");
		
		if( isFood() ) {
			// The Y/N text columns are what get persisted. The boolean flags are rebuilt from them
			// only for Food items, and they must be set before calcFoodAmount reads them.
			withSpouse = "Y".equals(withSpouseText);
			includeWeekends = "Y".equals(includeWeekendsText);
			calcFoodAmount();
		} else if( isAuto() ) {
			calcAutoAmount();
		}
		// typeText is derived after the amount is recalculated and is not itself persisted.
		typeText = getTypeText();
		
		calculateEdits(doc);
	}

	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		loadFromNotesDocument(doc);
	}
	
	/**
	 * get the form title
	 * @return  the formatted amount and the description
	 */
	@Override
	public String getFormTitle() {
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		return nf.format(getAmount()) + " - " + getDescription();
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		// status must already be set, for example by doInitialize, or this throws a
		// NullPointerException.
		doc.replaceItemValue("Status", status.toString());
		
		if( EndeavourStrings.isNotEmpty(employeeId) ) {
			// This assumes the employee lookup finds a record for a non-empty id; the result is
			// not null-checked.
			Employee employee = Employee.getEmployeeFromId(employeeId);
			employeeName = employee.getCommonName();
		}
		
		doc.replaceItemValue("EmployeeName", employeeName);
	}

	@Override
	protected boolean querySaveDocument() {
		if( EndeavourStrings.isNotEmpty(employeeId) ) {
			Employee employee = Employee.getEmployeeFromId(employeeId);
			employeeName = employee.getCommonName();
		}
		
		// The amount is recomputed on every save so stored Auto and Food amounts follow the
		// current configured rates.
		calcAmount();
		
		if( isFood() ) {
			// For Food, Auto and Living the category is forced from configuration, overriding any
			// user choice. Cash items keep the category as entered.
			category = EmpExpKeys.ExpenseCategory_Food.text().orElse("");
		} else if( isAuto() ) {
			category = EmpExpKeys.ExpenseCategory_Auto.text().orElse("");
		} else if( isLiving() ) {
			category = EmpExpKeys.ExpenseCategory_Living.text().orElse("");
		}
		
		return true;
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// Re-applies the id through the setter, which ignores empty values and "none".
		setEmployeeId(employeeId);
				
		if( EndeavourStrings.isNotEmpty(projectNo) ) {
			setProject(doc, projectNo);
		}
		
		doc.replaceItemValue("Deposit", deposit? "Y" : "N");
		
		// The attachment list is only refreshed when the upload reports success.
		if( attachment!=null && CMSDocumentUtil.uploadFile(doc, "Attachments", attachment) ) {
			attachmentList = FileDownload.getFiles(doc, "Attachments");
		}
		
		LastCostCode.get().update(this);
	}
	
	/**
	 * reload the attachments
	 */
	public void reloadAttachments() {
		// An unsaved item keeps its files on a temporary document identified by getAttachUnid, so
		// the list is read from there until the item is on disk.
		if( !isSavedToDisk() ) {
			Database db;
			try {
				DbKey dbKey = getDocumentDbKey();
				if( dbKey==null ) {
					return;
				}
				
				db = dbKey.getDatabase();
			} catch(Exception e) {
				EndeavourUtil.logException(e);
				return;
			}
			
			org.garvovo.domino.Document tempDoc = db.getDocumentByUNID(getAttachUnid());
			attachmentList = FileDownload.getFiles(tempDoc, "Attachments");
		} else {
			attachmentList = FileDownload.getFiles(getDocument(), "Attachments");
		}
	}
	
	/**
	 * is the item part of a check request?
	 * @return  true if it is part of a check request
	 */
	public boolean isCheckRequestItem() {
		return EndeavourStrings.isNotEmpty(checkRequestDocId);
	}
	
	/**
	 * upload a new attachment to the document
	 * @return  true if successful
	 */
	public boolean uploadAttachment() {
		try {
			// try to get document
			org.garvovo.domino.Document doc = getDocument();
			
			// if document doesn't exist, then save it
			if( doc==null ) {
				// A new item is saved first so that the attachment has a document to go onto. A
				// failed save abandons the upload.
				if( !saveDocument() ) {
					return false;
				}
				
				doc = getDocumentNonnull();
			}
			
			if( !CMSDocumentUtil.uploadFile(doc, "Attachments", attachment) ) {
				return false;
			}
			attachmentList = FileDownload.getFiles(doc, "Attachments");
			// Exceptions are logged and reported as false rather than propagated.
			return doc.save(true, false);
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
		return false;
	}
	
	/**
	 * calc the amount
	 */
	public void calcAmount() {
		if( isAuto() ) {
			calcAutoAmount();
		} else if( isFood() ) {
			calcFoodAmount();
		}
	}
	
	/**
	 * get the cash per mile for a given expense date
	 * @param expenseDateTime  the expense date/time
	 * @return  the rate per mile
	 */
	public static double cashPerMile(Date expenseDateTime) {
		double cashPerMile;
		LocalDate cutOffDate = EmpExpKeys.AutoMileageCutOffDate.date().orElseGet(LocalDate::now);
		// expenseDateTime must not be null here; calcAutoAmount only calls this once the
		// expense date is set.
		LocalDate expenseDate = EndeavourDates.getLocalDate(expenseDateTime);
		// Expenses dated strictly before the cutoff use the previous rate, and those on or after
		// it use the current rate. When no cutoff is configured, the cutoff is today, so only
		// past-dated expenses get the previous rate.
		if( expenseDate.isBefore(cutOffDate) ) {
			cashPerMile = Objects.requireNonNull(EmpExpKeys.AutoMileageRate_Previous.currency().orElse(0.0));
		} else {
			cashPerMile = Objects.requireNonNull(EmpExpKeys.AutoMileageRate_Current.currency().orElse(0.0));
		}
		
		return cashPerMile;
	}
	/**
	 * calculate an auto mileage amount
	 * @param expenseDate the expense date
	 * @param milage the mileage
	 * @return the amount
	 */
	public static double calcAutoAmount(Date expenseDate, double milage) {
		double cashPerMile = cashPerMile(expenseDate);
		// The product is rounded by EndeavourUtil.getCurrency before being turned back into a
		// double. For example, 12.5 miles at 0.655 gives 8.1875, which rounds to currency before
		// it is stored.
		return EndeavourUtil.getCurrency(milage * cashPerMile).doubleValue();
	}
	
	/**
	 * calculate the amount for a Auto (milage-based) expense
	 */
	public void calcAutoAmount() {
		// Allowance items carry a manually entered amount, which must not be overwritten by the
		// mileage calculation.
		if( autoAllowance ) {
			return;
		}
		
		// the amount is zero until an expense date is set
		if( expenseDate==null ) {
			amount = 0;
			return;
		}
		
		cashPerMile = cashPerMile(expenseDate);
		amount = calcAutoAmount(expenseDate, milage);
	}
	
	/**
	 * calculate the amount for a Food expense
	 */
	public void calcFoodAmount() {
		// The daily rate is taken from configuration each time, so a missing key yields a rate of
		// 0.0 and an amount of zero rather than an exception.
		if( withSpouse ) {
			cashPerFoodDay = Objects.requireNonNull(EmpExpKeys.FoodAmountWithSpouse.currency().orElse(0.0));
		} else {
			cashPerFoodDay = Objects.requireNonNull(EmpExpKeys.FoodAmount.currency().orElse(0.0));
		}
		
		// the amount is zero unless both dates are set
		if( foodEndDate!=null && expenseDate!=null ) {
			if( includeWeekends ) {
				LocalDate startDate = EndeavourDates.getLocalDate(expenseDate);
				LocalDate endDate   = EndeavourDates.getLocalDate(foodEndDate);
				// Weekends included: the day count is inclusive of both ends, so the same start
				// and end date gives one day. For example, three days from the 1st to the 3rd at
				// 25.00 per day gives 75.00. abs() keeps the amount positive when the end date
				// falls before the start date.
				amount = EndeavourUtil.getCurrency((EndeavourDates.between(startDate, endDate) + 1) * cashPerFoodDay).abs().doubleValue();
			} else {
				LocalDate startDate = EndeavourDates.getLocalDate(expenseDate);
				LocalDate endDate   = EndeavourDates.getLocalDate(foodEndDate);
				// Weekends excluded: the count comes from EndeavourDates.businessDays, and abs()
				// again keeps a reversed range positive.
				amount = EndeavourUtil.getCurrency(EndeavourDates.businessDays(startDate, endDate) * cashPerFoodDay).abs().doubleValue();
			}
		} else {
			amount = 0;
		}
	}
	
	/**
	 * get the date of the expense
	 * @return  the expense date
	 */
	public Date getExpenseDate() {
		return expenseDate;
	}
	
	/**
	 * set the date of the expense, also recalculate the amount
	 * @param expenseDate  the expense date
	 */
	public void setExpenseDate(Date expenseDate) {
		this.expenseDate = expenseDate;
		
		try {
		    // The bill date is always the last day of the expense month at midnight in the default
		    // zone, so an expense on 14 Feb gives a bill date of 28 or 29 Feb. A null expense date
		    // throws here and clears the bill date.
		    LocalDate billDateTime = LocalDate.from(expenseDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			billDateTime = billDateTime.withDayOfMonth(billDateTime.lengthOfMonth());

			billDate = Date.from(billDateTime.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
		} catch(Exception e) {
			billDate = null;
		}
		
		// Recalculation comes after the date is stored because the Auto and Food amounts read
		// expenseDate.
		calcAmount();
	}
	
	/**
	 * get the type of expense as text
	 * @return  the type as text
	 */
	public String getTypeText() {
		// "Mileage" is the display name for an Auto item that is not an allowance, and setTypeText
		// maps it back to Auto with autoAllowance cleared. The text and the setter must stay in
		// step.
		if( isAuto() && !isAutoAllowance() ) {
			return "Mileage";
		}
		// This throws when type is null. Every other text is the enum constant name, which is why
		// setTypeText can use valueOf; "Food_Allowance" is the name, not the stored item value
		// "Food Allowance".
		return type.name();
	}
	
	/**
	 * get the type
	 * @return  the type
	 */
	public ExpenseItemType getType() {
		return type;
	}
	
	/**
	 * set the type by text value
	 * @param typeText  the text value of the type
	 */
	public void setTypeText(String typeText) {
		ExpenseItemType type;
		if( EndeavourStrings.isEmpty(typeText) ) {
			type = ExpenseItemType.Cash;
		} else if( "Mileage".equals(typeText) ) {
			type = ExpenseItemType.Auto;
			autoAllowance = false;
		} else {
			// valueOf throws IllegalArgumentException for any text that is not an exact constant
			// name.
			type = ExpenseItemType.valueOf(typeText);
		}
		
		setType(type);
	}
	
	/**
	 * set the type
	 * @param type  the type of expense
	 */
	public void setType(ExpenseItemType type) {
		if( type==null ) {
			this.type = ExpenseItemType.Cash;
		} else {
			this.type = type;
		}
		
		// recalculate amount
		calcAmount();
		
		// Editing rights depend on the type, with Living, Food and allowance items being
		// restricted, so they are recomputed after every type change.
		calculateEdits(getDocument());
	}
	
	/**
	 * can we default the project from Employee record?
	 * @return  false - we must give input
	 */
	@Override
	public boolean isProjectDefaulted() {
		return false;
	}
	
	/**
	 * get the category
	 * @return  the category
	 */
	public String getCategory() {
	    return category;
	}
	
	/**
	 * set the category
	 * @param category  the category
	 */
	public void setCategory(String category) {
	    this.category = category;
	}
	
	/**
	 * get the description
	 * @return  the description
	 */
	public String getDescription() {
	    return description;
	}
	
	/**
	 * set the description
	 * @param description  the description
	 */
	public void setDescription(String description) {
	    this.description = description;
	}
	
	@Override
	public String getProjectNo() {
	    return projectNo;
	}
	
	@Override
	public String getCostCode() {
	    return costCode;
	}

	@Override
	public void setCostCode(String costCode) {
	    this.costCode = costCode;
	}

	@Override
	public void setCostCodeOnly(String costCode) {
		this.costCode = costCode;
	}

	/**
	 * get amount
	 * @return  the amount
	 */
	@Override
	public double getAmount() {
		return amount;
	}
	
	/**
	 * set the amount
	 * @param amount  the amount
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	/**
	 * get food end date
	 * @return  the date
	 */
	public Date getFoodEndDate() {
		return foodEndDate;
	}
	
	/**
	 * set food end date and recalculate amount
	 * @param foodEndDate
	 */
	public void setFoodEndDate(Date foodEndDate) {
		this.foodEndDate = foodEndDate;
		this.calcAmount();
	}
	
	/**
	 * get food with spouse
	 * @return  food with spouse
	 */
	public String getWithSpouseText() {
		return withSpouseText;
	}
	
	/**
	 * set food with spouse as text value and recalculate the amount
	 * @param withSpouseText
	 */
	public void setWithSpouseText(String withSpouseText) {
		this.setWithSpouse("Y".equals(withSpouseText));
	}
	
	/**
	 * set food with spouse as boolean and recalculate the amount
	 * @param withSpouse  is the food with spouse
	 */
	public void setWithSpouse(boolean withSpouse) {
		this.withSpouse = withSpouse;
		this.withSpouseText = withSpouse? "Y" : "N";
		
		this.calcAmount();
	}
	
	/**
	 * get include weekends for food
	 * @return  include weekends as text value ("Y")
	 */
	public String getIncludeWeekendsText() {
		return includeWeekendsText;
	}
	
	/**
	 * set include weekends for food. calls setIncludeWeekends
	 * @param includeWeekendsText  the text value of includeWeekends
	 */
	public void setIncludeWeekendsText(String includeWeekendsText) {
		this.setIncludeWeekends("Y".equals(includeWeekendsText));
	}
	
	/**
	 * set include weekends
	 * @param includeWeekends  include weekends for food calculation
	 */
	public void setIncludeWeekends(boolean includeWeekends) {
		this.includeWeekends = includeWeekends;
		this.includeWeekendsText = includeWeekends? "Y" : "N";
		
		this.calcAmount();
	}
	
	/**
	 * get the mileage for an auto expense
	 * @return  the mileage
	 */
	public double getMilage() {
		return milage;
	}
	
	/**
	 * set the mileage for an auto expense
	 * @param milage
	 */
	public void setMilage(double milage) {
		this.milage = milage;

		this.calcAmount();
	}
	
	/**
	 * check to see if this is a deposit for something else
	 * @return  true if this is a deposit
	 */
	public boolean isDeposit() {
		return deposit;
	}
	
	/**
	 * set the deposit status of this item
	 * @param deposit
	 */
	public void setDeposit(boolean deposit) {
		this.deposit = deposit;
	}
	
	
	/**
	 * get the employee id
	 * @return the employeeId
	 */
	@Override
	public String getEmployeeId() {
		return employeeId;
	}

	/**
	 * get the employee name
	 * @return the employeeName
	 */
	public String getEmployeeName() {
		return employeeName;
	}

	/**
	 * get the status
	 * @return  the status
	 */
	public String getStatus() {
		return status.toString();
	}
	
	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	/**
	 * is food with a spouse?
	 * @return  true if food with a spouse
	 */
	public boolean isWithSpouse() {
		return withSpouse;
	}
	
	/**
	 * include weekends in calculation
	 * @return  true if use weekends for calculation
	 */
	public boolean isIncludeWeekends() {
		return includeWeekends;
	}
	
	/**
	 * is automobile the type of expense
	 * @return  true if it is an auto expense
	 */
	public boolean isAuto() {
		return type==ExpenseItemType.Auto;
	}
	
	/**
	 * is food the type of expense
	 * @return  true if it is a food expense
	 */
	public boolean isFood() {
		return type==ExpenseItemType.Food;
	}
	
	/**
	 * is living the type of expense
	 * @return  true if it is a living expense
	 */
	public boolean isLiving() {
		return type==ExpenseItemType.Living;
	}
	
	/**
	 * is other the type of expense
	 * @return  true if it is an other expense
	 */
	public boolean isOther() {
		return type==null || type==ExpenseItemType.Cash;
	}
	
	/**
	 * get the amount per food day for a food expense
	 * @return  amount per day
	 */
	public double getCashPerFoodDay() {
		return cashPerFoodDay;
	}
	
	/**
	 * get the amount per mile for an auto expense
	 * @return  amount per mile
	 */
	public double getCashPerMile() {
		return cashPerMile;
	}
	
	/**
	 * set the employee id, ignoring empty values and "none"
	 * @param employeeId the employeeId to set
	 */
	public void setEmployeeId(String employeeId) {
		// Empty values and the literal "none" leave the current id unchanged, so this setter
		// cannot clear it.
		if( EndeavourStrings.isNotEmpty(employeeId) && !"none".equals(employeeId) ) {
			this.employeeId = employeeId;
		}
	}
	
	public String getEditTitle() {
		if( !isLoaded() ) {
			return Translation.translate("ExpenseItem.editTitleNew");
		} else {
			return Translation.translate("ExpenseItem.editTitleFormat", this.employeeName);
		}
	}

	/**
	 * get the attachment
	 * @return  the attachment
	 */
	public FileAttachment getAttachment() {
		return attachment;
	}
	
	/**
	 * set the attachment
	 * @param attachment  the attachment
	 */
	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}
	
	/**
	 * get the list of attachments
	 * @return  the list of attachments
	 */
	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}
	
	/**
	 * get the list of categories
	 */
	public List<SelectOption> getCategorySelectList() {
		List<SelectOption> itemList = new ArrayList<>();
		
		// get the category list
		String[] catList = getCategoryList();
		
		for(String cat : catList) {
			SelectOption item = new SelectOption(cat, cat);
			itemList.add(item);
		}
		
		return itemList;
	}
	
	/**
	 * get the list of categories
	 * @return    list of categories
	 */
	public String[] getCategoryList() {
		return EmpExpKeys.ExpenseCategoryList.list().orElseGet(ArrayList::new).toArray(new String[]{});
	}
	
	/**
	 * is this a new document
	 */
	public boolean isNewDocument() {
		String unid = getUnid();
		return EndeavourStrings.isEmpty(unid);
	}
	
	/**
	 * get the main check request that has this expense item in it
	 * @return  the check request document id
	 */
	public String getCheckRequestDocId() {
		return checkRequestDocId;
	}
	
	/**
	 * set the main check request that has this expense item in it
	 * @param checkRequestDocId  the check request document id
	 */
	public void setCheckRequestDocId(String checkRequestDocId) {
		this.checkRequestDocId = checkRequestDocId;
	}
	
	/**
	 * get the credit card charge that triggered this expense item
	 * @return  the credit card charge document id
	 */
	public String getCreditCardChargeDocId() {
		return creditCardChargeDocId;
	}
	
	/**
	 * set the credit card charge that triggered this expense item
	 * @param creditCardChargeDocId  the credit card charge document id
	 */
	public void setCreditCardChargeDocId(String creditCardChargeDocId) {
		this.creditCardChargeDocId = creditCardChargeDocId;
	}
	
	/**
	 * is this an auto allowance item or not?
	 * @return  true if this is an auto allowance item
	 */
	public boolean isAutoAllowance() {
		return autoAllowance;
	}

	/**
	 * set the auto allowance flag
	 * @param autoAllowance
	 */
	public void setAutoAllowance(boolean autoAllowance) {
		this.autoAllowance = autoAllowance;
	}
	
	/**
	 * get the details for the check request expense items
	 * @return  the details of the expense items
	 */
	public static List<ExpenseItem> getExpenseItems(String checkRequestId) {
		List<ExpenseItem> itemList = new ArrayList<>();
		if( EndeavourStrings.isEmpty(checkRequestId) ) {
			return itemList;
		}
		
		try {
			View view = DbKey.EMPEXP.getView("(ExpenseItemsByCR)");
			// The view is refreshed before reading so that items just added to the check request
			// are included.
			view.refresh();				
			
			ViewNavigator viewNav = view.createViewNavFromCategory(checkRequestId);
			ViewEntry viewEntry;
			
			// set the cache guidance to help speed up access
			viewNav.setCacheGuidance(400);
			
			// iterate through all of the entries
			for( Iterator<ViewEntry> itViewEntry = viewNav.iterator(); itViewEntry.hasNext(); ) {
				viewEntry = itViewEntry.next();
				
				String unid = viewEntry.getUniversalID();
				
				// load the expense item
				ExpenseItem item = CMSDocument.get(unid, ExpenseItem.class).get();
					// Items whose form is "Void" (deleted items) and items that failed to load are
					// skipped.
					if( item.isLoaded() && !"Void".equalsIgnoreCase(item.getForm()) ) {
						// only add if item was found and document was not a void
						itemList.add(item);
					}
			}
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return itemList;
	}
	
	/**
	 * get the list of unsubmitted items
	 * @param employeeId  the employee to get items for
	 * @return  list of unsubmitted items
	 */
	public static List<ExpenseItem> getUnsubmittedItems(String employeeId) {
		List<ExpenseItem> itemList = new ArrayList<>();
		
		try {
			View view = DbKey.EMPEXP.getView("(ExpenseItems-Unsubmitted)");
			
			ViewNavigator viewNav = view.createViewNavFromCategory(employeeId);
			ViewEntry viewEntry;
			
			// set the cache guidance to help speed up access
			viewNav.setCacheGuidance(400);
			
			// iterate through all of the entries
			for( Iterator<ViewEntry> itViewEntry = viewNav.iterator(); itViewEntry.hasNext(); ) {
				viewEntry = itViewEntry.next();
				
				String unid = viewEntry.getUniversalID();
				ExpenseItem item = CMSDocument.get(unid, ExpenseItem.class).get();
					// Unlike getExpenseItems, this neither refreshes the view nor filters out
					// voided or unloaded items.
					itemList.add(item);
			}			
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return itemList;
	}
	
	/**
	 * is this item included in check request?
	 * @return	true if checkRequestId is not empty
	 */
	public boolean isIncludedInCR() {
		return EndeavourStrings.isNotEmpty(checkRequestDocId);
	}
	
	/**
	 * is the amount editable for this item
	 * @return  true if amount can be changed
	 */
	public boolean isAmountEditable() {
		// A null type counts as Cash here, so the amount is editable.
		if( isOther() ) {
			return true;
		} else
		if( isAuto() && autoAllowance ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * has an expense date been selected
	 */
	public boolean isDateSelected() {
		return expenseDate!=null;
	}

	/**
	 * get the lease reference number
	 * @return  the lease reference number
	 */
	public String getLeaseDocId() {
		return leaseDocId;
	}

	/**
	 * set the lease reference number
	 * @param leaseDocId  the lease reference number
	 */
	public void setLeaseDocId(String leaseDocId) {
		this.leaseDocId = leaseDocId;
	}
	
	/**
	 * compare two objects -- first with the parent comparison, then by type and description
	 */
	@Override
	public boolean equals(Object obj) {
		// The parent comparison runs first; when it says the items differ, two distinct documents
		// with the same type and description still compare equal here.
		if( super.equals(obj) ) {
			return true;
		}
		
		if( obj instanceof ExpenseItem ) {
			ExpenseItem item2 = (ExpenseItem) obj;
			ExpenseItemType type1 = getType();
			if( type1==null ) {
				type1 = ExpenseItemType.Cash;
			}
			
			String desc1 = getDescription();
			if( desc1==null ) {
				desc1 = "";
			}
			
			ExpenseItemType type2 = item2.getType();
			String desc2 = item2.getDescription();
			
			// type2 and desc2 are not defaulted the way the left side is, so an item with no
			// description never equals one whose description is "", and a null type on the right
			// only matches through Enum.equals returning false.
			return type1.equals(type2) && desc1.equals(desc2);
		}
		
		return false;
	}
	
	/**
	 * get the bill date
	 * @return  the bill date
	 */
	public Date getBillDate() {
		return billDate;
	}
	
	/**
	 * is mileage allowed for the employee
	 * @return  true if the employee does not get an auto allowance
	 */
	public boolean isMileageAllowed() {
		Employee employee = Employee.getEmployeeFromId(employeeId);
		if( employee==null ) {
			return false;
		}
		// Mileage is only allowed when the employee's auto allowance is exactly zero. An unknown
		// employee is refused.
		return employee.getAutoAllowance() == 0;
	}
	
	/**
	 * is the document still in draft
	 * @return  true if document is still in draft
	 */
	public boolean isDraft() {
		return status.isDraft();
	}
	
	/**
	 * can the current user change the amount of the expense
	 * @return the editAmount
	 */
	public boolean isEditAmount() {
		return editAmount;
	}
	
	/**
	 * can the current user change the cost coding
	 * @return the editCostCoding
	 */
	public boolean isEditCostCoding() {
		return editCostCoding;
	}

	/**
	 * can the current user change the general fields
	 * @return the editGeneral
	 */
	public boolean isEditGeneral() {
		return editGeneral;
	}

	/**
	 * delete a document -- just voids it
	 */
	public void deleteDocument() {
		try {
			// Deletion never removes the document; it voids it, and failures are only logged.
			voidDocument();
		} catch(Exception e) {
			EndeavourUtil.logException(e);
		}
	}
	
	/**
	 * calculate the edits that make sense for the document in its current state
	 */
	private void calculateEdits(org.garvovo.domino.Document doc) {
		if( checkDocumentAccess(doc).isEditable() ) {
			MenuAccess menuAccess = MenuAccess.getMenuAccess();
			// the amount can be edited by expense admins, or when
			//    a. the expense is not a living expense
			//    b. the document is editable
			//    c. the expense is not a food expense
			editAmount = menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit)
					|| !isLiving() && isEditable() && !isFood();
			
			editGeneral = menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit)
					|| !isLiving() && !(isAuto() && isAutoAllowance()) && isEditable();
			
			editCostCoding = isEditable();
		} else {
			editAmount     = false;
			editGeneral    = false;
			editCostCoding = false;
		}
	}

	@Override
	public List<SelectOption> getCostCodeSelectList() {
		String projectNo = getProjectNo();
		// No project means no cost codes to choose from.
		if( EndeavourStrings.isEmpty(projectNo) ) {
			return new ArrayList<>();
		}
		
		// try to load in expense item cost codes from the configuration
		List<String> filterList = EmpExpKeys.ExpenseItem_CostCodes.list().orElse(null);
		CostCodeFilter filter;
		if( filterList==null ) {
			filter = null;
		} else {
			filter = new CostCodeFilter();
			filter.addList(filterList);
		}
		
		CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
		return costCodeCache.getCostCodeSelectForProjectFullText(projectNo, filter);
	}

	/**
	 * set the status value -- does not save the document
	 * @param approvalStatus  the approval status value
	 */
	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}

	/**
	 * get the reference key of the approval associated with this form
	 * @return	the approval reference key
	 */
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_ExpenseItem;
	}
 
	/**
	 * get the action fields
	 * @return  the action fields
	 */
	@Override
	public ActionFields getActionFields() {
		return ActionFields.fromDocument(this);
	}

	/**
	 * submit to the approval cycle - not allowed!
	 */
	@Override
	public void onSubmit() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        // Expense items take no part in the approval cycle, so every transition is refused with
        // the same translated message; the matching is*Enabled methods return false.
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * set the document to draft - not allowed!
	 */
	@Override
	public void onDraft() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * set the document to rejected - not allowed!
	 */
	@Override
	public void onReject(String comment) throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * set the document to canceled - not allowed!
	 */
	@Override
	public void onCancel() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * approve the document - not allowed!
	 */
	@Override
	public void onApprove() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * mark the document as final approval given - not allowed!
	 */
	@Override
	public void onFinalApprove() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * undo the final approval status - not allowed!
	 */
	@Override
	public void onUnapprove() throws ApprovalException {
		FormTranslation translation = FormTranslation.getTranslation();
		String errMessage = translation.getValue("ExpenseItem.approvalCycle");
        throw new ApprovalException(Arrays.asList(errMessage));
	}

	/**
	 * update all dependant documents -- nothing to update
	 */
	@Override
	public void updateDependants() {
	}
	
	/**
	 * can the approve action be used?
	 * @return	false - action is not used
	 */
	@Override
	public boolean isApproveEnabled() {
		return false;
	}
	
	/**
	 * can the submit action be used?
	 * @return	false - action is not used
	 */
	@Override
	public boolean isSubmitEnabled() {
		return false;
	}
	
	/**
	 * can the set to draft action be used?
	 * @return	false - action is not used
	 */
	@Override
	public boolean isSetToDraftEnabled() {
		return false;
	}
	
	/**
	 * can the canceled action be used?
	 * @return	false - action is not used
	 */
	@Override
	public boolean isCanceledEnabled() {
		return false;
	}
	
	/**
	 * can the unsubmit action be used?
	 * @return  false - action is not used
	 */
	@Override
	public boolean isUnsubmitAvailable() {
		return false;
	}
	
	/**
	 * can the unapprove action be used?
	 * @return  false - approve/unapprove is not used
	 */
	@Override
	public boolean isUnapproveAvailable() {
		return false;
	}
	
	/**
	 * get the approval type used with the approval cycle
	 */
	@Override
	public String getApprovalType() {
		// approvals are not used for this type
		return null;
	}
	
	/**
	 * get the approval amount used with the approval cycle
	 */
	@Override
	public BigDecimal getApprovalAmount() {
		// This throws for NaN or infinite amounts, which BigDecimal cannot represent.
		return BigDecimal.valueOf(getAmount());
	}

	/**
	 * get the submission user name
	 * @return	document submitted by
	 */
	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	}
	
	/**
	 * get the document submission date and time
	 * @return submitOn the value of submitOn
	 */
	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(Date submitOn) {
		this.submitOn = submitOn;
	}

	/**
	 * get a list of the approvers who are supposed to approve the item
	 * @return  the list of approvers
	 */
	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	/**
	 * set the list of approvers -- does not update the status field on the document
	 * @param approverList  the list of approvers
	 */
	@Override
	public void setApproverList(List<String> approverList) {
		ApprovalStatus status = getApprovalStatus();
		// The status object is changed in place and then reassigned; the stored Status item only
		// changes on the next save.
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	/**
	 * get the list of users to be notified on any activity/change to an approval form
	 */
	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	/**
	 * set the list of users to be notified on any activity/change to an approval form
	 */
	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}
	
	/**
	 * apply the receipt values to this expense item record
	 * @param unid  the UNID of the receipt to load attachments/details from
	 */
	public void addReceipt(String unid) {
		if( unid==null || EndeavourStrings.isEmpty(unid) ) {
			return;
		}
		
		// The document is reloaded before the receipt is applied, so unsaved in-memory edits may
		// be replaced by stored values.
		reloadDocument();
		
		Receipt receipt = CMSDocument.get(unid, Receipt.class).get();
		
		double amount = getAmount();
		// Receipt values only fill gaps: the amount is copied only when it is zero and editable,
		// and the notes only when there is no description.
		if( amount==0 && isAmountEditable() ) {
			setAmount(receipt.getAmount());
		}
		
		String description = getDescription();
		String notes = receipt.getNotes();
		if( EndeavourStrings.isEmpty(description) && EndeavourStrings.isNotEmpty(notes) ) {
			setDescription(notes);
		}
		
		try {
			if( isSavedToDisk() ) {
				receipt.addToDocument(this);
			} else {
				receipt.addToTempDocument(getAttachUnid(), DbKey.EMPEXP.getDatabasePath());
			}
		} catch(Exception e) {
			// Failures here are rethrown unchecked, unlike the logging used elsewhere in this
			// class.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * are there any attachments associated with this expense item?
	 * @return  true if there are attachments
	 */
	public boolean isAttached() {
		return attachmentList!=null && !attachmentList.isEmpty();
	}
	
	/**
	 * set employee name
	 * @param employeeName
	 */
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	
	/**
	 * set bill date
	 * @param billDate
	 */
	public void setBillDate(Date billDate) {
		this.billDate = billDate;
	}
	
	/**
	 * set status
	 * @param status
	 */
	public void setStatus(ApprovalStatus status) {
		this.status = status;
	}
	
	/**
	 * set the attachmentList
	 * @param attachmentList
	 */
	public void setAttachmentList(List<FileDownload> attachmentList) {
		this.attachmentList = attachmentList;
	}
	
	/**
	 * set cash per food day
	 * @param cashPerFoodDay
	 */
	public void setCashPerFoodDay(double cashPerFoodDay) {
		this.cashPerFoodDay = cashPerFoodDay;
	}
	
	/**
	 * set cash per mile
	 * @param cashPerMile
	 */
	public void setCashPerMile(double cashPerMile) {
		this.cashPerMile = cashPerMile;
	}
	
	/**
	 * set edit amount
	 * @param editAmount
	 */
	public void setEditAmount(boolean editAmount) {
		this.editAmount = editAmount;
	}
	
	/**
	 * set edit cost codes
	 * @param editCostCoding
	 */
	public void setEditCostCoding(boolean editCostCoding) {
		this.editCostCoding = editCostCoding;
	}
	
	/**
	 * set edit general
	 * @param editGeneral
	 */
	public void setEditGeneral(boolean editGeneral) {
		this.editGeneral = editGeneral;
	}
	
	@Override
	protected void doInitialize() {
		// set default values
		UserInfo userInfo = UserInfo.getUserInfo();
		employeeId = userInfo.getEmployeeId();
		this.status = ApprovalStatus.draft();
		// setType is used rather than a plain assignment so that the amount and edit rights are
		// computed for the new item.
		setType(ExpenseItemType.Cash);
	}
	
	/**
	 * is editing of this form allowed?
	 */
	@Override
	protected boolean checkIfEditable() {
		// Only draft items can be edited or removed.
		return status.isDraft();
	}
	
	/**
	 * is this form eligible for deletion?
	 */
	@Override
	protected boolean checkIfRemovable() {
		return status.isDraft();
	}
	
	/**
	 * is this form related to a project?
	 * @return  true
	 */
	@Override
	public boolean isProjectRelated() {
		return true;
	}
	
	/**
	 * is the project code optional or not for this document?
	 * @return  true if the project code is optional
	 */
	@Override
	protected boolean isProjectOptional() {
		return true;
	}
}
