/*
 * Checks that the create menu lists only what the signed-in user's portal role may create and has
 * marked as a favourite. The test seeds a role and an employee linked to it, opens the home page
 * as that employee, and adds the content pane that the items' click scripts target. It then sets
 * the current path before asking CreateMenu for its items.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIPanel;

import net.pribeno.endeavour60.xsp.beans.CreateMenu;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;

import org.junit.jupiter.api.Test;

class CreateMenuTest extends XspTest {
	private static final String MAKER = "CN=Menu Maker/O=local";

	@Test
	void theMenuOffersWhatTheUsersRoleMayCreateAndKeepsAsFavourite() throws Exception {
		// Meetings may be created but is not a favourite, so it is expected to be missing from the
		// menu.
		document(database("InternalDashboardDB"), "Role", "RoleName", "Menu Maker Role", "ProjectAccess", "Team", "RFIs_Create", "Y", "RFIs_Favorite", "Y",
			"CheckRequests_Create", "Y", "CheckRequests_Favorite", "Y", "Meetings_Create", "Y", "Meetings_Favorite", "N");
		document(database("EmpExpDB"), "Employee", "FirstName", "Menu", "LastName", "Maker", "NotesName", MAKER, "EmployeeName", MAKER,
			"PortalRole", "Menu Maker Role", "EmployeeID", "MENU-1");
		open(MAKER, "/home.xsp", Map.of());
		UIPanel contentPane = new UIPanel();
		contentPane.setId(CreateMenu.ID_CONTENT_PANE);
		context().getViewRoot().getChildren().add(contentPane);
		StateManagerBean.get().updateCurrentPath("/endeavour/Endeavour.nsf/home.xsp/accounting");
		assertEquals(List.of("Check Request: StateMan.gotoCreatePath(\"/create/checkRequest\", \"contentPane\")",
			"RFI: StateMan.gotoCreatePath(\"/create/RFI\", \"contentPane\")"),
			CreateMenu.getCreateMenu().getChildren().stream().map(item -> item.getLabel() + ": " + item.getOnClick()).toList());
	}
}
