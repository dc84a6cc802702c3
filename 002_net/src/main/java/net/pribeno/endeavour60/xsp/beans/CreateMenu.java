/*
 * Builds the create dropdown for the current request: a list of menu items, each a translated
 * label plus a "/create/<node>" state path. Items are filtered by menu access flags and by
 * per-item document checks, then exposed both as a plain list and as extlib tree leaf nodes whose
 * click runs StateMan JavaScript. The list is rebuilt lazily from StateManagerBean's last
 * processed state node and form controller, and reused while the current state path matches the
 * one recorded at the last build. Every creation path first saves the current page under
 * CREATE_PAGE_RETURN so returnToSavedPage can navigate back to it.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.designer.context.XSPContext;
import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode;
import com.ibm.xsp.extlib.tree.impl.BasicNodeList;
import com.ibm.xsp.extlib.tree.impl.TreeUtil;
import com.ibm.xsp.util.FacesUtil;
import com.ibm.xsp.util.JSUtil;

import jakarta.enterprise.context.RequestScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.forms.BatchEmpExp;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CCRItem;
import net.pribeno.endeavour60.forms.CCStatement;
import net.pribeno.endeavour60.forms.CheckRequest;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.Dumpster;
import net.pribeno.endeavour60.forms.Employee;
import net.pribeno.endeavour60.forms.EmployeeCheckRequest;
import net.pribeno.endeavour60.forms.Estimate;
import net.pribeno.endeavour60.forms.ExpeditingItem;
import net.pribeno.endeavour60.forms.ExpeditingPackageItem;
import net.pribeno.endeavour60.forms.ExpenseItem;
import net.pribeno.endeavour60.forms.FieldChecklist;
import net.pribeno.endeavour60.forms.Folder;
import net.pribeno.endeavour60.forms.InjuryProperty;
import net.pribeno.endeavour60.forms.Invoice;
import net.pribeno.endeavour60.forms.LibraryDocument;
import net.pribeno.endeavour60.forms.Meeting;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.PCO;
import net.pribeno.endeavour60.forms.ProjectPhase;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.PullRequest;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.RFI;
import net.pribeno.endeavour60.forms.Receipt;
import net.pribeno.endeavour60.forms.RequiredItem;
import net.pribeno.endeavour60.forms.RequiredPackageItem;
import net.pribeno.endeavour60.forms.SafetyInspection;
import net.pribeno.endeavour60.forms.SafetyViolation;
import net.pribeno.endeavour60.forms.Schedule;
import net.pribeno.endeavour60.forms.TeleComm;
import net.pribeno.endeavour60.forms.TripLog;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.forms.VendorPayItem;
import net.pribeno.endeavour60.forms.WorkOrder;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.forms.contract.Pcoquoteitem;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.crm.Note;
import net.pribeno.endeavour60.forms.crm.Task;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.forms.dailyReport.SubDiary;
import net.pribeno.endeavour60.forms.employee.CreditCard;
import net.pribeno.endeavour60.forms.employee.Lease;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.forms.project.Area;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Controls the create menu. If the form is defined,
 * then only form specific items will be shown.
 **/
@RequestScoped
@Named(CreateMenu.BEAN_NAME)
public class CreateMenu extends BasicNodeList {
	private static final long serialVersionUID = 1L;
	/**
	 * Key under which saveCurrentPage stores the page state and returnToSavedPage reads it back,
	 * so both must keep using this same constant.
	 */
	public static final @NonNull String CREATE_PAGE_RETURN = "CreatePageReturn";
	public static final @NonNull String BEAN_NAME = "createMenu";
	/**
	 * Component id looked up under the view root; its client id is passed as the second argument
	 * of every StateMan navigation script built here.
	 */
	public static final @NonNull String ID_CONTENT_PANE = "contentPane";

	public static @NonNull CreateMenu getCreateMenu() {
		// When no bean resolves, a fresh unmanaged instance is returned, and that instance keeps
		// its own cache rather than the request's.
		return RuntimeEnvironment.current().resolveBean(CreateMenu.class).orElseGet(CreateMenu::new);
	}

