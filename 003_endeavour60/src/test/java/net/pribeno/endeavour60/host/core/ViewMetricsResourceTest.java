package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewMetricsResourceTest extends CoreTest {
	@Test
	void givesTheViewMetrics() throws Exception {
		// nothing in the program tracks view reads into the metrics yet, so the map stays empty
		assertEquals("{}", json(get(SERVICES + "/metrics/view")).getJsonObject("metrics").toString());
	}
}
