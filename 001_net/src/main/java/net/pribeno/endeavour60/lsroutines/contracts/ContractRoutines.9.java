package net.pribeno.endeavour60.lsroutines.contracts;

import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.getApprovalLevels;
import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.getApprovalMembers;
import static net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines.getViewColumnNo;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.getView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines.ParamKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@SuppressWarnings("null")
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public enum ContractRoutines {
	;

	// Sums the other items of the same CCR, grouped by type, and applies this item's percent to
	// the groups named in its basis.
	public static BigDecimal computeCCRItemAmt(CCRItem ccrItem) {
		int iDocID = 0;
		BigDecimal cConstructionTotal = BigDecimal.ZERO;
		BigDecimal cRequirementsTotal = BigDecimal.ZERO;
		BigDecimal cInsuranceTotal = BigDecimal.ZERO;
		BigDecimal cOverheadTotal = BigDecimal.ZERO;
		BigDecimal cLaborBurdenTotal = BigDecimal.ZERO;
		BigDecimal cLiabilityTotal = BigDecimal.ZERO;
		BigDecimal cSubguardTotal = BigDecimal.ZERO;
		BigDecimal cOCIPTotal = BigDecimal.ZERO;
		BigDecimal cCCIPTotal = BigDecimal.ZERO;
		BigDecimal cBondTotal = BigDecimal.ZERO;
		BigDecimal cTaxTotal = BigDecimal.ZERO;
		BigDecimal cFeeTotal = BigDecimal.ZERO;
		BigDecimal cItemsTotal = BigDecimal.ZERO;
		BigDecimal cCCRItemAmt = BigDecimal.ZERO;
		BigDecimal cResult = BigDecimal.ZERO;

		if (ccrItem.getItemPercent() != 0.00d) {
			View view = DbKey.CONTRACT.getView("(CCRItemsForCCRDocID)");

			int iTypeGroup = getViewColumnNo(view, "TypeGroup");
			int iCCRItemTypeOption = getViewColumnNo(view, "TypeOption");
			int iCCRItemAmt = getViewColumnNo(view, "CCRItemAmt");

			ViewNavigator nav = view.createViewNavFromCategory(ccrItem.getCcrDocId());
			if (nav.getCount() > 0) {
				for (ViewEntry entry : nav) {
					if (!ccrItem.getDocId().equals(entry.getColumnValues().get(0))) {
						// Each other item's amount is read as a Double and turned into a
						// BigDecimal, so the column must hold a number. The item being computed is
						// skipped by matching column 0 against its own doc id, so it never counts
						// toward its own basis.
						cCCRItemAmt = BigDecimal.valueOf((Double) entry.getColumnValues().get(iCCRItemAmt));
						String typeGroup = (String) entry.getColumnValues().get(iTypeGroup);
						// An empty type group is counted as construction.
						if ("Construction".equals(typeGroup) || "".equals(entry.getColumnValues().get(iTypeGroup))) {
							cConstructionTotal = cConstructionTotal.add(cCCRItemAmt);
						} else if ("Requirements".equals(typeGroup)) {
							cRequirementsTotal = cRequirementsTotal.add(cCCRItemAmt);
						} else if ("Bond".equals(typeGroup)) {
							cBondTotal = cBondTotal.add(cCCRItemAmt);
						} else if ("Fee".equals(typeGroup)) {
							cFeeTotal = cFeeTotal.add(cCCRItemAmt);
						} else if ("Tax".equals(typeGroup)) {
							cTaxTotal = cTaxTotal.add(cCCRItemAmt);
						} else if ("Insurance".equals(typeGroup)) {
							cInsuranceTotal = cInsuranceTotal.add(cCCRItemAmt);
							// Insurance amounts go into the insurance total and also into one
							// sub-total picked by type option, so the same amount can be counted
							// twice if the basis names both.
							String typeOption = (String) entry.getColumnValues().get(iCCRItemTypeOption);
							if ("Overhead".equals(typeOption)) {
								cOverheadTotal = cOverheadTotal.add(cCCRItemAmt);
							} else if ("Labor Burden".equals(typeOption)) {
								cLaborBurdenTotal = cLaborBurdenTotal.add(cCCRItemAmt);
							} else if ("Liability Insurance".equals(typeOption)) {
								cLiabilityTotal = cLiabilityTotal.add(cCCRItemAmt);
							} else if ("Subguard".equals(typeOption)) {
								cSubguardTotal = cSubguardTotal.add(cCCRItemAmt);
							} else if ("OCIP".equals(typeOption)) {
								cOCIPTotal = cOCIPTotal.add(cCCRItemAmt);
							} else if ("CCIP".equals(typeOption)) {
								cCCIPTotal = cCCIPTotal.add(cCCRItemAmt);
							}
						}
					}
				}
				cItemsTotal = BigDecimal.ZERO;
				List<String> vBasis = ccrItem.getItemBasis();
				if (vBasis.contains("Construction")) {
					cItemsTotal = cItemsTotal.add(cConstructionTotal);
				}
				if (vBasis.contains("Requirements")) {
					cItemsTotal = cItemsTotal.add(cRequirementsTotal);
				}
				if (vBasis.contains("Fee")) {
					cItemsTotal = cItemsTotal.add(cFeeTotal);
				}
				if (vBasis.contains("Tax")) {
					cItemsTotal = cItemsTotal.add(cTaxTotal);
				}
				// "Insurance" in the basis takes the whole insurance total, and the per-option
				// sub-totals are then ignored. This avoids adding an amount twice. For example,
				// Overhead 200 plus Subguard 50 gives 250 whether the basis is "Insurance" alone
				// or "Overhead" and "Subguard" without it.
				if (vBasis.contains("Insurance")) {
					cItemsTotal = cItemsTotal.add(cInsuranceTotal);
				} else {
					if (vBasis.contains("Overhead")) {
						cItemsTotal = cItemsTotal.add(cOverheadTotal);
					}
					if (vBasis.contains("Labor Burden")) {
						cItemsTotal = cItemsTotal.add(cLaborBurdenTotal);
					}
					// The basis word here is "Liability", while the type option that fills this
					// total is "Liability Insurance".
					if (vBasis.contains("Liability")) {
						cItemsTotal = cItemsTotal.add(cLiabilityTotal);
					}
					if (vBasis.contains("Subguard")) {
						cItemsTotal = cItemsTotal.add(cSubguardTotal);
					}
					if (vBasis.contains("OCIP")) {
						cItemsTotal = cItemsTotal.add(cOCIPTotal);
					}
					if (vBasis.contains("CCIP")) {
						cItemsTotal = cItemsTotal.add(cCCIPTotal);
					}
				}
			}
		}

		// With a zero percent, or with no items under the CCR category, the total stays zero and
		// the result is zero. For example, a total of 10000 times a percent of 0.05 gives 500. The
		// percent is used as a plain multiplier, so it is not divided by 100.
		cResult = assertNotEmpty(cItemsTotal.multiply(BigDecimal.valueOf(ccrItem.getItemPercent())), BigDecimal.class, "cResult");

		return cResult;
	}

	public static boolean validatePCC(Document document) {
		return false;
	}

	public static boolean approveFromView(Document document) {
		return false;
	}

	// Resets the approval fields, marks the document as rejected and stamps the action date. It
	// always returns true. The document is changed but not saved here.
	public static boolean reject(Document document) {

		document.replaceItemValue("Status", "Rejected");
		document.replaceItemValue("ApproveLevel", "");
		document.replaceItemValue("Approvers", "");
		document.replaceItemValue("ApprovedBy", "");
		document.replaceItemValue("ApprovedOn", "");
		document.replaceItemValue("Notify", "");
		document.replaceItemValue("NotifySent", "N");
		document.replaceItemValue("UploadFlag", 0);

		// Only the two contract forms have their signature fields cleared.
		if ("VendorContract".equals(document.getItemValueString("Form")) || "OwnerContract".equals(document.getItemValueString("Form"))) {
			clearSignatureFields(document);
		}
		ActionFields actionFields = setActionRequiredDocument(document);
		actionFields.setDate(new Date());
		actionFields.writeToDocument(document);

		return true;
	}

	// -- CommCode Methods --
	@SuppressWarnings("null")
	public static List<String> getProjectRoleMembers(Document document, List<String> roles, String sType) {
		@NonNull List<String> vRoleMembers = new ArrayList<String>();
		@Nullable Item itmRoleMembers = null;
		int iCount = 0;

		String sProjectId = assertNotEmpty(document.getItemValueString("ProjectDocID"), String.class, "document.ProjectDocID");
		Document docProject = DbKey.PROJECT.getDocumentByDocID(sProjectId);
		for (String vRole : roles) {
			if ("Project".equals(vRole.substring(0, 6))) {
				// The first role found replaces whatever was left in RoleMembers from before, and
				// later roles append to it.
				if (iCount == 0) {
					itmRoleMembers = document.replaceItemValue("RoleMembers", vRole);
					iCount += 1;
				} else {
					if (itmRoleMembers == null) {
						itmRoleMembers = document.replaceItemValue("RoleMembers", vRole);
					} else {
						itmRoleMembers.appendToTextList(vRole);
					}
				}

			} else {

				List<String> vMembers;
				if ("primary".equals(sType.toLowerCase())) {
					vMembers = docProject.getItemValues(vRole + "Primary", String.class);
					// When the Primary or Approve variant is blank, the plain role field is used
					// instead.
					if ("".equals(vMembers.get(0))) {
						vMembers = docProject.getItemValues(vRole, String.class);
					}
				} else if ("approve".equals(sType.toLowerCase())) {
					vMembers = docProject.getItemValues(vRole + "Approve", String.class);
					if ("".equals(vMembers.get(0))) {
						vMembers = docProject.getItemValues(vRole, String.class);
					}
				} else {
					vMembers = docProject.getItemValues(vRole, String.class);
				}
				// A role whose first value is blank or "-NA-" adds nobody.
				if (!"".equals(vMembers.get(0)) && !"-NA-".equals(vMembers.get(0))) {
					if (iCount == 0) {
						itmRoleMembers = document.replaceItemValue("RoleMembers", vMembers);
						iCount += 1;
					} else {
						if (itmRoleMembers == null) {
							itmRoleMembers = document.replaceItemValue("RoleMembers", new Vector<String>(vMembers));
						} else {
							itmRoleMembers.appendToTextList(new Vector(vMembers));
						}
					}
				}
			}
		}
		if (itmRoleMembers == null) {

			vRoleMembers.clear();
		} else {
			vRoleMembers = Arrays.asList(new String[] { itmRoleMembers.getValues(String.class) });
		}

		return assertNotEmpty(vRoleMembers, List.class, "vRoleMembers");

	}

	// The form is written back to its document before the update and reloaded afterwards, even
	// when the update throws, so that the form shows the new cost fields.
	public static boolean setDefaultCommitCode(VendorItem document) {
		document.updateDocument();
		try {
			return setDefaultCommitCode(assertNotEmpty(document.getDocument(), document.getClass(), "document"));
		} finally {
			document.reloadDocument();
		}
	}

	public static boolean setDefaultCommitCode(Document document) {
		boolean bSuccess = false;

		@NonNull String sCostPhase;
		@NonNull String sCostType;
		// Buyout and CostCode contracts take their code from the vendor items. For other
		// contracts, a profile default is tried first.
		if ("Buyout".equals(document.getItemValueString("CommitMethod")) || "CostCode".equals(document.getItemValueString("CommitMethod"))) { // Get Item Value
			bSuccess = updateVendorItemCommitCode(document);
		} else {
			UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

			if ("Subcontract".equals(document.getItemValueString("VendorContractType"))) { // Get Item Value
				sCostPhase = docUserProfile.getItemValueString("CostPhaseDefault-Subcontract");
				sCostType = docUserProfile.getItemValueString("CostTypeDefault-Subcontract");
			} else {
				sCostPhase = docUserProfile.getItemValueString("CostPhaseDefault-Purchase");
				sCostType = docUserProfile.getItemValueString("CostTypeDefault-Purchase");
			}
			// With no default cost phase, the code falls back to the vendor items.
			if (EndeavourStrings.isEmpty(sCostPhase)) {
				bSuccess = updateVendorItemCommitCode(document);
			} else {
				document.replaceItemValue("CostPhase", sCostPhase);
				document.replaceItemValue("CostType", sCostType);
				document.replaceItemValue("CostCode", document.getItemValue("VendorContractNo")); // Get Item Value
				document.replaceItemValue("CostDesc", document.getItemValue("VendorName")); // Get Item Value
				document.replaceItemValue("CostUnit", "LS");
				// The quantity comes from the profile, keyed by the current CostUnit. A missing or
				// zero value becomes 100.
				document.replaceItemValue("CostQty", docUserProfile.getItemValueInteger("CostUnitQty-" + document.getItemValueString("CostUnit"))); // Get Item Value
				if (document.getItemValueInteger("CostQty") == 0) {
					document.replaceItemValue("CostQty", 100);
				}
				bSuccess = true;
			}
		}

		return bSuccess;
	}

	public static Document createOwnerPhase(Document document) {

		return assertNotEmpty(createOwnerPhaseDocument(document), Document.class, "createOwnerPhaseDocument()");
	}

	// -- Supported Methods --

	/**
	 * Check the Vendor/OwnerDocID of the contracts that need info for an account no. If it exists, then populate
	 * Vendor/CustomerNo
	 *
	 * @param document
	 * @param sType "Vendor" for vendor contracts, anything else for owner contracts
	 */
	public static void checkAccountNo(Document document, String sType) {
		String sAccountNo = null;
		List<String> vNumber;
		int iApproveNeed;
		boolean bFound;
		EnumMap<ParamKey, Object> map;
		String sApprovalLevels[]=null;  //for checkAccountNo
		String sApprovalKey =null;      //for checkAccountNo
		String sApproveLevel;           //for checkAccountNo
		String sApproved;

		Database database = EndeavourUtil.getDatabaseNonnull();

		UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);

		boolean bApprovalRequired;
		boolean bAccountNoRequired;
		String sApprovalRequired;
		String sAccountNoRequired;
		String sApprovers;
		String sApprovalStatus;
		String sAccountNoStatus = "Need Account No.";
		String sApproveNeedField;
		String sAccountNoField;
		String sAccountCompanyField;

		String sView;
		if ("Vendor".equals(sType)) {
			sView = "(VendorContractsNeedInfo)";

			sApprovers = docUserProfile.getItemValueString("VendorApprovers"); // Get Item Value
			sApprovalStatus = "Need Vendor Approval";
			sApproveNeedField = "VendorNeed";
			sAccountCompanyField = "VendorCompanyNumbersNeeded";
			sAccountNoField = "VendorNo";

			// The profile flags are read by their first letter, case-insensitive, so "Yes" and "y"
			// both count. An empty flag makes substring throw.
			sApprovalRequired = docUserProfile.getItemValueString("VendorApprovalRequired").substring(0, 1); // Get Item Value
			bApprovalRequired = "Y".equals(sApprovalRequired.toUpperCase());

			sAccountNoRequired = docUserProfile.getItemValueString("VendorAccountNoRequired").substring(0, 1); // Get Item Value
			bAccountNoRequired = "Y".equals(sAccountNoRequired.toUpperCase());

		} else {
			sView = ("(OwnerContractsNeedInfo)");

			sApprovers = docUserProfile.getItemValueString("ClientApprovers");
			// The owner branch also uses the "Need Vendor Approval" status text.
			sApprovalStatus = "Need Vendor Approval";
			sAccountCompanyField = "ClientCompanyNumbersNeeded";
			sApproveNeedField = "ClientNeed";
			sAccountNoField = "CustomerNo";

			sApprovalRequired = docUserProfile.getItemValueString("ClientApprovalRequired").substring(0, 1); // Get Item Value
			bApprovalRequired = "Y".equals(sApprovalRequired.toUpperCase());

			sAccountNoRequired = docUserProfile.getItemValueString("ClientAccountNoRequired").substring(0, 1); // Get Item Value
			bAccountNoRequired = "Y".equals(sAccountNoRequired.toUpperCase());
		}

		// Get Vendor/Org Account No.
		View view = getView(database, sView);
		ViewEntryCollection vc = view.getAllEntries();
		if (vc.getCount() > 0) {
			for (ViewEntry entry : vc) {

				Document doc = entry.getDocument();
				// Get OrgDoc
				String sKey;
				Document docOrg;
				if ("Vendor".equals(sType)) {
					sKey = doc.getItemValueString("VendorDocID"); // Get Item Value
				} else {
					sKey = doc.getItemValueString("OwnerDocID"); // Get Item Value
				}
				docOrg = DbKey.ORG.getDocumentByDocID(assertNotEmpty(sKey, String.class, "sKey"));

				if (docOrg != null) {
					if ("Vendor".equals(sType)) {
						sApproved = docOrg.getItemValueString("VendorApproved").substring(0, 1).toUpperCase(); // Get Item Value
						vNumber = NullUtil.getItemValues(docOrg, "VendorNumber", String.class);
						iApproveNeed = docOrg.getItemValueInteger("VendorNeed"); // Get Item Value
					} else {
						sApproved = docOrg.getItemValueString("ClientApproved").substring(0, 1).toUpperCase(); // Get Item Value
						vNumber = NullUtil.getItemValues(docOrg, "CustomerNumber", String.class);
						iApproveNeed = docOrg.getItemValueInteger("ClientNeed"); // Get Item Value
					}

					if (bApprovalRequired) {
						if ("Y".equals(sApproved)) {
							// -1 on the organization's need field marks it as still waiting for
							// approval. An approved organization is reset to 0, and the
							// organization is saved only when the value really changes.
							if (iApproveNeed != -1) {
								docOrg.replaceItemValue(sApproveNeedField, 0);
								docOrg.save(true, false);
							}
							if (sApprovalStatus.equals(doc.getItemValueString("Status"))) { // Get Item Value
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sApprovalStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								setActionRequiredDocument(doc);
								if (doc.getItemValueInteger("ActionRequired") == 1) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							}
						} else {
							// An organization that is not approved is marked -1 once, and the
							// contract is moved to the approval status only if it is not already
							// there.
							if (iApproveNeed != -1) {
								docOrg.replaceItemValue(sApproveNeedField, -1);
								docOrg.save(true, false);
							}
							if (!sApprovalStatus.equals(doc.getItemValueString("Status"))) { // Get Item Value
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sApprovalStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								ActionFields actionFields = setActionRequiredDocument(doc);
								actionFields.writeToDocument(doc);
								if (actionFields.isActionRequired()) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							}
						}
					} else {
						// When approval is not required, every organization is treated as
						// approved.
						sApproved = "Y";
					}
					bFound = false;
					for (String sAccount : vNumber) {
						// Account numbers have the form "company-account". The part before the
						// first dash must equal the contract's CompanyNo. An entry with no dash
						// makes substring throw.
						if (sAccount.substring(0, sAccount.indexOf("-")).equals(doc.getItemValueString("CompanyNo"))) { // Get Item Value
							bFound = true;
							sAccountNo = sAccount;
							break;
						}
					}

					if ("Y".equals(sApproved)) {
						if (bFound) {
							// Update Vendor/Owner Contract
							doc.replaceItemValue(sAccountNoField, sAccountNo);
							// A status starting with 'N' is one of the "Need ..." states. It moves
							// to Proposed, and falls back to Draft when approval levels exist but
							// no members are found.
							if (doc.getItemValueString("Status").charAt(0) == 'N') {
								doc.replaceItemValue("Status", "Proposed"); // Update Contract Status
								map = new EnumMap<>(ParamKey.class);
								if (getApprovalLevels(doc, map)) {
									sApproveLevel = "";
									map.put(ParamKey.APPROVALKEY, sApprovalKey);
									map.put(ParamKey.APPROVALLEVELS, sApprovalLevels);
									map.put(ParamKey.CURRENTLEVEL, sApproveLevel);
									if (!getApprovalMembers(doc, map)) {
										doc.replaceItemValue("Status", "Draft");
									}
								}
							}
							setActionRequiredDocument(doc);
							if (doc.getItemValueInteger("ActionRequired") == 1) {
								doc.replaceItemValue("ActionDate", new Date());
							}
							doc.save(true, false);
						} else {
							// Update Vendor/Owner
							Item item = docOrg.getFirstItem(sAccountCompanyField);

							item.appendToTextList(doc.getItemValueString("CompanyNo")); // Get Item Value
							docOrg.save(true, false);

							if (bAccountNoRequired) {
								// Update Vendor/Owner Contract
								doc.replaceItemValue("Status", sAccountNoStatus);
								doc.replaceItemValue("Approvers", sApprovers);
								setActionRequiredDocument(doc);
								// ActionRequired is compared as a double here and as an integer
								// elsewhere. Both match a stored 1.
								if (doc.getItemValueDouble("ActionRequired") == 1) {
									doc.replaceItemValue("ActionDate", new Date());
								}
								doc.save(true, false);
							} else {
								if (doc.getItemValueString("Status").charAt(0) == 'N') {
									// Update Vendor/Owner Contract
									doc.replaceItemValue("Status", "Proposed");
									map = new EnumMap<>(ParamKey.class);
									if (getApprovalLevels(doc, map)) {
										sApproveLevel = "";
										map.put(ParamKey.APPROVALKEY, sApprovalKey);
										map.put(ParamKey.APPROVALLEVELS, sApprovalLevels);
										map.put(ParamKey.CURRENTLEVEL, sApproveLevel);
										if (!getApprovalMembers(doc, map)) {
											doc.replaceItemValue("Status", "Draft");
										}
									}
									doc.save(true, false);
								}
							}

						}
					}
				}
			}
		}

	}

}
