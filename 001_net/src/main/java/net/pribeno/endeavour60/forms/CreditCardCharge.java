/*
 * Maps one credit card charge record from the employee-expense database onto a bean, tidies its
 * raw card-feed values for display, and drives it through the approval workflow. Loading runs
 * doLoadDocument, which reads attachments and receipt state, then reformats vendor, car rental,
 * airline and hotel values and reads the detail item lists. Saving runs doSaveDocument, which
 * writes back the user-editable items, uploads any pending attachment and appends out-of-policy
 * remarks. quickCode edits single fields, saves directly and auto-submits a draft once project,
 * cost code, description and receipt status are all set. The approval callbacks validate
 * submission, set the upload flag, mail the employee on rejection and, for a personal charge,
 * build a deduction expense item and check request at final approval.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.Email;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.LastCostCode;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.Division;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.charting.DataObject;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.forms.creditcard.AirlineItem;
import net.pribeno.endeavour60.forms.creditcard.CarRentalItem;
import net.pribeno.endeavour60.forms.creditcard.CardType;
import net.pribeno.endeavour60.forms.creditcard.FolioItem;
import net.pribeno.endeavour60.forms.creditcard.LineItem;
import net.pribeno.endeavour60.forms.creditcard.QuickCodeData;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.receiptdb.RecommendedReceipt;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.EmpExpKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.resources.empnexpdb.CreditCardChargeResource;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.empexpdb.CreditCardCharges;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesDraft;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesPending;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesQuestionable;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesTaxReview;
import net.pribeno.endeavour60.views.empexpdb.CreditCardChargesUnassigned;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Registered under the CreditCardItem form in the EMPEXP database, not removable, and listed in
 * six views: an unclassified one plus the Draft, Pending, Questionable, TaxReview and Unassigned
 * views.
 */
@FormInfo(formName = "CreditCardItem", dbKey=DbKey.EMPEXP, removable=false, view={
		@ViewInfo(viewClass = CreditCardCharges.class),
		@ViewInfo (classifier = "Draft", viewClass = CreditCardChargesDraft.class),
		@ViewInfo (classifier = "Pending", viewClass = CreditCardChargesPending.class),
		@ViewInfo (classifier = "Questionable", viewClass = CreditCardChargesQuestionable.class),
		@ViewInfo (classifier = "TaxReview", viewClass = CreditCardChargesTaxReview.class),
		@ViewInfo (classifier = "Unassigned", viewClass = CreditCardChargesUnassigned.class)
	})
public class CreditCardCharge extends ApprovalCMSDocument implements EmployeeItem, RecommendedReceipt, CostCodedItem, DataObject {
	private static final long serialVersionUID = 1L;
	// Same form name as the one given in the FormInfo annotation above.
	public static final String FORM = "CreditCardItem";
	// Industry codes that isHotel, isAirline and isCarRental compare against industryCode; they
	// match the codes held by the Industry enum below.
	public static final String INDUSTRY_HOTEL = "03";
	public static final String INDUSTRY_AIRLINE = "01";
	public static final String INDUSTRY_CAR_RENTAL = "04";

	@Column("Description")
	private String description;

	@Column("CostCode")
	private String costCode;

	// Not column-mapped: read from the ReceiptStatus item on load, and written back as display
	// text by updateReceiptStatus and quickCode, so Need_Receipt is stored as "Need Receipt".
	private ReceiptStatus receiptStatus;

	@Column("ReceiptURL")
	private String receiptUrl;

	// Files already stored in the Attachments item, refreshed on load and after an upload;
	// attachment holds a new file that doSaveDocument uploads.
	private List<FileDownload> attachmentList;
	private FileAttachment attachment;

	@Column("PersonalCharge")
	@Convert(BooleanYNConverter.class)
	private boolean personalCharge;

	@Column("ExpenseItemDocID")
	@ValidDocID
	private String expenseItemDocId;

	// Approval state, consulted by checkIfEditable, quickCode, updateReceiptStatus and the submit
	// and draft rules, so it must be set before any of them run.
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus status;
	// Last rejection message taken from Approve on load; isRejectCommentValid shows it only while
	// the charge is a draft.
	private String rejectComment;
	private boolean updateSuccessful;

	@Column("EmployeeID")
	private String employeeId;

	@Column("Employee")
	private String employeeName;
	// Derived from employeeName on load and in setEmployeeId rather than read from a column.
	private String employeeCommonName;

	@Column("CardName")
	private String cardName;

	@Column("Manager")
	private String managerName;
	private String managerCommonName;

	@Column("Assistant")
	private String assistant;

