package net.pribeno.endeavour60.services.resources.external;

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

import java.util.List;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.external.TodoItem;
import net.pribeno.endeavour60.external.TodoList;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/external/todoList")
public class ExternalTodoList {

	@GET
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Todos") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of Todos for the current logged in External user",
										  description = "Get a list of Todos for the current logged in External user")
	public List<TodoItem> get() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String companyId = userInfo.getCompanyDocId();
		String contactId = userInfo.getUserDataDocId();		
		List<ProjectList.ProjectExternalData> projectList = ProjectList.getProjectData(companyId, contactId);		
		return TodoList.getTodoList(companyId, projectList);
	}
	
	@GET
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Todos") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of Todos for the current logged in External user",
										  description = "Get a list of Todos for the current logged in External user")
	@Path("/user")
	public List<TodoItem> getForUser(
			@QueryParam("companyId")
			@Parameter(description = "The DocId of the Organization",
				example = "4B8813B7802370D48525861100600C7E",
				required = true)
			@NotEmpty
			@ValidDocID
			@NonNull
			String companyId,
									 
			@QueryParam("contactId")
			@Parameter(description = "The DocId of the Contact",
				example = "4B8813B7802370D48525861100600C7E",
				required = true)
			@NotEmpty
			@ValidDocID
			@NonNull
			String contactId) {
		
		List<ProjectList.ProjectExternalData> projectList = ProjectList.getProjectData(companyId, contactId);		
		return TodoList.getTodoList(companyId, projectList);
	}
}