	/**
	 * isInitialized and statePathContext together let initItemList skip rebuilding while the state
	 * path is unchanged.
	 */
	private boolean isInitialized = false;
	private String statePathContext = null;
	private List<MenuItem> itemList = new ArrayList<>();
	/**
	 * Null or empty means the global menu; otherwise it holds the class name of the controller's
	 * default form, and only items registered for that class are offered.
	 */
	private String form = null;
    /**
     * Decided in forceInitItemList; when false the create button is hidden even if items exist.
     */
    private boolean showCreate;

	/**
	 * Captured once at construction and read for every access key during a build.
	 */
	private final MenuAccess menuAccess = MenuAccess.getMenuAccess();

	/**
	 * Immutable pair of display label and the create state path that is submitted or navigated to
	 * when the item is picked.
	 */
	public static class MenuItem implements Serializable, Comparable<MenuItem> {
		private static final long serialVersionUID = 1L;
		private final String label;
		private final String createStatePath;

		public MenuItem(String label, String statePath) {
			this.label = label;
			createStatePath = statePath;
		}

		public String getLabel() {
			return label;
		}

		public String getCreateStatePath() {
			return createStatePath;
		}

		/**
		 * Orders by label using String.compareTo, which is case sensitive, e.g. "Invoice" before
		 * "Meeting"; a null argument or an argument with a null label returns -1, placing this
		 * item first.
		 */
		@Override
		public int compareTo(MenuItem item2) {
			if (item2 == null) {
				return -1;
			}
			String myLabel = this.getLabel();
			String theirLabel = item2.getLabel();
			if (null == myLabel && null == item2.getLabel()) {
				return 0;
			}
			if (null == theirLabel) {
				return -1;
			}
			if (null != myLabel) {
				return myLabel.compareTo(theirLabel);
			}
			return 0;
		}
	}

	public String getStyleClass() {
		return "dropdown-menu pull-right text-right";
	}

	/**
	 * Skips the rebuild only when a list was already built and the current state path equals
	 * statePathContext; a null current path always forces a rebuild.
	 */
	public void initItemList() {
		// Check to see if the same menu is right
		StateManagerBean stateManager = StateManagerBean.get();
		if (isInitialized && itemList != null) {
			String statePath = stateManager.getCurrentStatePathReference();
			if (statePath != null) {
				if (statePath.equals(statePathContext)) {
					return;
				}
			}
		}
		// Now build the menu
		StateNodeInstance lastStateNode = stateManager.getLastProcessedStateNode();
		AbstractFormController<?> formCtrl = stateManager.getLastFormController();
		forceInitItemList(stateManager, lastStateNode, formCtrl);
	}


