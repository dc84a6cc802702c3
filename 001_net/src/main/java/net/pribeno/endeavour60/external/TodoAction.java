package net.pribeno.endeavour60.external;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ViewEntry;

public enum TodoAction {

	outForSignature ( "Out for Signature"),
	scheduleOfValues ( "Awaiting SoV" ),
	draftPayApp ( "PayApp Waiting Submit" ),
	openWaivers ( "Open Waivers" ),
	myOpenWaivers ( "My Open Waivers" ),
	openRFI ( "Open RFI" ),
	openActionItem ( "Open Action Item"),
	reqItemWA ( "Required Item Awaiting Approval" ),
	reqItemWR ( "Required Item Awaiting Receipt" ),
	insExp ( "Insurance Expiring" ),
	draftPaymentInvoice ( "Draft Payment Invoice" ),
	rejectedChangeOrderRequest ( "Rejected Change Order Request" ),
	draftChangeOrderRequest ( "Draft Change Order Request" ),
	unknown ( "Unknown Action");
	
	private final String text;
	
	private TodoAction( final String text ) {
		this.text = text;
	}
	
	/**
	 * Linear scan over values(). Empty text gives unknown, and so does text that matches no
	 * constant; for example "open rfi" gives unknown because equals is case-sensitive.
	 */
	public static TodoAction fromText( final String text ) {
		if ( EndeavourStrings.isEmpty( text ) ) {
			return unknown;
		}
		
		for ( final TodoAction action : values() ) {
			if ( text.equals( action.getText() ) ) {
				return action;
			}
		}
		
		return unknown;
	}
	
	/**
	 * Builds a new list on every call, so callers may change it. The two waiver actions and the
	 * two change order request actions each map to two roles, and every other listed action to
	 * one. unknown has no case, falls to default and yields ProjectOther.
	 */
	public List<TodoRole> getRoles() {
		final List<TodoRole> roles = new ArrayList<>();
		
		switch( this ) {
		case draftPayApp:
			roles.add( TodoRole.PaymentContact );
			break;
		case insExp:
			roles.add( TodoRole.ContractSigner );
			break;
		case openActionItem:
			roles.add( TodoRole.Estimator );
			break;
		case openRFI:
			roles.add( TodoRole.ProjectArchitect );
			break;
		// Both waiver actions share the same two roles.
		case openWaivers:
		case myOpenWaivers:
			roles.add( TodoRole.LienWaiverSigner );
			roles.add( TodoRole.PayAppSigner );
			break;
		case outForSignature:
			roles.add( TodoRole.ContractSigner );
			break;
		case reqItemWA:
			roles.add( TodoRole.ProjectArchitect );
			break;
		case reqItemWR:
			roles.add( TodoRole.Estimator );
			break;
		case scheduleOfValues:
			roles.add( TodoRole.PaymentContact );
			break;
		case draftPaymentInvoice:
			roles.add( TodoRole.PaymentContact );
			break;
		case rejectedChangeOrderRequest:
		case draftChangeOrderRequest:
			roles.add( TodoRole.ContractContact );
			roles.add( TodoRole.Estimator );
			break;
		default:
			roles.add( TodoRole.ProjectOther );
			break;			
		}
		
		return roles;
	}

