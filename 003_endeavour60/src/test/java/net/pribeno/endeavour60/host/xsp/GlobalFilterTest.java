package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.beans.GlobalFilter;

import org.junit.jupiter.api.Test;

class GlobalFilterTest extends XspTest {
	@Test
	void theFilterLastBoundOnThePageIsTheActiveOne() {
		GlobalFilter filter = new GlobalFilter();
		filter.setProjectNo("P-7");
		filter.setCompanyNoFilter("C-2");
		assertEquals("C-2", filter.getActiveFilterValue());
		filter.getProjectNo();
		assertEquals("P-7", filter.getActiveFilterValue());
		filter.setEmployeeIdFilter("E-9");
		assertEquals("E-9", filter.getActiveFilterValue());
		filter.setFilterType(null);
		assertEquals(null, filter.getActiveFilterValue());
	}
}