	/**
	 * Always rebuilds. form and showCreate must be set first because createMenuItem reads form to
	 * choose between global and form-specific filtering.
	 */
	public void forceInitItemList(StateManagerBean stateManager, StateNodeInstance lastStateNode, AbstractFormController<?> formCtrl) {
		if (formCtrl == null) {
			form = null;
			// Without a controller, create is shown only when the last state node is marked as a
			// document-create node.
			showCreate = lastStateNode == null ? false : lastStateNode.getNode().isDocumentCreate();
		} else {
			form = formCtrl.getDefaultFormClass().getName();
			showCreate = formCtrl.isShowCreate();
		}

		// A new list is assigned rather than cleared, so a list handed out by an earlier
		// getItemList call is left as it was.
		itemList = new ArrayList<>();
		// Daily reports
		createMenuItem("DailyReports", DailyDiary.class, "dailyReport");
		createMenuItem("DailyReports", SubDiary.class, "subDiary");
		createMenuItem("DailyReports", Photograph.class, "photo");

		// Safety
		createMenuItem("SafetyInspections", SafetyInspection.class, "safetyInspection");
		createMenuItem("SafetyViolations", SafetyViolation.class, "safetyViolation");

		// Meetings / RFI
		createMenuItem("Telecommunications", TeleComm.class, "telecommLog");
		createMenuItem("Meetings", Meeting.class, "meeting");
		createMenuItem("RFIs", RFI.class, "RFI");
		createMenuItem("ActionItems", ActionItem.class, "actionItem");

		// Field
		createMenuItem("FieldChecklists", FieldChecklist.class, "fieldChecklist");

		createMenuItem("Incidents", InjuryProperty.class, "incidentReport");

		// AP & Finance
		createMenuItem("PurchaseOrders", PurchaseOrder.class, "purchaseOrder");
		createMenuItem("Invoices", Invoice.class, "invoice");
		createMenuItem("WorkOrders", WorkOrder.class, "workOrder");
		createMenuItem("CheckRequests", CheckRequest.class, "checkRequest");
		createMenuItem("BackCharges", BackCharge.class, "backCharge");

		// Documents
		createMenuItem("DL_Attachment", LibraryDocument.class, "libDocumentAttachment");
		createMenuItem("DL_Document", LibraryDocument.class, "libDocumentDocument");
		createMenuItem("DL_Email", LibraryDocument.class, "libDocumentEmail");
		createMenuItem("DocumentLibrary", LibraryDocument.class, "libFolder");

		createMenuItem("DL_Attachment", Folder.class, "libDocumentAttachment");
		createMenuItem("DL_Document", Folder.class, "libDocumentDocument");
		createMenuItem("DL_Email", Folder.class, "libDocumentEmail");
		createMenuItem("DocumentLibrary", Folder.class, "libFolder");

		// Job Costing
		createMenuItem("Schedules", Schedule.class, "schedule");

		// Expense
		createMenuItem("ExpenseItems", ExpenseItem.class, "expenseItem");
		createMenuItem("ExpenseItems", EmployeeCheckRequest.class, "empCheckRequest");
		createMenuItem("CreditCard", CCStatement.class, "ccStatement");
		createMenuItem("Leases", Lease.class, "lease");
		createMenuItem("Batches", BatchEmpExp.class, "empExpBatch");

		// Projects
		createMenuItem("Projects", ProjectProfile.class, "project");
		createMenuItem("ProjectAreas", ProjectProfile.class, "projectArea");
		createMenuItem("ProjectAreas", Area.class, "projectArea");

		// AR
		createMenuItem("Receipts", Receipt.class, "receipt");

		// CCR/PCO
		createMenuItem("ProjectPhase", OwnerSummary.class, "projectPhase");
		createMenuItem("ProjectPhase", ProjectPhase.class, "projectPhase");

		createMenuItem("PCO", PCO.class, "pco");
		createMenuItem("PCOQuote", Pcoquote.class, "pcoQuote");
		createMenuItem("PCOQuote", Pcoquoteitem.class, "pcoQuoteItem");

		createMenuItem("CCR", CCR.class, "ccr");
		createMenuItem("CCR", CCRItem.class, "ccrItem");
		createMenuItem("CCR", Estimate.class, "estimate");

		// Payment Applications
		createMenuItem("PaymentApplications", SwornItem.class, "swornItem");
		createMenuItem("PaymentInvoices", net.pribeno.endeavour60.forms.payapp.Invoice.InvoiceDetail.class, "paymentInvoiceDetail");

		// Contracts
		createMenuItem("VendorContracts", VendorContract.class, "vendorContract_subcontract");
		createMenuItem("VendorContracts", VendorContract.class, "vendorContract_purchaseContract");
		createMenuItem("VendorContracts", VendorContract.class, "vendorContract_chgOrder");
		createMenuItem("VendorContracts", VendorItem.class, "vendorItem");
		createMenuItem("VendorContracts", VendorPayItem.class, "vendorPayItem");
		createMenuItem("OwnerContract", OwnerContract.class, "ownerContract");

		// CRM
		createMenuItem("Opportunity", Opportunity.class, "opportunity");
		// Opportunity is registered for the task and note paths as well, so an opportunity form
		// offers them alongside Task and Note.
		createMenuItem("CRMTask", Opportunity.class, "crmTask");
		createMenuItem("CRMDocument", Opportunity.class, "crmNote");
		createMenuItem("CRMTask", Task.class, "crmTask");
		createMenuItem("CRMDocument", Note.class, "crmNote");

		// Admin
		createMenuItem("Organizations", Organization.class, "organization");
		createMenuItem("Organizations", Contact.class, "contact");
		createMenuItem("Lease", Lease.class, "lease");
		createMenuItem("ExpenseAdmin", CreditCard.class, "creditCard");
		createMenuItem("Employees", Employee.class, "employee");

		// Expediting
		createMenuItem("Expediting", ExpeditingItem.class, "expItem");
		createMenuItem("Expediting", ExpeditingItem.class, "expItemPkg");
		createMenuItem("Expediting", RequiredItem.class, "reqItem");

		createMenuItem("Expediting", ExpeditingPackageItem.class, "expPkgItem");
		createMenuItem("Expediting", RequiredPackageItem.class, "reqPkgItem");

		// Construction
		createMenuItem("PullRequests", PullRequest.class, "pullRequest");
		createMenuItem("Dumpsters", Dumpster.class, "dumpster");

		// Transportation
		createMenuItem("TripLog", TripLog.class, "tripLog");
		// Sorting happens after all items are added, so the order follows the translated labels,
		// not the registration order above.
		Collections.sort(itemList);
		// Recorded after the build; when there is no state node it is "", which a non-null current
		// path equal to "" would match.
		statePathContext = lastStateNode == null ? "" : lastStateNode.toStatePathString();
		isInitialized = true;
	}

