/*
 * Maps a division record from the reference database, adding project role lists to the company
 * fields. Loading runs the parent load first, then sets companyDocId to the parent company's
 * document ID from the company cache, and fills the division number, name and ID from their items.
 * Lombok generates accessors, and equality covers only this class's fields.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@UsesDatabaseRoles (dbKey = DbKey.REF)
@FormInfo( formName = "Division", dbKey = DbKey.REF, editable = false, removable = false)
@NoArgsConstructor
@Data
@EqualsAndHashCode (callSuper = false)
public class CompanyDivision extends AbstractCompany {

	private static final long serialVersionUID = 1L;

	@Column ("ProjectExecutive")
	private List<String> executiveList;
	
	@Column ("ProjectSrManager")
	private List<String> srManagerList;

	@Column ("ProjectOps")
	private List<String> operationsList;
	
	@Column ("ProjectPurAgent")
	private List<String> purchaseAgentList;
	
	@Column ("ProjectDnExecutive")
	private List<String> divExecutiveList;
	
	
	public CompanyDivision(Document doc) {
		super(doc);
	}
	
	// Joins the executive, senior manager, operations and purchase agent lists into one list
	// without duplicates; the ProjectDnExecutive list is not read here. A name found in two roles
	// appears once, and the HashSet gives no set order. Null or empty lists are skipped, so with
	// all four empty the result is an empty list.
	public List<String> getProjectTeam() {
		Set<String> team = new HashSet<>();
		
		List<String> executiveList = getExecutiveList();
		if ((executiveList != null) && EndeavourUtil.isListNotEmpty(executiveList)) {
			team.addAll(executiveList);
		}
		List<String> srManagerList = getSrManagerList();
		if ((srManagerList != null) && EndeavourUtil.isListNotEmpty(srManagerList)) {
			team.addAll(srManagerList);
		}
		List<String> operationsList = getOperationsList();
		if ((operationsList != null) && EndeavourUtil.isListNotEmpty(operationsList)) {
			team.addAll(operationsList);
		}
		List<String> purchaseAgentList = getPurchaseAgentList();
		if ((purchaseAgentList != null) && EndeavourUtil.isListNotEmpty(purchaseAgentList)) {
			team.addAll(purchaseAgentList);
		}
		
		return new ArrayList<String>(team);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		// The parent load has to run first, since the cache lookup below uses the companyNo it
		// sets.
		super.doLoadDocument(doc);
		
		// companyDocId points to the parent company, not to this division document
		CompanyCache companyCache = CompanyCache.getCompanyCache();
		// A company missing from the cache gives a null company; companyDocId is then left unset.
		net.pribeno.endeavour60.cache.Company company = companyCache.getCompanyByNo(this.companyNo);
		if (company != null) {
			this.companyDocId = company.getDocId();
		}
		// The division fields are read straight from their items rather than through the cache.
		this.divisionNo = doc.getItemValueString("DivisionNo");
		this.divisionName = doc.getItemValueString("DivisionName");
		this.divisionDocId = doc.getItemValueString("DocID");
	}
}
