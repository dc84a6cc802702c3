package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ProductDataView;

/**
 * Service resource for the list of Expediting Product Data
 *
 */
@Path("/expediting/productDataList")
public class ProductDataListResource extends BaseViewResource<ProductDataView,ProductDataView.ProductDataEntry> { }
