/*
 * Streams a company or division report logo as JPEG. The image is the first attachment in the
 * logo's rich-text field on the matching lookup document in the REF database. The project-based
 * call first reads the project's companyNo and divisionNo from the PROJECT database, then reuses
 * get, so both routes share one lookup path. getProjectInfo returns that same pair as JSON.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import static java.util.Objects.nonNull;
import static java.util.Objects.requireNonNull;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.copyStream;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.ProjectProfile;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;

@Path("/ref/logo")
public class LogoResource {
  /**
   * Each size maps to the rich-text field that holds that logo, so the query value small or large
   * selects which field is read.
   */
  public enum LogoSize {
    small("SmallReportLogo"),
    large("LargeReportLogo");
    
    private final String fieldName;
    
    private LogoSize(String fieldName) {
      this.fieldName = fieldName;
    }
    
    public String getFieldName() {
      return fieldName;
    }
  }
  
  @GET
  @Tag(name="Form: Reporting") 
  @Produces("image/jpeg")
  @Operation(
    summary = "Get a company or division logo",
    description = "Get a company or division logo")
  public StreamingOutput get(
      @QueryParam("companyNo") @Parameter(description="The company of the logo") @NotEmpty @NonNull String companyNo,
      @QueryParam("divisionNo") @Parameter(description="The division, if any, of the logo") String divisionNo,
      @QueryParam("logoSize") @Parameter(description="The logo size") @NonNull LogoSize logoSize) {
    Document doc;
    
    // Without a division, the company document is used. With one, the division view is keyed by
    // companyNo and divisionNo joined with no separator, e.g. "12" and "03" give "1203".
    if (isEmpty(divisionNo)) {
      View view = DbKey.REF.getView("(CompanyLookup)");
      doc = view.getFirstDocumentByKey(companyNo, true);
    } else {
      View view = DbKey.REF.getView("(DivisionLookup)");
      String key = new StringBuilder(companyNo).append(divisionNo).toString();
      doc = view.getFirstDocumentByKey(key, true);
    }
    
    // The field is cast to RichTextItem, and only its first embedded object is served; any further
    // attachments are ignored.
    RichTextItem rtItem = (RichTextItem)doc.getFirstItem(logoSize.getFieldName());
    List<EmbeddedObject> attachmentList = rtItem.getEmbeddedObjects();
    
    if (nonNull(attachmentList) && attachmentList.size() != 0) {
      final EmbeddedObject logo = attachmentList.get(0);
      // The attachment's stream is opened only when the response body is written.
      // Try-with-resources closes it after copyStream, even when copying fails.
      return (os) -> {
        try (InputStream is = logo.getInputStream()) {
          copyStream(is, os);
        }
      };
    } else {
      // An empty or missing attachment list ends the call with IllegalStateException. A missing
      // division shows as "null" in the message.
      throw new IllegalStateException("Could not find logo for " + companyNo + "-" + divisionNo);
    }
  }
  
  @Path("/projectInfo")
  @GET
  @Tag(name="Form: Reporting") 
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(
    summary = "Get the company and division of a project",
    description = "This will eventually be replaced by GraphQL")
  public Map<String,String> getProjectInfo(
      @QueryParam("projectNo") @Parameter(description="The projectNo of the project") @NotEmpty @NonNull String projectNo) throws CMSDocumentException {
    View view = DbKey.PROJECT.getView("(ProjectNos)");
    // requireNonNull turns an unknown projectNo into a NullPointerException rather than an empty
    // map.
    Document doc = requireNonNull(view.getFirstDocumentByKey(projectNo, true));
    
    ProjectProfile project = new ProjectProfile();
    // Only companyNo and divisionNo are loaded into the ProjectProfile, which is all the map below
    // needs.
    CMSDocumentUtil.loadFieldList(project, doc, Arrays.asList("companyNo", "divisionNo"));
    Map<String, String> fieldList = new HashMap<>();
    
    fieldList.put("companyNo", project.getCompanyNo());
    fieldList.put("divisionNo", project.getDivisionNo());
    
    return fieldList;
  }
  
  @Path("/byProject")
  @GET
  @Tag(name="Form: Reporting") 
  @Produces("image/jpeg")
  @Operation(
    summary = "Get a company or division logo by project",
    description = "Get a company or division logo by project")
  public StreamingOutput getByProjectNo(
      @QueryParam("projectNo") @Parameter(description="The projectNo of the project") @NotEmpty @NonNull String projectNo,
      @QueryParam("logoSize") @Parameter(description="The logo size") @NonNull LogoSize logoSize) throws CMSDocumentException {
    View view = DbKey.PROJECT.getView("(ProjectNos)");
    Document doc = requireNonNull(view.getFirstDocumentByKey(projectNo, true));
    
    ProjectProfile project = new ProjectProfile();
    CMSDocumentUtil.loadFieldList(project, doc, Arrays.asList("companyNo", "divisionNo"));
    // companyNo is required, but divisionNo may be empty, in which case get falls back to the
    // company logo.
    String companyNo = requireNonNull(project.getCompanyNo());
    String divisionNo = project.getDivisionNo();
    
    return get(companyNo, divisionNo, logoSize);
  }
}
