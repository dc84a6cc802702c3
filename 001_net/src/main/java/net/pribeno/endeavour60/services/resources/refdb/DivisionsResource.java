/*
 * Serves division reference data as Select2 items. One endpoint lists a company's divisions,
 * filtered in the view by DocId or by name. The other returns the default team of a single
 * division, either one role's members or every role grouped by label. Team members are plain name
 * strings read from a CompanyDivision document. getItemList turns them into items and applies the
 * search text in memory.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import static java.util.Arrays.asList;
import static net.pribeno.endeavour60.util.EndeavourStrings.containsIgnoreCase;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isUnid;
import static net.pribeno.endeavour60.util.EndeavourUtil.isListEmpty;
import static net.pribeno.endeavour60.util.json.EndeavourJson.toJson;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CompanyDivision;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Group;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.refdb.Divisions;

import org.eclipse.jdt.annotation.NonNull;

@Path("/ref/divisionList")
public class DivisionsResource extends BaseViewResource<Divisions, Divisions.DivisionEntry> {
  /**
   * Names the team roles a division carries, and each constant picks one list getter on
   * CompanyDivision. The constant names also serve as the accepted role query values and as the
   * group labels.
   */
  public enum TeamRole {
    Executive,
    DivExecutive,
    SrProjectManager,
    Operations,
    PurchaseAgent,
    ProjectTeam;
    
    public List<String> getTeamList(CompanyDivision division) {
      switch (this) {
        case Executive:
          return division.getExecutiveList();
        case DivExecutive:
          return division.getDivExecutiveList();
        case SrProjectManager:
          return division.getSrManagerList();
        case Operations:
          return division.getOperationsList();
        case PurchaseAgent:
          return division.getPurchaseAgentList();
        // ProjectTeam reaches this default branch, as would any constant that lacks its own case.
        default:
          return division.getProjectTeam();
      }
    }
  }

  @GET
  @Tag(name="Database: Master Records") 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/select2")
  @Operation(
    summary = "Get a list of GC divisions suitable for a select widget",
    description = "Get a list of GC divisions suitable for a select widget")
  public List<Select2Item> getSelect2(
      @QueryParam("companyNo") @Parameter(required=true, description="The company to get a list of divisions for") @NotEmpty @NonNull String companyNo,
      @QueryParam("search") @Parameter(description="A search string or DocID to filter the list on", example="Lorem Ipsum") String searchTerm) {
    // The view is scoped to companyNo. A UNID-shaped search filters on DocId and any other text on
    // DivisionName, while an empty term returns every division of the company.
    Divisions view = new Divisions(companyNo);
    
    if (isNotEmpty(searchTerm)) {
      if (isUnid(searchTerm)) {
        view.addFilter("DocId", searchTerm);
      } else {
        view.addFilter("DivisionName", searchTerm);
      }
    }
    
    return view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
  }
  
  @GET
  @Tag(name="Database: Master Records") 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/team/select2")
  @Operation(
    summary = "Get the default project team for a division suitable for a select widget.",
    description = "Get the default project team for a division suitable for a select widget. Use ByCategory to get the entire team or the role name for a list of team members for that role.")
  public Response getTeam(
      @QueryParam("docId") @Parameter(required=true, description="The DocID of the Division", example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String docId,
      @QueryParam("role") @Parameter(description="If supplied then only return members of this role", example="SrProjectManager") String roleText,
      @QueryParam("search") @Parameter(description="A search string to filter the list on", example="Lorem Ipsum") String searchTerm) {
    // A DocID that finds no division ends the request with IllegalArgumentException, not an empty
    // list.
    CompanyDivision division = CMSDocument.get(docId, CompanyDivision.class).orElseThrow(() -> new IllegalArgumentException("Could not find division!"));
    String json;
    
    // The branches build different shapes, a list of groups or a flat list of items. Each is
    // therefore serialized to JSON here and returned through a Response rather than a typed return
    // value.
    if ("ByCategory".equals(roleText)) {
      List<Select2Group> itemList = new ArrayList<>();
      // ByCategory yields exactly five groups in this order, one for each role except ProjectTeam.
      // Each group is labelled with the enum name and filtered by the same search text.
      for (TeamRole teamRole : asList(TeamRole.Executive, TeamRole.DivExecutive, TeamRole.SrProjectManager, TeamRole.Operations, TeamRole.PurchaseAgent)) {
        Select2Group group = Select2Group.fromLabel(teamRole.name());
        getItemList(teamRole.getTeamList(division), searchTerm).forEach(member -> group.addItem(member));
        itemList.add(group);
      }
      
      json = toJson(itemList);
    } else {
      // A missing role means the whole project team. Otherwise the text must match a constant name
      // exactly, case included, or TeamRole.valueOf throws IllegalArgumentException:
      // "SrProjectManager" works, but "srprojectmanager" does not.
      TeamRole role = isEmpty(roleText) ? TeamRole.ProjectTeam : TeamRole.valueOf(roleText);
      json = toJson(getItemList(role.getTeamList(division), searchTerm));
    }
    
    Response.ResponseBuilder builder = Response.ok();
    builder.type(MediaType.APPLICATION_JSON_TYPE).entity(json);
    return builder.build();
  }
  
  /**
   * An empty team list gives a single item built from an empty string, not an empty list, so each
   * ByCategory group holds at least one entry. That item is returned before any search filtering.
   * Otherwise the members whose name contains the search text, ignoring case, are kept, or every
   * member when there is no search.
   */
  private List<Select2Item> getItemList(List<String> teamList, String search) {
    if (isListEmpty(teamList)) {
      return Arrays.asList(Select2Item.createFromText(""));
    }

    if (isEmpty(search)) {
      return teamList.stream()
        .map(Select2Item::createFromText)
        .collect(Collectors.toList());
    }
    
    return teamList.stream()
      .filter(member -> containsIgnoreCase(member, search))
      .map(Select2Item::createFromText)
      .collect(Collectors.toList());
  }
}
