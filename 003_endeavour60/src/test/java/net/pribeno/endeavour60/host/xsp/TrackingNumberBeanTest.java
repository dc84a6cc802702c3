/*
 * Builds carrier tracking links from a Carriers-<name> reference, whose <trackingnumber>
 * placeholder is replaced by the number. A carrier with no reference gives an empty link.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.xsp.beans.TrackingNumberBean;

import org.junit.jupiter.api.Test;

class TrackingNumberBeanTest extends XspTest {
	@Test
	void aCarriersReferenceGivesTheTrackingLinkOfANumber() throws Exception {
		references("Local", "Carriers-Parcelway", "https://track.parcelway.example/?n=<trackingnumber>");
		TrackingNumberBean trackingNumbers = new TrackingNumberBean();
		assertEquals("https://track.parcelway.example/?n=PW123", trackingNumbers.getValue("Parcelway").getValue("PW123"));
		assertEquals("", trackingNumbers.getValue("Unknown Carrier").getValue("X1"));
	}
}