	@Column("ChargeDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date chargeDate;

	@Column("BillDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date statementDate;

	@Column("ProcessDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date processDate;

	@Column("MISIndustryCodeName")
	private String industry;

	@Column("MISIndustryCode")
	private String industryCode;

	@Column("MISSubIndustryCode")
	private String industrySubCode;

	@Column("MISSubIndustryName")
	private String industrySubName;
	
	@Column("FinancialCategoryCode")
	private String categoryCode;
	
	// Merchant descriptor lines; on load the otherDescription lines are appended, so the first
	// entry of the combined list drives merchantName.
	@Column("ChargeDescription")
	private List<String> chargeDescription;
	
	@Column("OtherDescription")
	private List<String> otherDescription;
	

	//
	// Base form fields
	//
	
	@Column("TransactionNumber")
	private String transactionNumber;

	@Column("RocID")
	private String rocId;

	@Column("BilledAmount")
	@Currency
	@Convert(CurrencyConverter.class)
	private double billedAmount;

	@Column("CardType")
	private String cardType;
	
	// Set to a fixed CardType when missing on load; every card type then takes the same load path.
	@Column("CardMerchant")
	@Convert(EnumConverter.class)
	private CardType cardMerchant;

	@Column("CurrencyCode")
	private String currencyCode;

	@Column("CountryCode")
	private String countryCode;
	
	// Display merchant, derived on load: the first charge description line in proper case, or the
	// vendor name when there are no lines.
	private String merchantName;
	
	//
	// Vendor fields
	//
	private boolean vendorAvailable;

	@Column("SEName")
	private String vendorName;

	@Column("SEStreet")
	private String vendorAddress;

	@Column("SECountryName")
	private String vendorCountry;

	@Column("SECity")
	private String vendorCity;

	@Column("SEState")
	private String vendorState;

	@Column("SEZipCode")
	private String vendorZip;

	// Built on load from vendor city, state and zip by Organization.buildLocation.
	private String vendorLocation;

	@Column("SEPhone")
	private String vendorPhone;

	@Column("SEEmail")
	private String vendorEmail;

	//
	// Car rental fields
	//

	@Column("CarRentalAgreementNo")
	private String carRentalAgreementNumber;

	@Column("CarRentalDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date carRentalDate;

	@Column("CarReturnDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date carRentalReturnDate;

	@Column("CarRentalCity")
	private String carRentalCity;

	@Column("CarRentalState")
	private String carRentalState;

	@Column("CarRentalLocation")
	private String carRentalLocation;

	@Column("CarRenterName")
	private String carRenterName;

	// Lazily built lookup link; null means not computed yet, an empty string means no link
	// applies.
	private String carRentalMoreInfoLink;

	private List<CarRentalItem> carRentalDetailList;

	//
	// Airline Fields
	//

	@Column("AirDepartureDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date departureDate;

	@Column("AirServiceClass")
	private String serviceClass;

	@Column("AirRouting")
	private String routing;

	@Column("AirCarrierCode")
	private String carrierCode;

	@Column("AirTicketIssuer")
	private String ticketIssuer;

	@Column("AirAgencyNumber")
	private String agencyNumber;

	@Column("AirTicketNumber")
	private String ticketNumber;

	@Column("AirPassengerName")
	private String passengerName;

	private List<AirlineItem> airlineItemList;

	//
	// Hotel fields
	//

	@Column("HotelArrivalDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date hotelArrivalDate;

	@Column("HotelDepartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date hotelDepartureDate;

	@Column("HotelCity")
	private String hotelCity;

	@Column("HotelState")
	private String hotelState;

	// Built on load for hotel charges only, from hotel city, hotel state and the folio zip.
	private String hotelLocation;

	@Column("Folio_FolioNumber")
	private String folioNumber;

	@Column("Folio_BookingNo")
	private String folioBookingNumber;

	// Mapped from Folio_Guests, but re-parsed on load for hotel charges with a folio, falling back
	// to 0.
	@Column("Folio_Guests")
	private int folioGuests;

	@Column("Folio_RoomRate")
	@Currency
	@Convert(CurrencyConverter.class)
	private double folioRoomRate;

	@Column("Folio_EventId")
	private String folioEventId;

	@Column("Folio_ChainName")
	private String folioChain;

	@Column("Folio_ZipCode")
	private String folioZip;
	
	private List<FolioItem> folioItemList;
	
	// Comparator kept across sortFolioItems calls so later sorts only change its field name.
	private SortForms folioItemSort;

	//
	// Itemized charge fields
	//

	@Column("TrackingNumber")
	private String trackingNumber;

	@Column("ShippingAddress")
	private String shippingAddress;

	@Column("ShippingZipcode")
	private String shippingZipcode;

	@Column("ShippingCourier")
	private String shippingCourier;

	@Column("FreightAmount")
	private double freightAmount;

	@Column("DiscountAmount")
	private double discountAmount;

	@Column("DutyAmount")
	private double dutyAmount;

	private List<LineItem> itemizedList;


	// doInitialize starts this at None; isAbleToMarkQuestionable is true only in that state.
	@Column("OutOfPolicy")
	private OutOfPolicyStatus outOfPolicyStatus;

	@Column("Comments")
	private String comments;

	// Remark entered with an out-of-policy mark; doSaveDocument appends it to comments with the
	// current user as author.
	private String ooPComment;

	@Column("PolicyChecked")
	@Convert(BooleanYNConverter.class)
	private boolean policyChecked;

	@Column
	private String submitBy;

	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

	// Outcome of the last submitMobile call, read back through isSubmitSuccess.
	private boolean submitSuccess;

	@Column("TaxReview")
	@Convert(BooleanYesNoConverter.class)
	private boolean taxReview;

	@Column("TaxReviewComplete")
	@Convert(BooleanYesNoConverter.class)
	private boolean taxReviewComplete;

	// Menu access flags captured in doInitialize; quickCode uses expenseAdmin to allow edits on
	// charges that are no longer drafts.
	private boolean expenseAdmin;
	private boolean expenseAdminEdit;

	public static final String AVIS_INDICATOR = "AVIS RENT A CAR";

	// Stored as display text, underscores shown as spaces and None as an empty string, so the
	// stored value round-trips through fromText.
	public static enum OutOfPolicyStatus implements DominoItemValueEnum<OutOfPolicyStatus> {
		None, Questionable, Out_of_Policy, Resolved;
		
		/**
		 * Empty text maps to None; otherwise spaces become underscores before valueOf, so "Out of
		 * Policy" gives Out_of_Policy. The match is case-sensitive, and text naming no constant
		 * makes valueOf throw IllegalArgumentException.
		 */
		public static OutOfPolicyStatus fromText(final String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return None;
			}
			final String textValue = text.replace(' ', '_');
			return OutOfPolicyStatus.valueOf(textValue);
		}
		
		@Override
		public String toString() {
			// None is written as an empty string so an unmarked charge leaves the item blank.
			if (this == None) {
				return "";
			}
			return name().replace('_', ' ');
		}
		
		@Override
		public String getItemValue() {
			return toString();
		}

		@Override
		public @NonNull OutOfPolicyStatus getDefault() {
			return None;
		}
	}

	// Same text mapping as OutOfPolicyStatus, except that empty text means Need_Receipt and every
	// constant has non-empty display text.
	public static enum ReceiptStatus {
		Need_Receipt, Attached, Lost_Receipt, No_Receipt_Available;

		/**
		 * Example: "Lost Receipt" becomes Lost_Receipt; unknown or differently cased text makes
		 * valueOf throw.
		 */
		public static ReceiptStatus fromText(final String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return Need_Receipt;
			}
			final String textValue = text.replace(' ', '_');
			return ReceiptStatus.valueOf(textValue);
		}

		@Override
		public String toString() {
			return name().replace('_', ' ');
		}
	}

	// Pairs each two-digit industry code with its category name; Other, code 00, is also the
	// fallback for unmatched lookups.
	public static enum Industry {
		Airline("01", "Airline"),
		Hotel("03", "Lodging"),
		Car_Rental("04", "Car Rental"),
		Other("00", "All Other");

		private final String industryCode;
		private final String industryName;

		private Industry(final String industryCode, final String industryName) {
			this.industryCode = industryCode;
			this.industryName = industryName;
		}

		public String getIndustryCode() {
			return this.industryCode;
		}
		public String getIndustryName() {
			return this.industryName;
		}

		/**
		 * Case-insensitive match on the category name: "lodging" gives Hotel, and any unmatched
		 * name, null included, gives Other.
		 */
		public static Industry getIndustryByName(final String name) {
			for (final Industry industry : values()) {
				if (industry.getIndustryName().equalsIgnoreCase(name)) {
					return industry;
				}
			}
			return Other;
		}

		/**
		 * An empty code gives null rather than Other. Codes compare exactly: "03" gives Hotel, an
		 * unknown non-empty code such as "07" gives Other, and "3" does not match "03".
		 */
		public static Industry getIndustryByCode(final String industryCode) {
			if (EndeavourStrings.isEmpty(industryCode)) {
				return null;
			}
			for (final Industry industry : values()) {
				if (industry.getIndustryCode().equals(industryCode)) {
					return industry;
				}
			}
			return Other;
		}

		@Override
		public String toString() {
			return name().replace('_', ' ');
		}
	}

	public CreditCardCharge() {
	}

	public CreditCardCharge(final Document document) {
		super(document);
	}

	// Picks the charge from the documentId request parameter and remembers it in session scope as
	// LastEndeavourUnid; when the parameter is empty the remembered id is used, so a later request
	// without it shows the same charge.
	public static CreditCardCharge getMobileCharge() {
		final Map<String, String> paramList = EndeavourUtil.getParam();
		String unid = paramList.get("documentId");
		final Map<String, Object> sessionScope = EndeavourUtil.getSessionScope();
		if (EndeavourStrings.isEmpty(unid)) {
			unid = (String) sessionScope.get("LastEndeavourUnid");
		} else {
			sessionScope.put("LastEndeavourUnid", unid);
		}
		return CMSDocument.get(unid, CreditCardCharge.class).get();
	}

	// Uses open access for this form; status-based editing is handled in checkIfEditable.
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	// Expects the mapped columns to be filled already. attachmentList must be read before
	// updateReceiptStatus, which checks it, and the common names are derived from the employee and
	// manager names just loaded.
	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		if (cardMerchant == null) {
			cardMerchant = CardType.AmericanExpress;
		}
		attachmentList = FileDownload.getFiles(doc, "Attachments");

		receiptStatus = ReceiptStatus.fromText(doc.getItemValueString("ReceiptStatus"));
		updateReceiptStatus(doc);
		rejectComment = Approve.getLastRejectMessage(doc);

		employeeCommonName = EndeavourUtil.getCommonName(employeeName);
		managerCommonName = EndeavourUtil.getCommonName(managerName);

		// Every card type falls through to default: normalize the raw values, then build the
		// locations and read the four detail item lists from the document.
		switch (cardMerchant) {
			default: doLoadDocument_Standard(doc);
				// Runs after doLoadDocument_Standard so the location uses the proper-cased city.
				vendorLocation = Organization.buildLocation(vendorCity, vendorState, vendorZip);
				if (isHotel()) {
					hotelLocation = Organization.buildLocation(hotelCity, hotelState, folioZip);
				}
				carRentalDetailList = CarRentalItem.get(doc);
				folioItemList = FolioItem.getFolioItems(doc);
				airlineItemList = AirlineItem.get(doc);
				itemizedList = LineItem.get(doc);
		}
	}

	private void doLoadDocument_Standard(final org.garvovo.domino.Document doc) {

		// A list whose first entry is blank counts as no description and is replaced, so a blank
		// line never becomes the merchant name. Example: chargeDescription [""] and
		// otherDescription ["CITY CAFE"] end as ["CITY CAFE"], and merchantName becomes that line
		// in proper case.
		if (chargeDescription == null || chargeDescription.isEmpty() ||
				EndeavourStrings.isEmpty(chargeDescription.get(0))) {
			chargeDescription = new ArrayList<>();
		}
		if (otherDescription == null || otherDescription.isEmpty() ||
				EndeavourStrings.isEmpty(otherDescription.get(0))) {
			otherDescription = new ArrayList<>();
		}
		// otherDescription cannot be null here because the check above replaces a null list.
		chargeDescription.addAll(Objects.requireNonNull(otherDescription));
		
		// vendorAvailable is decided from the mapped SEName before it is rebuilt; SEName and
		// SEStreet are then re-read from the document with all their values joined by spaces.
		vendorAvailable = EndeavourStrings.isNotEmpty(vendorName);
		if (vendorAvailable) {
			vendorName = properCase(joinField(doc, "SEName"));
			vendorAddress = properCase(joinField(doc, "SEStreet"));
			vendorCountry = properCase(vendorCountry);
			vendorCity = properCase(vendorCity);
		}
		if (chargeDescription.isEmpty()) {
			merchantName = vendorName;
		} else {
			merchantName = properCase(chargeDescription.get(0));
		}

		// Splits CarRentalLocation on runs of whitespace, takes the last word as the state and the
		// rest as the city. Example: "DENVER   CO" gives state "CO" and city properCase("DENVER"),
		// and the location becomes that city plus ", CO". A null location throws and leaves city
		// and state empty with the location unchanged.
		if (isCarRental()) {
			try {
				final String[] crLocation = carRentalLocation.replaceAll("\\s+", " ").split(" ");
				carRentalState = crLocation[crLocation.length - 1];
				final List<String> crCity = new ArrayList<>(Arrays.asList(crLocation));
				crCity.remove(crCity.size() - 1);
				carRentalCity = properCase(String.join(" ", crCity));
				final StringBuilder crLoc = new StringBuilder();
				crLoc.append(carRentalCity);
				crLoc.append(", ");
				crLoc.append(carRentalState);
				carRentalLocation = crLoc.toString();
			} catch (final Exception e) {
				carRentalCity = "";
				carRentalState = "";
			}
		}

		// Passenger names arrive as LAST/FIRST and are rewritten as last name, comma, first name,
		// each in proper case. A name without a slash makes substring throw, and the name is left
		// as it was.
		if (isAirline()) {
			ticketIssuer = properCase(ticketIssuer);
			try {
				final int pos = passengerName.indexOf('/');
				final String lastName = properCase(passengerName.substring(0, pos));
				final String firstName = properCase(passengerName.substring(pos + 1));
				final StringBuilder passengerName = new StringBuilder();
				passengerName.append(lastName);
				passengerName.append(", ");
				passengerName.append(firstName);
				this.passengerName = passengerName.toString();
			} catch (final Exception e) {
				// Do nothing
			}
		}

		// Hotel charges with a folio number take city and state from the folio items. The guest
		// count is parsed with DecimalFormat, so "0002" gives 2, while empty or non-numeric text
		// throws and sets 0.
		if (isHotel() && isFolioAvailable()) {
			hotelCity = properCase(doc.getItemValueString("Folio_City"));
			hotelState = doc.getItemValueString("Folio_State");
			try {
				final String fGuests = doc.getItemValueString("Folio_Guests");
				final DecimalFormat df = new DecimalFormat("0000");
				folioGuests = df.parse(fGuests).intValue();
			} catch (final Exception e) {
				folioGuests = 0;
			}
		}

	}

	// Null or empty input gives "" so callers never store null; other values are lower-cased under
	// US rules before capitalize.
	private String properCase(final String value) {
		if (EndeavourStrings.isEmpty(value)) {
			return "";
		}
		return EndeavourStrings.capitalize(value.toLowerCase(Locale.US));
	}

	// Joins every value of a multi-value item with single spaces and trims, e.g. ["12 MAIN",
	// "SUITE 4"] gives "12 MAIN SUITE 4"; a missing or empty item gives "".
	private String joinField(final org.garvovo.domino.Document doc, final String fieldName) {
		final List<String> fieldValue = doc.getItemValues(fieldName, String.class);
		if (fieldValue == null || fieldValue.isEmpty()) {
			return "";
		} else {
			return fieldValue.stream().collect(Collectors.joining(" ")).trim();
		}
	}

	// Title is the charge date in parentheses, in the locale's medium date style, then a space and
	// merchantName; without a date it is the space followed by the merchant name.
	@Override
	public String getFormTitle() {
		final Date date = getChargeDate();
		final String vendor = getMerchantName();
		final StringBuilder title = new StringBuilder();
		if (date != null) {
			final DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			final LocalDate localDate = EndeavourDates.getLocalDate(date);
			title.append('(');
			title.append(dtf.format(Objects.requireNonNull(localDate)));
			title.append(')');
		}
		title.append(' ');
		title.append(vendor);
		return title.toString();
	}

	// Refreshes receipt state from the stored document after attachments change outside this bean.
	// Unlike updateReceiptStatus it only promotes Need_Receipt to Attached and writes nothing to
	// the document; with no bound document nothing changes.
	public void reloadAttachments() {
		final org.garvovo.domino.Document doc = getDocument();
		if (doc != null) {
			receiptStatus = ReceiptStatus.fromText(doc.getItemValueString("ReceiptStatus"));
			attachmentList = FileDownload.getFiles(doc, "Attachments");
			if ((ReceiptStatus.Need_Receipt == receiptStatus) && (!attachmentList.isEmpty() || EndeavourStrings.isNotEmpty(receiptUrl))) {
				receiptStatus = ReceiptStatus.Attached;
			}
		}
	}

	// Submits through Approve and keeps the outcome in submitSuccess for isSubmitSuccess.
	@SuppressWarnings("unused") // errorMessageId
	public boolean submitMobile(String errorMessageId) {
		final Approve approve = new Approve();
		submitSuccess = approve.submit(this);
		return submitSuccess;
	}

	public boolean isSubmitSuccess() {
		return submitSuccess;
	}

	public String getCarRenterName() {
		return carRenterName;
	}

	// Built once and cached. A link is built only when the upper-cased vendor name contains the
	// indicator constant: the last name is the renter name up to its first comma, the rental
	// number is the first nine characters of the agreement number, and both are URL-encoded into
	// the query. Any exception, such as no comma or an agreement number under nine characters,
	// caches "" so the attempt is not repeated.
	public String getCarRentalMoreInfoLink() {
		if (carRentalMoreInfoLink == null) {
			try {
				if (vendorName.toUpperCase(Locale.US).indexOf(AVIS_INDICATOR) > -1) {
					final int pos = carRenterName.indexOf(',');
					final String lastName = carRenterName.substring(0, pos);
					final String rentalNumber = carRentalAgreementNumber.substring(0, 9);
					final StringBuilder link = new StringBuilder(200);
					link.append("http://www.avis.com/car-rental/rental/rental_info_ra.ac?");
					link.append("strCountry=U-U%20S%20A");
					link.append("&selOption=by_ra");
					link.append("&strLastName=");
					link.append(EndeavourStrings.urlEncode(lastName));
					link.append("&strRANumber=");
					link.append(EndeavourStrings.urlEncode(rentalNumber));
					carRentalMoreInfoLink = link.toString();
				} else {
					carRentalMoreInfoLink = "";
				}
			} catch (final Exception e) {
				carRentalMoreInfoLink = "";
			}
		}
		return carRentalMoreInfoLink;
	}

	// Applies a quick edit to the stored document item by item. For project, cost code,
	// description, receipt status and employee, null leaves the field alone, an empty string
	// clears it, and a different non-empty value replaces it. Returns true when a non-draft charge
	// changed or a draft was auto-submitted; false when nothing changed, the charge may not be
	// edited, or a changed draft still lacks a required field.
	public boolean quickCode(final QuickCodeData data) throws CMSDocumentException {
		final String projectNo = data.getProjectNo();
		final String costCode = data.getCostCode();
		final String description = data.getDescription();
		final String receiptStatus = data.getReceiptStatus();
		final String employeeId = data.getEmployeeId();
		/*
		 * Only draft charges can be changed, unless the user
		 * is an expense admin.
		 */
		if (! (status.isDraft() || isExpenseAdmin())) {
			return false;
		}
		// Each flag records whether that field holds a usable value after this call; all four must
		// be true for the auto-submit below.
		boolean projectSet;
		boolean costCodeSet;
		boolean descriptionSet;
		boolean receiptStatusSet;

		final org.garvovo.domino.Document doc = getDocumentNonnull();

		// Set the receiptStatus field on the CreditCardCharge object
		final ReceiptStatus docReceiptStatus = ReceiptStatus.fromText(doc.getItemValueString("ReceiptStatus"));
		// Syncs the bean's receipt status with the stored item so the comparisons below use the
		// saved value.
		setReceiptStatus(docReceiptStatus);

		boolean changed = false; // False on start, and set to true whenever a field is changed

		// Setting or clearing the project also clears the cost code in both document and bean.
		// Example: stored project P1 with cost code C1, request project P2 with cost code null:
		// the project items are rewritten, CostCode is emptied, costCodeSet ends false and nothing
		// is submitted.
		if (projectNo != null && projectNo.isEmpty()) {
			// Clear the project No
			projectSet = false;
			if (EndeavourStrings.isNotEmpty(getProjectNo())) {
				quickSetProjectNo(doc);
				doc.replaceItemValue("CostCode", "");
				setCostCode("");
				changed = true;
			}
		} else if (EndeavourStrings.isNotEmpty(projectNo) && !EndeavourStrings.equals(projectNo, getProjectNo())) {
			// Assign a new project No
			quickSetProjectNo(doc, projectNo);
			doc.replaceItemValue("CostCode", "");
			setCostCode("");
			projectSet = true;
			changed = true;
		} else if (EndeavourStrings.isNotEmpty(getProjectNo())) {
			projectSet = true;
		} else {
			projectSet = false;
		}

		// Compared against the bean value, which the project step may just have cleared, so
		// resending the same cost code together with a new project still writes it.
		if (costCode != null && costCode.isEmpty()) {
			// Clear the cost code
			costCodeSet = false;
			if (EndeavourStrings.isNotEmpty(getCostCode())) {
				doc.replaceItemValue("CostCode", "");
				changed = true;
			}
		} else if (EndeavourStrings.isNotEmpty(costCode) && !EndeavourStrings.equals(costCode, getCostCode())) {
			// Assign a new cost code
			doc.replaceItemValue("CostCode", costCode);
			costCodeSet = true;
			changed = true;
		} else if (EndeavourStrings.isNotEmpty(getCostCode())) {
			costCodeSet = true;
		} else {
			costCodeSet = false;
		}

		// Description follows the same null, empty or different rule, compared with the value held
		// by the bean since the last load.
		if (description != null && description.isEmpty()) {
			// Clear the description
			descriptionSet = false;
			if (EndeavourStrings.isNotEmpty(getDescription())) {
				doc.replaceItemValue("Description", "");
				changed = true;
			}
		} else if (EndeavourStrings.isNotEmpty(description) && !EndeavourStrings.equals(description, getDescription())) {
			// Assign a new Description
			doc.replaceItemValue("Description", description);
			descriptionSet = true;
			changed = true;
		} else if (EndeavourStrings.isNotEmpty(getDescription())) {
			descriptionSet = true;
		} else {
			descriptionSet = false;
		}

		// "Need Receipt" counts as unset: an empty value resets to it, and choosing it explicitly
		// leaves receiptStatusSet false. A new value is normalized through fromText, so unknown
		// text throws and the document is not saved.
		if (receiptStatus != null && receiptStatus.isEmpty()) {
			// Put in the "default" receipt status
			receiptStatusSet = false;
			if (!EndeavourStrings.equals(getReceiptStatus(), "Need Receipt")) {
				doc.replaceItemValue("ReceiptStatus", "Need Receipt");
				changed = true;
			}
		} else if (EndeavourStrings.isNotEmpty(receiptStatus) && !EndeavourStrings.equals(receiptStatus, getReceiptStatus())) {
			doc.replaceItemValue("ReceiptStatus", ReceiptStatus.fromText(receiptStatus).toString());
			receiptStatusSet = !EndeavourStrings.equals(receiptStatus, "Need Receipt");
			changed = true;
		} else if (EndeavourStrings.isNotEmpty(getReceiptStatus()) && !EndeavourStrings.equals(getReceiptStatus(), "Need Receipt")) {
			receiptStatusSet = true;
		} else {
			receiptStatusSet = false;
		}
		// An empty id clears the employee and a different id looks the employee up and copies the
		// names; assignEmployee saves the document itself, ahead of the save below.
		if (employeeId != null) {
			if (employeeId.isEmpty() && EndeavourStrings.isEmpty(getEmployeeId())) {
				// Nothing to do, it's still empty
			} else if (employeeId.isEmpty()) {
				// Set it as empty
				assignEmployee(doc, null);
				changed = true;
			} else if (!EndeavourStrings.equals(employeeId, getEmployeeId())) {
				// Set the employee
				final CreditCardChargeResource.EmployeeNames employee = CreditCardChargeResource.EmployeeNames.get(Employee.getEmployeeFromId(employeeId, true));
				assignEmployee(doc, employee);
				changed = true;
			}
		}
		// Saves once for all field changes, then auto-submits a draft only when all four flags are
		// set, reloading the bean first so Approve checks the saved values. A failed submit is
		// raised as CMSDocumentException carrying Approve's messages joined by commas.
		if (changed) {
			doc.save(true, false);
			/*
			 * Try to submit the document, if all of the requisite fields
			 * are filled in. If not, this line will simply not submit the
			 * document.
			 */
			if (status.isDraft()) {
				if (projectSet && costCodeSet && descriptionSet && receiptStatusSet) {
					reloadDocument(doc);
					final Approve approve = new Approve();
					approve.setComment("Auto Submit");
					if (approve.submit(this)) {
						return true;
					} else {
						final String errMessage = String.join(",", approve.getErrorMessage());
						throw new CMSDocumentException(new RuntimeException(errMessage), this);
					}
				}
				return false;
			}
			return true;
		}
		return false;
	}

	// Finds the charge by document id in the EMPEXP database; a null or empty id returns false
	// without a lookup.
	public static boolean assignEmployee(final String unid, final CreditCardChargeResource.EmployeeNames employee) {
		if (unid!= null && EndeavourStrings.isNotEmpty(unid)) {
			final org.garvovo.domino.Document doc = DbKey.EMPEXP.getDocumentByDocID(unid);
			return assignEmployee(doc, employee);
		}
		return false;
	}
	
	// Writes employee id, name, manager and assistant, or blanks all four for a null employee, and
	// saves at once; returns the save result, or false for a null document.
	public static boolean assignEmployee(final org.garvovo.domino.Document doc, final CreditCardChargeResource.EmployeeNames employee) {
		if (doc == null) {
			return false;
		}
		if (employee == null) {
			doc.replaceItemValue("EmployeeID", "");
			doc.replaceItemValue("Employee", "");
			doc.replaceItemValue("Manager", "");
			doc.replaceItemValue("Assistant", "");
		} else {
			doc.replaceItemValue("EmployeeID", employee.getEmployeeId());
			doc.replaceItemValue("Employee", employee.getEmployee());
			doc.replaceItemValue("Manager", employee.getManager());
			doc.replaceItemValue("Assistant", employee.getAssistant());
		}
		return doc.save(true, false);
	}
	
	// Blanks every project, company and division item so no company or division is left from the
	// cleared project; nothing is saved here.
	public static void quickSetProjectNo(final org.garvovo.domino.Document doc) {
		if (doc == null) {
			return;
		}
		doc.replaceItemValue("ProjectNo", "");
		doc.replaceItemValue("ProjectName", "");
		doc.replaceItemValue("Project", "");
		doc.replaceItemValue("ProjectText", "");
		doc.replaceItemValue("ProjectDocID", "");

		doc.replaceItemValue("CompanyNo", "");
		doc.replaceItemValue("CompanyName", "");
		doc.replaceItemValue("CompanyDocID", "");

		doc.replaceItemValue("DivisionNo", "");
		doc.replaceItemValue("DivisionName", "");
		doc.replaceItemValue("DivisionDocID", "");
	}

	// Fills project items from the project cache: number, name, the text "number - name" in both
	// Project and ProjectText, and the project document id; project 1200 named Depot gives "1200 -
	// Depot". Company and division are blanked when their number is empty or absent from the
	// company cache, and a missing company also blanks the division. An unknown project number
	// changes nothing, and nothing is saved.
	public static void quickSetProjectNo(final org.garvovo.domino.Document doc, final String projectNo) throws CMSDocumentException {
		if (doc == null) {
			return;
		}
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		final Project project = projectCache.getProjectByNo(projectNo);
		if (project != null) {
			doc.replaceItemValue("ProjectNo", projectNo);

			final String projectName = project.getName();
			doc.replaceItemValue("ProjectName", projectName);

			final String projectText = projectNo + " - " + projectName;
			doc.replaceItemValue("Project", projectText);
			doc.replaceItemValue("ProjectText", projectText);

			final String projectDocId = project.getDocId();
			doc.replaceItemValue("ProjectDocID", projectDocId);


			final String companyNo = project.getCompanyNo();
			final String divisionNo = project.getDivisionNo();

			final CompanyCache companyCache = CompanyCache.getCompanyCache();
			final net.pribeno.endeavour60.cache.Company company = EndeavourStrings.isEmpty(companyNo) ? 
					null : companyCache.getCompanyByNo(companyNo);

			if (company == null) {
				doc.replaceItemValue("CompanyNo", "");
				doc.replaceItemValue("CompanyName", "");
				doc.replaceItemValue("CompanyDocID", "");
				doc.replaceItemValue("DivisionNo", "");
				doc.replaceItemValue("DivisionName", "");
				doc.replaceItemValue("DivisionDocID", "");
			} else {
				doc.replaceItemValue("CompanyNo", companyNo);
				doc.replaceItemValue("CompanyName", company.getName());
				doc.replaceItemValue("CompanyDocID", company.getDocId());

				final Division division = EndeavourStrings.isEmpty(divisionNo) ? 
						null : companyCache.getDivisionByNo(companyNo, divisionNo);
				if (division == null) {
					doc.replaceItemValue("DivisionNo", "");
					doc.replaceItemValue("DivisionName", "");
					doc.replaceItemValue("DivisionDocID", "");
				} else {
					doc.replaceItemValue("DivisionNo", divisionNo);
					doc.replaceItemValue("DivisionName", division.getName());
					doc.replaceItemValue("DivisionDocID", division.getDocId());
				}
			}
		}
	}

	// True only when the lazily built link is non-empty.
	public boolean isCarRentalMoreInfoAvailable() {
		final String link = getCarRentalMoreInfoLink();
		return EndeavourStrings.isNotEmpty(link);
	}

	// Writes the four detail lists into the document when a new charge is first saved.
	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) {
		CarRentalItem.write(carRentalDetailList, doc);
		FolioItem.write(folioItemList, doc);
		AirlineItem.write(airlineItemList, doc);
		LineItem.write(itemizedList, doc);
	}

	// Keeps receipt status in line with what is attached, for drafts only. Attached with no file
	// and no receipt URL drops to Need_Receipt; Need_Receipt with a file or URL becomes Attached;
	// Lost Receipt and No Receipt Available stay. The result is written to the document as display
	// text.
	private void updateReceiptStatus(final org.garvovo.domino.Document doc) {
		final ApprovalStatus status = this.status;
		ReceiptStatus receiptStatus = this.receiptStatus;
		if (status.isDraft()) {
			final String receiptUrl = this.receiptUrl;
			final boolean noAttachments = attachmentList.isEmpty();
			final boolean noExtUrl = EndeavourStrings.isEmpty(receiptUrl);
			if (receiptStatus == ReceiptStatus.Attached && noAttachments && noExtUrl) {
				this.receiptStatus = ReceiptStatus.Need_Receipt;
			} else if (receiptStatus == ReceiptStatus.Need_Receipt && (!noAttachments || !noExtUrl)) {
				this.receiptStatus = ReceiptStatus.Attached;
			}
			doc.replaceItemValue("ReceiptStatus", this.receiptStatus.toString());
		}
	}

	// Writes back the user-editable items. Employee and manager go back only for users with the
	// ExpenseAdmin_Edit menu right, and the assistant is not written here. The upload runs before
	// updateReceiptStatus so a file added in this save already counts as a receipt.
	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) {
		setProject(doc, getProjectNo());
		// Stored as "Y" for a personal charge and as an empty string otherwise.
		doc.replaceItemValue("PersonalCharge", personalCharge ? "Y" : "");
		doc.replaceItemValue("ExpenseItemDocID", expenseItemDocId);
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		
		if (menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit) == true) {
			doc.replaceItemValue("EmployeeID", employeeId);
			doc.replaceItemValue("Employee", employeeName);
			doc.replaceItemValue("Manager", managerName);
		}
		doc.replaceItemValue("CostCode", costCode);
		doc.replaceItemValue("Description", description);
		if (attachment != null) {
			if (CMSDocumentUtil.uploadFile(doc, "Attachments", attachment, false)) {
				attachmentList = FileDownload.getFiles(doc, "Attachments");
			}
		}
		updateReceiptStatus(doc);

		// The remark is appended to the existing comment thread only when the charge carries a
		// policy mark and a remark was entered; ooPComment itself keeps its value.
		if (outOfPolicyStatus != OutOfPolicyStatus.None && EndeavourStrings.isNotEmpty(ooPComment)) {
			final UserInfo userInfo = UserInfo.getUserInfo();
			final String author = userInfo.getFullName();
			final List<Comment> commentList = Comment.getComments(comments);
			commentList.add(Comment.addComment(ooPComment, author));
			comments = Comment.getCommentText(commentList);
			doc.replaceItemValue("Comments", comments);
		}
		// Hands the saved charge to LastCostCode.update on every save.
		LastCostCode.get().update(this);
	}

	// Reads the projectNo field inherited from the superclass.
	@Override
	public String getProjectNo() {
		return projectNo;
	}

	// The industry tests compare the raw code exactly, so a null or unlisted code makes all three
	// false.
	public boolean isHotel() {
		return INDUSTRY_HOTEL.equals(industryCode);
	}

	public boolean isCarRental() {
		return INDUSTRY_CAR_RENTAL.equals(industryCode);
	}

	public boolean isAirline() {
		return INDUSTRY_AIRLINE.equals(industryCode);
	}

	// A folio counts as present when a folio number is set; this gates the folio parsing on load.
	public boolean isFolioAvailable() {
		return EndeavourStrings.isNotEmpty(folioNumber);
	}

	public boolean isPersonalCharge() {
		return personalCharge;
	}

	// Marking a charge personal also applies the configured personal-charge project and cost code
	// when those keys have values; unmarking it leaves project and cost code unchanged.
	public void setPersonalCharge(final boolean personalCharge) {
		this.personalCharge = personalCharge;
		if (personalCharge) {
			String projectNo = EmpExpKeys.PersonalChargeProjectNo.text().orElse("");
			if (EndeavourStrings.isNotEmpty(projectNo)) {
				setProjectNo(projectNo);
			}
			String costCode = EmpExpKeys.PersonalChargeCostCode.text().orElse("");
			if (EndeavourStrings.isNotEmpty(costCode)) {
				setCostCode(costCode);
			}
		}
	}

	public String getExpenseItemDocId() {
		return expenseItemDocId;
	}

	public void setExpenseItemDocId(final String expenseItemDocId) {
		this.expenseItemDocId = expenseItemDocId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public String getCostCode() {
		return costCode;
	}

	@Override
	public void setCostCode(final String costCode) {
		this.costCode = costCode;
	}

	// Same effect as setCostCode in this class.
	@Override
	public void setCostCodeOnly(final String costCode) {
		this.costCode = costCode;
	}

	@Override
	public String getEmployeeId() {
		return employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	// Derives the common name from employeeName on each call, unlike the stored
	// employeeCommonName.
	public String getEmployee() {
		final String name = getEmployeeName();
		return EndeavourUtil.getCommonName(name);
	}

	public String getEmployeeCommonName() {
		return employeeCommonName;
	}

	public String getCardName() {
		return cardName;
	}

	public String getManagerName() {
		return managerName;
	}

	public String getManagerCommonName() {
		return managerCommonName;
	}

	public Date getChargeDate() {
		return chargeDate;
	}

	public Date getStatementDate() {
		return statementDate;
	}

	public Date getProcessDate() {
		return processDate;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(final String industry) {
		this.industry = industry;
	}

	public String getIndustryCode() {
		return industryCode;
	}

	public String getIndustrySubCode() {
		return industrySubCode;
	}

	public List<String> getChargeDescription() {
		return chargeDescription;
	}
	
	// Raw first descriptor line, unlike merchantName which is proper-cased; "" when there are
	// none.
	public String getVendor() {
		final List<String> chargeDescription = getChargeDescription();
		if (chargeDescription != null && !chargeDescription.isEmpty()) {
			return chargeDescription.get(0);
		}
		return "";
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public String getRocId() {
		return rocId;
	}

	public double getBilledAmount() {
		return billedAmount;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorAddress() {
		return vendorAddress;
	}

	public String getVendorCountry() {
		return vendorCountry;
	}

	public String getVendorCity() {
		return vendorCity;
	}

	public String getVendorState() {
		return vendorState;
	}

	public String getVendorZip() {
		return vendorZip;
	}

	public String getVendorLocation() {
		return vendorLocation;
	}

	public String getCarRentalAgreementNumber() {
		return carRentalAgreementNumber;
	}

	public Date getCarRentalDate() {
		return carRentalDate;
	}

	public Date getCarRentalReturnDate() {
		return carRentalReturnDate;
	}

	public String getCarRentalCity() {
		return carRentalCity;
	}

	public String getCarRentalState() {
		return carRentalState;
	}

	public String getCarRentalLocation() {
		return carRentalLocation;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getRouting() {
		return routing;
	}

	public String getCarrierCode() {
		return carrierCode;
	}

	public String getTicketIssuer() {
		return ticketIssuer;
	}

	public String getAgencyNumber() {
		return agencyNumber;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public Date getHotelArrivalDate() {
		return hotelArrivalDate;
	}

	public Date getHotelDepartureDate() {
		return hotelDepartureDate;
	}

	public String getHotelCity() {
		return hotelCity;
	}

	public String getHotelState() {
		return hotelState;
	}

	public String getHotelLocation() {
		return hotelLocation;
	}

	public String getFolioNumber() {
		return folioNumber;
	}

	public String getFolioBookingNumber() {
		return folioBookingNumber;
	}

	public int getFolioGuests() {
		return folioGuests;
	}

	public double getFolioRoomRate() {
		return folioRoomRate;
	}

	public String getFolioEventId() {
		return folioEventId;
	}

	public String getFolioChain() {
		return folioChain;
	}

	public String getFolioZip() {
		return folioZip;
	}

	public List<FolioItem> getFolioItemList() {
		return folioItemList;
	}

	// All descriptor lines joined by newlines, lower-cased and capitalized as one text; "" when
	// there are none. The rejection mail includes this text.
	public String getChargeDescriptionText() {
		List<String> chargeDescription = this.chargeDescription;
		if (chargeDescription != null && !chargeDescription.isEmpty()) {
			return EndeavourStrings.capitalize(String.join("\n", chargeDescription).toLowerCase(Locale.US));
		}
		return "";
	}

	// Returns the label and page joined by a bar, e.g. "Hotel|/CreditCardItem_Industry.xsp", or ""
	// for any other industry.
	public String getIndustryPage() {
		final StringBuilder pageName = new StringBuilder(39);
		if (isHotel()) {
			pageName.append("Hotel");
		} else if (isAirline()) {
			pageName.append("Airline");
		} else if (isCarRental()) {
			pageName.append("Car Rental");
		} else {
			return "";
		}
		pageName.append("|/CreditCardItem_Industry.xsp");
		return pageName.toString();
	}

	public boolean isIndustryPageAvailable() {
		return isHotel() || isAirline() || isCarRental();
	}

	// Display text such as "Need Receipt"; quickCode compares against this form.
	public String getReceiptStatus() {
		return receiptStatus.toString();
	}

	// Empty text gives Need_Receipt; text naming no constant throws from fromText.
	public void setReceiptStatus(final String receiptStatus) {
		this.receiptStatus = ReceiptStatus.fromText(receiptStatus);
	}

	public FileAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(final FileAttachment attachment) {
		this.attachment = attachment;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public String getCreditCardStatus() {
		return status.toString();
	}

	public String getStatus() {
		return status.toString();
	}
	
	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	public boolean isDraft() {
		return status.isDraft();
	}

	// A reject message is offered only while the charge is back in draft.
	public boolean isRejectCommentValid() {
		return isDraft() && (rejectComment != null);
	}

	public String getRejectComment() {
		return rejectComment;
	}

	// Looks the employee up and refreshes name, manager and both common names together; an empty
	// id changes nothing, and the assistant is left as it was.
	public void setEmployeeId(final String employeeId) {
		if (EndeavourStrings.isNotEmpty(employeeId)) {
			final Employee employee = Employee.getEmployeeFromId(employeeId);
			this.employeeId = employeeId;
			employeeName = employee.getNotesName();
			employeeCommonName = EndeavourUtil.getCommonName(employeeName);
			managerName = employee.getManager();
			managerCommonName = EndeavourUtil.getCommonName(managerName);
		}
	}

	// Sorts folioItemList in place by the given field, creating the SortForms comparator on first
	// use and only retargeting it afterwards.
	public void sortFolioItems(final String fieldName) {
		if (folioItemSort == null) {
			folioItemSort = new SortForms(FolioItem.class, fieldName);
		} else {
			folioItemSort.setFieldName(fieldName);
		}
		Collections.sort(folioItemList, folioItemSort);
	}

	// Takes category rows only, so each industry appears once. An exception ends the walk and the
	// names gathered so far are returned.
	public static List<String> getIndustryList() {
		final List<String> industryList = new ArrayList<>();
		try {
			final View view = DbKey.EMPEXP.getView("CreditCardItemIndustryList");
			final ViewNavigator viewNav = view.createViewNav();
			viewNav.setCacheGuidance(400);
			for (final ViewEntry viewEntry : viewNav) {
				// the view is categorized by industry: each category row names one industry once
				if (viewEntry.isCategory()) {
					industryList.add(viewEntry.getColumnValues().get(0).toString());
				}
			}
		} catch (final Exception e) {
		}
		return industryList;
	}

	// Unlike the industry list, takes the first column of every entry, category or not; an
	// exception ends the walk with the names gathered so far.
	public static List<String> getVendorList() {
		final List<String> vendorList = new ArrayList<>();
		try {
			final View view = DbKey.EMPEXP.getView("CreditCardItemVendorList");
			final ViewNavigator viewNav = view.createViewNav();
			viewNav.setCacheGuidance(400);
			for (final ViewEntry viewEntry : viewNav) {
				vendorList.add(viewEntry.getColumnValues().get(0).toString());
			}
		} catch (final Exception e) {
		}
		return vendorList;
	}

	public boolean isQuestionable() {
		return outOfPolicyStatus == OutOfPolicyStatus.Questionable;
	}

	public boolean isOutOfPolicy() {
		return outOfPolicyStatus == OutOfPolicyStatus.Out_of_Policy;
	}

	public boolean isResolved() {
		return outOfPolicyStatus == OutOfPolicyStatus.Resolved;
	}
	
	// Users with ExpenseAdmin_Edit may always change the policy mark; otherwise only a user whose
	// full name the employee record reports as its manager may.
	public boolean isQuestionableEditable() {
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		if (menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit)) {
			return true;
		}
		final Employee employee = Employee.getEmployeeFromId(employeeId);
		final UserInfo userInfo = UserInfo.getUserInfo();
		return employee.isManager(userInfo.getFullName());
	}

	// pendingColor for Questionable, rejectColor for Out of Policy, and null for None or Resolved.
	public String getQuestionableColorClass() {
		if (isQuestionable()) {
			return "pendingColor";
		} else if (isOutOfPolicy()) {
			return "rejectColor";
		}
		return null;
	}

	public String getComments() {
		return comments;
	}

	public String getOoPComment() {
		return ooPComment;
	}

	public void setOoPComment(final String ooPComment) {
		this.ooPComment = ooPComment;
	}

	public String getOutOfPolicyText() {
		return outOfPolicyStatus.toString();
	}

	// Text form for page binding: empty text sets None, and text naming no constant throws.
	public void setOutOfPolicyText(final String outOfPolicyText) {
		outOfPolicyStatus = OutOfPolicyStatus.fromText(outOfPolicyText);
	}

	public void setOutOfPolicyStatus(final OutOfPolicyStatus status) {
		outOfPolicyStatus = status;
	}

	public OutOfPolicyStatus getOutOfPolicyStatus() {
		return outOfPolicyStatus;
	}



	// Counts stored files only; a receipt URL alone leaves this false.
	public boolean isAttached() {
		return ! attachmentList.isEmpty();
	}

	public boolean isAbleToMarkQuestionable() {
		return outOfPolicyStatus == OutOfPolicyStatus.None;
	}

	public boolean isUpdateSuccessful() {
		return updateSuccessful;
	}

	public boolean isVendorAvailable() {
		return vendorAvailable;
	}

	public String getCardType() {
		return cardType;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public boolean isExpenseAdmin() {
		return expenseAdmin;
	}

	public void setExpenseAdmin(final boolean expenseAdmin) {
		this.expenseAdmin = expenseAdmin;
	}

	public boolean isExpenseAdminEdit() {
		return expenseAdminEdit;
	}

	public void setExpenseAdminEdit(final boolean expenseAdminEdit) {
		this.expenseAdminEdit = expenseAdminEdit;
	}

	@Override
	public void setApprovalStatus(final ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}




	//
	// Form Approval methods
	//

	@Override
	public ActionFields getActionFields() {
		// Builds the approval entry from the shared fields, then adds a translated description
		// naming the employee, plus the billed amount. A rejected charge is described as awaiting
		// review, any other as awaiting approval.
		final ActionFields actionFields = ActionFields.fromDocument(this);
			final String cn = getEmployeeCommonName();
			final String statusMessage;
			if (getApprovalStatus().isRejected()) {
				statusMessage = FormTranslation.formTranslate("CreditCardItem.approval.status.awaitingReview");
			} else {
				statusMessage = FormTranslation.formTranslate("CreditCardItem.approval.status.awaitingApproval");
			}

			final String desc = FormTranslation.formTranslate("CreditCardItem.approval.awaitingMessage", cn, statusMessage);
			actionFields.setDescription(desc);
			actionFields.setAmount(getBilledAmount());
		return actionFields;
	}



	// Collects every missing requirement before throwing so all errors are reported together.
	// Required: project, cost code, description, and a receipt as a stored file, a receipt URL, or
	// status Lost Receipt or No Receipt Available. Example: project and cost code filled, no file,
	// no URL, Need_Receipt and an empty description gives two messages.
	@Override
	public void onSubmit() throws ApprovalException {
		// Make sure all of the mandatory fields are filled in...
		final List<String> errorList = new ArrayList<>();
		final String projectNo = getProjectNo();
		if (EndeavourStrings.isEmpty(projectNo)) {
			errorList.add(FormTranslation.formTranslate("CreditCardItem.approval.projectRequired"));
		}
		final String costCode = getCostCode();
		if (EndeavourStrings.isEmpty(costCode)) {
			errorList.add(FormTranslation.formTranslate("CreditCardItem.approval.costCodeRequired"));
		}
		final String description = getDescription();
		if (EndeavourStrings.isEmpty(description)) {
			errorList.add(FormTranslation.formTranslate("CreditCardItem.approval.descriptionRequired"));
		}
		final List<FileDownload> attachmentList = getAttachmentList();
		final ReceiptStatus receiptStatus = this.receiptStatus;
		if (attachmentList == null || attachmentList.isEmpty()) {
			if (EndeavourStrings.isEmpty(receiptUrl)) {
				// Check to see if the attachment status is either Lost Receipt or No Receipt Available.
				if (ReceiptStatus.Lost_Receipt == receiptStatus || ReceiptStatus.No_Receipt_Available == receiptStatus) {
					// These are fine to have no attachments.
				} else {
					errorList.add(FormTranslation.formTranslate("CreditCardItem.approval.receiptOrReasonRequired"));
				}
			}
		}

		if (!errorList.isEmpty()) {
			// ...and if they aren't, throw an exception
			throw new ApprovalException(errorList);
		}
	}



	// Returning to draft resets the upload flag to 0.
	@Override
	public void onDraft() throws ApprovalException {
		final ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(0);
		setApprovalStatus(status);
	}



	// Resets the upload flag, then mails the employee a translated subject and HTML body with the
	// comment, project, cost code, description, amount, charge date, descriptor text and the
	// current request URL. Without a live servlet request IllegalStateException is thrown after
	// the flag was reset.
	@Override
	public void onReject(final String comment) throws ApprovalException {
		final ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(0);
		setApprovalStatus(status);
		// Send e-mail notification to employee notifying them
		// this form has been rejected
		final String employeeId = getEmployeeId();
		final Employee employee = Employee.getEmployeeFromId(employeeId);
		final Double amount = getBilledAmount();
		final String description = getDescription();
		final String project = getProjectText();
		final String costCode = getCostCode();
		final Date date = getChargeDate();
		final String chargeDesc = getChargeDescriptionText();
		final HttpServletRequest request = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(() -> new IllegalStateException("Unable to locate current servlet request"));
		final String url = NullUtil.toString(request.getRequestURL());
		final String subject = FormTranslation.formTranslate("CreditCardCharge.rejectSubject", description, amount);
		final String body = FormTranslation.formTranslate("CreditCardCharge.rejectBody", comment, project, costCode, description, amount, date, chargeDesc, url);
		final Email email = Email.createDatabaseEmail(DbKey.EMPEXP);
		email.setMailTo(Arrays.asList(employee.getEmail()));
		email.setSubject(subject);
		email.setBodyHtml(body);
		email.sendDocument();

	}



	@Override
	public void onCancel() throws ApprovalException {
	}



	@Override
	public void onApprove() throws ApprovalException {
	}



	// A personal charge first gets its deduction expense item and check request; the upload flag
	// is set to 1 only afterwards, so a failure there leaves the flag unchanged.
	@Override
	public void onFinalApprove() throws ApprovalException {
		if (isPersonalCharge()) {
			createPersonalChargeCheckRequest();
		}
		final ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(1);
		setApprovalStatus(status);
	}

	// Reuses the expense item named by expenseItemDocId and the check request it points to, unless
	// either is missing, voided or not loaded, in which case a new one is made.
	private void createPersonalChargeCheckRequest() {
		final String employeeId = getEmployeeId();
		final String expenseItemDocId = getExpenseItemDocId();
		org.garvovo.domino.Document expItemDoc;
		if (expenseItemDocId == null || EndeavourStrings.isEmpty(expenseItemDocId)) {
			expItemDoc = null;
		} else {
			expItemDoc = CMSDocumentUtil.getDocumentByDocId(expenseItemDocId, DbKey.EMPEXP);
		}
		
		ExpenseItem item;
		if (expItemDoc == null) {
			item = new ExpenseItem();
		} else {
			item = CMSDocument.get(expItemDoc.getUniversalID(), ExpenseItem.class).get();
			if (item.isVoided() || !item.isLoaded()) {
				item = new ExpenseItem();
			}
		}
		
		final String crDocId = item.getCheckRequestDocId();

		org.garvovo.domino.Document crDoc;
		if (crDocId == null || EndeavourStrings.isEmpty(crDocId)) {
			crDoc = null;
		} else {
			crDoc = CMSDocumentUtil.getDocumentByDocId(crDocId, DbKey.EMPEXP);
		}
		
		EmployeeCheckRequest cr;
		boolean newCheckRequest;
		if (crDoc == null) {
			cr = new EmployeeCheckRequest();
			newCheckRequest = true;
		} else {
			cr = CMSDocument.get(crDoc.getUniversalID(), EmployeeCheckRequest.class).get();
			if (cr.isVoided() || !cr.isLoaded()) {
				cr = new EmployeeCheckRequest();
				newCheckRequest = true;
			} else {
				newCheckRequest = false;
			}
		}
		
		// Changes happen only while the check request's upload flag is below 2. An existing
		// request first drops the item so it is not listed twice when re-added below.
		if (cr.getUploadFlag() < 2) {
			if (!newCheckRequest) {
				cr.removeItem(item);
			}
		
			item.setEmployeeId(employeeId);
			// The item carries the billed amount negated, e.g. 125.40 becomes -125.40, dated with
			// the current date, and uses the configured personal-charge cost code or the charge's
			// own cost code when none is configured.
			final double personalAmount = getBilledAmount() * -1d;
			item.setAmount(personalAmount);
			item.setDescription(getDescription());
			item.setProjectNo(getProjectNo());
			item.setCreditCardChargeDocId(getDocId());
			item.setExpenseDate(new Date());
			String costCode = EmpExpKeys.PersonalChargeCostCode.text().orElse("");
			if (EndeavourStrings.isEmpty(costCode)) {
				costCode = getCostCode();
			}
			item.setCostCode(costCode);
			item.setCategory(getIndustry());
			// The item is saved before it is added to the request; a failed save of either aborts
			// with RuntimeException.
			if (item.saveDocument() == false) {
				throw new RuntimeException("Could not save the deductive expense item");
			}

			cr.setCheckRequestType(EmployeeCheckRequest.CheckRequestType.Deduction);
			cr.setCheckRequestDate(new Date());
			cr.setEmployeeId(employeeId);
			cr.setDescription(getDescription());
			cr.addExpenseItem(item);
			if (cr.saveDocument() == false) {
				throw new RuntimeException("Could not save the deductive check request");
			}
			// Links this charge to the item and records the cost code used; both are set on the
			// bean only and saved with the charge later.
			final String expenseDocId = item.getDocId();		
			setExpenseItemDocId(expenseDocId);
			setCostCode(costCode);
		}
	}

	// Unapproving also resets the upload flag to 0, as onDraft and onReject do.
	@Override
	public void onUnapprove() throws ApprovalException {
		final ApprovalStatus status = getApprovalStatus();
		status.setUploadFlag(0);
		setApprovalStatus(status);
	}



	// Cancel is never offered for this form.
	@Override
	public boolean isCanceledEnabled() {
		return false; // There is no action to cancel this form
	}



	// Drafts and rejected charges may be submitted again.
	@Override
	public boolean isSubmitEnabled() {
		final ApprovalStatus status = getApprovalStatus();
		return status.isDraft() || status.isRejected();
	}



	// Never for drafts. A rejected charge may be reset by anyone in its approver list; every other
	// case, including a rejected charge and a non-approver, needs an upload flag below 2 and the
	// ExpenseAdmin_Edit right.
	@Override
	public boolean isSetToDraftEnabled() {
		final ApprovalStatus status = getApprovalStatus();
		if (status.isDraft()) {
			return false;
		} else if (status.isRejected()) {
			if (isInApproverList()) {
				return true;
			}
		}
		
		final int uploadFlag = status.getUploadFlag();
		if (uploadFlag < 2) {
			final MenuAccess menuAccess = MenuAccess.getMenuAccess();
			return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
		} else {
			return false;
		}
	}



	@Override
	public void updateDependants() {
		// Do nothing
	}

	// The approval type is the industry category name.
	@Override
	public String getApprovalType() {
		return getIndustry();
	}

	// BigDecimal.valueOf uses the double's string form, so 12.3 stays 12.3 rather than its binary
	// expansion.
	@Override
	public BigDecimal getApprovalAmount() {
		return BigDecimal.valueOf(getBilledAmount());
	}

	@Override
	public String getSubmitBy() {
		return submitBy;
	}

	@Override
	public void setSubmitBy(final String submitBy) {
		this.submitBy = submitBy;
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(final Date submitOn) {
		this.submitOn = submitOn;
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	// The approver list lives on the status object, the same place getApproverList reads from.
	@Override
	public void setApproverList(List<String> approverList) {
		final ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}


	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}

	public boolean isTaxReview() {
		return taxReview;
	}

	public void setTaxReview(final boolean taxReview) {
		this.taxReview = taxReview;
	}

	public boolean isTaxReviewComplete() {
		return taxReviewComplete;
	}

	public void setTaxReviewComplete(final boolean taxReviewComplete) {
		this.taxReviewComplete = taxReviewComplete;
	}

	// Reloads the charge, loads the receipt from the RECEIPT database and lets it add itself, then
	// replaces the description with the receipt's notes, marks the status Attached and saves. A
	// null or empty unid does nothing; a lookup failure is logged and rethrown as
	// RuntimeException.
	public void addReceipt(final String unid) throws IOException {
		if (unid == null || unid.isEmpty()) return;
		// First, reload the document
		reloadDocument();
		// Then add the receipt to the document
		Receipt receipt;
		try {
			receipt = CMSDocument.getByUnid(unid, DbKey.RECEIPT, Receipt.class, true);
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
		receipt.addToDocument(this);
		// Update the Description
		final String notes = receipt.getNotes();
		setDescription(notes);
		// Update the Receipt Status
		setReceiptStatus(ReceiptStatus.Attached.toString());
		// Save the document
		saveDocument();
	}

	// True while a tax review is flagged and not yet complete.
	public boolean isTaxReviewInProgress() {
		return taxReview && ! taxReviewComplete;
	}

	/**
	 * @return the folioItemSort
	 */
	public SortForms getFolioItemSort() {
		return folioItemSort;
	}

	/**
	 * @param folioItemSort the folioItemSort to set
	 */
	public void setFolioItemSort(final SortForms folioItemSort) {
		this.folioItemSort = folioItemSort;
	}

	public void setReceiptStatus(final ReceiptStatus receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public void setAttachmentList(List<FileDownload> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public void setStatus(ApprovalStatus status) {
		this.status = status;
	}

	public void setRejectComment(final String rejectComment) {
		this.rejectComment = rejectComment;
	}

	public void setUpdateSuccessful(final boolean updateSuccessful) {
		this.updateSuccessful = updateSuccessful;
	}

	public void setEmployeeName(final String employeeName) {
		this.employeeName = employeeName;
	}

	public void setEmployeeCommonName(final String employeeCommonName) {
		this.employeeCommonName = employeeCommonName;
	}

	public void setCardName(final String cardName) {
		this.cardName = cardName;
	}

	public void setManagerName(final String managerName) {
		this.managerName = managerName;
	}

	public void setManagerCommonName(final String managerCommonName) {
		this.managerCommonName = managerCommonName;
	}

	public void setChargeDate(final Date chargeDate) {
		this.chargeDate = chargeDate;
	}

	public void setStatementDate(final Date statementDate) {
		this.statementDate = statementDate;
	}

	public void setProcessDate(final Date processDate) {
		this.processDate = processDate;
	}

	public void setIndustryCode(final String industryCode) {
		this.industryCode = industryCode;
	}

	public void setIndustrySubCode(final String industrySubCode) {
		this.industrySubCode = industrySubCode;
	}

	public void setChargeDescription(List<String> chargeDescription) {
		this.chargeDescription = chargeDescription;
	}

	public void setTransactionNumber(final String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public void setRocId(final String rocId) {
		this.rocId = rocId;
	}

	public void setBilledAmount(final double billedAmount) {
		this.billedAmount = billedAmount;
	}

	public void setCardType(final String cardType) {
		this.cardType = cardType;
	}

	public void setMerchantName(final String merchantName) {
		this.merchantName = merchantName;
	}

	public void setVendorAvailable(final boolean vendorAvailable) {
		this.vendorAvailable = vendorAvailable;
	}

	public void setVendorName(final String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorAddress(final String vendorAddress) {
		this.vendorAddress = vendorAddress;
	}

	public void setVendorCountry(final String vendorCountry) {
		this.vendorCountry = vendorCountry;
	}

	public void setVendorCity(final String vendorCity) {
		this.vendorCity = vendorCity;
	}

	public void setVendorState(final String vendorState) {
		this.vendorState = vendorState;
	}

	public void setVendorZip(final String vendorZip) {
		this.vendorZip = vendorZip;
	}

	public void setVendorLocation(final String vendorLocation) {
		this.vendorLocation = vendorLocation;
	}

	public void setCarRentalAgreementNumber(final String carRentalAgreementNumber) {
		this.carRentalAgreementNumber = carRentalAgreementNumber;
	}

	public void setCarRentalDate(final Date carRentalDate) {
		this.carRentalDate = carRentalDate;
	}

	public void setCarRentalReturnDate(final Date carRentalReturnDate) {
		this.carRentalReturnDate = carRentalReturnDate;
	}

	public void setCarRentalCity(final String carRentalCity) {
		this.carRentalCity = carRentalCity;
	}

	public void setCarRentalState(final String carRentalState) {
		this.carRentalState = carRentalState;
	}

	public void setCarRentalLocation(final String carRentalLocation) {
		this.carRentalLocation = carRentalLocation;
	}

	public void setCarRenterName(final String carRenterName) {
		this.carRenterName = carRenterName;
	}

	public void setCarRentalMoreInfoLink(final String carRentalMoreInfoLink) {
		this.carRentalMoreInfoLink = carRentalMoreInfoLink;
	}

	public void setDepartureDate(final Date departureDate) {
		this.departureDate = departureDate;
	}

	public void setServiceClass(final String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public void setRouting(final String routing) {
		this.routing = routing;
	}

	public void setCarrierCode(final String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public void setTicketIssuer(final String ticketIssuer) {
		this.ticketIssuer = ticketIssuer;
	}

	public void setAgencyNumber(final String agencyNumber) {
		this.agencyNumber = agencyNumber;
	}

	public void setTicketNumber(final String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setPassengerName(final String passengerName) {
		this.passengerName = passengerName;
	}

	public void setHotelArrivalDate(final Date hotelArrivalDate) {
		this.hotelArrivalDate = hotelArrivalDate;
	}

	public void setHotelDepartureDate(final Date hotelDepartureDate) {
		this.hotelDepartureDate = hotelDepartureDate;
	}

	public void setHotelCity(final String hotelCity) {
		this.hotelCity = hotelCity;
	}

	public void setHotelState(final String hotelState) {
		this.hotelState = hotelState;
	}

	public void setHotelLocation(final String hotelLocation) {
		this.hotelLocation = hotelLocation;
	}

	public void setFolioNumber(final String folioNumber) {
		this.folioNumber = folioNumber;
	}

	public void setFolioBookingNumber(final String folioBookingNumber) {
		this.folioBookingNumber = folioBookingNumber;
	}

	public void setFolioGuests(final int folioGuests) {
		this.folioGuests = folioGuests;
	}

	public void setFolioRoomRate(final double folioRoomRate) {
		this.folioRoomRate = folioRoomRate;
	}

	public void setFolioEventId(final String folioEventId) {
		this.folioEventId = folioEventId;
	}

	public void setFolioChain(final String folioChain) {
		this.folioChain = folioChain;
	}

	public void setFolioZip(final String folioZip) {
		this.folioZip = folioZip;
	}

	public void setFolioItemList(List<FolioItem> folioItemList) {
		this.folioItemList = folioItemList;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}

	/**
	 * @param submitSuccess the submitSuccess to set
	 */
	public void setSubmitSuccess(final boolean submitSuccess) {
		this.submitSuccess = submitSuccess;
	}

	public String getIndustrySubName() {
		return industrySubName;
	}

	public void setIndustrySubName(String industrySubName) {
		this.industrySubName = industrySubName;
	}

	public List<String> getOtherDescription() {
		return otherDescription;
	}

	public void setOtherDescription(List<String> otherDescription) {
		this.otherDescription = otherDescription;
	}

	public CardType getCardMerchant() {
		return cardMerchant;
	}

	public void setCardMerchant(CardType cardMerchant) {
		this.cardMerchant = cardMerchant;
	}

	public String getVendorPhone() {
		return vendorPhone;
	}

	public void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
	}

	public String getVendorEmail() {
		return vendorEmail;
	}

	public void setVendorEmail(String vendorEmail) {
		this.vendorEmail = vendorEmail;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public List<CarRentalItem> getCarRentalDetailList() {
		return carRentalDetailList;
	}

	public void setCarRentalDetailList(List<CarRentalItem> carRentalDetailList) {
		this.carRentalDetailList = carRentalDetailList;
	}

	public List<AirlineItem> getAirlineItemList() {
		return airlineItemList;
	}

	public void setAirlineItemList(List<AirlineItem> airlineItemList) {
		this.airlineItemList = airlineItemList;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getShippingZipcode() {
		return shippingZipcode;
	}

	public void setShippingZipcode(String shippingZipcode) {
		this.shippingZipcode = shippingZipcode;
	}

	public String getShippingCourier() {
		return shippingCourier;
	}

	public void setShippingCourier(String shippingCourier) {
		this.shippingCourier = shippingCourier;
	}

	public double getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(double freightAmount) {
		this.freightAmount = freightAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getDutyAmount() {
		return dutyAmount;
	}

	public void setDutyAmount(double dutyAmount) {
		this.dutyAmount = dutyAmount;
	}

	public List<LineItem> getItemizedList() {
		return itemizedList;
	}

	public void setItemizedList(List<LineItem> itemizedList) {
		this.itemizedList = itemizedList;
	}

	@Override
	public boolean isProjectDefaulted() {
		return false; // No particular defaults
	}

	public String getAssistant() {
		return assistant;
	}

	public void setAssistant(final String assistant) {
		this.assistant = assistant;
	}

	// Checks the document's attachment names directly rather than attachmentList, so a bound
	// document is required.
	public Boolean getAttachments() {
		return ! getDocument().getAttachmentNames().isEmpty();
	}

	// Sets starting values: admin flags from menu access, no policy mark, Need_Receipt and an
	// empty attachment list.
	@Override
	protected void doInitialize() {
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		expenseAdmin = menuAccess.getValue(MenuAccessKey.ExpenseAdmin);
		expenseAdminEdit = menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
		outOfPolicyStatus = OutOfPolicyStatus.None;
		receiptStatus = ReceiptStatus.Need_Receipt;
		attachmentList = new ArrayList<>();
	}

	// Approved charges are locked, drafts and rejected ones are open, and every other status needs
	// ExpenseAdmin_Edit.
	@Override
	protected boolean checkIfEditable() {
		if (status.isApproved()) {
			return false; // Can never edit these
		}
		if (status.isDraft() || status.isRejected()) {
			return true; // Always editable
		}
		// All other statuses require admin edit approval
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		return menuAccess.getValue(MenuAccessKey.ExpenseAdmin_Edit);
	}

	@Override
	public double getAmount() {
		return getBilledAmount();
	}

	// For charting, each charge contributes its billed amount under its industry name, formatted
	// with the translated currency pattern.
	@Override
	public double getChartingValue() {
		return getAmount();
	}

	@Override
	public String getChartingText() {
		return industry;
	}

	@Override
	public String getChartingValueFormat() {
		return Translation.translate("chartingCurrencyFormat");
	}

	public boolean isPolicyChecked() {
		return policyChecked;
	}

	public void setPolicyChecked(final boolean policyChecked) {
		this.policyChecked = policyChecked;
	}

	// Reference key naming the approval setup used for credit card charges.
	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_EmpExpDB_CreditCardCharge;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(final String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

}
