/*
 * Exposes the AreaDiaries view at /projects/areaDiaryList. All listing behaviour is inherited from
 * BaseViewResource, and the class adds no endpoints.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.AreaDiaries;
import net.pribeno.endeavour60.views.projectdb.AreaDiaries.AreaDiaryEntry;

@Path("/projects/areaDiaryList")
public class AreaDiariesResource extends BaseViewResource<AreaDiaries, AreaDiaryEntry> {

}
