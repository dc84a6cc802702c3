package net.pribeno.endeavour60.services.resources.external;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.external.HelpGuides;

@Path("/external/help")
public class HelpGuidesResource extends BaseViewResource<HelpGuides, HelpGuides.HelpGuideEntry> {

}