	/**
	 * Example: accessKey "RFIs", node "RFI" gives localeKey "createRFI" and path "/create/RFI". In
	 * global mode the item needs both "RFIs_Create" and "RFIs_Favorite" and formClass is ignored;
	 * in form mode it needs only "RFIs_Create" and formClass must match form. The node name must
	 * be non-empty for substring(0, 1).
	 */
	private void createMenuItem(String accessKey, Class<?> formClass, String statePathNodeName) {
		String localeKey = "create" + statePathNodeName.substring(0, 1).toUpperCase() + statePathNodeName.substring(1);
		String statePath = "/create/" + statePathNodeName;
		if (EndeavourStrings.isEmpty(form)) {
			String createKey = NullUtil.stringBuilder(accessKey).append("_Create").toString();
			String favoriteKey = NullUtil.stringBuilder(accessKey).append("_Favorite").toString();
			if (menuAccess.getValue(createKey) && menuAccess.getValue(favoriteKey) && isMenuItemRendered(statePathNodeName)) {
				Translation eLocale = Translation.getTranslation();
				MenuItem menuItem = new MenuItem(eLocale.getValue(localeKey), statePath);
				itemList.add(menuItem);
			}
		} else if (formClass.getName().equals(form)) {
			String createKey = NullUtil.stringBuilder(accessKey).append("_Create").toString();
			if (menuAccess.getValue(createKey) && isMenuItemRendered(statePathNodeName)) {
				Translation eLocale = Translation.getTranslation();
				MenuItem menuItem = new MenuItem(eLocale.getValue(localeKey), statePath);
				itemList.add(menuItem);
			}
		}
	}

	/**
	 * Don't show the menu if employee cannot create
	 */
	public boolean isCreateButtonVisible() {
		// Triggers a build if needed, so showCreate reflects the current state before it is
		// tested.
		initItemList();
		if (!showCreate) {
			return false;
		}
		return itemList.size() > 0;
	}