	/**
	 * Each case reads only the columns its action needs. A null string column is concatenated as
	 * the text null. Amounts come through getViewEntryAmount, which turns a missing or unreadable
	 * value into 0.0.
	 */
	public String getDescription( final ViewEntry viewEntry ) {
		switch( this ) {
		case draftPayApp:
			final Double contractSum = TodoItem.getViewEntryAmount( viewEntry, "$_ContractSum" );
			final Double balance = TodoItem.getViewEntryAmount( viewEntry, "$_Balance" );
			final @Nullable String payAppNo = viewEntry.getColumnValue( "$_PayAppNo", String.class );
			// Amounts use the default locale's currency format; for example 1500.0 becomes
			// $1,500.00 in a US locale.
			return "PayApp " + payAppNo + " for ContractSum: " + DecimalFormat.getCurrencyInstance().format( contractSum ) +
					" and Balance: " + DecimalFormat.getCurrencyInstance().format( balance );
		case insExp:
			final @Nullable String ie_description = viewEntry.getColumnValue( "$_Description", String.class );
			return "Insurance information " + ie_description + " awaiting your update";
		case openActionItem:
			final @Nullable String oai_description = viewEntry.getColumnValue( "$_Description", String.class );
			return "Action Item " + oai_description + " awaiting your response";
		case openRFI:
			final @Nullable String itemNo = viewEntry.getColumnValue( "$_ItemNo", String.class );
			final @Nullable String orfi_description = viewEntry.getColumnValue( "$_Description", String.class );
			return "RFI " + itemNo + " - " + orfi_description + " awaiting resolution";
		case openWaivers:
			final @Nullable String ow_description = viewEntry.getColumnValue( "$_Description", String.class );
			final @Nullable String ow_subName = viewEntry.getColumnValue( "$_VendorName", String.class );
			return "Lien Waiver for " + ow_description + " " + ow_subName + " awaiting your upload";
		case myOpenWaivers:
			final @Nullable String mow_description = viewEntry.getColumnValue( "$_Description", String.class );
			final @Nullable String mow_subName = viewEntry.getColumnValue( "$_VendorName", String.class );
			return "Lien Waiver for " + mow_description + " " + mow_subName + " awaiting your upload";
		case outForSignature:
			final @Nullable String ofs_type = viewEntry.getColumnValue( "$_Type", String.class );
			final @Nullable String ofs_description = viewEntry.getColumnValue( "$_Description", String.class );
			final Double ofs_amount = TodoItem.getViewEntryAmount( viewEntry, "$_Amount" );
			return ofs_type + " - " + ofs_description + " for " + DecimalFormat.getCurrencyInstance().format( ofs_amount ) + " awaiting your signature";
		case reqItemWA:
			final @Nullable String riwa_description = viewEntry.getColumnValue( "$_Description", String.class );
			return riwa_description + " awaiting your approval";
		case reqItemWR:
			final @Nullable String riwr_description = viewEntry.getColumnValue( "$_Description", String.class );
			return riwr_description + " awaiting your submission";
		case scheduleOfValues:
			final @Nullable String sov_type = viewEntry.getColumnValue( "$_Type", String.class );
			final @Nullable String sov_description = viewEntry.getColumnValue( "$_Description", String.class );
			final Double sov_amount = TodoItem.getViewEntryAmount( viewEntry, "$_Amount" );
			return sov_type + " - " + sov_description + " for " + DecimalFormat.getCurrencyInstance().format(sov_amount) + " awaiting SoV submission";
		case draftPaymentInvoice:
			final @Nullable String dpi_description = viewEntry.getColumnValue( "$_Description", String.class);
			final Double invoiceAmt = TodoItem.getViewEntryAmount( viewEntry, "$_InvoiceAmt" );
			// getViewDate returns the current date when reading the column throws, so the due date
			// shown may be today's.
			final Date dueDate = TodoItem.getViewDate( viewEntry, "$_DueDate" );
			return "Draft Invoice Payment " + dpi_description + " due on " + EndeavourDates.formatDate( dueDate, "MM/dd/yyyy" ) +
						" for " + DecimalFormat.getCurrencyInstance().format( invoiceAmt );
		case rejectedChangeOrderRequest:
			final @Nullable String rcor_description = viewEntry.getColumnValue( "$_Description", String.class );
			// A missing quote number is left out, which leaves two spaces before "for". A quote
			// number of 12345 prints as 12,345 with the default integer format.
			@Nullable Integer rcor_quoteNo = viewEntry.getColumnValue( "$_PCCQuoteNo", Integer.class );
			return "Change Order Request " + ( rcor_quoteNo == null ? "" : DecimalFormat.getIntegerInstance().format( rcor_quoteNo ) ) + 
					" for " + rcor_description + " awaiting your action";
		case draftChangeOrderRequest:
			final @Nullable String dcor_description = viewEntry.getColumnValue( "$_Description", String.class );
			final @Nullable Integer dcor_quoteNo = viewEntry.getColumnValue( "$_PCCQuoteNo", Integer.class );
			return "Change Order Request " + ( dcor_quoteNo == null ? "" : DecimalFormat.getIntegerInstance().format( dcor_quoteNo ) ) +
					" for " + dcor_description + " awaiting your action";
		// Reached only by unknown, since every other constant has its own case.
		default:
			return "A document awaiting your action";
		}
		
	}

	public String getText() {
		return text;
	}
}
