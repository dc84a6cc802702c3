/*
 * Static routines that create and maintain field accounting documents: work orders, purchase
 * orders, check requests, authorizations, back charges and invoices, including multi-project
 * invoice items imported from comma-separated files. Creation routines copy project or contract
 * fields into a new document, limit who can read it with the list from projectReaders and, for
 * numbered types, take an order number from getOrderNo or a per-project numbers view. Totals
 * routines read line slots through suffixed item names, recompute amounts with BigDecimal and
 * write the totals back. The class keeps no state of its own; shared data lives in documents and
 * views, and several routines refresh a view before reading so just-saved documents are counted.
 */
package net.pribeno.endeavour60.lsroutines.fieldaccounting;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.ApprovalHistory;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Company;
import net.pribeno.endeavour60.forms.CompanyDivision;
import net.pribeno.endeavour60.forms.Invoice;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.WorkOrder;
import net.pribeno.endeavour60.forms.fielddb.ILineItemForm;
import net.pribeno.endeavour60.forms.fielddb.IRiskApprovalForm;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ShipToOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApplication;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum FieldAccountingRoutines {
	// An enum with no constants cannot be instantiated, so the type is only a holder for static
	// routines.
	;

	public static final String ROUTINE = "FieldAccountingRoutines";

	//**************************************************************************
	//	Subroutine:		Create New Work Order
	//
	//**************************************************************************

	public static void createWorkOrder() {
		final Document docProject = EndeavourUtil.assertNotEmpty(FieldAccountingRoutines.getProjectDocument("Work Order"), String.class, "docProject");
		final Document doc = DbKey.FIELD.getDatabase().createDocument();

		doc.replaceItemValue("Form", "WorkOrder");
		// The project number is read once and reused for the ProjectNo item, the display label and
		// the reader list, so all three always agree.
		final String sProjectNo = EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectNo"), String.class, "docProject.ProjectNo");
		doc.replaceItemValue("ProjectNo", sProjectNo);
		doc.replaceItemValue("ProjectName", docProject.getItemValueString("ProjectName"));
		// Project is built from the ProjectName just copied onto the new document, giving a label
		// such as "1234 - Plant Upgrade"; if this line ran before the name was copied, the name
		// part would be empty.
		doc.replaceItemValue("Project", sProjectNo + " - " + doc.getItemValueString("ProjectName"));
		doc.replaceItemValue("CompanyNo", docProject.getItemValueString("CompanyNo"));
		// setReaders marks ProjectAccess as a readers item, so only the project entry and the
		// roles listed by projectReaders can see the document once it is stored.
		Item projectAccessItem = doc.replaceItemValue("ProjectAccess", FieldAccountingRoutines.projectReaders(sProjectNo));
		projectAccessItem.setReaders(true);
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("NewDoc", 1);
		// AuthOrderNo holds the literal "New" at creation; the other creators take real numbers
		// from getOrderNo or a numbers view.
		doc.replaceItemValue("AuthOrderNo", "New");
		// Author stores the common-name form of the signed-in user, the same form allowEditMode
		// compares with the current user's common name.
		doc.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("Date", new Date());
	}

	//**************************************************************************
	//	Subroutine:		Authorization Work Order Totals
	//
	//**************************************************************************

	public static void authCPTotals(Document document) {
		// Per-line accumulators indexed 0, 1 and 2 for the unlettered line and lines A and B; they
		// are refilled with zero at the start of each week so one week's hours never carry into
		// the next.
		BigDecimal[] cLineHrs = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		BigDecimal[] cLineAmt = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		// Indexed by week number (1 and 2)
		BigDecimal[] cWeekHrs = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		BigDecimal[] cWeekAmt = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		// Grand totals across both weeks; cAuthAmt and cAuthTotal serve the four extra
		// authorization columns handled after the weekly loop.
		BigDecimal cTotalHrs = BigDecimal.ZERO;
		BigDecimal cTotalAmt = BigDecimal.ZERO;
		BigDecimal cAuthAmt = BigDecimal.ZERO;
		BigDecimal cAuthTotal = BigDecimal.ZERO;

		//-----------------
		//  Process Each Week
		//-----------------
		for (int lWeek = 1; lWeek < 3; lWeek++) {
			// Two weeks are processed, numbered 1 and 2, and the week number becomes part of every
			// field name, e.g. fields starting A1 belong to week one.
			String sWeek = String.valueOf(lWeek);
			Arrays.fill(cLineHrs, BigDecimal.ZERO);
			Arrays.fill(cLineAmt, BigDecimal.ZERO);

			// Each week has three lines: index 0 maps to no letter, 1 to A and 2 to B, so week 2
			// line B reads its rate from A2RtB and its daily hours from A21B through A27B.
			for (int lLine = 0; lLine < 3; lLine++) {
				String sLine;
				switch (lLine) {
					case 1:
						sLine = "A";
						break;
					case 2:
						sLine = "B";
						break;
					default:
						sLine = "";
						break;
				}

				//-----------------
				//  Verify Rate
				//-----------------
				String sField = "A" + sWeek + "Rt" + sLine;
				Double vtemp = document.getItemValueDouble(sField);
				// The rate goes through getCurrency and is written back before it is used, so the
				// stored rate and the one multiplied below are the same value.
				BigDecimal cRate = EndeavourUtil.getCurrency(vtemp);
				EndeavourUtil.writeToDocument(document, sField, cRate);

				//-----------------
				//  Verify Hours
				//-----------------
				for (int lNdx = 1; lNdx < 8; lNdx++) {
					String sNdx = String.valueOf(lNdx);
					sField = "A" + sWeek + sNdx + sLine;
					vtemp = document.getItemValueDouble(sField);
					BigDecimal cHours = EndeavourUtil.getCurrency(vtemp);
					// A zero day is stored as an empty string rather than 0, leaving the cell
					// blank; it still adds zero to the line total.
					if (EndeavourUtil.isZero(cHours))
						document.replaceItemValue(sField, "");
					else
						EndeavourUtil.writeToDocument(document, sField, cHours);
					cLineHrs[lLine] = cLineHrs[lLine].add(cHours);
				}

				//  Adjust Totals
				//-----------------
				cLineAmt[lLine] = cRate.multiply(cLineHrs[lLine]).setScale(2, RoundingMode.HALF_UP);

				// The line amount is rate times hours rounded half-up to cents, e.g. 45.50 an hour
				// over 40 hours gives 1820.00; the hours go to the H field of the line and the
				// amount to its Total field.
				sField = "A" + sWeek + "H" + sLine;
				EndeavourUtil.writeToDocument(document, sField, cLineHrs[lLine]);
				sField = "A" + sWeek + "Total" + sLine;
				EndeavourUtil.writeToDocument(document, sField, cLineAmt[lLine]);

				// Each line's hours and amount roll into the slot for the current week; only
				// indexes 1 and 2 of the week arrays are used and index 0 stays zero.
				cWeekHrs[lWeek] = cWeekHrs[lWeek].add(Objects.requireNonNull(cLineHrs[lLine]));
				cWeekAmt[lWeek] = cWeekAmt[lWeek].add(Objects.requireNonNull(cLineAmt[lLine]));
			}

			//-----------------
			//  Adjust Totals
			//-----------------
			cTotalHrs = cTotalHrs.add(Objects.requireNonNull(cWeekHrs[lWeek]));
			// Week totals roll into the grand totals, and each week's amount is stored as Auth1Amt
			// or Auth2Amt.
			cTotalAmt = cTotalAmt.add(Objects.requireNonNull(cWeekAmt[lWeek]));
			String sField = "Auth" + sWeek + "Amt";
			EndeavourUtil.writeToDocument(document, sField, cWeekAmt[lWeek]);
		}

		// AuthAmt carries the labour amount of both weeks and AuQty their hours; the AuQty1 to
		// AuQty4 columns below are separate items.
		EndeavourUtil.writeToDocument(document, "AuthAmt", cTotalAmt);
		EndeavourUtil.writeToDocument(document, "AuQty", cTotalHrs);

		//-----------------
		//  Authorization Column A-D
		//-----------------
		for (int lNdx = 1; lNdx < 5; lNdx++) {
			// Columns 1 to 4 each hold a quantity, a unit price and a derived amount, outside the
			// weekly grid.
			String sNdx = String.valueOf(lNdx);
			String sField = "AuQty" + sNdx;
			Double vtemp = document.getItemValueDouble(sField);
			BigDecimal cAuthQty = EndeavourUtil.getCurrency(vtemp);
			if (EndeavourUtil.isZero(cAuthQty))
				document.replaceItemValue(sField, "");
			else
				EndeavourUtil.writeToDocument(document, sField, cAuthQty);

			sField = "AuthPrice" + sNdx;
			vtemp = document.getItemValueDouble(sField);
			BigDecimal cAuthPrice = EndeavourUtil.getCurrency(vtemp);
			// The price is blanked only when both quantity and price are zero, so a price entered
			// without a quantity stays visible.
			if (EndeavourUtil.isZero(cAuthQty) && EndeavourUtil.isZero(cAuthPrice))
				document.replaceItemValue(sField, "");
			else
				EndeavourUtil.writeToDocument(document, sField, cAuthPrice);

			sField = "AuthAmt" + sNdx;
			// Amount rules: quantity times price when both are set (3 at 12.50 gives 37.50); the
			// price alone when only a price is set (a lump sum of 20.00 stays 20.00); otherwise
			// the amount field is blanked and counts as zero.
			if (EndeavourUtil.isNotZero(cAuthQty) && EndeavourUtil.isNotZero(cAuthPrice)) {
				cAuthAmt = cAuthQty.multiply(cAuthPrice);
				EndeavourUtil.writeToDocument(document, sField, cAuthAmt);
			} else if (EndeavourUtil.isNotZero(cAuthPrice)) {
				cAuthAmt = cAuthPrice;
				EndeavourUtil.writeToDocument(document, sField, cAuthPrice);
			} else {
				cAuthAmt = BigDecimal.ZERO;
				document.replaceItemValue(sField, "");
			}
			cAuthTotal = cAuthTotal.add(cAuthAmt);
		}
		// AuthTotal is the four columns plus the labour amount of both weeks; 37.50 and 20.00 in
		// the columns with 1820.00 of labour gives 1877.50.
		cAuthTotal = cAuthTotal.add(cTotalAmt);
		EndeavourUtil.writeToDocument(document, "AuthTotal", cAuthTotal);

		//-----------------
		//  Finish Up
		//-----------------

		String sField = ("AuthTax");
		// Tax and freight are normalised and written back like the rates before they are added.
		Double vtemp = document.getItemValueDouble(sField);
		BigDecimal cAuthTax = EndeavourUtil.getCurrency(vtemp);
		EndeavourUtil.writeToDocument(document, sField, cAuthTax);

		sField = ("AuthFreight");
		vtemp = document.getItemValueDouble(sField);
		BigDecimal cAuthFreight = EndeavourUtil.getCurrency(vtemp);
		EndeavourUtil.writeToDocument(document, sField, cAuthFreight);

		// AuthTotalAmt is tax plus freight plus AuthTotal; with 5.00 tax, 12.00 freight and the
		// 1877.50 above it is 1894.50.
		BigDecimal cAuthTotalAmt = cAuthTax.add(cAuthFreight.add(cAuthTotal));
		EndeavourUtil.writeToDocument(document, "AuthTotalAmt", cAuthTotalAmt);
	}

	//**************************************************************************
	//	Subroutine:		Create Check Request Document
	//
	//	Description:	Create a document to process a check request
	//
	//	Arguments:		Project Profile
	//					Request Type
	//
	//**************************************************************************

	public static void createCRDocument(Document docProject, String sReqType) {
		// The check request is created in the project document's own database, whereas the other
		// creators here use the field database.
		final Document doc = docProject.getParentDatabase().createDocument();

		doc.replaceItemValue("Form", "Check Request");
		final String sProjectNo = EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectNo"), String.class, "docProject.ProjectNo");
		doc.replaceItemValue("ProjectNo", sProjectNo);
		doc.replaceItemValue("ProjectName", docProject.getItemValue("ProjectName"));
		doc.replaceItemValue("Project", sProjectNo + " - " + docProject.getItemValueString("ProjectName"));
		doc.replaceItemValue("CompanyNo", docProject.getItemValue("CompanyNo"));
		Item projectAccessItem = doc.replaceItemValue("ProjectAccess", FieldAccountingRoutines.projectReaders(sProjectNo));
		projectAccessItem.setReaders(true);
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("reqtype", sReqType);
		doc.replaceItemValue("DisplayTitle", "Check Request - " + sReqType);

		// Only request types beginning with m or M get a monthly check request number; an empty
		// type fails at charAt(0) before anything is numbered.
		if (sReqType.toLowerCase().charAt(0) == 'm') {
			String sAuthor = EndeavourUtil.getCommonName(RoutineContext.getUserName());
			Date juDate = new Date();
			// The current instant is turned into a local date in NullUtil.DEFAULT_ZONEID, so the
			// date parts follow that zone.
			LocalDate dt = LocalDate.from(juDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
			String smonth = Integer.toString(dt.getMonth().getValue());
			String sday = Integer.toString(dt.getDayOfMonth());
			String syear = Integer.toString(dt.getYear()).substring(2);
			// Date parts are joined without zero padding: month 3 and day 7 give "37" followed by
			// the two-digit year, so the length of sdate varies with the date.
			String sdate = smonth + sday + syear;
			// The key pairs the author's common name with that date string, so getOrderNo counts
			// check requests separately for each author and date.
			String skey = sAuthor + "-" + sdate;

			//--Obtain Next Monthly Check Request Number
			String snum = FieldAccountingRoutines.getOrderNo("CR", skey);

			// AuInvNum is the date string, "CR" and the two-digit counter, so the first request
			// for a key ends in "CR01".
			doc.replaceItemValue("AuInvNum", sdate + "CR" + snum);
		}

		doc.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("Date", new Date());
	}

	//**************************************************************************
	//	Subroutine:		Create Check Request
	//
	//	Description:	Lookup project to process a check request
	//
	//	Arguments:		Project No
	//					Request Type
	//
	//**************************************************************************

	public static void createCR(String projectNo, String sReqType) {
		final String sView = "(Projects)";
		// Looks up the project in the (Projects) view by its number and requires a match before
		// the check request is created.
		final View viewProject = DbKey.PROJECT.getView(sView);
		final Document docProject = EndeavourUtil.assertNotEmpty(viewProject.getFirstDocumentByKey(projectNo), Document.class, "docProject");

		FieldAccountingRoutines.createCRDocument(docProject, sReqType);
	}

	//**************************************************************************
	//	Subroutine:		Display Cost Codes and Grand Total Summary
	//
	//**************************************************************************

	public static boolean costCodeSummary(Document doc) {
		// sCode, sAmt and cAmt are parallel lists: one entry per distinct cost code in first-seen
		// order, its formatted amount text and its running amount.
		BigDecimal cCodeTotal = BigDecimal.ZERO;
		List<String> sCode = new ArrayList<>();
		List<String> sAmt = new ArrayList<>();
		List<BigDecimal> cAmt = new ArrayList<>();
		String sCostCode = "";
		String sCostAmt = "";

		BigDecimal cAuthTax = EndeavourUtil.getCurrency(doc.getItemValueDouble("AuthTax"));
		BigDecimal cAuthFreight = EndeavourUtil.getCurrency(doc.getItemValueDouble("AuthFreight"));
		BigDecimal cAuthTotalAmt = EndeavourUtil.getCurrency(doc.getItemValueDouble("AuthTotalAmt"));
		// The pre-tax total is recovered from the stored grand total by removing tax and freight;
		// it is the denominator for sharing tax and freight out across the codes.
		BigDecimal cAuthTotal = cAuthTotalAmt.subtract(cAuthTax).subtract(cAuthFreight);

		int lCount = 0;
		// Fifteen slots are scanned: slot 0 uses bare names such as AuthCostCode and AuthAmt,
		// slots 1 to 14 append their number, and a slot with no cost code is ignored entirely.
		for (int iNdx = 0; iNdx < 15; iNdx++) {
			String sNdx;
			if (iNdx == 0)
				sNdx = "";
			else
				sNdx = String.valueOf(iNdx);

			String sField = "AuthCostCode" + sNdx;
			String vtemp = doc.getItemValueString(sField);
			if (!"".equals(vtemp)) {
				String sAuthCostCode = vtemp;

				lCount++;

				//-----------------
				//  Accumulate Amounts
				//-----------------

				sField = "AuthAmt" + sNdx;
				// The line amount is read as text and converted by getCurrency, while tax and
				// freight above are read as doubles.
				vtemp = doc.getItemValueString(sField);
				BigDecimal cAuthAmt = Objects.requireNonNull(EndeavourUtil.getCurrency(vtemp));
				boolean vFound = false;
				int lEntry;
				// The first code found always opens entry 0; later codes reuse the entry of an
				// equal code already in sCode, so repeated codes are summed under one line.
				if (lCount == 1)
					lEntry = 0;
				else {
					lEntry = sCode.indexOf(sAuthCostCode);
					vFound = lEntry != -1;
				}

				// A new code appends a zero entry to all three lists together, keeping their
				// indexes aligned.
				if (!vFound) {
					sCode.add(sAuthCostCode);
					sAmt.add("");
					cAmt.add(BigDecimal.ZERO);
					lEntry = sCode.size() - 1;
				}

				//  Distribute Taxes and Freight proportionally to the Auth Amount
				BigDecimal cTax;
				BigDecimal cFreight;
				// With a zero pre-tax total there is nothing to share by, so no tax or freight is
				// assigned and no division by zero happens.
				if (cAuthTotal.signum() == 0) {
					cTax = BigDecimal.ZERO;
					cFreight = BigDecimal.ZERO;
				} else {
					// Each share is tax or freight times amount over pre-tax total, rounded
					// half-up to cents: with 10.00 tax, 5.00 freight, a 200.00 pre-tax total and a
					// 50.00 line, the ratio is 0.25 and the line gets 2.50 tax and 1.25 freight,
					// 53.75 in all.
					cTax = Objects.requireNonNull(cAuthTax.multiply(cAuthAmt.divide(cAuthTotal, MathContext.DECIMAL128)).setScale(2, RoundingMode.HALF_UP));
					cFreight = Objects.requireNonNull(cAuthFreight.multiply(cAuthAmt.divide(cAuthTotal, MathContext.DECIMAL128)).setScale(2, RoundingMode.HALF_UP));
				}
				if (lCount > 0) {
					cAmt.set(lEntry, cAmt.get(lEntry).add(cAuthAmt).add(cTax).add(cFreight));
					// The pattern gives text such as "$1,234.50"; amounts under one dollar have no
					// leading zero, e.g. "$.50".
					DecimalFormat df = new DecimalFormat("$#,###.00");
					sAmt.set(lEntry, df.format(Objects.requireNonNull(cAmt.get(lEntry))));
				}
				// cCodeTotal sums the rounded pieces so the rounding drift can be measured after
				// the loop.
				cCodeTotal = cCodeTotal.add(cAuthAmt).add(cTax).add(cFreight);
			}
		}

		// Nothing is written or saved unless a code was found. The first entry then absorbs the
		// drift between the stored grand total and the sum of rounded pieces: three 100.00 lines
		// sharing 10.00 tax get 3.33 each, 9.99 in all, so 0.01 is added to the first code and its
		// text reformatted.
		if (lCount > 0) {
			//-----------------
			//  Build Array for Checks Document
			//-----------------
			//  Take care of rounding errors...
			//-----------------
			cAmt.set(0, cAmt.get(0).add(cAuthTotalAmt.subtract(cCodeTotal)));

			DecimalFormat df = new DecimalFormat("$#,###.00");
			sAmt.set(0, df.format(Objects.requireNonNull(cAmt.get(0))));

			// Codes and amounts are joined into two newline-separated texts in the same order, so
			// line n of CostCode belongs with line n of CostAmt.
			for (int iNdx = 0; iNdx < sCode.size(); iNdx++) {
				if (!"".equals(sCode.get(iNdx))) {
					if (iNdx != 0) {
						sCostCode = sCostCode + Character.toString('\n');
						sCostAmt = sCostAmt + Character.toString('\n');
					}
					sCostCode = sCostCode + sCode.get(iNdx);
					sCostAmt = sCostAmt + sAmt.get(iNdx);
				}
			}

			doc.replaceItemValue("CostCode", sCostCode);
			doc.replaceItemValue("CostAmt", sCostAmt);
			doc.save(true, false);
		}
		return true;
	}

	//**************************************************************************
	//	Subroutine:		Open Databases
	//
	//**************************************************************************

	public static boolean openDatabases() {
		return false;
	}

	public static boolean CreateInvoiceMP(@Nullable Document docContext) {
		// Creates and saves a draft multi-project invoice dated now; when a context document is
		// given, its company, vendor, terms and cost code items are copied over the defaults.
		final Document doc = DbKey.FIELD.getDatabase().createDocument();

		doc.replaceItemValue("Form", "InvoiceMP");
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("NewDoc", 1);
		doc.replaceItemValue("InvoiceDate", new Date());
		// Terms defaults to 30 and is replaced by the context document's Terms when one is passed.
		doc.replaceItemValue("Terms", 30);

		if (docContext != null) {
			doc.replaceItemValue("Company", docContext.getItemValue("Company"));
			doc.replaceItemValue("CompanyNo", docContext.getItemValue("CompanyNo"));
			doc.replaceItemValue("CompanyName", docContext.getItemValue("CompanyName"));
			doc.replaceItemValue("AuthVendor", docContext.getItemValue("AuthVendor"));
			doc.replaceItemValue("AuthVendorStreet", docContext.getItemValue("AuthVendorStreet"));
			doc.replaceItemValue("AuthVendorLocation", docContext.getItemValue("AuthVendorLocation"));
			doc.replaceItemValue("VendorNo", docContext.getItemValue("VendorNo"));
			doc.replaceItemValue("OrgDocID", docContext.getItemValue("OrgDocID"));
			doc.replaceItemValue("Terms", docContext.getItemValue("Terms"));
			doc.replaceItemValue("CostCodes", docContext.getItemValue("CostCodes"));
			doc.replaceItemValue("CostCodeDefault", docContext.getItemValue("CostCodeDefault"));
		}
		doc.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("Date", new Date());
		doc.save(true, false);
		return false;
	}

	//**************************************************************************
	//	Subroutine:		Retrieve Cost Codes for Work Order
	//
	//	Arguments:		Check Request Document
	//					Work Order Cost Codes
	//
	//**************************************************************************

	public static void setWOCostCode(Document doc, List<String> sWOCodes) {
		// sPreviousCode lets the loop skip a code equal to the one just handled, so only
		// consecutive repeats in the view are dropped.
		String sPreviousCode = null;
		List<String> sCostTypes = new ArrayList<>();
		List<String> sCostPhases = new ArrayList<>();
		// There is no prompt to pick from the codes here, so the choice is the cost code already
		// picked on the document, and it is written back unchanged.
		String sChoice = doc.getItemValueString("AuthCostCode");

		boolean vExclude = false;
		String sProjectNo = doc.getItemValueString("ProjectNo");

		// Codes are gathered only when the caller passes an empty list, and they are added to that
		// same list, so it must accept additions; a non-empty list is left as it is.
		if (sWOCodes.isEmpty()) {
			sCostTypes = Arrays.asList(CMSApplication.getCMSApplication().readParmArray("WOCostTypes"));
			// Cost types come from the WOCostTypes parameter, and from ItemCostTypes when the
			// first WOCostTypes value is empty.
			if ("".equals(sCostTypes.get(0)))
				sCostTypes = Arrays.asList(CMSApplication.getCMSApplication().readParmArray("ItemCostTypes"));
			// If both are empty, E, L, M and O are appended; the list is copied first because
			// Arrays.asList is fixed-size and add would throw UnsupportedOperationException. The
			// leading empty value stays but never matches, since empty types are skipped below.
			if ("".equals(sCostTypes.get(0))) {
				sCostTypes = new ArrayList<>(sCostTypes);
				sCostTypes.add("E");
				sCostTypes.add("L");
				sCostTypes.add("M");
				sCostTypes.add("O");
			}

			sCostPhases = Arrays.asList(CMSApplication.getCMSApplication().readParmArray("ItemCostPhasesExcluded"));

			final View view = EndeavourUtil.getView(DbKey.CONTRACT.getDatabase(), "(CostCodesByProject)");
			// The view is refreshed so cost codes saved moments ago are included;
			// getAllEntriesByKey with true needs an exact match on the project number.
			view.refresh();
			final ViewEntryCollection vc = view.getAllEntriesByKey(sProjectNo, true);
			// A project with no cost code entries ends the routine with IllegalArgumentException
			// before the document is touched.
			if (vc.getCount() == 0) {
				throw new IllegalArgumentException("No selections available.");
			}

			for (final ViewEntry entry : vc) {
				// Column 1 holds the full cost code text.
				final String sCode = (String) entry.getColumnValues().get(1);
				if (!sCode.equals(sPreviousCode)) {
					sPreviousCode = sCode;
					// The phase is the text before the first hyphen and the type is the last
					// character before the first space: for "03-2100L Concrete" the phase is "03"
					// and the type "L". Without a hyphen the phase is empty; without a space, or
					// with one at position 0, the type is empty.
					int lPos = sCode.indexOf('-');
					final String sPhase;
					if (lPos != -1)
						sPhase = sCode.substring(0, lPos);
					else
						sPhase = "";
					lPos = sCode.indexOf(' ');
					String sType;
					if (lPos > 0) {
						sType = sCode.substring(0, lPos);
						sType = sType.substring(sType.length() - 1);
					} else
						sType = "";

					// A code is kept when its type matches a configured cost type and its phase is
					// not in ItemCostPhasesExcluded; the first matching type ends the search, so
					// each code is added at most once.
					for (final String sCostType : sCostTypes) {
						if (!("".equals(sCostType)) && (sType.equals(sCostType))) {
							vExclude = false;
							for (final String sCostPhase : sCostPhases) {
								if (!("".equals(sCostPhase)) && (sPhase.equals(sCostPhase))) {
									vExclude = true;
									break;
								}
							}
							if (!vExclude)
								sWOCodes.add(sCode);
							break;
						}
					}
				}
			}
		}

		doc.replaceItemValue("AuthCostCode", sChoice);
		doc.save(true, false);
	}

	//**************************************************************************
	//	Subroutine:		Create New PO
	//
	//	Arguments: 		Project Profile
	//
	//**************************************************************************

	public static void createPODocument(Document docProject) {
		// Same setup as a new work order but with form PurchaseOrder and without the NewDoc
		// marker.
		final Document doc = DbKey.FIELD.getDatabase().createDocument();

		doc.replaceItemValue("Form", "PurchaseOrder");
		final String sProjectNo = EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectNo"), String.class, "docProject.ProjectNo");
		doc.replaceItemValue("ProjectNo", sProjectNo);
		doc.replaceItemValue("ProjectName", docProject.getItemValue("ProjectName"));
		doc.replaceItemValue("Project", sProjectNo + " - " + doc.getItemValueString("ProjectName"));
		doc.replaceItemValue("CompanyNo", docProject.getItemValue("CompanyNo"));
		Item projectAccessItem = doc.replaceItemValue("ProjectAccess", FieldAccountingRoutines.projectReaders(sProjectNo));
		projectAccessItem.setReaders(true);
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("AuthOrderNo", "New");
		doc.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("Date", new Date());
	}

	public static boolean allowEditMode(final CMSDocument doc, final ApprovalStatus approvalStatus, final String submitBy) {
		boolean editable = false;
		final UserInfo userInfo = UserInfo.getUserInfo();
		// Every comparison below uses the current user's common name, which must not be empty.
		final String currentUser = EndeavourUtil.assertNotEmpty(userInfo.getCommonName(), FieldAccountingRoutines.class, "currentUser");
		// Unsaved documents, holders of the Administrator or Accounting role in the field
		// database, and users on the FieldEditors reference list may edit whatever the status.
		if (!doc.isSavedToDisk() || CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Administrator) || CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Accounting)
				|| FieldAccountingRoutines.isFieldEditor(currentUser)) {
			editable = true;
		} else {
			// Otherwise the approval status decides; a status with no case here, such as APPROVED,
			// leaves editable false.
			switch (approvalStatus.getStatus()) {
				case REJECTED:
				case CANCELED:
				case DRAFT:
					// Rejected, canceled and draft documents can be edited by their author,
					// compared by common name, or else by any member of the project's team taken
					// from the project cache.
					final String author = EndeavourUtil.getCommonName(doc.getAuthor());
					if (currentUser.equals(author)) {
						editable = true;
					} else {
						final String projectNo = doc.getProjectNo();
						final List<String> projectTeam = ProjectCache.getProjectCache().getProjectByNo(projectNo).getTeamNames();
						if (projectTeam.contains(currentUser)) {
							editable = true;
						}
					}
					break;
				case PENDING:
				case PROPOSED:
					// Pending and proposed documents can be edited only by the user who submitted
					// them.
					if (currentUser.equals(submitBy)) {
						editable = true;
					}
			}
		}
		return editable;
	}

	private static boolean isFieldEditor(final String user) {
		// An absent FieldEditors list counts as empty, so nobody is a field editor then;
		// membership is an exact string match on the common name.
		return ReferenceKeys.FieldEditors.list().orElseGet(() -> new ArrayList<String>()).contains(user);
	}

	//**************************************************************************
	//	Subroutine:		Establish Document Readers
	//
	//	Arguments:		Project No
	//
	//**************************************************************************

	public static List<String> projectReaders(String sProjectNo) {
		// A fresh list is built on each call: the project's own entry, "#" followed by the project
		// number, then six bracketed role names; callers store it in a readers item.
		final List<String> readers = new ArrayList<>();
		readers.add("#" + sProjectNo);
		readers.add("[Accounting]");
		readers.add("[Administrator]");
		readers.add("[ManagementTeam]");
		readers.add("[General-Staff]");
		readers.add("[Safety]");
		readers.add("[HostServer]");
		return readers;
	}

	//**************************************************************************
	//	Subroutine:		Assign Order Number
	//
	//	Arguments:		Document Type (CR, WO, etc)
	//					Project No
	//
	//**************************************************************************

	public static String getOrderNo(String sType, String sProjectNo) {
		// docRef is the shared sequence document, set only on the global PO/WO path; bPONoSeq
		// records that path so the result is saved back and returned without initials.
		Document docRef = null;
		boolean bPONoSeq = false;
		String sLineNo;
		String sSuffix;
		int lLineNo;
		final View viewRef = DbKey.FIELD.getView("(Tables)");

		// Check request counters are two digits and their comparison starts from "00"; every other
		// type uses five digits.
		if ("CR".equals(sType))
			sLineNo = "00";
		else
			sLineNo = "00000";

		// Only the first value of the PONoSequence parameter is read; a value starting with y or Y
		// switches PO and WO numbers to one sequence shared by all projects.
		final String sPONoSeq = CMSApplication.getCMSApplication().readParmArray("PONoSequence")[0];
		// PO and WO numbers may use one global sequence stored in a reference document
		if (("PO".equals(sType) || "WO".equals(sType)) && sPONoSeq.toLowerCase().startsWith("y")) {
			bPONoSeq = true;
			docRef = viewRef.getFirstDocumentByKey("PONoSeqNo", true);
			// When the (Tables) view has no PONoSeqNo reference, a new Reference document with an
			// empty value is created; it is stored only when the number is saved below.
			if (docRef == null) {
				docRef = DbKey.FIELD.getDatabase().createDocument();
				docRef.replaceItemValue("Form", "Reference");
				docRef.replaceItemValue("KeyWord", "PONoSeqNo");
				docRef.replaceItemValue("ReferenceType", "Value");
				docRef.replaceItemValue("Values", "");
			}

			sLineNo = docRef.getItemValueString("Values");
			// An empty or non-numeric stored value restarts from "00000"; otherwise it is
			// left-padded and cut to its last five digits, so "42" becomes "00042".
			if (sLineNo == null || "".equals(sLineNo) || !FieldAccountingRoutines.isNumeric(sLineNo))
				sLineNo = "00000";
			else {
				sLineNo = "00000" + sLineNo;
				sLineNo = sLineNo.substring(sLineNo.length() - 5);
			}
		} else {
			// Per-project numbers come from a view named after the type, e.g. (WONumbers) or
			// (BCNumbers), refreshed so recently saved orders count.
			final String sView = "(" + sType + "Numbers)";
			final View viewAuth = EndeavourUtil.getView(DbKey.FIELD.getDatabase(), sView);

			viewAuth.refresh();
			final ViewEntryCollection vcAuth = viewAuth.getAllEntriesByKey(sProjectNo, true);
			if (vcAuth.getCount() > 0) {
				for (final ViewEntry entryAuth : vcAuth) {
					// The highest number is found by string comparison of column 1, which matches
					// numeric order because the numbers share one zero-padded width: "00043" beats
					// "00009".
					if (String.valueOf(entryAuth.getColumnValues().get(1)).compareTo(sLineNo) > 0)
						sLineNo = NullUtil.toString(entryAuth.getColumnValues().get(1));
				}
			} else
				sLineNo = "00000";
		}

		// The next number is the highest plus one, padded and cut back to width: "00043" gives
		// "00044"; a two-digit counter at "99" becomes "00" and a five-digit one at "99999"
		// becomes "00000". Integer.valueOf throws NumberFormatException on a non-numeric value.
		lLineNo = Integer.valueOf(sLineNo) + 1;
		sLineNo = "00000" + lLineNo;
		if ("CR".equals(sType))
			sLineNo = sLineNo.substring(sLineNo.length() - 2);
		else
			sLineNo = sLineNo.substring(sLineNo.length() - 5);

		if ("CR".equals(sType)) {
			return EndeavourUtil.assertNotEmpty(sLineNo, String.class, "sLineNo");
		} else {
			// On the shared sequence a result of "00000" is raised to "00001", the counter is
			// written to the reference document and saved, and the number is returned without
			// initials.
			if (bPONoSeq) {
				if ("00000".equals(sLineNo))
					sLineNo = "00001";
				if (docRef != null) {
					docRef.replaceItemValue("Values", sLineNo);
					docRef.save(true, false);
				}
				return sLineNo;
			}
		}
		// Suffix is the user's initials
		final String sComUserName = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		// The first letter of the common name plus the letter after its first space, so "First
		// Last" adds "FL" and "00044" becomes "00044FL"; a one-word name adds one letter and an
		// empty name none.
		sSuffix = sComUserName.isEmpty() ? "" : sComUserName.substring(0, 1);
		final int iPos = sComUserName.indexOf(' ');
		if (iPos > 0)
			sSuffix = sSuffix + sComUserName.substring(iPos + 1, iPos + 2);
		return (sLineNo + sSuffix);
	}

	//**************************************************************************
	//	Subroutine:		Update Dependent Documents
	//
	//  Arguments:		Invoice Multi Project
	//
	//**************************************************************************

	public static void updateInvoiceMPDependents(Document doc) {
		// Every item document keyed by this invoice's DocID receives the header's invoice, vendor,
		// company, status, approval and posting values and is saved, keeping the items in step
		// with their header.
		View view = EndeavourUtil.getView(DbKey.FIELD.getDatabase(), "(InvoiceItemMPByInvoiceDocID)");

		DocumentCollection dc = view.getAllDocumentsByKey(doc.getItemValueString("DocID"), true);

		for (Document docItem : dc) {
			docItem.replaceItemValue("InvoiceNo", doc.getItemValue("InvoiceNo"));
			docItem.replaceItemValue("InvoiceDesc", doc.getItemValue("InvoiceDesc"));
			docItem.replaceItemValue("AuthVendor", doc.getItemValue("AuthVendor"));
			docItem.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
			docItem.replaceItemValue("CompanyNo", doc.getItemValue("CompanyNo"));
			docItem.replaceItemValue("Status", doc.getItemValue("Status"));
			docItem.replaceItemValue("AuthLevel", doc.getItemValue("AuthLevel"));
			docItem.replaceItemValue("UploadFlag", doc.getItemValue("UploadFlag"));
			docItem.replaceItemValue("AuthApprovedBy", doc.getItemValue("AuthApprovedBy"));
			docItem.replaceItemValue("AuthApproveDate", doc.getItemValue("AuthApproveDate"));
			docItem.replaceItemValue("PostingBatch", doc.getItemValue("PostingBatch"));
			docItem.replaceItemValue("PostingTime", doc.getItemValue("PostingTime"));

			docItem.save(true, false);
		}
	}

	//**************************************************************************
	//	Subroutine:		Create PO from Check Request
	//
	//  Arguments:		Check Request Document
	//
	//**************************************************************************

	public static void createPO(Document doc) {
	}

	//**************************************************************************
	//	Subroutine:		Set to Ready to Post
	//
	//  Arguments:		Invoice
	//					Ready Reason
	//
	//**************************************************************************

	public static void readyToPost(final Document doc, final String readyReason) {
		// An UploadFlag above 1 marks a posted invoice, whose readiness can no longer change;
		// readyToPost sets 1 and unreadyToPost sets 0.
		if (doc.getItemValueInteger("UploadFlag") > 1)
			throw new IllegalArgumentException("Ready is not allowed for posted invoices.");

		// The reason is recased to a leading capital and lowercase rest, so "MISSING receipt"
		// becomes "Missing receipt"; an empty reason throws at substring(0, 1).
		doc.replaceItemValue("ReadyReason", readyReason.substring(0, 1).toUpperCase() + readyReason.substring(1).toLowerCase());
		doc.replaceItemValue("ReadyBy", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("ReadyDate", new Date());
		doc.replaceItemValue("UploadFlag", 1);
		// ReadyBy and ReadyDate must be set before this call, because readyHistoryUpdate reads
		// them to build the history entries and then saves the document.
		FieldAccountingRoutines.readyHistoryUpdate(doc, "Ready to Post");
	}

	//**************************************************************************
	//	Subroutine:		Authorization Line Item Totals
	//
	//**************************************************************************

	public static void authLSTotals(Document doc) {
		String sNdx;
		int lAuthQty;
		BigDecimal cAuthPrice = BigDecimal.ZERO;
		BigDecimal cAuthAmt = BigDecimal.ZERO;
		BigDecimal cAuthTax = BigDecimal.ZERO;
		BigDecimal cAuthFreight = BigDecimal.ZERO;
		BigDecimal cAuthTotal = BigDecimal.ZERO;
		BigDecimal cAuthTotalAmt = BigDecimal.ZERO;

		// Ten lines are read, slot 0 with bare names and the rest with an underscore suffix:
		// AuthQty, then AuthQty_1 through AuthQty_9.
		for (int lNdx = 0; lNdx < 10; lNdx++) {

			if (lNdx == 0)
				sNdx = "";
			else
				sNdx = "_" + lNdx;

			// The quantity is read as an integer, while price and amounts are read as doubles and
			// turned into BigDecimal with valueOf, which keeps the double's shortest decimal text.
			lAuthQty = doc.getItemValueInteger("AuthQty" + sNdx);
			cAuthPrice = BigDecimal.valueOf(doc.getItemValueDouble("AuthPrice" + sNdx));

			// If quantity or price is zero the stored amount is taken as entered, so a line can
			// carry a lump sum; otherwise the amount is recomputed and written back, e.g. 3 at
			// 12.345 gives 37.035, rounded half-up to 37.04.
			if (lAuthQty == 0 || cAuthPrice.signum() == 0) {
				cAuthAmt = BigDecimal.valueOf(doc.getItemValueDouble("AuthAmt" + sNdx));
			} else {
				cAuthAmt = Objects.requireNonNull(cAuthPrice.multiply(BigDecimal.valueOf(lAuthQty)).setScale(2, RoundingMode.HALF_UP));
				doc.replaceItemValue("AuthAmt" + sNdx, cAuthAmt);
			}
			cAuthTotal = cAuthTotal.add(cAuthAmt);

		}
		//-----------------
		//  Totals
		//-----------------
		doc.replaceItemValue("AuthTotal", cAuthTotal);

		cAuthTax =  BigDecimal.valueOf(doc.getItemValueDouble("AuthTax"));
		cAuthFreight =  BigDecimal.valueOf(doc.getItemValueDouble("AuthFreight"));
		// AuthTotalAmt is tax plus freight plus the ten line amounts; the document is saved
		// afterwards.
		cAuthTotalAmt = cAuthTax.add(cAuthFreight).add(cAuthTotal);
		doc.replaceItemValue("AuthTotalAmt", cAuthTotalAmt);
		doc.save(true, false);

		return;
	}

	//**************************************************************************
	//	Subroutine:		Create Authorization From Contract
	//
	//  Arguments:		Authorization Type
	//					Contract Document
	//
	//**************************************************************************

	public static Document createAuthDocument(String sType, Document docContract) {
		final Document doc = DbKey.FIELD.getDatabase().createDocument();

		// The form name is "Auth" followed by the requested type, and the new document gets the
		// same project fields and reader list as the other creators.
		doc.replaceItemValue("Form", "Auth" + sType);
		final String sProjectNo = EndeavourUtil.assertNotEmpty(docContract.getItemValueString("ProjectNo"), String.class, "docContract.ProjectNo");
		doc.replaceItemValue("ProjectNo", sProjectNo);
		doc.replaceItemValue("ProjectName", docContract.getItemValue("ProjectName"));
		doc.replaceItemValue("Project", (sProjectNo + " - " + doc.getItemValueString("ProjectName")));
		doc.replaceItemValue("CompanyNo", docContract.getItemValue("CompanyNo"));
		Item projectAccessItem = doc.replaceItemValue("ProjectAccess", FieldAccountingRoutines.projectReaders(sProjectNo));
		projectAccessItem.setReaders(true);
		doc.replaceItemValue("Status", "Draft");
		// Vendor contracts keep their vendor data in differently named items, so one branch maps
		// VendorName, VendorContractNo, VendorNo and VendorDocID and the other ContractVendor,
		// ContractNo, ContractVendorNo and OrgDocID onto the same target items.
		if ("VendorContract".equals(docContract.getFormName())) {
			doc.replaceItemValue("AuthVendor", docContract.getItemValue("VendorName"));
			doc.replaceItemValue("ContractNo", docContract.getItemValue("VendorContractNo"));
			doc.replaceItemValue("VendorNo", docContract.getItemValue("VendorNo"));
			doc.replaceItemValue("OrgDocID", docContract.getItemValue("VendorDocID"));
		} else {
			doc.replaceItemValue("AuthVendor", docContract.getItemValue("ContractVendor"));
			doc.replaceItemValue("ContractNo", docContract.getItemValue("ContractNo"));
			doc.replaceItemValue("VendorNo", docContract.getItemValue("ContractVendorNo"));
			doc.replaceItemValue("OrgDocID", docContract.getItemValue("OrgDocID"));
		}
		// The vendor's organisation document is found by the OrgDocID just copied, and its address
		// fills the vendor street and location.
		final Document docOrg = DbKey.ORG.getDocumentByDocID(EndeavourUtil.assertNotEmpty(doc.getItemValueString("OrgDocID"), String.class, "doc.OrgDocID"));
		if (docOrg != null) {
			doc.replaceItemValue("AuthVendorStreet", docOrg.getItemValue("OfficeStreetAddress"));
			String officeState = docOrg.getItemValueString("OfficeState");
			// The state is cut at the first " -", so "TX - Texas" gives "TX"; a state value
			// without " -" makes substring throw StringIndexOutOfBoundsException.
			officeState = officeState.substring(0, officeState.indexOf(" -"));
			doc.replaceItemValue("AuthVendorLocation",
					docOrg.getItemValueString("OfficeCity") + ", " + officeState + " " + docOrg.getItemValueString("OfficeZip"));
		}
		doc.replaceItemValue("AuthTotalAmt", 0);
		doc.replaceItemValue("NewDoc", 1);

		final String sView = "(FANumbers)";
		final View viewAuth = DbKey.FIELD.getView(sView);
		viewAuth.refresh();
		final ViewEntryCollection vcAuth = viewAuth.getAllEntriesByKey(sProjectNo, true);
		// The highest existing authorization number for the project in (FANumbers) is found by
		// zero-padded string comparison, starting from "00000" when there is none.
		String sLastLineNo = "00000";
		String sLineNo;
		int iLineNo;
		for (final ViewEntry entryAuth : vcAuth) {
			if (String.valueOf(entryAuth.getColumnValues().get(1)).compareTo(sLastLineNo) > 0)
				sLastLineNo = NullUtil.toString(entryAuth.getColumnValues().get(1));
		}
		final String sComUserName = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		// The next number is the highest plus one padded to five digits, followed by the user's
		// initials: highest "00007" for "First Last" yields "00008FL".
		iLineNo = Integer.valueOf(sLastLineNo) + 1;
		sLineNo = "00000" + iLineNo;
		sLineNo = sLineNo.substring(sLineNo.length() - 5);

		// Suffix is the user's initials
		String sSuffix = sComUserName.isEmpty() ? "" : sComUserName.substring(0, 1);
		final int iPos = sComUserName.indexOf(' ');
		if (iPos > 0)
			sSuffix = sSuffix + sComUserName.substring(iPos + 1, iPos + 2);
		doc.replaceItemValue("AuthOrderNo", sLineNo + sSuffix);

		doc.replaceItemValue("Author", sComUserName);
		doc.replaceItemValue("Date", new Date());

		// The new document is saved before it is returned to createAuth and any other caller.
		doc.save(true, false);

		return doc;
	}

	//**************************************************************************
	//	Subroutine:		Check for valid VendorNo
	//
	//	Description:  Invoice and Purchase Order
	//
	//	Arguments:    Document
	//
	//**************************************************************************

	public static void lookupVendorNo(Document doc) {

		String sVendorNo = null;

		// Nothing changes without an OrgDocID, without a matching organisation document, or when
		// that document's first VendorNumber value is empty.
		String sOrgDocId = doc.getItemValueString("OrgDocID");

		//-----------------
		//  Must Specify A Vendor
		//-----------------
		if (!"".equals(sOrgDocId)) {
			final View view = DbKey.ORG.getDatabase().getView("(DocIDs)");
			final Document docOrg = view.getFirstDocumentByKey(sOrgDocId, true);

			if (docOrg != null) {
				List<String> vtemp = NullUtil.getItemValues(docOrg, "VendorNumber", String.class);
				if (!"".equals(vtemp.get(0))) {
					final String sCompanyNo = doc.getItemValueString("CompanyNo").trim();
					final int iLen = sCompanyNo.length();

					for (final String vendor : vtemp) {

						// The first vendor number beginning with the trimmed company number is
						// chosen: company "2" with values "1-0450" and "2-0450" picks "2-0450". An
						// empty company number matches the first value.
						if (vendor.length() >= iLen && vendor.substring(0, iLen).equals(sCompanyNo)) {
							sVendorNo = vendor;
							break;
						}
					}

					// The document is updated and saved only when the chosen number differs from
					// the stored one; if no value matched, sVendorNo is still null and null is
					// what gets written.
					if (!doc.getItemValueString("VendorNo").equals(sVendorNo)) {
						doc.replaceItemValue("VendorNo", sVendorNo);
						doc.save(true, false);
					}
					return;
				}
			}
		}
	}

	//**************************************************************************
	//	Subroutine:		Get Contract for Work Order, Check Request, or Back Charge
	//
	//**************************************************************************

	public static @Nullable Document getContractDocument(String sType) {
		String projectNo = "";
		String vendorContractNo = "";
		String sKey = "00";
		// Returns the first contract under the fixed key "00" in (VendorContractsByNo), or null;
		// createBackCharge stops when null comes back.
		final View viewContract = DbKey.CONTRACT.getView("(VendorContractsByNo)");
		Document docContract = viewContract.getFirstDocumentByKey(sKey);
		return docContract;
	}

	//**************************************************************************
	//	Subroutine:		Create Authorization Document
	//
	//	Arguments:		Project No
	//					Contract No
	//					Authorization Type
	//
	//**************************************************************************

	public static Document createAuth(String projectNo, String contractNo, String sType) {
		// Current contracts are keyed by project number, contract number and "00" joined together,
		// e.g. "1234" and "17" give "12341700".
		String sKey = projectNo + contractNo + "00";
		View viewContract;
		Document docContract;

		viewContract = DbKey.CONTRACT.getView("(VendorContractsByNo)");
		docContract = viewContract.getFirstDocumentByKey(sKey);

		if (docContract == null) {
			// Fall back to the old contract database, if configured
			final UserProfile docUserProfile = new UserProfile(DbKey.FIELD);
			final String sOldContract = docUserProfile.getItemValueString("ContractOldDB");
			if (sOldContract != null && !"".equals(sOldContract)) {
				// The older database keys contracts without the "00" tail and is searched through
				// its (ContractLookup) view only when it opens.
				sKey = projectNo + contractNo;
				final Database dbOldContract = EndeavourUtil.getDatabaseNonnull(EndeavourUtil.getSession(), sOldContract,
						RuntimeEnvironment.current().getServerName());
				if (dbOldContract.isOpen()) {
					viewContract = EndeavourUtil.getView(dbOldContract, "(ContractLookup)");
					docContract = viewContract.getFirstDocumentByKey(sKey);
				}
			}
		}

		// When neither database yields the contract, IllegalArgumentException names the project
		// and contract numbers; otherwise createAuthDocument builds and saves the authorization.
		if (docContract == null) {
			throw new IllegalArgumentException("Contract " + projectNo + "-" + contractNo + " could not be found");
		}

		return FieldAccountingRoutines.createAuthDocument(sType, docContract);
	}

	//**************************************************************************
	//	Subroutine:		Set to Not Ready to Post
	//
	//  Arguments:		Invoice
	//					Ready Reason
	//
	//**************************************************************************

	public static void unreadyToPost(Document doc, String reason) {
		if (doc.getItemValueInteger("UploadFlag") > 1)
			throw new IllegalArgumentException("Unready is not allowed for posted invoices.");

		// Only the first letter is capitalised; unlike readyToPost, the rest keeps its case.
		doc.replaceItemValue("ReadyReason", reason.substring(0, 1).toUpperCase() + reason.substring(1));
		doc.replaceItemValue("ReadyBy", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("ReadyDate", new Date());
		// BatchNo is cleared along with the ready flag, which returns to 0.
		doc.replaceItemValue("BatchNo", "");
		doc.replaceItemValue("UploadFlag", 0);
		// The reason is recorded in the history first and cleared afterwards, so the history line
		// keeps it while the document ends with an empty ReadyReason; the document is saved inside
		// readyHistoryUpdate and again here.
		FieldAccountingRoutines.readyHistoryUpdate(doc, "Unready to Post");
		doc.replaceItemValue("ReadyReason", "");
		doc.save(true, false);
	}

	//**************************************************************************
	//	Subroutine:		Compute On Change
	//
	//	Arguments:		Document
	//					Field Name
	//
	//**************************************************************************

	public static void computeOnChange(Document doc, String sFieldName) {
	}

	public static void changeProject(Document doc, String docID) {
		// Returns without change when the project DocID is unknown or already names the document's
		// project, so choosing the same project again keeps vendor and cost codes.
		Document docProject = DbKey.PROJECT.getDocumentByDocIDNullable(docID);
		if (docProject == null) {
			return;
		}
		if (doc.getItemValueString("ProjectNo").equals(docProject.getItemValueString("ProjectNo")))
			return;

		doc.replaceItemValue("ProjectNo", docProject.getItemValue("ProjectNo"));
		doc.replaceItemValue("ProjectName", docProject.getItemValue("ProjectName"));
		// Here the Project label joins number and name with a single space, e.g. "1234 Plant
		// Upgrade".
		doc.replaceItemValue("Project", doc.getItemValueString("ProjectNo") + " " + doc.getItemValueString("ProjectName"));
		doc.replaceItemValue("CompanyNo", docProject.getItemValue("CompanyNo"));
		doc.replaceItemValue("CompanyName", docProject.getItemValue("CompanyName"));

		// VendorNo is reset, then refilled from the organisation's vendor number whose part before
		// the first hyphen equals the new CompanyNo; the labeled break stops at the first match,
		// and a vendor number without a hyphen makes substring throw.
		doc.replaceItemValue("VendorNo", "");
		vendorLoop: if (!"".equals(doc.getItemValueString("OrgDocID"))) {
			final Document docOrg = DbKey.ORG.getDocumentByDocIDNullable(EndeavourUtil.assertNotEmpty(doc.getItemValueString("OrgDocID"), String.class, "doc.OrgDocID"));
			if (docOrg != null) {
				for (final String sVendorNo : NullUtil.getItemValues(docOrg, "VendorNumber", String.class)) {
					if (NullUtil.toString(sVendorNo).substring(0, NullUtil.toString(sVendorNo).indexOf("-")).equals(doc.getItemValueString("CompanyNo"))) {
						doc.replaceItemValue("VendorNo", sVendorNo);
						break vendorLoop;
					}
				}
			}
		}
		// All 15 AuthCostCode slots are cleared, so cost codes chosen under the previous project
		// are not kept.
		for (int iNdx = 0; iNdx < 15; iNdx++) {
			String sNdx;
			if (iNdx == 0)
				sNdx = "";
			else
				sNdx = String.valueOf(iNdx);
			doc.replaceItemValue("AuthCostCode" + sNdx, "");
		}
	}

	//**************************************************************************
	//	Subroutine:		Authorization BackCharge Totals
	//
	//**************************************************************************

	public static void backChargeTotals(Document doc) {
		String stemp;
		BigDecimal cAuthAmt;
		BigDecimal cAuthTotal = BigDecimal.ZERO;
		BigDecimal cAuthCost;
		BigDecimal cAuthTotal1 = BigDecimal.ZERO;
		BigDecimal cAuthTotalAmt;

		//-----------------
		//  Accumulate Line Items
		//-----------------
		for (int lNdx = 0; lNdx < 10; lNdx++) {
			String sNdx;
			//  Quantity
			if (lNdx == 0)
				sNdx = "";
			else
				sNdx = String.valueOf(lNdx);

			int lAuthQty = doc.getItemValueInteger("AuthQty" + sNdx);
			if (lAuthQty == 0)
				stemp = "";
			else
				stemp = String.valueOf(lAuthQty);
			// The quantity is stored as text, e.g. 4 becomes "4" and 0 becomes "".
			doc.replaceItemValue("AuthQty" + sNdx, stemp);

			//  Price
			BigDecimal cAuthPrice = BigDecimal.valueOf(doc.getItemValueDouble("AuthPrice" + sNdx));
			if (cAuthPrice.signum() == 0)
				stemp = "";
			else
				stemp = String.valueOf(cAuthPrice);
			doc.replaceItemValue("AuthPrice" + sNdx, stemp);

			// The amount is quantity times price rounded half-up to cents when both are set, e.g.
			// 4 at 12.5 gives 50.00; otherwise the stored amount is kept.
			if (lAuthQty != 0 && cAuthPrice.signum() != 0) {
				cAuthAmt = cAuthPrice.multiply(BigDecimal.valueOf(lAuthQty)).setScale(2, RoundingMode.HALF_UP);
				stemp = cAuthAmt.toString();
				doc.replaceItemValue("AuthAmt" + sNdx, stemp);
			} else {
				cAuthAmt = BigDecimal.valueOf(doc.getItemValueDouble("AuthAmt" + sNdx));
			}
			cAuthTotal = cAuthTotal.add(cAuthAmt);

			//  Cost
			cAuthCost = BigDecimal.valueOf(doc.getItemValueDouble("AuthCost" + sNdx));
			// Cost items form a separate column, summed into AuthTotal1 apart from the amounts.
			if (cAuthCost.signum() == 0)
				stemp = "";
			else
				stemp = cAuthCost.toString();
			doc.replaceItemValue("AuthCost" + sNdx, stemp);

			//  Adjust Total
			cAuthTotal1 = cAuthTotal1.add(cAuthCost);
		}
		stemp = String.valueOf(cAuthTotal);
		doc.replaceItemValue("AuthTotal", stemp);
		stemp = String.valueOf(cAuthTotal1);
		doc.replaceItemValue("AuthTotal1", stemp);

		BigDecimal cAuthTax = BigDecimal.valueOf(doc.getItemValueDouble("AuthTax"));
		BigDecimal cAuthOver = BigDecimal.valueOf(doc.getItemValueDouble("AuthOver"));
		BigDecimal cAuthProfit = BigDecimal.valueOf(doc.getItemValueDouble("AuthProfit"));
		// AuthTotalAmt is AuthTax, AuthOver, AuthProfit, the amount total and the cost total added
		// together; with 10, 20, 30, 500 and 200 it is 760.
		cAuthTotalAmt = cAuthTax.add(cAuthOver).add(cAuthProfit).add(cAuthTotal).add(cAuthTotal1);

		stemp = cAuthTotalAmt.toString();
		doc.replaceItemValue("AuthTotalAmt", stemp);
	}

	//**************************************************************************
	//	Subroutine:		Create New Invoice Document
	//
	//	Arguments:		Source Document
	//
	//**************************************************************************

	public static void createInvoiceDocument(Document docSource) {
		final Document docInvoice = DbKey.FIELD.getDatabase().createDocument();

		docInvoice.replaceItemValue("Form", "Invoice");
		// SourceDocID records the universal ID of the order being invoiced.
		docInvoice.replaceItemValue("SourceDocID", docSource.getUniversalID());

		docInvoice.replaceItemValue("ProjectNo", docSource.getItemValue("ProjectNo"));
		docInvoice.replaceItemValue("ProjectName", docSource.getItemValue("ProjectName"));
		docInvoice.replaceItemValue("Project", docSource.getItemValueString("ProjectNo") + " - " + docSource.getItemValueString("ProjectName"));
		docInvoice.replaceItemValue("Status", "Draft");
		docInvoice.replaceItemValue("AuthOrderNo", docSource.getItemValue("AuthOrderNo"));
		docInvoice.replaceItemValue("VendorNo", docSource.getItemValue("VendorNo"));
		docInvoice.replaceItemValue("OrgDocID", docSource.getItemValue("OrgDocID"));
		docInvoice.replaceItemValue("AuthVendor", docSource.getItemValue("AuthVendor"));
		docInvoice.replaceItemValue("AuthVendorStreet", docSource.getItemValue("AuthVendorStreet"));
		docInvoice.replaceItemValue("AuthVendorLocation", docSource.getItemValue("AuthVendorLocation"));
		docInvoice.replaceItemValue("InvoiceRetainage", 0);
		docInvoice.replaceItemValue("InvoiceDiscount", 0);
		docInvoice.replaceItemValue("NewDoc", 1);
		docInvoice.replaceItemValue("Hold_cd", docSource.getItemValue("Hold_cd"));

		// The first letter of the source form picks the invoice type: P gives Purchase Order with
		// its PO fields, W gives Work Order; other forms set no InvType, and an empty form name
		// throws at charAt(0).
		switch (docSource.getFormName().charAt(0)) {
			case 'P':
				docInvoice.replaceItemValue("InvType", "Purchase Order");
				docInvoice.replaceItemValue("POType", docSource.getItemValue("POType"));
				docInvoice.replaceItemValue("ManualOrderNum", docSource.getItemValue("ManualOrderNum"));
				break;

			case 'W':
				docInvoice.replaceItemValue("InvType", "Work Order");
				docInvoice.replaceItemValue("GrossAmount", EndeavourUtil.getCurrency(docSource.getItemValueDouble("WorkAmountNum")));

				// A work order with a WorkAmountNum but no first line item gets one on the source,
				// item "Contract Amount" with that amount in AuthAmt, before the line items are
				// copied below; item names are case-insensitive, so Authitem sets AuthItem.
				if (docSource.getItemValueDouble("WorkAmountNum") != 0 && "".equals(docSource.getItemValueString("AuthItem"))) {
					docSource.replaceItemValue("Authitem", "Contract Amount");
					docSource.replaceItemValue("AuthQty", "");
					docSource.replaceItemValue("AuthPrice", "");
					docSource.replaceItemValue("AuthAmt", docSource.getItemValue("WorkAmountNum"));
				}
				break;
		}
		// GrossAmount and InvoiceAmt both take the source AuthTotalAmt, whatever the source type.
		docInvoice.replaceItemValue("GrossAmount", docSource.getItemValue("AuthTotalAmt"));
		docInvoice.replaceItemValue("AuthTotal", docSource.getItemValue("AuthTotal"));
		docInvoice.replaceItemValue("AuthTax", docSource.getItemValue("AuthTax"));
		docInvoice.replaceItemValue("AuthFreight", docSource.getItemValue("AuthFreight"));
		docInvoice.replaceItemValue("AuthTotalAmt", docSource.getItemValue("AuthTotalAmt"));
		docInvoice.replaceItemValue("InvoiceAmt", docInvoice.getItemValue("AuthTotalAmt"));

		docInvoice.replaceItemValue("CostAmt", docSource.getItemValue("CostAmt"));
		docInvoice.replaceItemValue("CostCode", docSource.getItemValue("CostCode"));
		// Up to 15 line slots are copied item by item with copyItem, which keeps each item's type;
		// slots the source lacks are skipped.
		for (int lNdx = 0; lNdx < 15; lNdx++) {
			String sField;
			String sNdx = String.valueOf(lNdx);
			if (lNdx == 0)
				sNdx = "";
			sField = "AuthItem" + sNdx;
			Item fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);

			sField = "AuthQty" + sNdx;
			fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);

			sField = "AuthPrice" + sNdx;
			fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);

			sField = "AuthAmt" + sNdx;
			fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);

			sField = "AuthCostCode" + sNdx;
			fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);

			sField = "AuthCostDesc" + sNdx;
			fieldItem = docSource.getFirstItem(sField);
			if (fieldItem != null)
				docInvoice.copyItem(fieldItem, sField);
		}
		docInvoice.save(true, false);
	}

	//**************************************************************************
	//	Subroutine:		Create New Invoice
	//
	//	Arguments:		Source Document
	//					Last Invoice Flag
	//
	//**************************************************************************

	public static void createInvoice(Document docSource, boolean lastInvoice) {
		// The source is marked closed when this is the last invoice, given upload flag 2 and saved
		// before the invoice document is created from it.
		if (lastInvoice)
			docSource.replaceItemValue("InvoiceStatus", "Closed");
		docSource.replaceItemValue("Uploadflag", 2);
		docSource.save(true, true);
		FieldAccountingRoutines.createInvoiceDocument(docSource);
	}

	//**************************************************************************
	//	Subroutine:		Import Invoice Multi-Project Items
	//
	// 	Arguments:		Invoice MP
	//					File Name
	//
	//**************************************************************************

	public static void importInvoiceMPItems(Document doc, String filePath) throws IOException {
		// Column positions of the amount, project and cost parts; a column missing from the header
		// leaves its index at 0, so the first column is read in its place.
		int iPhase = 0;
		int iCode = 0;
		int iType = 0;
		int iAmount = 0;
		int iProjectNo = 0;
		int lLineNo = 0;
		final Database db = EndeavourUtil.assertNotEmpty(doc.getParentDatabase(), Database.class, "doc.getParentDatabase()");
		final View viewProject = DbKey.PROJECT.getView("(ProjectNos)");
		// MPInvoiceCostCodes lists cost codes with their descriptions; the (CostCodeLookup) view
		// in the reference database is the fallback for describing a code.
		final List<String> sCostCodes = Arrays.asList(CMSApplication.getCMSApplication().readParmArray("MPInvoiceCostCodes"));
		final View viewRef = DbKey.REF.getView("(CostCodeLookup)");
		final View viewItem = EndeavourUtil.getView(db, "(InvoiceItemMPByImportKey)");

		// The reader opens outside the try below and is closed in its finally; an empty file or a
		// failed header read leaves sHeader null, which splitFields turns into all-empty names.
		final BufferedReader br = Files.newBufferedReader(Paths.get(filePath));
		String sHeader = null;
		// Read the header line
		try {
			sHeader = br.readLine();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Up to 99 columns are handled; splitFields drops any further columns.
		int iFields = 99;
		final String[] sFieldNames = new String[iFields];
		final String[] sFieldTypes = new String[iFields];
		final String[] sFieldValues = new String[iFields];
		FieldAccountingRoutines.splitFields(sHeader, sFieldNames);

		//-----------------
		//  Locate Field Map Names
		//-----------------
		for (int iCount = 0; iCount < iFields; iCount++) {
			// Header names are matched case-insensitively after trimming against fixed alias sets,
			// e.g. "Job" or "Project No" map to ProjectNo; unknown headers map to an empty type
			// and their values are not stored.
			final String fld = sFieldNames[iCount].trim().toLowerCase();
			if ("date".equals(fld) || "invoice date".equals(fld) || "invoicedate".equals(fld) || "invoiceitemdate".equals(fld) || "itemdate".equals(fld)
					|| "item date".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemDate";
			} else if ("description".equals(fld) || "invoice item description".equals(fld) || "invoiceitemdesc".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemDesc";
			} else if ("amount".equals(fld) || "invoice item amount".equals(fld) || "invoiceitemamt".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemAmt";
				iAmount = iCount;
			} else if ("projectno".equals(fld) || "project no".equals(fld) || "job".equals(fld) || "jobno".equals(fld)) {
				sFieldTypes[iCount] = "ProjectNo";
				iProjectNo = iCount;
			} else if ("puchase order no".equals(fld) || "po".equals(fld) || "po no".equals(fld) || "purchase order".equals(fld) || "invoiceitempo".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemPO";
			} else if ("cost phase".equals(fld) || "phase".equals(fld) || "costphase".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemPhase";
				iPhase = iCount;
			} else if ("cost code".equals(fld) || "code".equals(fld) || "costcode".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemCode";
				iCode = iCount;
			} else if ("cost type".equals(fld) || "type".equals(fld) || "costtype".equals(fld)) {
				sFieldTypes[iCount] = "InvoiceItemType";
				iType = iCount;
			} else {
				sFieldTypes[iCount] = "";
			}
		}

		//-----------------
		//  Last Item and Count
		//-----------------
		String sKey = doc.getItemValueString("DocID");
		View view = EndeavourUtil.getView(db, "(InvoiceItemMPByInvoiceDocID)");
		// To continue numbering, the items already keyed to this invoice are walked in view order;
		// lLineNo ends as the InvoiceItemNo of the last one, or 0 when there are none.
		Document docItem = view.getFirstDocumentByKey(sKey, true);

		if (docItem != null) {

			do {
				if (!docItem.getItemValueString("InvoiceDocID").equals(sKey)) {
					break;
				}
				lLineNo = docItem.getItemValueInteger("InvoiceItemNo");
				docItem = view.getNextDocument(docItem);
			} while (docItem != null);
		} else {
			lLineNo = 0;
		}
		//-----------------
		//  Process Records
		//-----------------
		Document docNewItem;
		int lRecord = 0;
		try {
			String sLine;
			// Each data line is split into the same 99 slots as the header, so values pair with
			// header types by position.
			while ((sLine = br.readLine()) != null) {
				iFields = 99;
				FieldAccountingRoutines.splitFields(sLine, sFieldValues);
				int iCount = 0;
				for (final String sFieldValue : sFieldValues) {
					if (!("".equals(sFieldValue))) {
						iCount++;
						break;
					}
				}
				// A line whose fields are all empty ends the import at once; the finally block
				// still closes the reader.
				if (iCount == 0)
					return;

				docNewItem = db.createDocument();
				docNewItem.replaceItemValue("Form", "InvoiceItemMP");
				docNewItem.replaceItemValue("InvoiceDocID", doc.getItemValue("DocID"));
				docNewItem.replaceItemValue("OrgDocID", doc.getItemValue("OrgDocID"));
				docNewItem.replaceItemValue("InvoiceDesc", doc.getItemValue("InvoiceDesc"));
				docNewItem.replaceItemValue("CompanyNo", doc.getItemValue("CompanyNo"));
				docNewItem.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
				docNewItem.replaceItemValue("Status", doc.getItemValue("Status"));
				docNewItem.replaceItemValue("AuthLevel", doc.getItemValue("AuthLevel"));
				docNewItem.replaceItemValue("AuthVendor", doc.getItemValue("AuthVendor"));
				docNewItem.replaceItemValue("InvoiceNo", doc.getItemValue("InvoiceNo"));
				docNewItem.replaceItemValue("AuthOrderNo", doc.getItemValue("AuthOrderNo"));

				// Item numbers continue from the last existing one, four digits wide: last number
				// 12 and the third record (lRecord 2) give "0015".
				final String itemNo = "0000" + String.valueOf(lLineNo + lRecord + 1);
				docNewItem.replaceItemValue("InvoiceItemNo", itemNo.substring(itemNo.length() - 4));

				// Only mapped, non-empty values are written, so blank cells leave room for the
				// defaults filled in below.
				for (int iNdx = 0; iNdx < iFields; iNdx++) {
					if (!("".equals(sFieldTypes[iNdx])) && !("".equals(sFieldValues[iNdx])))
						docNewItem.replaceItemValue(sFieldTypes[iNdx], sFieldValues[iNdx]);
				}
				// A missing date or description falls back to the header's InvoiceDate or
				// InvoiceDesc; AuthDate is set only together with the defaulted date.
				if ("".equals(docNewItem.getItemValueString("InvoiceItemDate"))) {
					docNewItem.replaceItemValue("InvoiceItemDate", doc.getItemValue("InvoiceDate"));
					docNewItem.replaceItemValue("AuthDate", doc.getItemValue("InvoiceDate"));
				}
				if ("".equals(docNewItem.getItemValueString("InvoiceItemDesc"))) {
					docNewItem.replaceItemValue("InvoiceItemDesc", doc.getItemValue("InvoiceDesc"));
				}

				// A numeric amount is stored as currency; any other value stores 0 and appends a
				// message to InvoiceItemError, separated from earlier messages by a carriage
				// return.
				if (FieldAccountingRoutines.isNumeric(
						EndeavourUtil.assertNotEmpty(sFieldValues[iAmount], String.class, "sFieldValues[iAmount]"))) {
					docNewItem.replaceItemValue("InvoiceItemAmt", EndeavourUtil.getCurrency(sFieldValues[iAmount]));
				} else {
					docNewItem.replaceItemValue("InvoiceItemAmt", 0);
					if (!("".equals(docNewItem.getItemValueString("InvoiceItemError")))) {
						docNewItem.replaceItemValue("InvoiceItemError",
								docNewItem.getItemValueString("InvoiceItemError") + Character.toString('\r'));
					}
					docNewItem.replaceItemValue("InvoiceItemError",
							docNewItem.getItemValueString("InvoiceItemError") + "Invalid " + sFieldNames[iProjectNo] + ": " + sFieldValues[iAmount]);
				}
				//-----------------
				// Validate Job
				//-----------------
				if (!("".equals(sFieldValues[iProjectNo]))) {
					final String sProjectNo = sFieldValues[iProjectNo];
					// A project number not found in (ProjectNos) adds an error message; a known
					// one sets the project fields and the access entries on the item.
					final Document docProject = viewProject.getFirstDocumentByKey(sProjectNo, true);
					if (docProject == null) {
						if (!("".equals(docNewItem.getItemValueString("InvoiceItemError")))) {
							docNewItem.replaceItemValue("InvoiceItemError",
									docNewItem.getItemValueString("InvoiceItemError") + Character.toString('\r'));
						}
						docNewItem.replaceItemValue("InvoiceItemError",
								docNewItem.getItemValueString("InvoiceItemError") + "Invalid " + sFieldNames[iProjectNo] + ": " + sProjectNo);
					} else {
						docNewItem.replaceItemValue("ProjectNo", sProjectNo);
						docNewItem.replaceItemValue("ProjectName", docProject.getItemValue("ProjectName"));
						docNewItem.replaceItemValue("Project",
								docProject.getItemValueString("ProjectNo") + " - " + docProject.getItemValueString("ProjectName"));

						FieldAccountingRoutines.setReaderAccessPM(docNewItem, "ProjectAccessPM",
								EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectNo"), String.class, "docProject.ProjectNo"));
						FieldAccountingRoutines.setAuthorAccessPM(docNewItem, "ProjectAuthorPM",
								EndeavourUtil.assertNotEmpty(docProject.getItemValueString("ProjectNo"), String.class, "docProject.ProjectNo"));
					}
				}
				//-----------------
				// Cost Code Lookup
				//-----------------

				// See if cost code matches Cost Code List

				String sCostCode = sFieldValues[iPhase].trim() + "-" + sFieldValues[iCode].trim() + "-" + sFieldValues[iType].trim();
				// The cost code is phase, code and type trimmed and joined with hyphens, e.g.
				// "03-2100-L".
				docNewItem.replaceItemValue("AuthCostCode", sCostCode);

				String sCostCodeDesc = "";
				// Any parameter entry that starts with the code becomes its description; when
				// several match, the last one wins.
				for (final String sCostCodeEntry : sCostCodes) {
					if (sCostCodeEntry.startsWith(sCostCode)) {
						sCostCodeDesc = sCostCodeEntry;
					}
				}

				// If not found see if Reference Exists
				if ("".equals(sCostCodeDesc)) {
					// The reference lookup uses phase and code untrimmed, e.g. "03-2100", and the
					// description becomes the code plus that reference's CostDescription.
					final String sCostCodeKey = sFieldValues[iPhase] + "-" + sFieldValues[iCode];
					final Document docRef = viewRef.getFirstDocumentByKey(sCostCodeKey, true);
					if (docRef != null) {
						sCostCodeDesc = sCostCode + " " + docRef.getItemValueString("CostDescription");
					}
				}

				if ("".equals(sCostCodeDesc))
					docNewItem.replaceItemValue("InvoiceItemCostCode", sCostCode);
				else
					docNewItem.replaceItemValue("InvoiceItemCostCode", sCostCodeDesc);

				docNewItem.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
				docNewItem.replaceItemValue("Date", new Date());

				//-----------------
				// Check if Item Already Exists
				//-----------------
				sKey = docNewItem.getItemValueString("InvoiceDocID");
				// The duplicate key is invoice DocID, date, description, project and PO joined
				// with "~", followed by phase, code and type joined with "-".
				sKey = sKey + "~" + docNewItem.getItemValueString("InvoiceItemDate");
				sKey = sKey + "~" + docNewItem.getItemValueString("InvoiceItemDesc");
				sKey = sKey + "~" + docNewItem.getItemValueString("ProjectNo");
				sKey = sKey + "~" + docNewItem.getItemValueString("InvoiceItemPO");
				sKey = sKey + "~" + docNewItem.getItemValueString("InvoiceItemPhase");
				sKey = sKey + "-" + docNewItem.getItemValueString("InvoiceItemCode");
				sKey = sKey + "-" + docNewItem.getItemValueString("InvoiceItemType");

				docItem = viewItem.getFirstDocumentByKey(sKey, true);
				// A new row is saved, stamped with its universal ID as DocID and saved again, then
				// the view is refreshed so later rows in the same file can find it. A duplicate
				// instead adds its amount to the existing item, e.g. 40.00 onto 60.00 gives
				// 100.00, and the new document is not saved.
				if (docItem == null) {
					docNewItem.save(true, false);
					docNewItem.replaceItemValue("DocID", docNewItem.getUniversalID());
					docNewItem.save(true, false);
					viewItem.refresh();
				} else {
					docItem.replaceItemValue("InvoiceItemAmt",
							docItem.getItemValueDouble("InvoiceItemAmt") + docNewItem.getItemValueDouble("InvoiceItemAmt"));

					docItem.save(true, false);
				}
				lRecord++;
			}
		} catch (final IOException e) {
			// A read error among the records is printed and ends the import; rows already
			// processed stay saved.
			e.printStackTrace();
		} finally {
			br.close();
		}
		return;
	}

	//**************************************************************************
	//	Subroutine:		Print With Profile
	//
	//	Arguments:		Document
	//
	//**************************************************************************

	public static void printWithProfile(Document doc) {
	}

	//**************************************************************************
	//	Subroutine:		Create New Back Charge
	//
	//**************************************************************************

	@Deprecated
	public static void createBackCharge() {
		// The contract comes from getContractDocument; with none, no back charge is created.
		final Document docContract = FieldAccountingRoutines.getContractDocument("Back Charge");
		if (docContract == null) {
			return;
		}

		final Document doc = DbKey.FIELD.getDatabase().createDocument();

		doc.replaceItemValue("Form", "BackCharge");
		final String sProjectNo = EndeavourUtil.assertNotEmpty(docContract.getItemValueString("ProjectNo"), String.class, "docContract.ProjectNo");
		doc.replaceItemValue("ProjectNo", sProjectNo);
		doc.replaceItemValue("ProjectName", docContract.getItemValue("ProjectName"));
		doc.replaceItemValue("Project", sProjectNo + " - " + doc.getItemValueString("ProjectName"));
		doc.replaceItemValue("CompanyNo", docContract.getItemValue("CompanyNo"));
		Item projectAccessItem = doc.replaceItemValue("ProjectAccess", FieldAccountingRoutines.projectReaders(sProjectNo));
		projectAccessItem.setReaders(true);
		doc.replaceItemValue("Status", "Draft");
		// Vendor fields come from vendor contract items or from general contract items, mapped as
		// in createAuthDocument.
		if ("VendorContract".equals(docContract.getItemValueString("Form"))) {
			doc.replaceItemValue("OrgDocID", docContract.getItemValue("VendorDocID"));
			doc.replaceItemValue("AuthVendor", docContract.getItemValue("VendorName"));
			doc.replaceItemValue("ContractNo", docContract.getItemValue("VendorContractNo"));
			doc.replaceItemValue("VendorNo", docContract.getItemValue("VendorNo"));
		} else {
			doc.replaceItemValue("OrgDocID", docContract.getItemValue("OrgDocID"));
			doc.replaceItemValue("AuthVendor", docContract.getItemValue("ContractVendor"));
			doc.replaceItemValue("ContractNo", docContract.getItemValue("ContractNo"));
			doc.replaceItemValue("VendorNo", docContract.getItemValue("ContractVendorNo"));
		}
		final Document docOrg = DbKey.ORG.getDocumentByDocID(
				EndeavourUtil.assertNotEmpty(doc.getItemValueString("OrgDocID"), String.class, "doc.OrgDocID"));
		if (docOrg != null) {
			doc.replaceItemValue("AuthVendorStreet", docOrg.getItemValueString("OfficeStreetAddress"));
			// Here the location keeps only the first character of OfficeState; an empty state
			// throws at substring(0, 1).
			doc.replaceItemValue("AuthVendorLocation",
					docOrg.getItemValueString("OfficeCity") + ", " + docOrg.getItemValueString("OfficeState").substring(0, 1) + " "
							+ docOrg.getItemValueString("OfficeZip"));
		}
		doc.replaceItemValue("AuthTotalAmt", 0);
		doc.replaceItemValue("NewDoc", 1);

		// The order number comes from getOrderNo with type BC, i.e. the (BCNumbers) view for the
		// project followed by the user's initials.
		doc.replaceItemValue("AuthOrderNo", FieldAccountingRoutines.getOrderNo("BC", sProjectNo));

		doc.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
		doc.replaceItemValue("Date", new Date());

		doc.save(true, false);
	}

	//**************************************************************************
	//	Subroutine:		Change Vendor in Check Request and Related Invoices
	//
	//	Arguments:		Purchase Order or Work Order
	//					Organization DocID
	//
	//**************************************************************************

	public static boolean changeVendor(Document doc, String orgDocID) {
		// The organisation document is fetched by DocID, and its name and office address replace
		// the vendor fields on the document.
		final Document docOrg = DbKey.ORG.getDocumentByDocID(orgDocID);
		doc.replaceItemValue("OrgDocID", orgDocID);
		doc.replaceItemValue("AuthVendor", docOrg.getItemValue("CompanyName"));
		doc.replaceItemValue("AuthVendorStreet", docOrg.getItemValue("OfficeStreetAddress"));
		doc.replaceItemValue("AuthVendorLocation",
				docOrg.getItemValueString("OfficeCity") + ", " + docOrg.getItemValueString("OfficeState") + " " + docOrg.getItemValueString("OfficeZip"));

		final String sComNo = doc.getItemValueString("CompanyNo");
		// A vendor number is taken when its first character equals the whole CompanyNo; the loop
		// does not stop, so with several matches the last one stays.
		for (final String x : NullUtil.getItemValues(docOrg, "VendorNumber", String.class)) {
			if (NullUtil.toString(x).substring(0, 1).equals(sComNo))
				doc.replaceItemValue("VendorNo", NullUtil.toString(x));
		}

		// For purchase and work orders, every invoice in (Invoices) keyed by this order's DocID
		// receives the same vendor data and vendor number and is saved.
		if (doc.getFormName().charAt(0) == 'P' || doc.getFormName().charAt(0) == 'W') {
			final View iView = DbKey.FIELD.getDatabase().getView("(Invoices)");
			final String sDocID = doc.getItemValueString("DocID");
			final DocumentCollection dcI = iView.getAllDocumentsByKey(sDocID);
			for (final Document docI : dcI) {
				docI.replaceItemValue("OrgDocID", docOrg.getItemValue("DocID"));
				docI.replaceItemValue("AuthVendor", docOrg.getItemValue("CompanyName"));
				docI.replaceItemValue("AuthVendorStreet", docOrg.getItemValue("OfficeStreetAddress"));
				docI.replaceItemValue("AuthVendorLocation",
						docOrg.getItemValueString("OfficeCity") + ", " + docOrg.getItemValue("OfficeState") + " " + docOrg.getItemValue("OfficeZip"));
				docI.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
				docI.save(true, false, true);
			}
		}

		return true;
	}

	//**************************************************************************
	//	Subroutine:		Get Account No
	//
	//	Arguments:		Document
	//
	//**************************************************************************

	public static String getAccountNo(Document doc) {
		// An empty VendorNo is looked up through lookupVendorNo first, which may store one; the
		// result must not be empty.
		if ("".equals(doc.getItemValueString("VendorNo"))) {
			FieldAccountingRoutines.lookupVendorNo(doc);
		}
		final String sAccountNo = EndeavourUtil.assertNotEmpty(doc.getItemValueString("VendorNo"), String.class, "doc.VendorNo");
		return sAccountNo;
	}

	//**************************************************************************
	//	Subroutine:		Ready Post History
	//
	//	Arguments:		Invoice
	//					Ready Status
	//
	//**************************************************************************

	public static void readyHistoryUpdate(Document doc, String sReadyStatus) {
		// Four multi-value items each grow by one entry: ApproveLevels gets the status,
		// ApproveNames the ReadyBy name, ApproveDates the formatted ReadyDate and RejectHistory a
		// combined line.
		doc.replaceItemValue("ApproveLevels", addToList(doc, "ApproveLevels", sReadyStatus));

		doc.replaceItemValue("ApproveNames", addToList(doc, "ApproveNames", doc.getItemValueString("ReadyBy")));

		// Dates use month/day/year with a 12-hour clock and an AM/PM marker; when ReadyDate is
		// missing, nothing is added to ApproveDates.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		Date readyDate = CMSDocumentUtil.getItemValueDate(doc, "ReadyDate", false);
		String readyDateText = (readyDate == null ? null : dateFormat.format(readyDate));
		doc.replaceItemValue("ApproveDates", addToList(doc, "ApproveDates", readyDateText));

		// The history line is the date, ReadyBy, the status, " - " and ReadyReason, e.g. "<date>
		// <name> Ready to Post - Missing receipt".
		String sReadyHistory = NullUtil.stringBuilder(readyDateText).append(' ').append(doc.getItemValueString("ReadyBy"))
				.append(' ').append(sReadyStatus).append(" - ").append(doc.getItemValueString("ReadyReason")).toString();
		doc.replaceItemValue("RejectHistory", addToList(doc, "RejectHistory", sReadyHistory));
		doc.save(true, false);
	}

	private static List<String> addToList(final Document doc, final String fieldName, final @Nullable String value) {
		// The item's current values are read into a list and the new value is appended when it is
		// not null; the list getItemValues returns must accept additions.
		final List<String> valueList = NullUtil.getItemValues(doc, fieldName, String.class);
		if (value != null) {
			valueList.add(value);
		}
		return valueList;
	}

	//**************************************************************************
	//	Subroutine:		Validate Invoice Multi Project
	//
	//	Arguments:		Invoice MP
	//
	//**************************************************************************

	public static boolean validateInvoiceMP(Document doc) {
		boolean bSuccess = true;
		final View viewCost = EndeavourUtil.getView(DbKey.CONTRACT.getDatabase(), "(ProjectCostCodeLookup)");
		final View viewItem = EndeavourUtil.getView(DbKey.FIELD.getDatabase(), "(InvoiceItemMPByInvoiceDocID)");

		String sKey = doc.getItemValueString("DocID");
		// Every item of the invoice is checked rather than stopping at the first failure, so all
		// bad items get marked.
		final DocumentCollection dcItem = viewItem.getAllDocumentsByKey(sKey, true);
		for (final Document docItem : dcItem) {
			// The key is project, phase, code and type joined with hyphens, e.g. "1234-03-2100-L",
			// looked up exactly in (ProjectCostCodeLookup).
			sKey = docItem.getItemValueString("ProjectNo");
			sKey = sKey + "-" + docItem.getItemValueString("InvoiceItemPhase");
			sKey = sKey + "-" + docItem.getItemValueString("InvoiceItemCode");
			sKey = sKey + "-" + docItem.getItemValueString("InvoiceItemType");

			final Document docCost = viewCost.getFirstDocumentByKey(sKey, true);
			if (docCost == null) {
				bSuccess = false;
				// An existing error message is kept; only items without one get the cost code
				// message and are saved.
				if ("".equals(docItem.getItemValueString("InvoiceItemError"))) {
					docItem.replaceItemValue("InvoiceItemError", "Invalid cost code for project");
					docItem.save(true, false);
				}
			}
		}
		return bSuccess;
	}

	//**************************************************************************
	//	Subroutine:		Copy Invoice Multi-Project Items
	//
	//   Arguments:		Invoice MP
	//					Invoice
	//
	//**************************************************************************

	public static void copyInvoiceMP(Document doc, Document docInvoice) {
		View view;
		Document docItem;
		Document docNewItem;
		int lLineNo = 0;

		//-----------------
		//  Last Item and Count
		//-----------------

		String sKey = doc.getItemValueString("DocID");
		// The first pass finds the last item number already on the target invoice doc, walking the
		// view as importInvoiceMPItems does.
		view = DbKey.FIELD.getView("(InvoiceItemMPByInvoiceDocID)");
		docItem = view.getFirstDocumentByKey(sKey, true);
		if (docItem != null) {
			do {
				if (!docItem.getItemValueString("InvoiceDocID").equals(sKey)) {
					break;
				}
				lLineNo = docItem.getItemValueInteger("InvoiceItemNo");
				docItem = view.getNextDocument(docItem);
			} while (docItem != null);
		} else
			lLineNo = 0;
		//-----------------
		// Create Items Document For Invoice
		//-----------------
		sKey = docInvoice.getItemValueString("DocID");
		// The second pass walks the items of docInvoice in view order and creates a copy under doc
		// for each, stopping when InvoiceDocID changes or the view ends.
		view = DbKey.FIELD.getView("(InvoiceItemMPByInvoiceDocID)");
		docItem = view.getFirstDocumentByKey(sKey, true);
		if (docItem != null) {

			do {
				if (!docItem.getItemValueString("InvoiceDocID").equals(sKey)) {
					break;
				}
				docNewItem = view.getParent().createDocument();
				docNewItem.replaceItemValue("Form", "InvoiceItemMP");
				docNewItem.replaceItemValue("InvoiceDocID", doc.getItemValue("DocID"));
				docNewItem.replaceItemValue("OrgDocID", doc.getItemValue("OrgDocID"));
				docNewItem.replaceItemValue("InvoiceDesc", doc.getItemValue("InvoiceDesc"));
				docNewItem.replaceItemValue("CompanyNo", doc.getItemValue("CompanyNo"));
				docNewItem.replaceItemValue("VendorNo", doc.getItemValue("VendorNo"));
				docNewItem.replaceItemValue("Status", doc.getItemValue("Status"));
				docNewItem.replaceItemValue("AuthLevel", doc.getItemValue("AuthLevel"));
				docNewItem.replaceItemValue("AuthVendor", doc.getItemValue("AuthVendor"));
				docNewItem.replaceItemValue("InvoiceNo", doc.getItemValue("InvoiceNo"));
				docNewItem.replaceItemValue("AuthOrderNo", doc.getItemValue("AuthOrderNo"));

				// Copied numbers are offset by the target's last number and padded to four digits:
				// last 12 and source item 3 give "0015".
				final String itemNo = String.format("%04d", (lLineNo + docItem.getItemValueInteger("InvoiceItemNo")));
				docNewItem.replaceItemValue("InvoiceItemNo", itemNo);
				docNewItem.replaceItemValue("InvoiceItemDate", doc.getItemValue("InvoiceDate"));
				docNewItem.replaceItemValue("AuthDate", doc.getItemValue("AuthDate"));
				// A description equal to the source header's InvoiceDesc counts as defaulted and
				// is replaced by the target header's; any other description is copied as is.
				if (docItem.getItemValueString("InvoiceItemDesc").equals(docInvoice.getItemValueString("InvoiceDesc"))) {
					docNewItem.replaceItemValue("InvoiceItemDesc", doc.getItemValue("InvoiceDesc"));
				} else {
					docNewItem.replaceItemValue("InvoiceItemDesc", docItem.getItemValue("InvoiceItemDesc"));
				}
				docNewItem.replaceItemValue("InvoiceItemAmt", docItem.getItemValue("InvoiceItemAmt"));
				docNewItem.replaceItemValue("Project", docItem.getItemValue("Project"));
				docNewItem.replaceItemValue("ProjectNo", docItem.getItemValue("ProjectNo"));
				docNewItem.replaceItemValue("ProjectName", docItem.getItemValue("ProjectName"));

				FieldAccountingRoutines.setReaderAccessPM(docNewItem, "ProjectAccessPM",
						EndeavourUtil.assertNotEmpty(docItem.getItemValueString("ProjectNo"), String.class, "docItem.ProjectNo"));
				FieldAccountingRoutines.setAuthorAccessPM(docNewItem, "ProjectAuthorPM",
						EndeavourUtil.assertNotEmpty(docItem.getItemValueString("ProjectNo"), String.class, "docItem.ProjectNo"));

				docNewItem.replaceItemValue("SourceDocID", docItem.getItemValue("SourceDocID"));
				docNewItem.replaceItemValue("InvoiceItemCostCode", docItem.getItemValue("InvoiceItemCostCode"));
				docNewItem.replaceItemValue("AuthCostCode", docItem.getItemValue("AuthCostCode"));
				docNewItem.replaceItemValue("Comments", docItem.getItemValue("Comments"));
				docNewItem.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
				docNewItem.replaceItemValue("Date", new Date());

				// Saved, stamped with its universal ID as DocID and saved again, like imported
				// items.
				docNewItem.save(true, false);
				docNewItem.replaceItemValue("DocID", docNewItem.getUniversalID());
				docNewItem.save(true, false);
				docItem = view.getNextDocument(docItem);
				if (docItem == null) {
					break;
				}
			} while (true);
		}

		return;
	}

	//**************************************************************************
	//	Subroutine:		Authorization Purchase Order Totals
	//
	//**************************************************************************

	public static boolean purchaseOrderTotals(Document doc) {
		// Fifteen slots per column, slot 0 with bare names and 1 to 14 with digit suffixes; the
		// arrays keep the values for the write-back pass.
		BigDecimal[] cAuthQty = new BigDecimal[15];
		Arrays.fill(cAuthQty, BigDecimal.ZERO);
		BigDecimal[] cAuthPrice = new BigDecimal[15];
		Arrays.fill(cAuthPrice, BigDecimal.ZERO);
		BigDecimal[] cAuthAmt = new BigDecimal[15];
		Arrays.fill(cAuthAmt, BigDecimal.ZERO);
		BigDecimal cAuthTotal = BigDecimal.ZERO;
		BigDecimal cAuthTax = BigDecimal.ZERO;
		BigDecimal cAuthFreight = BigDecimal.ZERO;
		BigDecimal cAuthTotalAmt = BigDecimal.ZERO;
		String sField;

		for (int lNdx = 0; lNdx < 15; lNdx++) {
			String sNdx;
			if (lNdx == 0)
				sNdx = "";
			else
				sNdx = String.valueOf(lNdx);
			sField = "AuthQty" + sNdx;
			cAuthQty[lNdx] = BigDecimal.valueOf(doc.getItemValueDouble(sField));

			sField = "AuthPrice" + sNdx;
			cAuthPrice[lNdx] = BigDecimal.valueOf(doc.getItemValueDouble(sField));

			// The amount is quantity times price rounded half-up when both are set, e.g. 2.5 at
			// 18.20 gives 45.50; otherwise the stored amount is rounded to cents. Quantities here
			// may be fractional.
			if (cAuthQty[lNdx].signum() != 0 && cAuthPrice[lNdx].signum() != 0)
				cAuthAmt[lNdx] = cAuthQty[lNdx].multiply(cAuthPrice[lNdx]).setScale(2, RoundingMode.HALF_UP);
			else {
				sField = "AuthAmt" + sNdx;
				cAuthAmt[lNdx] = BigDecimal.valueOf(doc.getItemValueDouble(sField)).setScale(2, RoundingMode.HALF_UP);
			}

			cAuthTotal = cAuthTotal.add(Objects.requireNonNull(cAuthAmt[lNdx]));
		}

		// AuthTotalAmt is the line total plus tax plus freight, e.g. 45.50 + 3.64 + 10.00 = 59.14.
		cAuthTax = BigDecimal.valueOf(doc.getItemValueDouble("AuthTax"));

		cAuthFreight = BigDecimal.valueOf(doc.getItemValueDouble("AuthFreight"));

		// Totals
		cAuthTotalAmt = cAuthTotal.add(cAuthTax).add(cAuthFreight);

		for (int lNdx = 0; lNdx < 15; lNdx++) {
			String sNdx;
			if (lNdx == 0)
				sNdx = "";
			else
				sNdx = String.valueOf(lNdx);
			// A slot with zero quantity, price and amount is blanked; every other slot stores its
			// computed amount.
			if (cAuthQty[lNdx].signum() == 0 && cAuthPrice[lNdx].signum() == 0 && cAuthAmt[lNdx].signum() == 0)
				doc.replaceItemValue("AuthAmt" + sNdx, "");
			else
				doc.replaceItemValue("AuthAmt" + sNdx, cAuthAmt[lNdx]);

		}

		//-----------------
		//  Totals
		//-----------------
		doc.replaceItemValue("AuthTotalAmt", cAuthTotalAmt);
		doc.replaceItemValue("AuthTotal", cAuthTotal);

		doc.save(true, false);

		return true;
	}

	public static Document getProjectDocument(String sType) {

		final Database db = DbKey.FIELD.getDatabase();
		// Returns a new, unsaved document in the field database
		final Document docProject = EndeavourUtil.assertNotEmpty(db.createDocument(), Document.class, "docProject");

		return docProject;
	}

	//**************************************************************************
	//	Subroutine:		Assign Account No
	//
	//	Description:	Auto Process that Assigns AccountNo
	//
	//	Arguments:		Document
	//
	//**************************************************************************

	public static void AssignAccountNo(Document doc) {
		String sOrgDocID;
		String sAccountNo;
		View view;
		DocumentCollection dc;

		// The account number is the vendor number, looked up first if it is missing.
		sAccountNo = FieldAccountingRoutines.getAccountNo(doc);
		if ("".equals(sAccountNo)) {
			return;
		}

		// An UploadFlag of -1 is raised to 1, here and on each related document that gets updated.
		if (doc.getItemValueInteger("UploadFlag") == -1) {
			doc.replaceItemValue("UploadFlag", 1);
		}

		sOrgDocID = doc.getItemValueString("OrgDocID");
		view = DbKey.FIELD.getView("(DocumentByOrgDocID)");

		// Other field documents for the same organisation take the new number unless they are this
		// document, have UploadFlag 2 or more, belong to another company or already hold it.
		dc = view.getAllDocumentsByKey(sOrgDocID, true);
		for (final Document docField : dc) {
			//-----------------
			//  Note Skip the Document we are processing
			//-----------------
			if (doc.getUniversalID().equals(docField.getUniversalID())) {
				continue;
			}
			if (docField.getItemValueInteger("UploadFlag") >= 2) {
				continue;
			}
			if (!(docField.getItemValueString("CompanyNo").equals(doc.getItemValueString("CompanyNo")))) {
				continue;
			}
			if (docField.getItemValueString("VendorNo").equals(sAccountNo)) {
				continue;
			}
			docField.replaceItemValue("VendorNo", sAccountNo);
			if (docField.getItemValueInteger("UploadFlag") == -1) {
				docField.replaceItemValue("UploadFlag", 1);
			}
			docField.save(true, true);
		}
	}

	//**************************************************************************
	//	Subroutine:		Is Numeric
	//
	//	Description:  	Checks whether the whole string parses as a number.
	//					Negative numbers are considered Numeric
	//					Blank entries are considered Numeric
	//	Arguments:
	//  			Test String
	//
	//**************************************************************************

	public static boolean isNumeric(String inputData) {
		// Parsing uses the default locale's number format and succeeds only when the parse
		// consumes the whole string: "12.50" passes, "12a" stops after "12" and fails, " 12" fails
		// at position 0, and "1,234" passes where the locale groups with commas.
		final NumberFormat formatter = NumberFormat.getInstance();
		final ParsePosition pos = new ParsePosition(0);
		formatter.parse(inputData, pos);
		return (inputData.length() == pos.getIndex());
	}

	// Splits a comma-separated line into the target slots; unused slots are left empty.
	private static void splitFields(@Nullable String sLine, String[] sTarget) {
		Arrays.fill(sTarget, "");
		if (sLine == null)
			return;
		// Limit -1 keeps trailing empty fields, so "a,,b," gives "a", "", "b", ""; there is no
		// quote handling, so a comma inside a value starts a new field.
		final String[] sParts = sLine.split(",", -1);
		for (int i = 0; i < sParts.length && i < sTarget.length; i++)
			sTarget[i] = sParts[i];
	}

	//**************************************************************************
	//	Subroutine:		Set Field Authors
	//
	//	Arguments:		Document
	//					Field Name
	//					Project No
	//
	//**************************************************************************

	private static void setAuthorAccessPM(Document docNewItem, String fieldName, String projectNo) {
	}

	//**************************************************************************
	//	Subroutine:		Set Field Readers
	//
	//	Arguments:		Document
	//					Field Name
	//					Project No
	//
	//**************************************************************************

	private static void setReaderAccessPM(Document docNewItem, String fieldName, String projectNo) {
	}

	//**************************************************************************
	//	Subroutine:		Compute Ship To
	//
	//	Arguments:		PO Document
	//
	//**************************************************************************
	public static void shipToCompute(final PurchaseOrder doc) {
		final ShipToOption shipToOption = doc.getShipToOption();
		// Each option fills all five ship-to fields from one source; a lookup that finds nothing
		// throws IllegalStateException naming the missing document, and a null option throws
		// NullPointerException at the switch.
		switch (shipToOption) {
			case Division:
				final String divisionDocId = doc.getDivisionDocId();
				// Division shipping falls back to the company's main office when no division is
				// chosen.
				if (EndeavourStrings.isEmpty(divisionDocId)) {
					final String companyDocId = doc.getCompanyDocId();
					final Company company = CMSDocument.get(companyDocId, Company.class)
							.orElseThrow(() -> new IllegalStateException("Could not find Company " + companyDocId));
					doc.setShipToName(company.getCompanyName());
					doc.setShipToStreet(company.getOfficeStreetAddress());
					doc.setShipToCity(company.getOfficeCity());
					doc.setShipToState(company.getOfficeState());
					doc.setShipToZip(company.getOfficeZip());
				} else {
					final CompanyDivision division = CMSDocument.get(divisionDocId, CompanyDivision.class)
							.orElseThrow(() -> new IllegalStateException("Could not find Division " + divisionDocId));
					doc.setShipToName(division.getDivisionName());
					doc.setShipToStreet(division.getOfficeStreetAddress());
					doc.setShipToCity(division.getOfficeCity());
					doc.setShipToState(division.getOfficeState());
					doc.setShipToZip(division.getOfficeZip());
				}
				break;
			case MainOffice:
				final String companyDocId = doc.getCompanyDocId();
				final Company company = CMSDocument.get(companyDocId, Company.class)
						.orElseThrow(() -> new IllegalStateException("Could not find Company " + companyDocId));
				doc.setShipToName(company.getCompanyName());
				doc.setShipToStreet(company.getOfficeStreetAddress());
				doc.setShipToCity(company.getOfficeCity());
				doc.setShipToState(company.getOfficeState());
				doc.setShipToZip(company.getOfficeZip());
				break;
			case JobSite:
				final String projectNo = doc.getProjectNo();
				String projectDocId = doc.getProjectDocId();
				// Without a stored project DocID, it is found through the project cache by project
				// number; only the four address fields are loaded through getData.
				if (EndeavourStrings.isEmpty(projectDocId)) {
					projectDocId = ProjectCache.getProjectCache().getProjectByNo(doc.getProjectNo()).getDocId();
				}
				final ProjectProfile project = CMSDocument.<ProjectProfile> getData(projectDocId, ProjectProfile.class,
						Arrays.asList("projectAddress", "projectCity", "projectState", "projectZip"))
						.orElseThrow(() -> new IllegalStateException("Could not find Project " + projectNo));
				doc.setShipToName(project.getProjectName());
				doc.setShipToStreet(project.getProjectAddress());
				doc.setShipToCity(project.getProjectCity());
				doc.setShipToState(project.getProjectState());
				doc.setShipToZip(project.getProjectZip());
				break;
		}
	}

	public static void calculateOrderTotals(final CMSDocument doc) {
		final String form = doc.getForm();
		// Only the form name decides: WorkOrder takes the work order path and any other form is
		// cast to PurchaseOrder, which throws ClassCastException for other document types.
		if ("WorkOrder".equals(form)) {
			calculateWorkOrder((WorkOrder) doc);
		} else {
			calculatePurchaseOrder((PurchaseOrder) doc);
		}
	}

	private static void calculatePurchaseOrder(final PurchaseOrder doc) {
		final Map<String, Double> totalMap = calculatePEOrder(doc);
		// Missing totals default to 0.
		doc.setProjectVendorTotal(totalMap.getOrDefault("TotalOrderAmount", new Double(0)));
		doc.setProjectVendorWOTotal(totalMap.getOrDefault("WorkOrderAmount", new Double(0)));
	}

	private static void calculateWorkOrder(final WorkOrder doc) {
		final Map<String, Double> totalMap = calculatePEOrder(doc);
		doc.setProjectVendorTotal(totalMap.getOrDefault("TotalOrderAmount", new Double(0)));
		doc.setProjectVendorWOTotal(totalMap.getOrDefault("WorkOrderAmount", new Double(0)));
	}

	private static Map<String, Double> calculatePEOrder(final ProjectExpenseDocument doc) {
		double totalAmount;
		double workOrderAmount;
		final double orderAmount = ((ILineItemForm) doc).getTotalAmount();
		final String form = ((CMSDocument) doc).getForm();
		final boolean isWorkOrder = "WorkOrder".equalsIgnoreCase(form);
		// Without a vendor only this order counts: its amount is the total, and also the work
		// order amount when it is a work order.
		if (EndeavourStrings.isEmpty(doc.getVendorDocId())) {
			totalAmount = orderAmount;
			workOrderAmount = isWorkOrder ? orderAmount : 0.0;
			return EndeavourUtil.toMap("TotalOrderAmount", totalAmount, "WorkOrderAmount", workOrderAmount);
		}
		final View view = DbKey.FIELD.getView("(OrdersByProjectVendor)");
		// Project number and vendor DocID are joined without a separator to name the category in
		// (OrdersByProjectVendor); its first entry carries the totals at column positions 5 and 6
		// as ViewEntryReader counts them, and a missing entry or empty column counts as 0.
		final String navKey = ((CMSDocument) doc).getProjectNo() + doc.getVendorDocId();
		final ViewNavigator viewNav = view.createViewNavFromCategory(navKey);
		final ViewEntry viewEntry = viewNav.getFirst();
		if (viewEntry == null) {
			totalAmount = 0.0;
			workOrderAmount = 0.0;
		} else {
			final Double totalAmountObj = ViewEntryReader.getColumnValue(viewEntry, 5, Double.class);
			totalAmount = (totalAmountObj == null ? 0.0 : totalAmountObj);
			final Double workOrderAmountObj = ViewEntryReader.getColumnValue(viewEntry, 6, Double.class);
			workOrderAmount = (workOrderAmountObj == null ? 0.0 : workOrderAmountObj);
		}
		final ApprovalStatus status = doc.getApprovalStatus();
		// An order not yet approved has its own amount added on top of the view totals: totals of
		// 10,000 and 4,000 with an unapproved 1,500 work order give 11,500 and 5,500.
		if (!status.isApproved()) {
			totalAmount += ((ILineItemForm) doc).getTotalAmount();
			workOrderAmount += (isWorkOrder ? orderAmount : 0.0);
		}
		return EndeavourUtil.toMap("TotalOrderAmount", totalAmount, "WorkOrderAmount", workOrderAmount);
	}

	public static void invoiceTotalsForSource(final Invoice doc) {
		final String sourceDocId = doc.getSourceDocId();
		// Invoices without a source document are left unchanged.
		if (sourceDocId == null || EndeavourStrings.isEmpty(sourceDocId)) {
			return;
		}
		final Document source = DbKey.FIELD.getDocumentByDocID(sourceDocId);
		// SourceAmount is the source's AuthTotalAmt; TotalInvoicesForSource is column 2 of the
		// first entry in the source's category of (InvoicesForSource), or 0 when there is none.
		final double sourceAmt = source.getItemValueDouble("AuthTotalAmt");
		doc.setSourceAmount(sourceAmt);
		final View view = DbKey.FIELD.getView("(InvoicesForSource)");
		final ViewNavigator viewNav = view.createViewNavFromCategory(sourceDocId);
		final ViewEntry viewEntry = viewNav.getFirst();
		if (viewEntry == null) {
			doc.setTotalInvoicesForSource(0.0);
		} else {
			final Double totalAmountObj = ViewEntryReader.getColumnValue(viewEntry, 2, Double.class);
			final double totalAmount = (totalAmountObj == null ? 0.0 : totalAmountObj);
			doc.setTotalInvoicesForSource(totalAmount);
		}
	}

	public static boolean approveForRiskManagement(final IRiskApprovalForm doc) {
		final String username = UserInfo.getUserInfo().getCommonName();
		final List<String> rmApproverList = ReferenceKeys.RiskApproval.list().orElseGet(() -> new ArrayList<>());
		// Only users on the RiskApproval reference list may approve; for anyone else nothing
		// changes and false is returned.
		if (rmApproverList.contains(username)) {
			doc.setRmApproved(true);
			// Approval appends a Risk Management history entry, sets the status to approved and
			// clears the approver and notify lists before onFinalApprove runs.
			final ApprovalHistory history = ApprovalHistory.create("Risk Approved", "Risk Management", username, new Date(), null);
			final ApprovalStatus status = doc.getApprovalStatus();
			status.setStatus(Approval.Status.APPROVED);
			status.addApprovalHistory(history);
			doc.setApprovalStatus(status);
			doc.setApproverList(null);
			doc.setNotifyList(null);
			// A failure in onFinalApprove is logged and rethrown unchecked, so saveDocument is
			// skipped; on success the save result is returned.
			try {
				doc.onFinalApprove();
			} catch (final ApprovalException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
			return doc.saveDocument();
		}
		return false;
	}
}
