/*
 * Serves the CloseoutItems view through BaseViewResource and adds a select-widget endpoint that
 * lists a project's divisions. getDivisions walks the (CloseoutsByProjectDivision) view under the
 * project's category. It takes each division from the first level below that category. When an
 * area list is given, a division is kept only if one of its child entries has a listed area. A
 * search string then narrows the list further.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.expeddb.CloseoutItems;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/expediting/closeoutItems")
public class CloseoutItemsResource extends BaseViewResource<CloseoutItems,CloseoutItems.CloseoutItemEntry> {
	@Path("/divisions/select2")
	@GET
	@Tags({ @Tag(name = "Database: Expediting"),
		@Tag(name = "Closeout") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of divisions for a project suitable for a select widget",
		description="Get a list of divisions for a project suitable for a select widget")		
	public List<Select2Item> getDivisions(
		@QueryParam("projectNo")
		@Parameter(description = "The project to filter on",required=true, example="1917-026")
		@NotEmpty
		@NonNull String projectNo,
	
		@QueryParam("areaList")
		@Parameter(description = "A comma delimited area list to limit by, all areas if left blank")		
		String areaListText,

		@QueryParam("search")
		@Parameter(description = "A search string to filter on")	
		String search) {
		
		// The view is categorised by the project text from the cache, not the raw project number,
		// so the number is converted first.
		String project=ProjectCache.getProjectCache().getProjectByNo(projectNo).getProjectText();
		// An empty list means no area restriction; otherwise "A1,A2" becomes ["A1","A2"].
		List<String> areaList=EndeavourStrings.isEmpty(areaListText) ? new ArrayList<String>() : Arrays.asList(EndeavourStrings.split(areaListText,','));
		View view=DbKey.EXPED.getView("(CloseoutsByProjectDivision)");
		ViewNavigator viewNav=view.createViewNavFromCategory(project);
		viewNav.setCacheGuidance(400);
		List<Select2Item> results=new ArrayList<Select2Item>();
		// Steps only across sibling entries at the first level under the project category; each
		// one is a division, read from column 1.
		for(ViewEntry entry=viewNav.getFirst();entry!=null;entry=viewNav.getNextSibling(entry)) {
			Select2Item item=null;
			if(!areaList.isEmpty()) {
				// Column 2 of each child holds its area; the first match includes the division and
				// ends the scan. For areas ["A1"] and children "A2","A1", the division is added at
				// the second child.
				for(ViewEntry childEntry=viewNav.getChild(entry);childEntry!=null;childEntry=viewNav.getNextSibling(childEntry)) {
					String area=(String) childEntry.getColumnValues().get(2);
					if(areaList.contains(area)) {
						String division=(String) entry.getColumnValues().get(1);
						item=Select2Item.createFromText(division);
						break;
					}
				}
			} else {
				String division=(String) entry.getColumnValues().get(1);
				item=Select2Item.createFromText(division);				
			}
			if(item!=null) {
				// Filter on the search string
				if(search!=null && !search.isEmpty()) {
					// Matching is case-sensitive and by substring: "Elec" matches "Electrical",
					// but "elec" does not.
					if(item.getText().contains(search)) {
						results.add(item);
					}
				} else {
					results.add(item);
				}
			}
		}

		return results;
	}

}
