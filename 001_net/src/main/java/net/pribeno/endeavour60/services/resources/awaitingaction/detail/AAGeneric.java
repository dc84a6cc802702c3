/*
 * Fallback detail for form names findDetail does not recognise, so only the fields AADetail loads
 * itself are kept.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import net.pribeno.endeavour60.forms.CMSDocument;

/**
 * Awaiting-action generic object.
 */
public class AAGeneric extends AADetail {
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#doLoadDocument(net.pribeno.endeavour60.forms.CMSDocument, boolean)
	 */
	@Override
	public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadAssignedTo(final CMSDocument cmsDocument) {
		// No assignee is read for an unrecognised form, so actionAssignedTo stays null rather than
		// empty.
		return null;
	}
}
