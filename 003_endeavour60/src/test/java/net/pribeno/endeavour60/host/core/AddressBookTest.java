/*
 * Checks the names of a group's members in the directory. They are listed by common name, sorted,
 * and filtered by a search term.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AddressBookTest extends CoreTest {
	@Test
	void listsAGroupsMembers() throws Exception {
		// Members are stored in canonical form, and only the common name after CN= is expected
		// back.
		document(server().getDatabase("", "names.nsf"), "Group", "ListName", "SiteManagers", "Members",
			List.of("CN=Tom Berg/O=local", "CN=Ana Silva/O=local", "CN=Tomas Ruiz/O=local"));
		// Names come back sorted, whatever order the members are stored in.
		assertEquals(List.of("Ana Silva", "Tom Berg", "Tomas Ruiz"), texts("/names/group/select2?groupName=SiteManagers"));
		// "tom" matches Tom Berg and Tomas Ruiz regardless of case, but not Ana Silva.
		assertEquals(List.of("Tom Berg", "Tomas Ruiz"), texts("/names/group/select2?groupName=SiteManagers&search=tom"));
	}

	/**
	 * Turns a list response into its text values, keeping their order.
	 */
	static List<String> texts(final String path) throws Exception {
		return list(path).stream().map(v -> v.asJsonObject().getString("text")).toList();
	}
}
