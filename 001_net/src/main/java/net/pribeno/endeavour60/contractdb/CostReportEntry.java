/*
 * Builds the rows of a cost report for one owner summary and writes a row's figures back to a
 * CostStatus document. getList walks the budget view under the report's owner summary ID and
 * merges budget rows by full cost code. It adds phase names, descriptions, cost detail and
 * will-change amounts from other lookup views. It then groups the rows into one or two category
 * levels and flattens them into a list with dotted row positions. Each entry records whether a
 * CostStatus document matched when it was read, and saveDocument uses that to update that document
 * or create one.
 */
package net.pribeno.endeavour60.contractdb;

import com.ibm.commons.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractAccessRoutines;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * One row of a cost report: either a cost code row with its budget figures or a heading row.
 * equals and hashCode compare only the full cost code, which is what lets getList find an existing
 * row with indexOf.
 */
public class CostReportEntry extends AbstractDataViewEntry {

	/**
	 * Where the row's will-change amount came from. Budget means no CostStatus document matched
	 * the owner summary and cost code. CostStatus means one did, and its universal ID was stored
	 * as the row's document.
	 */
	public enum Source {
		Budget, CostStatus
	}

	private static final long serialVersionUID = 1L;
	private String categorization;
	/**
	 * Second category label. The constructor leaves it null, and getList also sets it to null for
	 * rows grouped by cost code or by the default full-code key.
	 */
	private String categorization2;
	private String ownerSummaryDocId;
	private String projectDocId;
	private String costPhase;
	/**
	 * Middle section of the dash-separated full cost code; costPhase and costType hold the first
	 * and third sections.
	 */
	private String costCode;
	private String costType;
	private String fullCostCode;
	/**
	 * Taken from the WillChangeAmt item of the matching CostStatus document, or zero when there is
	 * none; it feeds newAmount and newBalanceAmount.
	 */
	private Double willChangeAmount;
	private String costPhaseName;
	private String costDescription;
	private String costDetail;
	private Double originalAmount;
	private Double ownerChangeAmount;
	private Double internalChangeAmount;
	/**
	 * Zero under the Cost_Code costing method, otherwise change minus owner change minus internal
	 * change.
	 */
	private Double buyoutAmount;
	private Double changeAmount;
	private Double currentAmount;
	private Double pendingAmount;
	private Double revisedAmount;
	private Double approvedCommitAmount;
	private Double pendingCommitAmount;
	private Double committedAmount;
	private Double paidAmount;
	/**
	 * Current minus paid minus remaining, set in getList; setWillChangeAmount does not recompute
	 * it.
	 */
	private Double balanceAmount;
	private Double invoicedAmount;
	private Double remainingAmount;
	private Double newAmount;
	private Double newBalanceAmount;
	private Source source;

	/**
	 * Starts every string except categorization2 as empty, every amount at zero and source at
	 * Budget. Because amounts start at zero, getList can add budget column values with += without
	 * null checks.
	 */
	public CostReportEntry() {
		categorization = "";
		ownerSummaryDocId = "";
		projectDocId = "";
		costPhase = "";
		costCode = "";
		costType = "";
		fullCostCode = "";
		willChangeAmount = 0D;
		costPhaseName = "";
		costDescription = "";
		costDetail = "";
		originalAmount = 0D;
		ownerChangeAmount = 0D;
		internalChangeAmount = 0D;
		buyoutAmount = 0D;
		changeAmount = 0D;
		currentAmount = 0D;
		pendingAmount = 0D;
		revisedAmount = 0D;
		approvedCommitAmount = 0D;
		pendingCommitAmount = 0D;
		committedAmount = 0D;
		paidAmount = 0D;
		balanceAmount = 0D;
		invoicedAmount = 0D;
		remainingAmount = 0D;
		newAmount = 0D;
		newBalanceAmount = 0D;
		source = Source.Budget;
	}

	/**
	 * Builds a throwaway entry carrying only the full cost code, used as the probe for indexOf,
	 * since equals compares only that field. Null becomes the empty string, so the probe's own
	 * equals call has a non-null receiver.
	 */
	public static CostReportEntry getLookupKey(String costCode) {
		CostReportEntry rv = new CostReportEntry();

		if (costCode != null)
			rv.setFullCostCode(costCode);
		else
			rv.setFullCostCode("");

		return rv;
	}

