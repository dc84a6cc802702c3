/*
 * Checks EndeavourPagerRenderer on the first page of a table with 25 rows shown 10 at a time. Four
 * pager controls are added in the order First, Previous, Next, Last. On the first page the first
 * two render disabled with their clicks cancelled, while Next and Last render as links.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xsp.component.xp.XspPager;
import com.ibm.xsp.component.xp.XspPagerControl;

import java.util.Collections;

import javax.faces.component.UIData;

import net.pribeno.endeavour60.xsp.renderkit.EndeavourPagerRenderer;

import org.junit.jupiter.api.Test;

class EndeavourPagerRendererTest extends XspTest {
	@Test
	void onTheFirstPageOnlyTheWayForwardIsALink() throws Exception {
		UIData table = new UIData();
		table.setId("rows");
		table.setRows(10);
		table.setValue(Collections.nCopies(25, "row"));
		// The table joins the view root so the pager's for attribute can find it by the id rows.
		context().getViewRoot().getChildren().add(table);
		XspPager pager = new XspPager();
		pager.setId("pager");
		pager.setFor("rows");
		for(String type : new String[] { "First", "Previous", "Next", "Last" }) {
			XspPagerControl control = new XspPagerControl();
			control.setType(type);
			pager.getChildren().add(control);
		}
		((XspPagerControl)pager.getChildren().get(2)).setValue("More");
		assertEquals("<ul id=\"pager\" class=\"pagination\">"
			+ "<li class=\"disabled\"><a aria-disabled=\"true\" onclick=\"return false\" id=\"pager__First__lnk\" role=\"button\" aria-label=\"First page\">\u00ab</a></li>"
			+ "<li class=\"disabled\"><a aria-disabled=\"true\" onclick=\"return false\" id=\"pager__Previous__lnk\" role=\"button\" aria-label=\"Previous page\">\u2039</a></li>"
			+ "<li><a aria-disabled=\"false\" href=\"#\" id=\"pager__Next__lnk\" role=\"button\" aria-label=\"Next page\">More</a></li>"
			+ "<li><a aria-disabled=\"false\" href=\"#\" id=\"pager__Last__lnk\" role=\"button\" aria-label=\"Last page\">\u00bb</a></li></ul>",
			render(pager, new EndeavourPagerRenderer()));
	}
}
