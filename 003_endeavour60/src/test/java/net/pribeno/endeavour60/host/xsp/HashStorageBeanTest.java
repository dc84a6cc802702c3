/*
 * Checks that HashStorageBean saves an object under its hash-storage key, that a new bean instance
 * reads it back with the same query, and that the stored document uses the ObjectHash form. A
 * random project number makes the stored query unique to this run.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import net.pribeno.endeavour60.xsp.beans.HashStorageBean;
import net.pribeno.endeavour60.xsp.search.CreditCardSearchQuery;

import org.junit.jupiter.api.Test;

class HashStorageBeanTest extends XspTest {
	@Test
	void storedObjectsAreKeptInTheDashboardDatabaseAndReadBackOnTheNextStart() {
		CreditCardSearchQuery search = new CreditCardSearchQuery();
		search.setProjectNo("HS-" + UUID.randomUUID());
		new HashStorageBean().addItem(search);
		CreditCardSearchQuery stored = new HashStorageBean().getItem(search.getHashStorageKey(), CreditCardSearchQuery.class);
		assertEquals(search.getQuery(), stored.getQuery());
		assertEquals("ObjectHash", HashStorageBean.getDocument(search.getHashStorageKey()).getItemValueString("Form"));
	}
}
