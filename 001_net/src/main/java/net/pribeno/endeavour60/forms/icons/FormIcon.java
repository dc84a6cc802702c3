/*
 * Defines the common shape of renderable form icons and the factory that picks one per Form
 * constant. Text or a Form goes through getIcon, which builds a fresh SimpleIcon, or a ComplexIcon
 * layering two glyphs. The size is then set and toHtml renders the icon; exportList runs the same
 * path over every constant. Because each call creates new objects, setting the size on one result
 * never changes another. The implementations narrow the return type of form and size, so
 * type-specific calls such as title or addIcon can follow in a chain.
 */
package net.pribeno.endeavour60.forms.icons;

import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.beans.FormTranslation;

public interface FormIcon {

	/**
	 * Returns the icon as an HTML fragment built from Font Awesome class names.
	 */
	public String toHtml();

	public String getForm();

	/**
	 * Stores the form suffix, rendered as the class form-icon- followed by the value, and returns
	 * this icon for chaining.
	 */
	public FormIcon form(String form);

	public String getSize();

	public FormIcon size(String size);

	/**
	 * Unrecognised or null names still render. fromText falls back to Unknown, which reaches the
	 * question-mark icon in getIcon's default branch.
	 */
	public static String getIconAsHtml(final String formName, final String sizeStyleClass) {

		final Form form = Form.fromText(formName);
		return getIconAsHtml(form, sizeStyleClass);
	}

	/**
	 * The size class is applied after getIcon, which never sets one itself. A null form makes the
	 * switch in getIcon throw NullPointerException.
	 */
	public static String getIconAsHtml(final Form form, final String sizeStyleClass) {

		return getIcon(form).size(sizeStyleClass).toHtml();
	}

	/**
	 * Keys are constant names, not display names, so Check_Request and CheckRequest get separate
	 * entries even though their HTML is identical. HashMap gives no ordering. Every icon uses the
	 * size class form-icon-pa-size.
	 */
	public static Map<String, String> exportList() {

		final Map<String, String> export = new HashMap<>();
		for (final Form form : Form.values()) {
			export.put(form.name(), getIconAsHtml(form, "form-icon-pa-size"));
		}
		return export;
	}

