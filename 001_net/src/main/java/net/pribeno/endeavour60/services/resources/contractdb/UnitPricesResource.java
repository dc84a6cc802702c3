package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.UnitPrices;

/**
 * Unit Prices.
 * 
 */
@Path("/contracts/unitPriceList")
public class UnitPricesResource extends BaseViewResource<UnitPrices, UnitPrices.UnitPriceEntry> {
}
