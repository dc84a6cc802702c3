/*
 * Serves the payment forecasts view at /payments/forecastList, adding nothing to BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.Forecasts;

@Path("/payments/forecastList")
public class ForecastsResource extends BaseViewResource<Forecasts, Forecasts.ForecastEntry> {
}
