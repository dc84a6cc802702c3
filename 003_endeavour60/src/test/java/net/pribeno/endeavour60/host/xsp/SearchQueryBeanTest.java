/*
 * Saves a credit-card search through one SearchQueryBean and reads it back through new instances,
 * so saved queries outlive the bean that saved them. The saved search appears in the select list
 * under its query key and label, and its query comes back unchanged. After removal it no longer
 * appears.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.pribeno.endeavour60.xsp.beans.SearchQueryBean;
import net.pribeno.endeavour60.xsp.search.CreditCardSearchQuery;

import org.junit.jupiter.api.Test;

class SearchQueryBeanTest extends XspTest {
	@Test
	void aSavedSearchIsOfferedToTheUserInTheirNextSessionUntilRemoved() throws Exception {
		CreditCardSearchQuery search = new CreditCardSearchQuery();
		// A random vendor makes the query unique, so searches left over from other runs cannot
		// satisfy the checks.
		search.setVendor("Vendor " + UUID.randomUUID());
		search.setLabel("My lumber charges");
		new SearchQueryBean().saveQuery("CreditCardSearchQuery", search);

		SearchQueryBean nextSession = new SearchQueryBean();
		assertTrue(nextSession.getSelectList("CreditCardSearchQuery").stream()
			.anyMatch(item -> item.getId().equals(search.getQueryKey()) && item.getText().equals("My lumber charges")));
		assertEquals(search.getQuery(), nextSession.getQuery("CreditCardSearchQuery", search.getQueryKey()).getQuery());

		nextSession.removeQuery("CreditCardSearchQuery", search);
		assertTrue(new SearchQueryBean().getSelectList("CreditCardSearchQuery").stream().noneMatch(item -> item.getId().equals(search.getQueryKey())));
	}
}
