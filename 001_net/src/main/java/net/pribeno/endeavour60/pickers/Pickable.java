/*
 * Contract for a document that receives picked organizations, saves itself and resolves
 * organization ids.
 */
package net.pribeno.endeavour60.pickers;

import java.util.List;

public interface Pickable {
	public void loadOrganizations(List<OrgEntry> organizations, String projectNo);
	public boolean saveDocument();
	
	public String getOrganizationDocId(final String cpmPersonDocId);
}
