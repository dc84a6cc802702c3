/*
 * Serves Project Profile data over REST under /projects/project. Reading, posting, creating and
 * deleting a profile are handed to the getForm, updateDocument, createDocument and deleteForm
 * helpers. The remaining endpoints start from a project number looked up in ProjectCache and read
 * CMS documents where needed. The print header merges project, company and division addresses. The
 * schedule copies the profile's dates and derives duration and progress. The team endpoints feed
 * select widgets, and the CSI endpoint prefers an area's standard over the project's.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Company;
import net.pribeno.endeavour60.forms.CompanyDivision;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/project")
public class ProjectResource implements ICMSDocumentResource<ProjectProfile> {

  /**
   * <p>
   * ProjectHeader class.
   * </p>
   */
  @Data
  public static class ProjectHeader {
    /**
     * Filled from the profile's dbaname field, while gcdbaname is filled from the profile's dba
     * field.
     */
    private String dbaname;
    private String gcdbaname;

    private String projectNo;
    private String projectName;
    private String projectDocId;
    private String projectAddress;
    private String projectCity;
    private String projectState;
    private String projectZip;

    /**
     * Company fields are filled only when the project has a company number; otherwise companyNo is
     * set to an empty string and the other company fields stay null.
     */
    private String companyNo;
    private String companyAddress;
    private String companyCity;
    private String companyState;
    private String companyZip;
    private String companyPhone;

    /**
     * When the project has a company but no division, these fields repeat the company's number,
     * address and phone.
     */
    private String divisionNo;
    private String divisionAddress;
    private String divisionCity;
    private String divisionState;
    private String divisionZip;
    private String divisionPhone;
  }

  /**
   * <p>
   * ProjectSchedule class.
   * </p>
   */
  @Data
  public static class ProjectSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String mobilized;
    private String fullStatus;
    private Date bidDate;
    private Date drawingsReceived;
    private Date proceedDate;
    private Date startDate;
    private Date turnOverDate;
    private Date openingDate;
    private Date certOfOccupancy;
    private Date finishDate;

    /**
     * The derived fields are computed only when both startDate and finishDate are set;
     * daysUntilOpening is never computed here and holds only what the property copy puts in it.
     */
    private int daysUntilOpening;
    private int daysUntilFinish;
    private int projectDuration; // total days
    /**
     * A fraction from 0.0 to 1.0, not a percentage.
     */
    private double percentComplete;

    /**
     * <p>
     * fromProfile.
     * </p>
     *
     * @param profile a
     *          {@link net.pribeno.endeavour60.forms.ProjectProfile}
     *          object
     * @return a
     *         {@link net.pribeno.endeavour60.services.resources.projectdb.ProjectResource.ProjectSchedule}
     *         object
     */
    public static ProjectSchedule fromProfile(ProjectProfile profile) {
      // Every field, including the derived ones, gets a setter from @Data, so the property copy
      // below also tries to fill the derived fields by name before the calculations overwrite
      // them.
      ProjectSchedule schedule = new ProjectSchedule();
      // Copies each writable property of the schedule from the same-named profile property; any
      // failure, such as a missing property or a type mismatch, is swallowed and leaves that field
      // at its default.
      BeanUtil.getPropertyDescriptors(ProjectSchedule.class).entrySet().stream()
          // Filter for writable properties
          .filter(e -> e.getValue().getWriteMethod() != null).forEach(e -> {
            try {
              Object value = BeanUtil.getProperty(profile, e.getKey());
              e.getValue().getWriteMethod().invoke(schedule, value);
            } catch (Throwable t) {
              // ignore
            }

          });

      // Calculations
      if (schedule.startDate != null && schedule.finishDate != null) {
        // Both dates are turned into calendar days in NullUtil.DEFAULT_ZONEID, while today comes
        // from LocalDate.now(), which uses the system default zone.
        LocalDate startDate = LocalDate
            .from(schedule.startDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
        LocalDate finishDate = LocalDate
            .from(schedule.finishDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
        LocalDate today = LocalDate.now();

        // End-exclusive day count, so a start on day 1 and a finish on day 31 of a month gives 30;
        // a finish before the start gives a negative value.
        schedule.projectDuration = (int) ChronoUnit.DAYS.between(startDate, finishDate);

        // Days until finish
        schedule.daysUntilFinish = (int) ChronoUnit.DAYS.between(today, finishDate);

        // Share of the duration already done
        int daysDone = schedule.projectDuration - schedule.daysUntilFinish;
        // Example: duration 30 and 12 days to go gives daysDone 18 and 0.6. An overdue project
        // with -5 days to go gives 35, which is capped at 1.0. A project not yet started, with 40
        // days to go, gives -10 and 0.0. A zero or negative duration also gives 0.0.
        if (schedule.projectDuration > 0 && daysDone > 0) {
          if (daysDone >= schedule.projectDuration) {
            schedule.percentComplete = 1.0;
          } else {
            schedule.percentComplete = (double) daysDone / (double) schedule.projectDuration;
          }
        } else {
          schedule.percentComplete = 0.0;
        }
      }
      return schedule;
    }

  }

  /** {@inheritDoc} */
  @Override
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get details from the Project Profile", description = "Get details from the Project Profile")
  public ProjectProfile get(
      @QueryParam("unid") @Parameter(description = "The UNID of the Project", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
      @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
      throws CMSDocumentException {
    // The meta flag is passed through to getForm, which decides whether extra document metadata is
    // loaded.
    return getForm(unid, meta);
  }

  /**
   * <p>
   * getByProjectNo.
   * </p>
   *
   * @param projectNo
   *          a {@link java.lang.String} object
   * @return a
   *         {@link net.pribeno.endeavour60.forms.ProjectProfile}
   *         object
   * @throws java.lang.InstantiationException
   *           if any.
   * @throws java.lang.IllegalAccessException
   *           if any.
   * @throws java.lang.NoSuchMethodException
   *           if any.
   */
  @SuppressWarnings("null")
  @Path("/byProjectNo")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get details from the Project Profile using a projectNo", description = "Get details from the Project Profile using a projectNo")
  public ProjectProfile getByProjectNo(
      @QueryParam("projectNo") @Parameter(description = "The number of the Project", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo)
      throws InstantiationException, IllegalAccessException, NoSuchMethodException {
    // The profile is built by its own constructor from the project number; that constructor's
    // reflective exceptions propagate to the caller.
    return new ProjectProfile(projectNo);
  }

  /**
   * <p>
   * getPrintHeader.
   * </p>
   *
   * @param projectNo
   *          a {@link java.lang.String} object
   * @return a
   *         {@link net.pribeno.endeavour60.services.resources.projectdb.ProjectResource.ProjectHeader}
   *         object
   */
  @Path("/printHeader")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "", description = "")
  public ProjectHeader getPrintHeader(
      @QueryParam("projectNo") @Parameter(description = "The number of the Project", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo) {

    ProjectHeader header = new ProjectHeader();

    // Get the Project Cache record
    ProjectCache projectCache = ProjectCache.getProjectCache();
    // The cached project record drives the rest: its company number, division number and document
    // ID pick the later lookups.
    Project project = projectCache.getProjectByNo(projectNo);
    String companyNo = project.getCompanyNo();
    String divisionNo = project.getDivisionNo();
    String projectDocId = project.getDocId();

    // Is there a company?
    if (EndeavourStrings.isNotEmpty(companyNo)) {
      CompanyCache companyCache = CompanyCache.getCompanyCache();
      // The company number is turned into a document ID through the company cache, then the full
      // Company document is loaded; a missing document ends the request with
      // IllegalStateException.
      String companyDocId = companyCache.getCompanyByNo(companyNo).getDocId();
      Company company = CMSDocument.get(companyDocId, Company.class)
          .orElseThrow(() -> new IllegalStateException("Could not find Company!"));

      header.setCompanyNo(companyNo);
      header.setCompanyAddress(company.getOfficeStreetAddress());
      header.setCompanyCity(company.getOfficeCity());
      header.setCompanyState(company.getOfficeState());
      header.setCompanyZip(company.getOfficeZip());
      header.setCompanyPhone(company.getPhoneNumber());

      // Is there a division?
      if (EndeavourStrings.isEmpty(divisionNo)) {
        header.setDivisionNo(companyNo);
        header.setDivisionAddress(company.getOfficeStreetAddress());
        header.setDivisionCity(company.getOfficeCity());
        header.setDivisionState(company.getOfficeState());
        header.setDivisionZip(company.getOfficeZip());
        header.setDivisionPhone(company.getPhoneNumber());
      } else {
        // The division is found by the company and division numbers together and loaded like the
        // company, failing the same way when the document is absent.
        String divisionDocId = companyCache.getDivisionByNo(companyNo, divisionNo).getDocId();

        CompanyDivision division = CMSDocument.get(divisionDocId, CompanyDivision.class)
            .orElseThrow(() -> new IllegalStateException("Could not find Division!"));

        header.setDivisionNo(divisionNo);
        header.setDivisionAddress(division.getOfficeStreetAddress());
        header.setDivisionCity(division.getOfficeCity());
        header.setDivisionState(division.getOfficeState());
        header.setDivisionZip(division.getOfficeZip());
        header.setDivisionPhone(division.getPhoneNumber());
      }
    } else {
      // With no company, the division fields are also left null, because the division branch is
      // nested inside the company branch.
      header.setCompanyNo("");
    }

    // Now get the dba & gc dba names
    ProjectProfile projectProfile = CMSDocument.getData(projectDocId, ProjectProfile.class,
        Arrays.asList("dba", "dbaname")).orElseThrow(() -> new IllegalStateException("Could not find Project!"));

    header.setDbaname(projectProfile.getDbaname());
    header.setGcdbaname(projectProfile.getDba());

    // The project's own fields come from the cache record, not from the profile document loaded
    // above.
    header.setProjectNo(project.getNo());
    header.setProjectName(project.getName());
    header.setProjectDocId(project.getDocId());
    header.setProjectAddress(project.getAddress());
    header.setProjectCity(project.getCity());
    header.setProjectState(project.getState());
    header.setProjectZip(project.getZipcode());

    return header;
  }

  /**
   * <p>
   * formFields.
   * </p>
   *
   * @return a {@link java.lang.String} object
   */
  @Path("/fields")
  @GET
  @Produces(MediaType.TEXT_HTML)
  public String formFields() {
    // Returns an HTML description of the ProjectProfile form's fields, generated by FormFieldData.
    return FormFieldData.toHtml(ProjectProfile.class);
  }

  /**
   * <p>
   * getSchedule.
   * </p>
   *
   * @param unid
   *          a {@link java.lang.String} object
   * @return a
   *         {@link net.pribeno.endeavour60.services.resources.projectdb.ProjectResource.ProjectSchedule}
   *         object
   */
  @Path("/schedule")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the schedule information from the Project Profile", description = "Get the schedule information from the Project Profile")
  public ProjectSchedule getSchedule(
      @QueryParam("unid") @Parameter(description = "The UNID of the Project", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) {

    // Optional.get throws NoSuchElementException when no profile exists for the UNID.
    ProjectProfile projectProfile = CMSDocument.get(unid, ProjectProfile.class).get();
    return ProjectSchedule.fromProfile(projectProfile);
  }

  /**
   * <p>
   * getTeam.
   * </p>
   *
   * @param projectNo
   *          a {@link java.lang.String} object
   * @return a {@link java.util.List} object
   */
  @Path("/team")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the project team from the Project Profile suitable for a select widget", description = "Get the project team from the Project Profile suitable for a select widget")
  public List<SelectOption> getTeam(
      @QueryParam("projectNo") @Parameter(description = "The number of the Project", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo) {
    // The team list comes straight from the project cache record, already in SelectOption form.
    return ProjectCache.getProjectCache().getProjectByNo(projectNo).getTeam();
  }

  /**
   * <p>
   * getTeamSelect2.
   * </p>
   *
   * @param projectNo
   *          a {@link java.lang.String} object
   * @param searchTerm
   *          a {@link java.lang.String} object
   * @return a {@link java.util.List} object
   */
  @Path("/team/select2")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the project team from the Project Profile suitable for a Select2 widget", description = "Get the project team from the Project Profile suitable for a Select2 widget")
  public List<Select2Item> getTeamSelect2(
      @QueryParam("projectNo") @Parameter(description = "The number of the Project", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
      @QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") String searchTerm) {
    // Each team option is converted into a Select2Item before any filtering happens.
    List<Select2Item> teamList = ProjectCache.getProjectCache().getProjectByNo(projectNo).getTeam().stream()
        .map(Select2Item::createFromSelectOption).collect(Collectors.toList());
    // A null or empty search term returns the whole team.
    if (EndeavourStrings.isEmpty(searchTerm)) {
      return teamList;
    }

    // Keeps items whose display text contains the term, ignoring case, so "smi" keeps "Smith";
    // only the text is compared.
    return teamList.stream().filter(item -> EndeavourStrings.containsIgnoreCase(item.getText(), searchTerm))
        .collect(Collectors.toList());
  }

  /**
   * <p>
   * getCsiStandard.
   * </p>
   *
   * @param projectNo
   *          a {@link java.lang.String} object
   * @param areaName
   *          a {@link java.lang.String} object
   * @return a {@link java.lang.String} object
   */
  @Path("/csiStandard")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Profile") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the CSI Standard for a Project or Project Area", description = "Get the CSI Standard for a Project or Project Area")
  public String getCsiStandard(
      @QueryParam("projectNo") @Parameter(description = "The number of the Project", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
      @QueryParam("area") @Parameter(description = "The Project Area, if any", required = false, example = "Main") String areaName) {

    String csiStandard;

    // Check for a separate area
    if (!EndeavourStrings.isEmpty(areaName) && !"Main".equals(areaName)) {
      // The first area whose name matches supplies the document ID; no match throws
      // IllegalArgumentException naming the area and project.
      String docId = ProjectCache.getProjectCache().getAreaListByNo(projectNo).stream()
          // Find the requested area
          .filter(area -> areaName.equalsIgnoreCase(area.getName())).findFirst().map(Area::getDocId)
          .orElseThrow(() -> new IllegalArgumentException("Unable to find area " + areaName + " for project "
              + projectNo));

      // Find the CSI Standard
      csiStandard = CMSDocument.getData(docId, net.pribeno.endeavour60.forms.project.Area.class,
          Arrays.asList("csiStandard")).get().getCsiStandard();

      // An area without its own standard inherits the project's standard.
      if (EndeavourStrings.isEmpty(csiStandard)) {
        csiStandard = ProjectCache.getProjectCache().getProjectByNo(projectNo).getCsiStandard();
      }
    } else {
      // Use the project standard
      csiStandard = ProjectCache.getProjectCache().getProjectByNo(projectNo).getCsiStandard();
    }

    // Return as a json field
    return EndeavourJson.createJsonField("csiStandard", Objects.requireNonNull(csiStandard));
  }

  /** {@inheritDoc} */
  @Override
  public Class<@NonNull ProjectProfile> getFormClass() {
    return ProjectProfile.class;
  }

  /** {@inheritDoc} */
  @Override
  public @NonNull DbKey getDbKey() {
    // Together with getFormClass, this ties the resource to the ProjectProfile form and the
    // PROJECT database key declared through ICMSDocumentResource.
    return DbKey.PROJECT;
  }

  /** {@inheritDoc} */
  @Override
  public NewDocumentResponse post(
      @NotEmpty @NonNull String json) throws CMSDocumentException {
    // Posting JSON updates an existing document through updateDocument, while create below makes a
    // new one through createDocument.
    return updateDocument(json);
  }

  /** {@inheritDoc} */
  @Override
  public NewDocumentResponse create(
      @NotEmpty @NonNull String json) throws CMSDocumentException {
    return createDocument(json);
  }

  /** {@inheritDoc} */
  @Override
  public StatusResponse delete(
      @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
    // Deletes with no reason; the overload below passes a reason on to deleteForm.
    return deleteForm(unid);
  }

  /** {@inheritDoc} */
  @Override
  public StatusResponse delete(
      @NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
    return deleteForm(unid, reason);
  }
}