	public List<MenuItem> getItemList() {
		initItemList();
		return itemList;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.xsp.extlib.tree.ITreeNode.NodeList#getChildren()
	 */
	@Override
	public @Nullable List<ITreeNode> getChildren() {
		// The children list is cached in request scope under the class name, so within one request
		// it is built once and later item list rebuilds do not change it.
		String cacheKey = this.getClass().getName() + "_children";
		return (List<ITreeNode>)EndeavourUtil.getRequestScope().computeIfAbsent(
			cacheKey,
			(key) -> getItemList().stream().map(this::_createChildNode)
				.filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList())
		);
	}

	/**
	 * Produces onclick "StateMan.gotoCreatePath(<path>, <clientId>)" with both values quoted and
	 * escaped by JSUtil.addString; the content pane must exist in the view. The result is always
	 * present, so the filter in getChildren keeps every node.
	 */
	private Optional<ITreeNode> _createChildNode(MenuItem item) {
		BasicLeafTreeNode node = new BasicLeafTreeNode();
		node.setLabel(item.getLabel());
		// The submit value carries the create path, which onItemClick reads back as the submitted
		// value.
		node.setSubmitValue(item.getCreateStatePath());
		StringBuilder href = NullUtil.stringBuilder("StateMan.gotoCreatePath(");
		JSUtil.addString(href, item.getCreateStatePath());
		href.append(", ");
		UIComponent contentPane = FacesUtil.findChildComponent(EndeavourXSPUtil.getViewRoot(), ID_CONTENT_PANE);
		JSUtil.addString(href, contentPane.getClientId(FacesContext.getCurrentInstance()));
		href.append(")");
		node.setOnClick(href.toString());
		return Optional.of(node);
	}

	@Override
	public ITreeNode.NodeIterator iterateChildren(int start, int count) {
		// Paging over the same cached children returned by getChildren.
		return TreeUtil.getIterator(getChildren(), start, count);
	}

	/**
	 * Creates from the submitted value of the clicked item.
	 */
	public void onItemClick() {
		// The submitted value is the create state path set as the clicked node's submit value.
		XSPContext context = XSPContext.getXSPContext(FacesContext.getCurrentInstance());
		create(context.getSubmittedValue());
	}

	/**
	 * An empty path does nothing. Otherwise the current page is saved before the script is queued,
	 * so the return point exists when the client navigates.
	 */
	public void create(String createStatePath) {
		if (EndeavourStrings.isNotEmpty(createStatePath)) {
			saveCurrentPage();
			StringBuilder postScript = NullUtil.stringBuilder("StateMan.gotoPath(");
			JSUtil.addString(postScript, createStatePath);
			postScript.append(", ");
			UIComponent contentPane = FacesUtil.findChildComponent(EndeavourXSPUtil.getViewRoot(), ID_CONTENT_PANE);
			JSUtil.addString(postScript, contentPane.getClientId(FacesContext.getCurrentInstance()));
			postScript.append(");");
			// The script is posted to the view root and runs on the client after this response,
			// not during this call.
			EndeavourXSPUtil.getViewRootNonnull().postScript(postScript.toString());
		}

	}

	/**
	 * Unlike create, an empty path fails in assertNotEmpty, and the trimmed path and the client id
	 * are wrapped in single quotes by plain concatenation.
	 */
	public void createPath(String createStatePath) {
		String statePath = EndeavourUtil.assertNotEmpty(createStatePath, this, "createStatePath");
		UIViewRootEx viewRoot = EndeavourXSPUtil.getViewRootNonnull();
		final UIComponent contentPane = FacesUtil.findChildComponent(viewRoot, ID_CONTENT_PANE);
		String contentPaneId = contentPane.getClientId(FacesContext.getCurrentInstance());
		// Saved after the content pane lookup, so a failure in that lookup leaves any saved state
		// untouched.
		saveCurrentPage();
		StringBuilder postScript = new StringBuilder();
		postScript.append("StateMan.gotoPath('");
		postScript.append(statePath.trim());
		postScript.append("', '");
		postScript.append(contentPaneId);
		postScript.append("');");
		viewRoot.postScript(postScript.toString());
	}


	public void saveCurrentPage(){
		StateManagerBean stateMan = StateManagerBean.get();
		stateMan.saveStateTo(CREATE_PAGE_RETURN);
	}

