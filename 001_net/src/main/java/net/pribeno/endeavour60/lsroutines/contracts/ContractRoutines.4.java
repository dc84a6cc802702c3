package net.pribeno.endeavour60.lsroutines.contracts;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApplication;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum ContractRoutines {
	;

	public static void RefreshCostStatus(final Document document) {
		BigDecimal cOriginalAmt = BigDecimal.ZERO;
		BigDecimal cOwnerChangeAmt = BigDecimal.ZERO;
		BigDecimal cInternalChangeAmt = BigDecimal.ZERO;
		BigDecimal cBuyoutAmt = BigDecimal.ZERO;
		BigDecimal cChangeAmt = BigDecimal.ZERO;
		BigDecimal cCurrentAmt = BigDecimal.ZERO;
		BigDecimal cNewAmt = BigDecimal.ZERO;
		BigDecimal cWillChangeAmt = BigDecimal.ZERO;
		BigDecimal cPendingAmt = BigDecimal.ZERO;
		BigDecimal cRevisedAmt = BigDecimal.ZERO;
		BigDecimal cApprovedCommitAmt = BigDecimal.ZERO;
		BigDecimal cPendingCommitAmt = BigDecimal.ZERO;
		BigDecimal cCommittedAmt = BigDecimal.ZERO;
		BigDecimal cPaidAmt = BigDecimal.ZERO;
		BigDecimal cInvoicedAmt = BigDecimal.ZERO;
		BigDecimal cRemainingAmt = BigDecimal.ZERO;
		BigDecimal cBalanceAmt = BigDecimal.ZERO;

		final Database db = EndeavourUtil.assertNotEmpty(document.getParentDatabase(),
				Database.class, "getParentDatabase()");

		final String sViewBudget = "(CurrentBudgetForOwnerSummaryDocID)";
		final View viewBudget = EndeavourUtil.getView(db, sViewBudget);
		viewBudget.refresh();
		final ViewNavigator navBudget = viewBudget.createViewNavFromCategory(document
				.getItemValueString("OwnerSummaryDocID"));
		// With no budget rows for this owner summary there is nothing to refresh, so the other
		// views are never opened.
		if (navBudget.getCount() == 0) {
			return;
		}

		final String sViewChange = "(CostStatusLookup)";
		final View viewChange = EndeavourUtil.getView(db, sViewChange);
		viewChange.refresh();
		// Auto-update is switched off while status documents are saved in the loop, so the views
		// are not re-indexed mid-iteration. It is switched back on after the loop.
		viewChange.setAutoUpdate(false);

		final String sViewSection = "(SectionDescLookup)";
		final View viewSection = EndeavourUtil.getView(db, sViewSection);
		viewSection.refresh();
		viewSection.setAutoUpdate(false);

		final String sViewPhase = "(PhaseLookup)";
		final View viewPhase = DbKey.REF.getView(sViewPhase);
		viewPhase.refresh();
		viewPhase.setAutoUpdate(false);

		final String sViewEstimate = "(EstimatesForOwnerSummaryDocID-CostCode)";
		final View viewEstimate = EndeavourUtil.getView(db, sViewEstimate);
		viewEstimate.refresh();
		viewEstimate.setAutoUpdate(false);

		final String sViewActual = "(ActualCostsForProjectNo-CostCode)";
		final View viewActual = EndeavourUtil.getView(db, sViewActual);
		viewActual.refresh();
		viewActual.setAutoUpdate(false);

		for (final ViewEntry entryBudget : navBudget) {
			boolean bChanged = false;
			boolean bChangedActual = false;

			final String sCostCode = (String) entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Code"));
			final String sKeyChange = document
					.getItemValueString("OwnerSummaryDocID") + "-" + sCostCode;
			// Exact-match lookup on OwnerSummaryDocID-Code. A missing status document is created
			// and marked as changed, so it is always saved on this pass.
			Document docStatus = viewChange.getFirstDocumentByKey(sKeyChange, true);
			if (docStatus == null) {
				// The budget "Code" column is expected to hold phase-code-type joined by "-". A
				// code with fewer than three parts throws when the new status document is filled
				// in.
				final List<String> vCostCode = Arrays.asList(sCostCode.split("-"));
				docStatus = db.createDocument();
				docStatus.replaceItemValue("Form", "CostStatus");
				// DocID mirrors the new document's universal ID, so later lookups by DocID can
				// find it.
				docStatus.replaceItemValue("DocID", docStatus.getUniversalID());
				docStatus.replaceItemValue("Author", EndeavourUtil.getCommonName(RoutineContext.getUserName()));
				docStatus.replaceItemValue("Date", new Date());
				docStatus.replaceItemValue("ProjectDocID", document.getItemValueString("ProjectDocID"));
				CMSCommonRoutines.setProjectCommonFields(docStatus);
				ContractAccessRoutines.setReadersField(docStatus);
				docStatus.replaceItemValue("OwnerSummaryDocID", document.getItemValue("OwnerSummaryDocID"));
				docStatus.replaceItemValue("CostPhase", vCostCode.get(0));
				docStatus.replaceItemValue("CostCode", vCostCode.get(1));
				docStatus.replaceItemValue("CostType", vCostCode.get(2));
				docStatus.replaceItemValue("WillChangeAmt", 0);
				bChanged = true;
				bChangedActual = true;
			}
			final String sKeySection = docStatus.getItemValueString("ProjectNo") + "-"
					+ docStatus.getItemValueString("CostPhase");
			// A project-specific section name takes precedence over the reference phase table.
			// When neither has an entry, the phase name becomes "Unknown".
			final ViewEntry entrySection = viewSection.getFirstEntryByKey(sKeySection);
			if (entrySection == null) {
				final String sKeyPhase = docStatus.getItemValueString("CostPhase");
				final ViewEntry entryPhase = viewPhase.getFirstEntryByKey(sKeyPhase);
				if (entryPhase == null) {
					if (!("Unknown".equals(docStatus.getItemValueString("CostPhaseName")))) {
						docStatus.replaceItemValue("CostPhaseName", "Unknown");
						bChanged = true;
					}
				} else {
					if (!(docStatus.getItemValueString("CostPhaseName").equals(entryPhase
							.getColumnValues().get(1)))) {
						docStatus.replaceItemValue("CostPhaseName", entryPhase.getColumnValues()
								.get(1));
						bChanged = true;
					}
				}
			} else {
				if (!(docStatus.getItemValueString("CostPhaseName").equals(entrySection
						.getColumnValues().get(1)))) {
					docStatus.replaceItemValue("CostPhaseName", entrySection.getColumnValues()
							.get(1));
					bChanged = true;
				}
			}

			final String sKeyEstimate = document.getItemValueString("OwnerSummaryDocID") + "-"
					+ docStatus.getItemValueString("CostPhase") + "-"
					+ docStatus.getItemValueString("CostCode");
			// The estimate key uses the owner summary, phase and code, but not the cost type.
			// Without an estimate the description becomes "Unknown".
			final ViewEntry entryEstimate = viewEstimate.getFirstEntryByKey(sKeyEstimate);
			if (entryEstimate == null) {
				if (!("Unknown".equals(docStatus.getItemValueString("CostDesc")))) {
					docStatus.replaceItemValue("CostDesc", "Unknown");
					bChanged = true;
				}
			} else {
				if (!(docStatus.getItemValueString("CostDesc").equals(entryEstimate
						.getColumnValues().get(1)))) {
					docStatus.replaceItemValue("CostDesc", entryEstimate.getColumnValues().get(1));
					bChanged = true;
				}
			}

			cOriginalAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Original")));
			cOwnerChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "OwnerChange")));
			cInternalChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues()
					.get(CMSCommonRoutines.getViewColumnNo(viewBudget, "InternalChange")));
			cChangeAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Change")));
			cCurrentAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Current")));
			cPendingAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Pending")));
			cRevisedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Revised")));
			cApprovedCommitAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "ApprovedCommits")));
			cPendingCommitAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "PendingCommits")));
			cCommittedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Committed")));
			cPaidAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
					CMSCommonRoutines.getViewColumnNo(viewBudget, "Paid")));
			final UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
			// The costing method decides whether invoiced and remaining commitments or a buyout
			// amount is tracked. A new profile is read for every budget row.
			if ("Cost Code".equals(docUserProfile.getItemValueString("CostingMethod"))) {
				cBuyoutAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				// With nothing committed, invoiced and remaining are both stored as zero, even if
				// the view shows invoices.
				if (EndeavourUtil.isZero(cCommittedAmt)) {
					cInvoicedAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
					cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				} else {
					cInvoicedAmt = EndeavourUtil.getCurrency(entryBudget.getColumnValues().get(
							CMSCommonRoutines.getViewColumnNo(viewBudget, "Invoiced")));
					// The remaining commitment cannot go below zero, and the invoiced figure is
					// capped at the committed figure. For example, committed 1,000 and invoiced
					// 1,200 give remaining -200, which is stored as invoiced 1,000 and remaining
					// 0.
					cRemainingAmt = cCommittedAmt.subtract(cInvoicedAmt);
					if (EndeavourUtil.isNegative(cRemainingAmt)) {
						cInvoicedAmt = cCommittedAmt;
						cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
					}
				}
			} else {
				// Under other costing methods, buyout is the part of the change not explained by
				// owner or internal changes. For example, change 500 minus owner 300 minus
				// internal 100 gives buyout 100. Invoiced and remaining are zero in this case.
				cBuyoutAmt = cChangeAmt.subtract(cOwnerChangeAmt).subtract(cInternalChangeAmt);
				cInvoicedAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
				cRemainingAmt = EndeavourUtil.getCurrency(BigDecimal.ZERO);
			}
			// Balance is current minus paid minus remaining. For example, 10,000 - 3,000 - 2,000 =
			// 5,000. Under non-"Cost Code" methods the remaining part is always zero.
			cBalanceAmt = cCurrentAmt.subtract(cPaidAmt).subtract(cRemainingAmt);

			if (!(bChanged)) {
				// This chain stops at the first stored amount that differs from the budget row.
				// Each stored double goes through getCurrency, and compareTo ignores scale, so
				// 100.0 and 100.00 count as equal. If the status document is already marked
				// changed, the chain is skipped entirely.
				if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("OriginalAmt"))))
						.compareTo(cOriginalAmt) != 0) {
					bChanged = true;
				} else {
					if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("OwnerChangeAmt"))))
							.compareTo(cOwnerChangeAmt) != 0) {
						bChanged = true;
					} else {
						if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
								.getItemValueDouble("InternalChangeAmt")))).compareTo(cInternalChangeAmt) != 0) {
							bChanged = true;
						} else {
							if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus.getItemValueDouble("BuyoutAmt"))))
									.compareTo(cBuyoutAmt) != 0) {
								bChanged = true;
							} else {
								if ((EndeavourUtil
										.getCurrency(Double.valueOf(docStatus.getItemValueDouble("ChangeAmt"))))
										.compareTo(cChangeAmt) != 0) {
									bChanged = true;
								} else {
									if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
											.getItemValueDouble("CurrentAmt")))).compareTo(cCurrentAmt) != 0) {
										bChanged = true;
									} else {
										if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
												.getItemValueDouble("PendingAmt")))).compareTo(cPendingAmt) != 0) {
											bChanged = true;
										} else {
											if ((EndeavourUtil.getCurrency(Double.valueOf(docStatus
													.getItemValueDouble("RevisedAmt")))).compareTo(cRevisedAmt) != 0) {
												bChanged = true;
											} else {
												if ((EndeavourUtil
														.getCurrency(Double.valueOf(docStatus
																.getItemValueDouble("ApprovedCommitAmt"))))
														.compareTo(cApprovedCommitAmt) != 0) {
													bChanged = true;
												} else {
													if ((EndeavourUtil
															.getCurrency(Double.valueOf(docStatus
																	.getItemValueDouble("PendingCommitAmt"))))
															.compareTo(cPendingCommitAmt) != 0) {
														bChanged = true;
													} else {
														if ((EndeavourUtil
																.getCurrency(Double.valueOf(docStatus
																		.getItemValueDouble("CommittedAmt"))))
																.compareTo(cCommittedAmt) != 0) {
															bChanged = true;
														} else {
															if ((EndeavourUtil
																	.getCurrency(Double.valueOf(docStatus
																			.getItemValueDouble("PaidAmt"))))
																	.compareTo(cPaidAmt) != 0) {
																// A change in PaidAmt also sets bChangedActual, so
																// CostDetail is looked up again below.
																bChanged = true;
																bChangedActual = true;
															} else {
																if ((EndeavourUtil
																		.getCurrency(Double.valueOf(docStatus
																				.getItemValueDouble("BalanceAmt"))))
																		.compareTo(cBalanceAmt) != 0) {
																	bChanged = true;
																} else {
																	if ((EndeavourUtil
																			.getCurrency(Double.valueOf(docStatus
																					.getItemValueDouble("InvoicedCommitAmt"))))
																			.compareTo(cInvoicedAmt) != 0) {
																		// A change in invoiced commitments also sets
																		// bChangedActual and refreshes CostDetail.
																		bChanged = true;
																		bChangedActual = true;
																	} else {
																		if ((EndeavourUtil
																				.getCurrency(Double.valueOf(docStatus
																						.getItemValueDouble("RemainingCommitAmt"))))
																				.compareTo(cRemainingAmt) != 0) {
																			bChanged = true;
																		} else {
																			// NewAmt is compared against CurrentAmt plus the
																			// WillChangeAmt already stored on the status
																			// document. WillChangeAmt is never taken from the
																			// budget view, so it carries over between refreshes.
																			if ((EndeavourUtil
																					.getCurrency(Double.valueOf(docStatus
																							.getItemValueDouble("NewAmt"))))
																					.compareTo(
																							cCurrentAmt
																									.add(EndeavourUtil
																											.getCurrency(Double.valueOf(docStatus
																													.getItemValueDouble("WillChangeAmt"))))) != 0) {
																				bChanged = true;
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (bChangedActual) {
				// The actual-cost key starts with the ProjectNo of the summary document, not the
				// status document.
				final String sKeyActual = document.getItemValueString("ProjectNo") + "-"
						+ docStatus.getItemValueString("CostPhase") + "-"
						+ docStatus.getItemValueString("CostCode") + "-"
						+ docStatus.getItemValueString("CostType");
				final ViewEntry entryActual = viewActual.getFirstEntryByKey(sKeyActual);
				if (entryActual == null) {
					if (!"".equals(docStatus.getItemValueString("CostDetail"))) {
						docStatus.replaceItemValue("CostDetail", "");
						bChanged = true;
					}
				} else {
					final Document docActual = entryActual.getDocument();
					// CostDetail is copied whenever an actual-cost entry exists, and the document
					// is marked changed even if the value is the same.
					docStatus.replaceItemValue("CostDetail", docActual.getItemValue("CostDetail"));
					bChanged = true;
				}
			}
			if (bChanged) {
				EndeavourUtil.writeToDocument(docStatus, "OriginalAmt", cOriginalAmt);
				EndeavourUtil.writeToDocument(docStatus, "OwnerChangeAmt", cOwnerChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "InternalChangeAmt", cInternalChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "BuyoutAmt", cBuyoutAmt);
				EndeavourUtil.writeToDocument(docStatus, "ChangeAmt", cChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "CurrentAmt", cCurrentAmt);
				EndeavourUtil.writeToDocument(docStatus, "PendingAmt", cPendingAmt);
				EndeavourUtil.writeToDocument(docStatus, "RevisedAmt", cRevisedAmt);
				EndeavourUtil.writeToDocument(docStatus, "ApprovedCommitAmt", cApprovedCommitAmt);
				EndeavourUtil.writeToDocument(docStatus, "PendingCommitAmt", cPendingCommitAmt);
				EndeavourUtil.writeToDocument(docStatus, "CommittedAmt", cCommittedAmt);
				EndeavourUtil.writeToDocument(docStatus, "InvoicedCommitAmt", cInvoicedAmt);
				EndeavourUtil.writeToDocument(docStatus, "RemainingCommitAmt", cRemainingAmt);
				EndeavourUtil.writeToDocument(docStatus, "PaidAmt", cPaidAmt);
				EndeavourUtil.writeToDocument(docStatus, "BalanceAmt", cBalanceAmt);
				// WillChangeAmt is read back from the document and rounded before it is rewritten.
				// NewAmt and NewBalanceAmt are always derived from it. For example, current 10,000
				// plus will-change 500 gives new 10,500; with remaining 2,000 and paid 3,000,
				// NewBalanceAmt is 10,500 - 5,000 = 5,500.
				cWillChangeAmt = EndeavourUtil.getCurrency(docStatus
						.getItemValueDouble("WillChangeAmt"));
				cNewAmt = cCurrentAmt.add(cWillChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "NewAmt", cNewAmt);
				EndeavourUtil.writeToDocument(docStatus, "WillChangeAmt", cWillChangeAmt);
				EndeavourUtil.writeToDocument(docStatus, "NewBalanceAmt",
						(cNewAmt.subtract((cRemainingAmt).add(cPaidAmt))));
				// The save is forced and does not create a response document if the document was
				// edited elsewhere.
				docStatus.save(true, false);
			}
		}
		viewBudget.setAutoUpdate(true);
		viewChange.setAutoUpdate(true);
		viewPhase.setAutoUpdate(true);
		viewEstimate.setAutoUpdate(true);
		viewActual.setAutoUpdate(true);
		return;
	}

	// Dependent documents are voided rather than deleted. The previous form is kept in OldForm,
	// and the deletion time, user and reason are recorded.
	@SuppressWarnings("null")
	public static void removeDependentDocuments(final Document document, final String viewname, final String docID) {
		final View view = EndeavourUtil.getView(document, viewname);
		if (view != null) {
			ViewNavigator nav = view.createViewNavFromCategory(docID);
			for (final ViewEntry entry : nav) {
				Document doc = entry.getDocument();
				doc.replaceItemValue("OldForm", doc.getItemValue("Form"));
				doc.replaceItemValue("Form", "Void");
				doc.replaceItemValue("DeletedTime", new Date());
				doc.replaceItemValue("DeletedBy", RoutineContext.getUserName());
				doc.replaceItemValue("DeletedReason", "User request");
				doc.save(true, false);
			}
		}
	}

	// Returns true only when the totals were updated and the contract then saved successfully.
	public static boolean updateVendorContractChgOrderTotals(final String parentDocId) {
		boolean bSuccess = false;
		Document docParent = DbKey.CONTRACT.getDocumentByDocID(parentDocId);
		final VendorContract contract = new VendorContract();
		contract.reloadDocument(docParent);
		if (updateContractChgOrderTotalsDocument(contract)) {
			bSuccess = contract.saveDocument();
		}
		return bSuccess;
	}

	/**
	 * Publishes a Vendor Contract when auto-publish is set for its contract type, it has no
	 * attachments and its scheduled task is 0
	 *
	 * @param document
	 *            contract to auto-publish
	 */
	public static void autoPublish(VendorContract document) {
		// Each contract kind and change-order combination has its own reference switch. An unset
		// switch counts as false.
		boolean autoPublish = false;
		if (document.isSubContract()) {
			if (document.isChangeOrder()){
				autoPublish = (Boolean) ReferenceKeys.AutoPublishSubChgOrder.yes().orElse(false);
			} else{
				autoPublish = (Boolean) ReferenceKeys.AutoPublishSubcontract.yes().orElse(false);
			}
		} else if (document.isPurContract()) {
			if (document.isChangeOrder()){
				autoPublish = (Boolean) ReferenceKeys.AutoPublishPurChgOrder.yes().orElse(false);
			} else{
				autoPublish = (Boolean) ReferenceKeys.AutoPublishPurcontract.yes().orElse(false);
			}
		} else{
			// Contracts that are neither subcontracts nor purchase contracts are never
			// auto-published.
			return;
		}

		if (autoPublish && EndeavourStrings.isEmpty(document.geteAttached()) && document.getScheduledTask012() == 0) {
			publishReady(document);
		}
	}

	// Builds the parameter key "<kind>Approval" and falls back to "ContractApproval" when the
	// first level read is empty. The map is filled only when levels are found. For example, a
	// Subcontract with VendorChgOrderNo "01" uses "SubChgOrderApproval". An owner contract
	// numbered "000" uses "OwnChgOrderApproval".
	public static boolean getLevels(final Document document, final EnumMap<CMSApprovalRoutines.ParamKey, Object> map) {
		boolean bSuccess = false;
		String sDefaultKey = "ContractApproval";
		final String sForm = document.getItemValueString("Form").toLowerCase();
		String sKey;
		if ("ownercontract".equals(sForm)) {
			if ("000".equals(document.getItemValueString("OwnerContractNo"))) {
				sKey = "OwnChgOrder";
			} else {
				sKey = "OwnContract";
			}
		} else if ("vendorcontract".equals(sForm)) {
			if ("Subcontract".equals(document.getItemValueString("VendorContractType"))) {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "SubContract";
				} else {
					sKey = "SubChgOrder";
				}
			} else if ("Purchase Contract".equals(document.getItemValueString("VendorContractType"))) {
				if ("00".equals(document.getItemValueString("VendorChgOrderNo"))) {
					sKey = "PurContract";
				} else {
					sKey = "PurChgOrder";
				}
			} else {
				sKey = "Contract";
			}
		} else {
			// Other forms use their lowercased form name as the key prefix.
			sKey = sForm;
		}
		sKey += "Approval";
		String[] sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);
		// The first element is read, so readParmArray must return at least one entry, with ""
		// meaning unset.
		if ("".equals(sApprovalLevels[0]) && !("".equals(sDefaultKey))) {
			sKey = sDefaultKey;
			sApprovalLevels = CMSApplication.getCMSApplication().readParmArray(sKey);
		}
		if ("".equals(sApprovalLevels[0])) {
			bSuccess = false;
		} else {
			bSuccess = true;
			map.put(CMSApprovalRoutines.ParamKey.APPROVALKEY, sKey);
			map.put(CMSApprovalRoutines.ParamKey.APPROVALLEVELS, sApprovalLevels);
		}
		return bSuccess;
	}
}
