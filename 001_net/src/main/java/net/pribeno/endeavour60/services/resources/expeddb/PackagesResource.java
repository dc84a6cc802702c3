/*
 * Serves the expediting package list as JSON for select widgets and starts two package-copy
 * actions, alongside the list endpoints inherited from BaseViewResource. Each read endpoint builds
 * a fresh Packages view and walks its rows in order: category rows carry a division and/or section
 * label, and the non-category rows after them are the packages under those labels. Because the
 * current division and section carry over from row to row, row order alone decides which group a
 * package lands in. The select2 endpoint nests packages under sections inside divisions, and the
 * other GET endpoints return flat lists. The POST endpoints split a comma-delimited UNID list and
 * pass it to ExpeditingRoutines.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Group;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.expeddb.Packages;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Service resource for the list of Expediting Packages
 *
 */
@Path("/expediting/packageList")
public class PackagesResource extends BaseViewResource<Packages,Packages.PackageEntry> {
   
   /**
    * Select2 style package list with categories
    * @param csiStandard the <code>CSIStandard</code> to filter on
    * @param searchParam a search string parameter
    * @return a List of packages as select items
    */
   @Path("/select2")
   @Tags({@Tag(name="Database: Expediting"),
          @Tag(name="Form: Expediting Package")})
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Get a list of packages suitable for a select widget",
              description="Get a list of packages suitable for a select widget")
   public List<Select2Item> getPackagesSelect2(@QueryParam("standard") @Parameter(description="The CSI Standard to filter on if given",
                                                                                  example="2004")
                                               final String csiStandard,
                                               @QueryParam("search") @Parameter(description="A search string to filter on") final String searchParam) {
      List<Select2Item> packageList = new ArrayList<>();
      // Running labels taken from the most recent category rows; each package row is filed under
      // whatever these two hold at the moment it is reached.
      String currentDivision = null;
      String currentSection = null;
      // An empty or null standard uses the default Packages view; any other value, such as "2004"
      // from the parameter example, builds the view for that CSI standard.
      final Packages view = EndeavourStrings.isEmpty(csiStandard) ? new Packages() : new Packages(csiStandard);
      final boolean search = EndeavourStrings.isNotEmpty(searchParam);
      // With a search term the grouping is skipped entirely: only package rows, never category
      // rows, whose description contains the term ignoring case come back, as a flat list in view
      // order.
      if(search) {
         return view.getData().stream().filter(entry -> (!entry.isCategory() &&
                                                         EndeavourStrings.containsIgnoreCase(entry.getDescription(), searchParam))).map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
      }
      else {
         // Without a search, rows are read in view order to build a two-level tree of division
         // groups that hold section groups, which in turn hold the package items.
         for(Packages.PackageEntry entry : view) {
            if(entry.isCategory()) {
               // A category row with a division label opens a new division, and one without it
               // keeps the current division. A given division also resets the section to the row's
               // own section, so a bare division row clears it; otherwise only a non-empty section
               // replaces it. Example: rows (D, empty), (empty, S1), (empty, S2) leave D/none,
               // then D/S1, then D/S2.
               currentDivision = EndeavourStrings.isEmpty(entry.getDivision()) ? currentDivision : entry.getDivision();
               currentSection = EndeavourStrings.isNotEmpty(entry.getDivision()) ? entry.getSection() :
                                (EndeavourStrings.isEmpty(entry.getSection()) ? currentSection : entry.getSection());
               // Category rows are ignored until some division is known. A division row with no
               // section adds its group at the top level, while a section row attaches a new
               // section group to its division group and adds that division group if the list does
               // not hold it yet.
               if(EndeavourStrings.isNotEmpty(currentDivision)) {
                  Select2Group divisionGroup = Select2Group.fromLabel(currentDivision);
                  if(EndeavourStrings.isEmpty(currentSection)) {
                     packageList.add(divisionGroup);
                  }
                  else {
                     Select2Group sectionGroup = Select2Group.fromLabel(currentSection);
                     // The lookup builds a new group from the label and finds the stored one
                     // through equals, so it depends on Select2Group equality matching groups that
                     // share a label.
                     if(packageList.contains(divisionGroup)) {
                        int pos = packageList.indexOf(divisionGroup);
                        // The stored instance is used rather than the fresh one so the new section
                        // joins the sections already collected under that division; set then
                        // writes it back at the same position.
                        divisionGroup = (Select2Group)packageList.get(pos);
                        divisionGroup.addItem(sectionGroup);
                        packageList.set(pos, divisionGroup);
                     }
                     else {
                        divisionGroup.addItem(sectionGroup);
                        packageList.add(divisionGroup);
                     }
                  }
               }
            }
            else {
               // A package row is filed under the division and section currently in effect; these
               // lookups assume the category rows for both were seen earlier in the view and
               // already added to the tree.
               int divPos = packageList.indexOf(Select2Group.fromLabel(currentDivision));
               Select2Group divisionGroup = (Select2Group)packageList.get(divPos);
               Select2Group sectionGroup = Select2Group.fromLabel(currentSection);
               // The section group is found inside its division by the same label-based equality,
               // then the stored group receives the item and both levels are written back at their
               // positions.
               int secPos = divisionGroup.getItemIndex(sectionGroup);
               sectionGroup = (Select2Group)divisionGroup.getItem(secPos);
               Select2Item item = entry.toSelect2Item();
               sectionGroup.addItem(item);
               divisionGroup.updateItem(secPos, sectionGroup);
               packageList.set(divPos, divisionGroup);
            }
         }
      }
      return packageList;
   }
   
   /**
    * Gets the divisions as a list of Select2 items
    * @param searchParam a search string to filter with
    * @return a List of divisions as Select2 items
    */
   @Path("/divisions/select2")
   @GET
   @Tags({@Tag(name="Database: Expediting"),
          @Tag(name="Form: Expediting Package")})
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Get a list of divisions suitable for a select widget",
              description="Get a list of divisions suitable for a select widget")
   public List<Select2Item> getDivisions(@QueryParam("search") @Parameter(description="A search string to filter on") final String searchParam) {
      // Always reads the default Packages view with no CSI standard. A division is a category row
      // that has a division label and no section, so section rows under the same division do not
      // repeat it.
      final Packages view = new Packages();
      if(EndeavourStrings.isNotEmpty(searchParam)) {
         // With a search term, only divisions whose label contains it, ignoring case, are
         // returned; each item is built from the label text alone.
         return view.getData().stream().filter(entry -> entry.isCategory() &&
                                                        EndeavourStrings.isNotEmpty(entry.getDivision()) &&
                                                        EndeavourStrings.isEmpty(entry.getSection()) &&
                                                        EndeavourStrings.containsIgnoreCase(entry.getDivision(), searchParam)).map(entry -> Select2Item.createFromText(entry.getDivision())).collect(Collectors.toList());
         
      }
      return view.getData().stream().filter(entry -> entry.isCategory() &&
                                                     EndeavourStrings.isNotEmpty(entry.getDivision()) &&
                                                     EndeavourStrings.isEmpty(entry.getSection())).map(entry -> Select2Item.createFromText(entry.getDivision())).collect(Collectors.toList());
   }
   
   /**
    * Gets a Select2 list of sections for the given division
    * @param division The division to filter by
    * @param searchParam an optional search string
    * @return a List of Sections as Select2 Items
    */
   @Path("/sections/select2")
   @GET
   @Tags({@Tag(name="Database: Expediting"),
          @Tag(name="Form: Expediting Package")})
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Get a list of sections suitable for a select widget",
              description="Get a list of sections suitable for a select widget")
   public List<Select2Item> getSections(@QueryParam("division") @Parameter(description="A division to filter on", required=true)
                                        @NotEmpty
                                        @NonNull final String division,
                                        @QueryParam("search") @Parameter(description="A search string to filter sections on")
                                        final String searchParam) {
      List<Select2Item> results = new ArrayList<>();
      boolean search = EndeavourStrings.isNotEmpty(searchParam);
      // Same running division and section tracking as the select2 endpoint: a row with a division
      // resets the section to its own, otherwise only a non-empty section replaces the current
      // one.
      String currentDivision = null;
      String currentSection = null;
      final Packages view = new Packages();
      for(Packages.PackageEntry entry : view.getData()) {
         if(entry.isCategory()) {
            currentDivision = EndeavourStrings.isNotEmpty(entry.getDivision()) ? entry.getDivision() : currentDivision;
            currentSection = EndeavourStrings.isNotEmpty(entry.getDivision()) ? entry.getSection() :
                             (EndeavourStrings.isNotEmpty(entry.getSection()) ? entry.getSection() : currentSection);
            // Each category row that leaves the requested division current with a non-empty
            // section adds that section, including a division row that carries its own section.
            // Here the search test is a case-sensitive contains, unlike the select2 and divisions
            // endpoints.
            if(division.equals(currentDivision) &&
               EndeavourStrings.isNotEmpty(currentSection)) {
               if(search) {
                  if(currentSection.contains(NullUtil.toString(searchParam))) {
                     results.add(Select2Item.createFromText(currentSection));
                  }
               }
               else {
                  results.add(Select2Item.createFromText(currentSection));
               }
            }
         }
      }
      return results;
   }
   
   /**
    * Gets an optionally filtered list of package items
    *      available for the given division and section
    * @param division The division to filter on
    * @param section The section to filter on
    * @param searchParam a string to filter package descriptions with
    * @return a List of package items as <code>Select2Item</code>
    */
   @Path("/items/select2")
   @GET
   @Tags({@Tag(name="Database: Expediting"),
          @Tag(name="Form: Expediting Package")})
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Gets a list of package items suitable for a select widget",
              description="Gets a list of package items suitable for a select widget")
   public List<Select2Item> getItems(@QueryParam("division") @Parameter(description="The division to filter on", required=true)
                                     @NotEmpty
                                     @NonNull final String division,
                                     @QueryParam("section") @Parameter(description="The section to filter on", required=true)
                                     @NotEmpty
                                     @NonNull final String section,
                                     @QueryParam("search") @Parameter(description="The search string to filter on")
                                     final String searchParam) {
      List<Select2Item> results = new ArrayList<>();
      boolean search = EndeavourStrings.isNotEmpty(searchParam);
      // Unlike the sections endpoint, the section here changes only when a category row gives a
      // non-empty one, so a division row without a section keeps the previous section label.
      String currentDivision = null;
      String currentSection = null;
      final Packages view = new Packages();
      for(Packages.PackageEntry entry : view.getData()) {
         if(entry.isCategory()) {
            currentDivision = EndeavourStrings.isNotEmpty(entry.getDivision()) ? entry.getDivision() : currentDivision;
            currentSection = EndeavourStrings.isNotEmpty(entry.getSection()) ? entry.getSection() : currentSection;
         }
         else {
            // Only package rows under the requested division and section are considered. Rows with
            // an empty description are dropped, and a given search is a case-sensitive contains on
            // the description.
            if(division.equals(currentDivision) &&
               section.equals(currentSection)) {
               String description = entry.getDescription();
               if(EndeavourStrings.isNotEmpty(description)) {
                  if(search) {
                     if(description.contains(NullUtil.toString(searchParam))) {
                        results.add(entry.toSelect2Item());
                     }
                  }
                  else {
                     results.add(entry.toSelect2Item());
                  }
               }
            }
         }
      }
      return results;
   }
   
   /**
    * Creates a mixed category and required item form using
    * selected expediting package items
    * @param projectNo The project number to use
    * @param area The area to use
    * @param packageListText a comma delimited list of Package UNIDs where items are pulled from
    * @return a Status Response
    */
   @Path("/createFromPackages")
   @POST
   @Tags({@Tag(name="Database: Expediting"),
          @Tag(name="Form: Expediting Package")})
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Create a set of expediting and required items from selected packages",
              description="Create a set of expediting and required items from selected packages")
   public StatusResponse createFromPackages(@FormParam("projectNo") @Schema(description="The project to copy the packages to")
                                            @Parameter(required=true, example="1917-026") @NotEmpty @NonNull final String projectNo,
                                            @FormParam("area") @Schema(description="The area to copy the packages to")
                                            @Parameter(required=true, example="Main") @NotEmpty @NonNull final String area,
                                            @FormParam("packageList") @Schema(description="A comma delimited list of Package UNIDs to use")
                                            @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull final String packageListText) {
      // The comma-delimited UNIDs are split into a list and checked to be non-empty, passing this
      // resource and the field name to the check; the list is then copied into the project's
      // active items for the given area.
      List<String> packageList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(packageListText, ',')), this, "packageList");
      ExpeditingRoutines.copyPackageToActive(packageList, new ProjectProfile(projectNo), area);
      // Success is reported only once the copy call has returned without throwing.
      return StatusResponse.success();
   }
   
   /**
    * Copies selected Packages into new Packages
    * @param optionParam the new package option name
    * @param packageListText a comma delimited list of Package UNIDs to copy
    * @return a Status Response
    */
   @Path("/copyPackages")
   @POST
   @Tags({@Tag(name="Database: Expediting"),
      @Tag(name="Form: Expediting Package")})
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary="Make a copy of selected Packages",
              description="Make a copy of selected Packages")
   public StatusResponse copyPackages(@FormParam("option") @Schema(description="Set the new package to use this option name") final String optionParam,
                                      @FormParam("packageList") @Schema(description="A comma delimited list of Package UNIDs to use")
                                      @Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull final String packageListText) {
      // A missing option form field becomes an empty string, so the copy routine never receives
      // null for the option name.
      String option = optionParam == null ? "" : optionParam;
      // Same split and non-empty check as createFromPackages, but the packages are copied into new
      // packages rather than into a project.
      List<String> packageList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(packageListText, ',')), this, "packageList");
      ExpeditingRoutines.copyPackageToPackage(packageList, option);
      return StatusResponse.success();
   }
}