	public void returnToSavedPage(String unid, @NonNull String formName) {
		StateManagerBean stateMan = StateManagerBean.get();
		stateMan.returnToSavedPage(CREATE_PAGE_RETURN, unid, formName);
	}

	/**
	 * Items without a case below stay visible; any exception logs the stack trace and hides the
	 * item. Most cases hide the item when the parent document of the named form is not found in
	 * the contract database, and some also require an access option on that document.
	 */
	private static boolean isMenuItemRendered(String key) {
		boolean rendered = true;
		Document doc = null;
		RoutineContext rc = null;
		List<Document> docList = null;
		try {
			StateManagerBean stateMan = StateManagerBean.get();
			switch (key) {
			case "ccrItem":
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "CCR");
				if (doc == null) {
					rendered = false;
					break;
				}
				rc = RoutineContext.current().document(doc).setDocumentAccess();
				rendered = rc.isOptionEnabled(AccessOption.AllowAddCCRItem);
				break;
			case "ccr":
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "OwnerPhase");
				if (doc == null) {
					rendered = false;
					break;
				}
				rc = RoutineContext.current().document(doc).setDocumentAccess();
				rendered = rc.isOptionEnabled(AccessOption.AllowAddCCR);
				break;
			case "estimate":
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "CCRItem");
				if (doc == null) {
					rendered = false;
					break;
				}
				rendered = true;
				break;
			case "pcoQuoteItem":
				// The form name is looked up exactly as written here.
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "PCCQuote");
				if (doc == null) {
					rendered = false;
					break;
				}
				rendered = true;
				break;
			case "vendorItem":
				// Prefers the first contract whose VendorChgOrderNo is not "00", falling back to
				// the first document in the list.
				docList = stateMan.getDominoDocumentListForForm(DbKey.CONTRACT, "VendorContract");
				if (docList == null || docList.isEmpty() == true) {
					rendered = false;
					break;
				}
				doc = docList.stream().filter(cdoc -> {
						return !"00".equals(cdoc.getItemValueString("VendorChgOrderNo"));
					}).findFirst().orElse(null);
				if (doc == null) {
					doc = docList == null || docList.isEmpty() == true ? null : docList.get(0);
					if (doc == null) {
						rendered = false;
						break;
					}
				}
				// Access is checked against the chosen contract document with its document access
				// set.
				rc = RoutineContext.current().document(doc).setDocumentAccess();
				rendered = rc.isOptionEnabled(AccessOption.AllowAddVendorItem);
				break;
			case "vendorPayItem":
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "VendorContract");
				if (doc == null) {
					rendered = false;
					break;
				}
				rc = RoutineContext.current().document(doc).setDocumentAccess();
				rendered = rc.isOptionEnabled(AccessOption.AllowAddVendorPayItem);
				break;
			case "vendorContract_subcontract":
			case "vendorContract_purchaseContract":
				doc = stateMan.getDominoDocumentForForm(DbKey.CONTRACT, "VendorContract");
				// Offered only when no vendor contract document is found in the current state.
				rendered = doc == null;
				break;
			case "vendorContract_chgOrder":
				// Shown only when there is a base contract ("00") and no change order yet: ["00"]
				// shows it, ["00", "01"] hides it, ["01"] hides it.
				docList = stateMan.getDominoDocumentListForForm(DbKey.CONTRACT, "VendorContract");
				if (docList == null || docList.isEmpty() == true) {
					rendered = false;
					break;
				}
				boolean hasContract = false;
				boolean hasChangeOrder = false;
				for (Document cdoc: docList) {
					if ("00".equals(cdoc.getItemValueString("VendorChgOrderNo"))) {
						hasContract = true;
					} else {
						hasChangeOrder = true;
					}
				}
				rendered = hasContract && !hasChangeOrder;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rendered = false;
		}
		return rendered;
	}

	public String getForm() {
		return form;
	}
}
