package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AddressBookTest extends CoreTest {
	@Test
	void listsAGroupsMembers() throws Exception {
		document(server().getDatabase("", "names.nsf"), "Group", "ListName", "SiteManagers", "Members",
			List.of("CN=Tom Berg/O=local", "CN=Ana Silva/O=local", "CN=Tomas Ruiz/O=local"));
		assertEquals(List.of("Ana Silva", "Tom Berg", "Tomas Ruiz"), texts(get(SERVICES + "/names/group/select2?groupName=SiteManagers").body()));
		assertEquals(List.of("Tom Berg", "Tomas Ruiz"), texts(get(SERVICES + "/names/group/select2?groupName=SiteManagers&search=tom").body()));
	}

	static List<String> texts(final String json) {
		return jakarta.json.Json.createReader(new java.io.StringReader(json)).readArray().stream().map(v -> v.asJsonObject().getString("text")).toList();
	}
}
