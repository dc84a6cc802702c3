/*
 * Maps CMS ACL role text, such as "[Accounting]", to enum constants, each holding its bracketed
 * text. get adds square brackets when the input does not already start with '[', then compares it,
 * ignoring case, with each constant's text in declaration order. getRoleValue returns the
 * bracketed text.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

import java.util.Arrays;

import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/** CMS ACL Roles
 */
public enum ACLRole{
	/**
	 * get matches the stored text, not the constant name: CloseOut holds "[Close-out]" and
	 * GeneralStaff holds "[General-Staff]", so "CloseOut" finds nothing.
	 */
	Accounting("[Accounting]")
	,AcctSync("[AcctSync]")
	,Administrator("[Administrator]")
	,Agent("[Agent]")
	,Archive("[Archive]")
	,AreaEditor("[AreaEditor]")
	,Budget("[Budget]")
	,CashFlow("[CashFlow]")
	,CCAdmin("[CCAdmin]")
	,Certificates("[Certificates]")
	,CloseOut("[Close-out]")
	,ContractSigner("[ContractSigner]")
	,Corporate("[Corporate]")
	,CRComposer("[CRComposer]")
	,Developer("[Developer]")
	,DigitalAdmin("[DigitalAdmin]")
	,Editor("[Editor]")
	,EmployeeAdmin("[EmployeeAdmin]")
	,Executive("[Executive]")
	,Expense("[Expense]")
	,FAComposer("[FAComposer]")
	,FAOComposer("[FAOComposer]")
	,FolderEditorCus("[FolderEditorCus]")
	,FolderEditorStd("[FolderEditorStd]")
	,GeneralStaff("[General-Staff]")
	,GeneralSuper("[GeneralSuper]")
	,InvoiceComposer("[InvoiceComposer]")
	,HostServer("[HostServer]")
	,HR("[HR]")
	,IDMAdmin("[IDMAdmin]")
	,InvoiceEdit("[InvoiceEdit]")
	,JobSite("[JobSite]")
	,Jobsite("[Jobsite]")
	,LienWaiver("[LienWaiver]")
	,Location("[Location]")
	,ManagementTeam("[ManagementTeam]")
	,Manager("[Manager]")
	,ManualEditor("[ManualEditor]")
	,MasterEditor("[MasterEditor]")
	,Monitor("[Monitor]")
	,MPInvoice("[MPInvoice]")
	,Operations("[Operations]")
	,PackageEditor("[PackageEditor]")
	,Photographer("[Photographer]")
	,POComposer("[POComposer]")
	,POTypeEditor("[POTypeEditor]")
	,PreBidManager("[PreBidManager]")
	,ProfileEditor("[ProfileEditor]")
	,ProjectAdmin("[ProjectAdmin]")
	,ProjectEditor("[ProjectEditor]")
	,ProjectManager("[ProjectManager]")
	,ProjEditor("[ProjEditor]")
	,PRRequester("[PRRequester]")
	,PRReviewer("[PRReviewer]")
	,Publisher("[Publisher]")
	,ReaderOnly("[ReaderOnly]")
	,Recap("[Recap]")
	,Requester("[Requester]")
	,ResourceManager("[ResourceManager]")
	,ResourceViewer("[ResourceViewer]")
	,Safety("[Safety]")
	,ScheduleManager("[ScheduleManager]")
	,Scheduler("[Scheduler]")
	,SourceEditor("[SourceEditor]")
	,StandardsEditor("[StandardsEditor]")
	,SuperEditor("[SuperEditor]")
	,WebAdmin("[WebAdmin]")
	,WMAdmin("[WMAdmin]")
	,WOComposer("[WOComposer]")
	,WorktypeEditor("[WorktypeEditor]")
	,WRAP("[WRAP]"),
	;
	
	private String roleValue;
	
	private ACLRole(String roleValue){
		this.roleValue = roleValue;
	}
	@SuppressWarnings(value = "null")
	public static ACLRole get(String roleText){
		// Empty input yields null rather than an exception.
		if (EndeavourStrings.isEmpty(roleText)) {return null;}
		// Example: "hr" becomes "[hr]" and matches HR, while "[hr" already starts with '[' so it
		// is left as is and matches nothing.
		String roleName = roleText.charAt(0)=='['?roleText:"["+roleText+"]";
		// The first match wins, so JobSite and Jobsite, whose texts differ only in case, both
		// resolve to JobSite, which is declared first.
		@Nullable ACLRole result = Arrays.stream(ACLRole.values())
							   .filter(role -> roleName.equalsIgnoreCase(role.getRoleValue()))
							   .findFirst()
							   .orElse(null);
		
		return result;
	}
	
	@SuppressWarnings({ "null" })
	public @NonNull String getRoleValue(){
		// Returns the bracketed form set in the constructor.
		return roleValue;
	}
}
