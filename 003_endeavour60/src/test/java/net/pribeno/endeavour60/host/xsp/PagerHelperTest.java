/*
 * Checks that PagerHelper hides a pager exactly when its table's rows all fit on one page. Ten
 * rows with a page size of 10 hide it, and eleven show it. A pager whose for id points at no table
 * stays shown.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xsp.component.xp.XspPager;

import java.util.Collections;

import javax.faces.component.UIData;

import net.pribeno.endeavour60.xsp.beans.PagerHelper;

import org.junit.jupiter.api.Test;

class PagerHelperTest extends XspTest {
	@Test
	void aPagerIsHiddenWhenAllRowsFitOnOnePage() {
		UIData table = new UIData();
		table.setId("rows");
		table.setRows(10);
		table.setValue(Collections.nCopies(10, "row"));
		XspPager pager = new XspPager();
		pager.setFor("rows");
		// Both components go into the view root so that the pager's for id can be resolved to the
		// table.
		context().getViewRoot().getChildren().add(table);
		context().getViewRoot().getChildren().add(pager);
		assertTrue(new PagerHelper().isHidden(pager));
		table.setValue(Collections.nCopies(11, "row"));
		assertFalse(new PagerHelper().isHidden(pager));
		pager.setFor("nothing");
		assertFalse(new PagerHelper().isHidden(pager));
	}
}
