/*
 * Builds the quick links menu for a session from the "QuickLinks" reference of the REF database.
 * The list is parsed once on first use and then kept for the rest of the session, so later edits
 * to the reference show up only in new sessions.
 */
package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.userinfo.QuickLink;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * The links of the quick links menu, from the "QuickLinks" reference of the REF database: one
 * value per link, "Label|URL", or only the URL.
 */
@SessionScoped
@Named("quickLinkList")
public class QuickLinkList implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String REFERENCE_KEY = "QuickLinks"; //$NON-NLS-1$

	/**
	 * Stays null until the first getQuickLinks call fills it.
	 */
	private List<QuickLink> quickLinks;

	public static QuickLinkList getQuickLinkList() {
		return EndeavourUtil.resolveBean(QuickLinkList.class).orElseGet(QuickLinkList::new);
	}

	public List<QuickLink> getQuickLinks() {
		if (quickLinks == null) {
			final List<QuickLink> result = new ArrayList<>();
			for (final String value : References.getReferences().getReferenceAsList(DbKey.REF, REFERENCE_KEY)) {
				// Blank reference values add no link, so an empty line in the reference leaves no
				// gap in the menu.
				if (EndeavourStrings.isBlank(value)) {
					continue;
				}
				final QuickLink link = new QuickLink();
				final boolean labelled = value.contains("|"); //$NON-NLS-1$
				link.setLabel(labelled ? EndeavourStrings.strLeft(value, "|").trim() : ""); //$NON-NLS-1$ //$NON-NLS-2$
				link.setUrl(labelled ? EndeavourStrings.strRight(value, "|").trim() : value.trim()); //$NON-NLS-1$
				result.add(link);
			}
			quickLinks = result;
		}
		return quickLinks;
	}

	/**
	 * Calls getQuickLinks, so asking whether the menu is empty loads and caches the list.
	 */
	public boolean isEmpty() {
		return getQuickLinks().isEmpty();
	}
}