	/**
	 * Every constant except Unknown has its own case, and each case titles the icon with the
	 * constant's formName. A Form constant without a case falls into the default branch and gets
	 * the question-mark icon with a translated title.
	 */
	public static FormIcon getIcon(final Form form) {

		FormIcon icon = null;
		switch (form) {
		case VendorContract:
			icon = new SimpleIcon().form("subcontract").icon("fad fa-file-signature").title(form.getFormName());
			break;

		case OwnerContract:
			icon = new SimpleIcon().form("owner-contract").icon("fad fa-file-contract").title(form.getFormName());
			break;

		// ComplexIcon cases stack a base glyph and a second glyph. The second glyph's
		// data-fa-transform, such as shrink-7 down-5 right-4, shrinks it and moves it toward the
		// lower right as a badge.
		case CCR:
			icon = new ComplexIcon().form("ccr").addIcon(new SimpleIcon().icon("fad fa-file-contract"))
					.addIcon(new SimpleIcon().icon("fad fa-check-circle").transforms("shrink-7 down-5 right-4"))
					.title(form.getFormName());
			break;

		case VendorChgOrder:
			icon = new ComplexIcon().form("change-order").addIcon(new SimpleIcon().icon("fad fa-th-list"))
					.addIcon(new SimpleIcon().icon("fad fa-sort-alt").transforms("shrink-3 right-2.75"))
					.title(form.getFormName());
			break;

		case TMJournal:
			icon = new SimpleIcon().form("journal").icon("fad fa-book").title(form.getFormName());
			break;

		case BackCharge:
			icon = new ComplexIcon().form("back-charge").addIcon(new SimpleIcon().icon("fad fa-usd-circle"))
					.addIcon(new SimpleIcon().icon("fad fa-undo-alt")).title(form.getFormName());
			break;

		case PCC:
			icon = new SimpleIcon().form("pco").icon("fad fa-tags").title(form.getFormName());
			break;

		case PCCQuote:
			icon = new SimpleIcon().form("pco-quote").icon("fad fa-user-tag").title(form.getFormName());
			break;

		case Check_Request:
			icon = new SimpleIcon().form("check-request").icon("fad fa-money-check-edit").title(form.getFormName());
			break;

		case MonthlyReport:
			icon = new SimpleIcon().form("monthly-report").icon("fad fa-chart-pie").title(form.getFormName());
			break;

		case Lease:
			icon = new SimpleIcon().form("lease").icon("fad fa-building").title(form.getFormName());
			break;

		case CreditCardItem:
			icon = new SimpleIcon().form("credit-card-charge").icon("fad fa-credit-card").title(form.getFormName());
			break;

		case ExpenseItem:
			icon = new SimpleIcon().form("expense-item").icon("fad fa-money-check-alt").title(form.getFormName());
			break;

		case ExpItem:
			icon = new SimpleIcon().form("expediting-item").icon("fad fa-truck-loading").title(form.getFormName());
			break;

		case ReqItem:
			icon = new ComplexIcon().form("required-item").addIcon(new SimpleIcon().icon("fad fa-file-alt"))
					.addIcon(new SimpleIcon().icon("fad fa-clock").transforms("shrink-7 down-5 right-4"))
					.title(form.getFormName());
			break;

		case PaymentInvoice:
			icon = new SimpleIcon().form("payment-invoice").icon("fad fa-file-invoice-dollar")
					.title(form.getFormName());
			break;

		case VendorPayApp:
			icon = new ComplexIcon().form("payapp").addIcon(new SimpleIcon().icon("fad fa-file-invoice-dollar"))
					.addIcon(new SimpleIcon().icon("fad fa-pencil").transforms("shrink-4 down-1 right-8"))
					.title(form.getFormName());
			break;

		// Here both glyphs carry transforms, shifting the plain file up and left and the import
		// file down and right so they overlap diagonally.
		case VendorPurApp:
			icon = new ComplexIcon().form("purapp").addIcon(new SimpleIcon().icon("fad fa-file").transforms("shrink-2 up-1 left-0.5"))
					.addIcon(new SimpleIcon().icon("fad fa-file-import").transforms("shrink-2 down-1 right-0.5"))
					.title(form.getFormName());
			break;

		case OwnerBillingPeriod:
			icon = new SimpleIcon().icon("fad fa-hands-usd").form("owner-billing-period").title(form.getFormName());
			break;

		case PurchaseOrder:
			icon = new SimpleIcon().icon("fad fa-file-export").form("purchase-order").title(form.getFormName());
			break;

		case CheckRequest:
			icon = new SimpleIcon().icon("fad fa-money-check-edit").form("check-request").title(form.getFormName());
			break;

		case WorkOrder:
			icon = new SimpleIcon().icon("fad fa-construction").form("work-order").title(form.getFormName());
			break;

		case Invoice:
			icon = new SimpleIcon().icon("fad fa-file-invoice-dollar").form("field-invoice").title(form.getFormName());
			break;

		case Dumpster:
			icon = new SimpleIcon().icon("fad fa-dumpster").form("dumpster").title(form.getFormName());
			break;

		case PullRequest:
			icon = new ComplexIcon().form("pullrequest").addIcon(new SimpleIcon().icon("fad fa-dumpster"))
					.addIcon(new SimpleIcon().icon("fal fa-arrow-alt-left").transforms("shrink-4 down-2 left-4"))
					.title(form.getFormName());
			break;

		case ActionItem:
			icon = new SimpleIcon().icon("fad fa-clipboard-check").form("action-item").title(form.getFormName());
			break;

		case Diary:
			icon = new SimpleIcon().icon("fad fa-clipboard-list").form("daily-report").title(form.getFormName());
			break;

		case RFI:
			icon = new SimpleIcon().icon("fad fa-file").form("rfi").title(form.getFormName());
			break;

		case Task:
			icon = new ComplexIcon().form("task").addIcon(new SimpleIcon().icon("fad fa-calendar-edit"))
					.addIcon(new SimpleIcon().icon("fad fa-check-circle").transforms("shrink-7 down-5 right-4"))
					.title(form.getFormName());
			break;

		case Violation:
			icon = new ComplexIcon().form("safety-violation").addIcon(new SimpleIcon().icon("fad fa-calendar-day"))
					.addIcon(new SimpleIcon().icon("fad fa-clock").transforms("shrink-7 down-5 right-4"))
					.title(form.getFormName());
			break;

		// Notice reuses the subcontract form class and glyph of VendorContract; only the title
		// differs.
		case Notice:
			icon = new SimpleIcon().form("subcontract").icon("fad fa-file-signature").title(form.getFormName());
			break;

		case Schedule:
			icon = new ComplexIcon().form("project-schedule").addIcon(new SimpleIcon().icon("fad fa-calendar-day"))
					.addIcon(new SimpleIcon().icon("fad fa-clock").transforms("shrink-7 down-5 right-4"))
					.title(form.getFormName());
			break;

		case Opportunity:
			icon = new SimpleIcon().form("opportunity").icon("fad fa-comment-dollar").title(form.getFormName());
			break;

		case CRMTask:
			icon = new SimpleIcon().form("crm-task").icon("fad fa-alarm-clock").title(form.getFormName());
			break;
			
		case Batch:
			icon = new SimpleIcon().form("batch").icon("fad fa-copy").title(form.getFormName());
			break;

		// Reached by Unknown. The title comes from FormTranslation.formTranslate, given a key and
		// the constant name, rather than from formName.
		default:
			icon = new ComplexIcon().form("default").addIcon(new SimpleIcon().icon("fad fa-file-alt"))
					.addIcon(new SimpleIcon().icon("fas fa-question").transforms("shrink-7 down-5 right-4"))
					.title(FormTranslation.formTranslate("net.pribeno.endeavour60.forms.virtual.Unknown", form.name()));
			break;
		}
		return icon;
	}

}