	/**
	 * Returns a flat list of heading and detail rows for the report's owner summary, grouped by
	 * the report's category type. Every lookup view is refreshed and the shared cost code cache is
	 * cleared before reading, so each call reloads current data. When the navigator yields no
	 * document entries, the result is an empty list.
	 */
	public static List<CostReportEntry> getList(CostReport costReport) {
		// Two-level grouping: maps each first category label to a map of second category label to
		// rows. Only the CostPhase and CostType cases fill it, and whether it is empty decides the
		// output shape at the end.
		Map<String, Map<String, List<CostReportEntry>>> cat1Map;
		// Single-level grouping for the CostCode and default cases. In the two-level cases this
		// variable is repointed at the inner map for the current first-level label.
		Map<String, List<CostReportEntry>> cat2Map;
		List<CostReportEntry> entryList;
		View ownerBudgetView;
		View actualCostsView;
		View wbsSectionView;
		View phaseLookupView;
		View costStatusView;
		CostCodeCache costCodeCache;
		CostCodeKey costCodeKey;
		List<CostCode> costCodes;
		Map<String, String> costCodeDesc;
		List<CostReportEntry> catEntryList;
		String catRowPos;
		String ownerSummaryDocId;
		ViewNavigator nav;
		CostReportEntry catEntry;
		ViewEntry tempEntry;
		ViewEntry wbsSectionEntry;
		ViewEntry phaseEntry;
		String category;
		String category2;
		// Caches phase names by phase code for this call, so each phase is looked up at most once.
		// The project number is fixed for the call, so the phase code alone is enough as the key.
		Map<String, String> phaseMap;
		String contractDbPath;

		phaseMap = new HashMap<String, String>();

		ownerBudgetView = DbKey.CONTRACT.getView("(CurrentBudgetForOwnerSummaryDocID)");
		ownerBudgetView.refresh();

		actualCostsView = DbKey.CONTRACT.getView("(ActualCostsForProjectNo-CostCode)");
		actualCostsView.refresh();

		wbsSectionView = DbKey.CONTRACT.getView("(SectionDescLookup)");
		wbsSectionView.refresh();

		phaseLookupView = DbKey.REF.getView("(PhaseLookup)");
		phaseLookupView.refresh();

		costStatusView = DbKey.CONTRACT.getView("(CostStatusLookup)");
		costStatusView.refresh();

		// Clearing the cache before reading makes cost codes and descriptions edited since the
		// last report load again for this project.
		costCodeCache = CostCodeCache.getCostCodeCache();
		costCodeCache.clearCache();
		costCodeKey = new CostCodeKey(CostCodeKeyType.PROJECT_NO, costReport.getProjectNo());

		costCodes = costCodeCache.getCostCodeList(costCodeKey);

		costCodeDesc = new HashMap<String, String>();
		
		for (CostCode costCode : costCodes) {
			// Descriptions are keyed by phase and code joined without a separator; phase 01 and
			// code 100 give 01100. The same joining is used when the description is read back.
			String key = NullUtil.stringBuilder(costCode.getPhase()).append(costCode.getCode()).toString();
			
			costCodeDesc.put(key, costCode.getDescription());
		}

		ownerSummaryDocId = costReport.getOwnerSummaryDocId();

		/*
		 * create a view navigator in the budget view using the owner summary document ID.
		 */

		nav = ownerBudgetView.createViewNavFromCategory(ownerSummaryDocId);
		nav.setCacheGuidance(400);

		cat1Map = new HashMap<String, Map<String, List<CostReportEntry>>>();

		cat2Map = new HashMap<String, List<CostReportEntry>>();

		contractDbPath = DbKey.CONTRACT.getDatabasePath();

		/*
		 * step through the budget cost codes under the ownerSummaryDocID and create
		 * corresponding array entries
		 */

		for (ViewEntry budgetNavEntry : nav) {
			// Only document rows carry budget figures; the navigator's category rows are skipped.
			if (budgetNavEntry.isDocument()) {
				Document costStatusEntry;
				CostReportEntry reportEntry;
				String costCodePhase;
				String costCodeCode;
				String costCodeType;
				String costPhaseName;
				String costDescription;
				String sectionKey;
				String fullKey;
				int entryIdx;
				String unid;
				double willChangeAmount;
				Source source;
				String entryKey;
				String entryKey2;
				String costCode;

				costCode = ViewEntryReader.getColumnValue(budgetNavEntry, "Code", String.class);
				// The cost status key is the owner summary ID, a dash and the full cost code, the
				// same key getCostStatus builds when saveDocument falls back on it.
				costStatusEntry = costStatusView.getFirstDocumentByKey(ownerSummaryDocId + '-' + costCode, true);
				// With no cost status document the row has no backing document and zero
				// will-change. Otherwise its universal ID and WillChangeAmt are kept, so
				// saveDocument can update that same document.
				if (costStatusEntry == null) {
					unid = "";
					willChangeAmount = 0D;
					source = Source.Budget;
				} else {
					source = Source.CostStatus;
					unid = costStatusEntry.getUniversalID();
					willChangeAmount = costStatusEntry.getItemValueDouble("WillChangeAmt");
				}

				/*
				 * split into components based on delimiter
				 */

				String[] costCodeSections = EndeavourStrings.split(costCode, '-');

				// The cost code must have at least three dash-separated sections. For a code such
				// as 01-100-L the phase is 01, the code 100 and the type L.
				costCodePhase = costCodeSections[0];
				costCodeCode = costCodeSections[1];
				costCodeType = costCodeSections[2];

				/*
				 * Get the phase name. Try to find a matching wbs section first
				 */

				sectionKey = NullUtil.format("{0}-{1}", costReport.getProjectNo(), costCodePhase);

				// A WBS section for this project and phase takes precedence over the reference
				// phase lookup, and Unknown is used when neither matches. Whatever is found,
				// including Unknown, is cached in phaseMap.
				if (phaseMap.containsKey(costCodePhase))
					costPhaseName = phaseMap.get(costCodePhase);
				else {
					wbsSectionEntry = wbsSectionView.getFirstEntryByKey(sectionKey, true);

					if (wbsSectionEntry == null) {
					/*
					 * No matching wbs section. do phase lookup instead
					 */
						phaseEntry = phaseLookupView.getFirstEntryByKey(costCodePhase, true);

						if (phaseEntry == null)
							costPhaseName = "Unknown";
						else
							costPhaseName = ViewEntryReader.getColumnValue(phaseEntry, 1, String.class);
					} else {
						// found matching wbs section
						costPhaseName = ViewEntryReader.getColumnValue(wbsSectionEntry, 1, String.class);
					}
					phaseMap.put(costCodePhase, costPhaseName);
				}

				String key = NullUtil.stringBuilder(costCodePhase).append(costCodeCode).toString();
				
				costDescription = costCodeDesc.get(key);
				
				// Missing or empty descriptions show as Unknown, and that text becomes part of the
				// category labels built below.
				if (EndeavourStrings.isEmpty(costDescription))
					costDescription = "Unknown";

				/*
				 * set categorization fields
				 */

				switch (costReport.getCategoryType()) {
				case CostCode:
					entryKey = NullUtil.format("{0}-{1} {2}", costCodePhase, costCodeCode, costDescription);
					entryKey2 = null;
					entryList = cat2Map.get(entryKey);
					if (entryList == null)
						entryList = new ArrayList<CostReportEntry>();
					break;
				case CostPhase:
					entryKey = NullUtil.format("{0} {1}", costCodePhase, costPhaseName);
					entryKey2 = NullUtil.format("{0}-{1} {2}", costCodePhase, costCodeCode, costDescription);
					// cat2Map is repointed at the inner map for this phase. When the phase has not
					// been seen, a new inner map and list are made, and they are put into cat1Map
					// only after the row is added.
					cat2Map = cat1Map.get(entryKey);
					if (cat2Map == null) {
						cat2Map = new HashMap<String, List<CostReportEntry>>();
						entryList = new ArrayList<CostReportEntry>();
					} else {
						entryList = cat2Map.get(entryKey2);
						if (entryList == null)
							entryList = new ArrayList<CostReportEntry>();
					}
					break;
				case CostType:
					String translationKey;
					String translate;

					// The type label comes from translating CostReport.type_ followed by the type
					// section, so types that translate to the same text share one group.
					translationKey = new StringBuilder("CostReport.type_").append(costCodeType).toString();
					translate = FormTranslation.formTranslate(translationKey);
					entryKey = translate;
					entryKey2 = NullUtil.format("{0} {1}", costCodePhase, costPhaseName);
					cat2Map = cat1Map.get(entryKey);
					if (cat2Map == null) {
						cat2Map = new HashMap<String, List<CostReportEntry>>();
						entryList = new ArrayList<CostReportEntry>();
					} else {
						entryList = cat2Map.get(entryKey2);
						if (entryList == null)
							entryList = new ArrayList<CostReportEntry>();
					}
					break;
				default:
					entryKey = costCode;
					entryKey2 = null;
					entryList = cat2Map.get(entryKey);
					if (entryList == null)
						entryList = new ArrayList<CostReportEntry>();
					break;
				}

				// indexOf relies on equals, which compares full cost codes. A second budget row
				// with the same code in the same group is therefore merged into the first instead
				// of being added.
				entryIdx = entryList.indexOf(getLookupKey(costCode));

				// Code sections are set only when a row is new; a merged row keeps its own.
				if (entryIdx < 0) {
					reportEntry = new CostReportEntry();
					reportEntry.costPhase = costCodePhase;
					reportEntry.costCode = costCodeCode;
					reportEntry.costType = costCodeType;
					reportEntry.fullCostCode = costCode;
				} else
					reportEntry = entryList.get(entryIdx);

				// Labels, document, source and names are set again on every merge, while the
				// amounts below accumulate.
				reportEntry.setCategorization(entryKey);
				reportEntry.setCategorization2(entryKey2);

				reportEntry.setDocument(unid, DbKey.CONTRACT, contractDbPath);

				reportEntry.source = source;
				reportEntry.ownerSummaryDocId = ownerSummaryDocId;
				reportEntry.projectDocId = costReport.getProjectDocId();
				reportEntry.costPhaseName = costPhaseName;
				reportEntry.costDescription = costDescription;
				// Each budget column is added with a zero default, so a merged row holds totals:
				// Original 100 on one budget row and 50 on another give 150.
				reportEntry.originalAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Original",
						Double.class, 0D);
				reportEntry.ownerChangeAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "OwnerChange",
						Double.class, 0D);
				reportEntry.internalChangeAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry,
						"InternalChange", Double.class, 0D);
				reportEntry.changeAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Change",
						Double.class, 0D);
				reportEntry.currentAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Current",
						Double.class, 0D);
				reportEntry.pendingAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Pending",
						Double.class, 0D);
				reportEntry.revisedAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Revised",
						Double.class, 0D);
				reportEntry.approvedCommitAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry,
						"ApprovedCommits", Double.class, 0D);
				reportEntry.pendingCommitAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry,
						"PendingCommits", Double.class, 0D);
				reportEntry.committedAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Committed",
						Double.class, 0D);
				reportEntry.paidAmount += ViewEntryReader.getColumnValueNonNull(budgetNavEntry, "Paid", Double.class, 0D);

				// The costing method decides buyout, invoiced and remaining amounts; a null method
				// is handled the same way as any method other than Cost_Code.
				if (costReport.getCostingMethod() != null) {
					switch (costReport.getCostingMethod()) {
					// Invoiced is read from this budget row only, not summed, and is capped at the
					// running committed total. With committed 1000 and invoiced 1200, remaining
					// would be -200, so invoiced becomes 1000 and remaining 0. With committed 0,
					// both are zero.
					case Cost_Code:
						reportEntry.buyoutAmount = 0D;

						if (reportEntry.committedAmount == 0D) {
							reportEntry.invoicedAmount = 0D;
							reportEntry.remainingAmount = 0D;
						} else {
							reportEntry.invoicedAmount = ViewEntryReader.getColumnValue(budgetNavEntry, "Invoiced", Double.class, 0D);
							
							reportEntry.remainingAmount = reportEntry.committedAmount - reportEntry.invoicedAmount;

							if (reportEntry.remainingAmount < 0D) {
								reportEntry.invoicedAmount = reportEntry.committedAmount;
								reportEntry.remainingAmount = 0D;
							}
						}

						break;
					default:
						// Buyout is the part of the change not attributed to owner or internal
						// changes: change 500, owner 300 and internal 100 give 100.
						reportEntry.buyoutAmount = reportEntry.changeAmount - reportEntry.ownerChangeAmount
								- reportEntry.internalChangeAmount;
						reportEntry.invoicedAmount = 0D;
						reportEntry.remainingAmount = 0D;
						break;
					}
				} else {
					reportEntry.buyoutAmount = reportEntry.changeAmount - reportEntry.ownerChangeAmount
							- reportEntry.internalChangeAmount;
					reportEntry.invoicedAmount = 0D;
					reportEntry.remainingAmount = 0D;
				}

				reportEntry.willChangeAmount = willChangeAmount;

				// Derived amounts use the running totals. Current 1000, paid 400, remaining 200
				// and will-change 50 give balance 400, new amount 1050 and new balance 450.
				reportEntry.balanceAmount = reportEntry.currentAmount - reportEntry.paidAmount
						- reportEntry.remainingAmount;
				reportEntry.newAmount = reportEntry.currentAmount + reportEntry.willChangeAmount;
				reportEntry.newBalanceAmount = reportEntry.newAmount
						- (reportEntry.remainingAmount + reportEntry.paidAmount);

				/*
				 * Get the Cost Detail from the actual costs view
				 */

				fullKey = NullUtil.format("{0}-{1}", costReport.getProjectNo(), costCode);

				// Cost detail comes from the first actual cost entry keyed by project number and
				// full cost code, and is empty when there is none.
				tempEntry = actualCostsView.getFirstEntryByKey(fullKey, true);

				if (tempEntry == null) {
					reportEntry.costDetail = "";
				} else {
					Document actualCostDoc = tempEntry.getDocument();

					reportEntry.costDetail = actualCostDoc.getItemValueString("CostDetail");
				}

				// A merged row is the same object already in the list and is set back at its own
				// index, so rows keep the order in which their codes first appeared.
				if (entryIdx < 0) {
					entryList.add(reportEntry);
				} else {
					entryList.set(entryIdx, reportEntry);
				}

				// The list, and in the two-level cases the inner map, are stored back so that a
				// newly started group is found by later budget rows.
				switch (costReport.getCategoryType()) {
				case CostCode:
					cat2Map.put(entryKey, entryList);
					break;
				case CostPhase:
					cat2Map.put(entryKey2, entryList);
					cat1Map.put(entryKey, cat2Map);
					break;
				case CostType:
					cat2Map.put(entryKey2, entryList);
					cat1Map.put(entryKey, cat2Map);
					break;
				default:
					cat2Map.put(entryKey, entryList);
					break;
				}

			}
		}

		/*
		 * put everything into the catEntryList to be returned
		 */
		catEntryList = new ArrayList<CostReportEntry>();

		// An empty cat1Map means single-level grouping in cat2Map. Row positions start at 1.1 and
		// gain one dotted number per level: headings are 1.1.n and their rows 1.1.n.m.
		if (cat1Map.isEmpty()) {
			// only one level of categories
			int catPos = 1;

			// Headings here follow HashMap iteration order; unlike the two-level branch, the keys
			// are not sorted.
			for (String category2LoopString : cat2Map.keySet()) {

				/*
				 * create the category
				 */
				catRowPos = new StringBuilder("1.1.").append(catPos).toString();
				catEntry = new CostReportEntry();
				catEntry.setCategorization(category2LoopString);
				catEntry.setCategory(true);
				catEntry.setRowPosition(catRowPos);
				// Heading rows are given an empty ID and no database key, unlike detail rows,
				// which carry the cost status ID and contract database.
				catEntry.setDocument("", null, "");
				catEntryList.add(catEntry);

				catPos++;
				int itemPos = 1;
				
				for (CostReportEntry catReportEntry : cat2Map.get(category2LoopString)) {

					/*
					 * add items
					 */

					String rowPos = NullUtil.format("{0}.{1}", catRowPos, itemPos);
					catReportEntry.setRowPosition(rowPos);
					itemPos++;

					catEntryList.add(catReportEntry);

				}
			}

		} else {
			// two levels of category
			int catPos = 1;
			int cat2Pos;
			int itemPos;
			List<String> categoryList = new ArrayList<String>(cat1Map.keySet());
			Collections.sort(categoryList);
			for (String categoryLoopString : categoryList) {
				category = categoryLoopString;
				catRowPos = "1.1." + catPos;
				catEntry = new CostReportEntry();
				catEntry.setCategorization(category);
				catEntry.setCategory(true);
				catEntry.setRowPosition(catRowPos);
				catEntry.setDocument("", null, "");

				catEntryList.add(catEntry);

				catPos++;

				cat2Pos = 1;

				cat2Map = cat1Map.get(category);

				List<String> category2List = new ArrayList<String>(cat2Map.keySet());
				Collections.sort(category2List);

				for (String category2LoopString2 : category2List) {
					category2 = category2LoopString2;
					String rowPos = StringUtil.format("{0}.{1}", catRowPos, cat2Pos);
					// Subheadings set only categorization2, so their categorization stays empty
					// from the constructor, while first-level headings keep categorization2 null.
					CostReportEntry catEntry2 = new CostReportEntry();
					catEntry2.setCategorization2(category2);
					catEntry2.setCategory(true);
					catEntry2.setRowPosition(rowPos);
					catEntry2.setDocument("", null, "");

					catEntryList.add(catEntry2);

					cat2Pos++;

					itemPos = 1;

					for (CostReportEntry catReportEntry : cat2Map.get(category2)) {
						String rowPos2 = StringUtil.format("{0}.{1}", rowPos, itemPos);
						catReportEntry.setRowPosition(rowPos2);
						itemPos++;

						catEntryList.add(catReportEntry);
					}
				}
			}
		}

		return catEntryList;
	}

	public Double getWillChangeAmount() {
		return willChangeAmount;
	}

	/**
	 * Also recomputes newAmount and newBalanceAmount from the stored totals; balanceAmount does
	 * not depend on will-change and is left alone. With current 1000, remaining 200 and paid 400,
	 * setting 75 gives new amount 1075 and new balance 475.
	 */
	public void setWillChangeAmount(double willChangeAmount) {
		this.willChangeAmount = willChangeAmount;

		newAmount = currentAmount + this.willChangeAmount;
		newBalanceAmount = newAmount - (remainingAmount + paidAmount);
	}

	/**
	 * Gets the CostStatus document for the given cost code
	 * 
	 * @param ownerSummaryDocId
	 *            The owner summary doc id
	 * @param costCode
	 *            The cost code
	 * @return The CostStatus document, or null if not found
	 */
	public static Document getCostStatus(String ownerSummaryDocId, String costCode) {
		View costStatusView;
		String key;
		Document rv;

		costStatusView = DbKey.CONTRACT.getView("(CostStatusLookup)");
		// Refreshing first makes recently saved cost status documents visible to the key lookup.
		costStatusView.refresh();

		key = ownerSummaryDocId + '-' + costCode;

		rv = costStatusView.getFirstDocumentByKey(key, true);

		return rv;
	}

	/**
	 * Writes this row's names and amounts, formatted by EndeavourUtil.getCurrency, to its
	 * CostStatus document and returns the result of the save. A row read from a cost status
	 * document reuses it by universal ID. A Budget row first looks one up by owner summary ID and
	 * full cost code, which finds a document created after the list was built. A new document is
	 * created only when neither path yields one.
	 */
	public boolean saveDocument() {
		Document costStatus;

		switch (source) {
		case CostStatus:
			String costStatusUnid = this.getUnid();

			if (EndeavourStrings.isEmpty(costStatusUnid))
				costStatus = null;
			else
				costStatus = DbKey.CONTRACT.getDocumentByUNID(costStatusUnid);

			break;
		default:
			costStatus = getCostStatus(ownerSummaryDocId, fullCostCode);
			break;
		}

		if (costStatus == null) {
			// A new document gets its form, own universal ID as DocID, author, date, project
			// fields, readers and code sections once. An existing document keeps those, and only
			// the items below are replaced.
			costStatus = DbKey.CONTRACT.getDatabase().createDocument();
			Session session = EndeavourUtil.getSession();
			DateTime now = session.createDateTime(new Date());

			costStatus.replaceItemValue("Form", "CostStatus");
			costStatus.replaceItemValue("DocID", costStatus.getUniversalID());
			costStatus.replaceItemValue("Author", UserInfo.getUserInfo().getCommonName());
			costStatus.replaceItemValue("Date", now);
			costStatus.replaceItemValue("ProjectDocID", projectDocId);

			CMSCommonRoutines.setProjectCommonFields(costStatus);

			ContractAccessRoutines.setReadersField(costStatus);

			costStatus.replaceItemValue("OwnerSummaryDocID", ownerSummaryDocId);

			costStatus.replaceItemValue("CostPhase", costPhase);
			costStatus.replaceItemValue("CostCode", costCode);
			costStatus.replaceItemValue("CostType", costType);

			costStatus.replaceItemValue("WillChangeAmt", EndeavourUtil.getCurrency(willChangeAmount));
		}

		// These names and every amount, including the derived balance and new amounts, are
		// replaced on each call, so the document takes this row's current figures.
		costStatus.replaceItemValue("CostPhaseName", costPhaseName);
		costStatus.replaceItemValue("CostDesc", costDescription);
		costStatus.replaceItemValue("CostDetail", costDetail);

		costStatus.replaceItemValue("OriginalAmt", EndeavourUtil.getCurrency(originalAmount));
		costStatus.replaceItemValue("OwnerChangeAmt", EndeavourUtil.getCurrency(ownerChangeAmount));
		costStatus.replaceItemValue("InternalChangeAmt", EndeavourUtil.getCurrency(internalChangeAmount));
		costStatus.replaceItemValue("BuyoutAmt", EndeavourUtil.getCurrency(buyoutAmount));
		costStatus.replaceItemValue("ChangeAmt", EndeavourUtil.getCurrency(changeAmount));
		costStatus.replaceItemValue("CurrentAmt", EndeavourUtil.getCurrency(currentAmount));
		costStatus.replaceItemValue("PendingAmt", EndeavourUtil.getCurrency(pendingAmount));
		costStatus.replaceItemValue("RevisedAmt", EndeavourUtil.getCurrency(revisedAmount));
		costStatus.replaceItemValue("ApprovedCommitAmt", EndeavourUtil.getCurrency(approvedCommitAmount));
		costStatus.replaceItemValue("PendingCommitAmt", EndeavourUtil.getCurrency(pendingCommitAmount));
		costStatus.replaceItemValue("CommittedAmt", EndeavourUtil.getCurrency(committedAmount));
		costStatus.replaceItemValue("InvoicedCommitAmt", EndeavourUtil.getCurrency(invoicedAmount));
		costStatus.replaceItemValue("RemainingCommitAmt", EndeavourUtil.getCurrency(remainingAmount));
		costStatus.replaceItemValue("PaidAmt", EndeavourUtil.getCurrency(paidAmount));
		costStatus.replaceItemValue("BalanceAmt", EndeavourUtil.getCurrency(balanceAmount));
		costStatus.replaceItemValue("NewAmt", EndeavourUtil.getCurrency(newAmount));
		costStatus.replaceItemValue("WillChangeAmt", EndeavourUtil.getCurrency(willChangeAmount));
		costStatus.replaceItemValue("NewBalanceAmt", EndeavourUtil.getCurrency(newBalanceAmount));

		return costStatus.save(true, false);
	}

	/**
	 * Hash and equality use only the full cost code, so two rows with the same code are equal
	 * whatever their amounts; getList depends on this to find a row by a lookup key.
	 */
	@Override
	public int hashCode() {
		return fullCostCode.hashCode();
	}

	@Override
	public boolean equals(Object entry) {
		if (entry == null)
			return false;

		if (entry instanceof CostReportEntry)
			return this.getFullCostCode().equals(((CostReportEntry) entry).getFullCostCode());

		return false;
	}

	public String getCategorization() {
		return categorization;
	}

	public String getCategorization2() {
		return categorization2;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public String getProjectDocId() {
		return projectDocId;
	}

	public String getCostPhase() {
		return costPhase;
	}

	public String getCostCode() {
		return costCode;
	}

	public String getCostType() {
		return costType;
	}

	public String getFullCostCode() {
		return fullCostCode;
	}

	public String getCostPhaseName() {
		return costPhaseName;
	}

	public String getCostDescription() {
		return costDescription;
	}

	public String getCostDetail() {
		return costDetail;
	}

	public Double getOriginalAmount() {
		return originalAmount;
	}

	public Double getOwnerChangeAmount() {
		return ownerChangeAmount;
	}

	public Double getInternalChangeAmount() {
		return internalChangeAmount;
	}

	public Double getBuyoutAmount() {
		return buyoutAmount;
	}

	public Double getChangeAmount() {
		return changeAmount;
	}

	public Double getCurrentAmount() {
		return currentAmount;
	}

	public Double getPendingAmount() {
		return pendingAmount;
	}

	public Double getRevisedAmount() {
		return revisedAmount;
	}

	public Double getApprovedCommitAmount() {
		return approvedCommitAmount;
	}

	public Double getPendingCommitAmount() {
		return pendingCommitAmount;
	}

	public Double getCommittedAmount() {
		return committedAmount;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public Double getBalanceAmount() {
		return balanceAmount;
	}

	public Double getInvoicedAmount() {
		return invoicedAmount;
	}

	public Double getRemainingAmount() {
		return remainingAmount;
	}

	public Double getNewAmount() {
		return newAmount;
	}

	public Double getNewBalanceAmount() {
		return newBalanceAmount;
	}

	public Source getSource() {
		return source;
	}

	public void setCategorization(String categorization) {
		this.categorization = categorization;
	}

	public void setCategorization2(String categorization2) {
		this.categorization2 = categorization2;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public void setProjectDocId(String projectDocId) {
		this.projectDocId = projectDocId;
	}

	public void setCostPhase(String costPhase) {
		this.costPhase = costPhase;
	}

	public void setCostCode(String costCode) {
		this.costCode = costCode;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public void setFullCostCode(String fullCostCode) {
		this.fullCostCode = fullCostCode;
	}

	public void setCostPhaseName(String costPhaseName) {
		this.costPhaseName = costPhaseName;
	}

	public void setCostDescription(String costDescription) {
		this.costDescription = costDescription;
	}

	public void setCostDetail(String costDetail) {
		this.costDetail = costDetail;
	}

	public void setOriginalAmount(Double originalAmount) {
		this.originalAmount = originalAmount;
	}

	public void setOwnerChangeAmount(Double ownerChangeAmount) {
		this.ownerChangeAmount = ownerChangeAmount;
	}

	public void setInternalChangeAmount(Double internalChangeAmount) {
		this.internalChangeAmount = internalChangeAmount;
	}

	public void setBuyoutAmount(Double buyoutAmount) {
		this.buyoutAmount = buyoutAmount;
	}

	public void setChangeAmount(Double changeAmount) {
		this.changeAmount = changeAmount;
	}

	public void setCurrentAmount(Double currentAmount) {
		this.currentAmount = currentAmount;
	}

	public void setPendingAmount(Double pendingAmount) {
		this.pendingAmount = pendingAmount;
	}

	public void setRevisedAmount(Double revisedAmount) {
		this.revisedAmount = revisedAmount;
	}

	public void setApprovedCommitAmount(Double approvedCommitAmount) {
		this.approvedCommitAmount = approvedCommitAmount;
	}

	public void setPendingCommitAmount(Double pendingCommitAmount) {
		this.pendingCommitAmount = pendingCommitAmount;
	}

	public void setCommittedAmount(Double committedAmount) {
		this.committedAmount = committedAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setBalanceAmount(Double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public void setInvoicedAmount(Double invoicedAmount) {
		this.invoicedAmount = invoicedAmount;
	}

	public void setRemainingAmount(Double remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	public void setNewAmount(Double newAmount) {
		this.newAmount = newAmount;
	}

	public void setNewBalanceAmount(Double newBalanceAmount) {
		this.newBalanceAmount = newBalanceAmount;
	}

	public void setSource(Source source) {
		this.source = source;
	}

}
