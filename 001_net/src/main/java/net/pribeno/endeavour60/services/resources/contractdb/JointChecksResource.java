/*
 * Serves the JointChecks view at /contracts/jointCheckList through endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.JointChecks;

@Path("/contracts/jointCheckList")
public class JointChecksResource extends BaseViewResource<JointChecks, JointChecks.JointCheckEntry> {
}
