/*
 * Exposes schedule Task documents over REST. Single-document get, update, create and delete
 * delegate to helpers inherited from ICMSDocumentResource, while other endpoints list statuses and
 * WBS paths, assign a resource to many tasks, save many tasks, add business days to a date and
 * stream a task list as a PDF. Two endpoints parse an uploaded MS Project file with Aspose.Tasks
 * after loading its license. Import walks the task tree recursively and creates or updates Task
 * documents keyed by project DocID plus task UID; update writes Task dates and percent complete
 * back into the file and streams it out. The P6 endpoints pass the project number and the caller's
 * credentials to P6 and call its pull or push method.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import com.aspose.tasks.License;
import com.aspose.tasks.TaskCollection;
import com.aspose.tasks.Tsk;
import com.primavera.ServerException;
import com.primavera.integration.client.ClientException;
import com.primavera.integration.network.NetworkException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.query.CMSDocumentQuery;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.printing.TaskListPrinter;
import net.pribeno.endeavour60.scheduling.P6;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/projects/task")
public class TaskResource implements ICMSDocumentResource<@NonNull Task>{

	@GET
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the details for a schedule Task", description="Get the details for a schedule Task")
	@Override
	public Task get(@QueryParam("unid") @Parameter(description="The UNID for the schedule Task", required=true,
	example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
	@QueryParam("meta") @Parameter(description="Whether to load additional document metadata") boolean meta)
	throws CMSDocumentException {
		// The meta flag is passed straight to the inherited getForm helper along with the UNID.
		return getForm(unid, meta);
	}
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update an existing schedule Task", description="Update an existing schedule Task")
	@Override
	public NewDocumentResponse post(@FormParam("json") @Schema(description="The JSON representation of the schedule Task")
			@Parameter(required=true, schema=@Schema(implementation=Task.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// The whole JSON body goes to the inherited updateDocument helper; the bulk endpoint
		// assignResourceExt reuses this method once per JSON string.
		return updateDocument(json);
	}
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary="Create a new schedule Task", description="Create a new schedule Task")
	@Override
	public NewDocumentResponse create(@FormParam("json") @Schema(description="The JSON representation of the schedule Task")
			@Parameter(required=true, schema=@Schema(implementation= Task.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}
	
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Builds an HTML description of the Task form's fields from the Task class itself, so it
		// follows any field added to Task.
		return FormFieldData.toHtml(Task.class);
	}
	@GET
	@Tags({ @Tag(name="Database: Organizations"), @Tag(name="Form: Organization") })
	@Path("{docId}/field/{field}")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the amount of a specified Task", description="Get the amount of a specified Task")
	public Task getField(@PathParam("docId")
	@NotEmpty @ValidDocID @Parameter(description="The DocID or UNID of the Task", required=true,
	example="4B8813B7802370D48525861100600C7E") @NonNull String docId,
	@PathParam("field") @Schema(description="The name of the field in the java object")
	@Parameter(required=true, example="projectNo")@NotEmpty @NonNull String field) {
		// Returns a Task populated only for the requested field; an empty result becomes
		// DocumentNotFoundException under the PROJECT key.
		Task task = CMSDocument.getFieldData(docId, Task.class, field).orElseThrow(() -> {
			throw new DocumentNotFoundException(DbKey.PROJECT, docId);
		});
		return task;
	}
	@GET
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Path("/statusList")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of possible schedule Task statuses", description="Get a list of possible schedule Task statuses")
	public List<String> getStatusList() {
		// Yields the status text of every TaskStatus constant in declaration order.
		return Arrays.asList(Task.TaskStatus.values()).stream().map(Task.TaskStatus::getStatusText).collect(Collectors.toList());
	}
	
	@GET
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Path("/wbsList")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get the Work Breakdown Schedule for a Project", description="Get the Work Breakdown Schedule for a Project")
	public List<String> getWbsList(@QueryParam("projectNo") @Parameter(description="The project to get the WBS List for",
	required=true, example="1917-026") @NotEmpty @NonNull String projectNo) {
		// Entries are read from the "(WbsByProjectNo)" view category whose key is the project
		// number, so the list follows the view's sort order.
		View view = DbKey.PROJECT.getView("(WbsByProjectNo)");
		List<@NonNull String> wbsPathList = new ArrayList<>();
		ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
		for (ViewEntry entry : viewNav) {
			// An entry with no WBSPath column value contributes an empty string instead of null,
			// so the list always has one element per view entry.
			String wbsPath = ViewEntryReader.getColumnValueNonNull(Objects.requireNonNull(entry), "WBSPath", String.class, "");
			wbsPathList.add(wbsPath);
		}
		return wbsPathList;
	}
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces("application/pdf")
	@Path("/printTaskList")
	@Operation(summary="", description="")
	public Response printTaskList(
			@FormParam("unidList") @Schema(description="A comma delimited list of Task UNIDs") @Parameter(required=true,
			example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListParam,
			@FormParam("columnList") @Schema(description="A comma delimited list of columns") @Parameter(required=true,
			example="4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull String columnListParam,
			@FormParam("groupList") @Schema(description="A comma delimited list of columns that are used as groups") @Parameter(required=true,
			example="4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull String groupListParam) {
		// All splitting and PDF generation run inside the StreamingOutput, which JAX-RS calls only
		// when writing the body; errors there surface after the headers have been sent.
		StreamingOutput streamingOutput = (os) -> {
			List<String> unidList = Objects.requireNonNull(Arrays.asList(EndeavourStrings.split(unidListParam, ',')));
			List<String> columnList = Arrays.asList(EndeavourStrings.split(columnListParam, ','));
			List<String> groupList = Arrays.asList(EndeavourStrings.split(groupListParam, ','));
			// The column and group lists are passed as given; an empty group list still reaches
			// the printer as a list.
			TaskListPrinter printer = new TaskListPrinter().taskUnidList(unidList).taskColumnList(columnList).taskGroupList(groupList);
			printer.printList(os);
		};
		Response.ResponseBuilder builder = Response.ok(streamingOutput);
		String fileName = "attachment; filename=\"taskList.pdf\"";
		builder.header("Content-Disposition", "attachment; filename=\"taskList.pdf\"");
		return builder.build();
	}
	
	@Path("/assignResource")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Assign a resource to a schedule Task", description="Assign a resource to a schedule Task")
	public boolean assignResource(@FormParam("taskId") @Schema(description="The DocIDs of the schedule Tasks")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull List<@NonNull String> taskId,
			@FormParam("orgId") @Schema(description="The DocID of the Organization or Vendor Contract")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String orgId)
	throws CMSDocumentException {
		// Each task is loaded and saved in turn; null IDs are skipped, and the first failed save
		// returns false, leaving earlier tasks already saved.
		for (String taskDocId : taskId) {
			if (taskDocId != null) {
				Task task = CMSDocument.getByDocId(taskDocId, getDbKey(), Objects.requireNonNull(getFormClass()));
				OrgPickerEntry entry;
				// The ID is first looked up as an organization; a thrown exception or a null
				// result both fall through to a lookup as a vendor contract. This lookup repeats
				// for every task.
				try {
					entry = OrgPickerEntry.fromDocId(DbKey.ORG, orgId);
				} catch (Exception e) {
					entry = null;
				}
				if (entry == null) {
					entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT, orgId);
				}
				task.updateResource(entry);
				if (!task.saveDocument()) {
					return false;
				}
			}
		}
		return true;
	}
	@Path("/updateMultiple")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Update multiple Schedule Tasks", description="Update multiple Schedule Tasks")
	public long assignResourceExt(@FormParam("json") @Schema(description="The JSON representations of the Schedule Tasks")
			@Parameter(required=true, schema=@Schema(implementation=Task.class)) @NotEmpty @NonNull List<@NonNull String> jsonList) {
		// Counts the JSON strings that post accepted: for three strings where one throws
		// CMSDocumentException, the result is 2. Null strings count 0; other exceptions are not
		// caught and end the request.
		long saved = jsonList.stream().mapToInt((json) -> {
			try {
				if (json == null) {
					return 0;
				}
				post(json);
				return 1;
			} catch (CMSDocumentException e) {
				EndeavourUtil.logException(e);
				return 0;
			}
		}).sum();
		return saved;
	}
	
	@Path("/calculateFinish")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary="", description="")
	public LocalDate calculateFinish(@FormParam("date") @Schema(description="The start date") @Parameter(required=true, example="yyyy-MM-dd") @NotEmpty @NonNull String dateText,
			@FormParam("days") @Schema(description="The number of business days to add") @Parameter(required=true, example="5") long days) {
		// An unparseable date becomes IllegalArgumentException instead of a null result.
		LocalDate date = EndeavourDates.parseDate(dateText).orElseThrow(() -> {
			throw new IllegalArgumentException("Invalid Date Format!");
		});
		return EndeavourDates.addBusinessDays(date, days);
	}
	
	@Path("/importMSProjectFile")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Operation(summary="Import a MS Project .mpp file and create / update Project Tasks from it",
	description="Import a MS Project .mpp file and create / update Project Tasks from it")
	public StatusResponse importMSProject(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
		// The Aspose license is loaded on every call before the file is parsed; any failure
		// reading or applying it is rethrown as an unchecked RuntimeException.
		License license = new License();
		try (InputStream is = getClass().getResourceAsStream("/resources/licenseKeys/Aspose.Tasks.Java.lic")) {
			license.setLicense(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		
		// The project number must be non-empty and selects the cached Project whose DocID forms
		// each task key.
		String projectNo = params.getTextNotEmpty("projectNo");
		Project project = ProjectCache.getProjectCache().getProjectByNo(projectNo);
		
		java.nio.file.Path file = params.getFileNotNull("file");
		com.aspose.tasks.Project msProject;
		try (InputStream is = Files.newInputStream(file, StandardOpenOption.READ)) {
			msProject = new com.aspose.tasks.Project(is);
		}
		
		// Only the root's children are handed over; the root task itself is never imported.
		com.aspose.tasks.Task rootTask = msProject.getRootTask();
		TaskCollection taskList = rootTask.getChildren();
		
		importTaskList(project, taskList);
		return StatusResponse.success();
	}

	/**
	 * Recursively visits every task under the given collection, including children of summary
	 * tasks, but creates or updates Task documents only for non-summary tasks. Each document is
	 * found by the key "<project DocID>-<uid>", so importing the same file twice updates the same
	 * documents instead of duplicating them.
	 */
	private void importTaskList(Project project, TaskCollection taskList) {
		for (com.aspose.tasks.Task msProjectTask : taskList) {
			if (!msProjectTask.isSummary()) {
				int uid = msProjectTask.getUid();
				// For a project DocID "ABC" and task UID 12 the key is "ABC-12", the same key
				// updateTaskList uses to find tasks.
				String projectKey = NullUtil.stringBuilder(project.getDocId(), "-", String.valueOf(uid)).toString();
				CMSDocumentQuery<@NonNull Task> taskQuery = CMSDocument.find(Task.class).classifier("MSProjectTasks").filter("taskKey", projectKey)
						.useViewProxy(false).viewOnly(false);
				// The query skips the view proxy and loads full documents, since the match is then
				// modified and saved.
				Task endeavourTask = taskQuery.execute().findFirst().orElse(null);
				
				if (endeavourTask == null) {
					// Project number, unique ID, the notes as a document comment and area "Main"
					// are set only on creation; the fields below are overwritten on every import.
					endeavourTask = new Task();
					endeavourTask.setProjectNo(project.getNo());
					endeavourTask.setTaskUniqueId(uid);
					endeavourTask.addDocumentComment(msProjectTask.getNotesText());
					endeavourTask.setArea("Main");
				}
				
				endeavourTask.setTaskId(msProjectTask.getWBS());
				
				// Double quotes are stripped from names here and in getWbs, so descriptions and
				// WBS path segments never contain them.
				String description = msProjectTask.getName().replace("\"", "");
				endeavourTask.setDescription(description);
				// Every imported task gets sequence number 1, whatever its position in the file.
				endeavourTask.setSequenceNumber(1);
				
				List<String> wbsList = getWbs(msProjectTask);
				String wbsPath = String.join("~", wbsList);
				endeavourTask.setWbsPath(wbsPath);
				
				// Each date overwrites the stored one only when the file has a usable value; a
				// missing or too-early date leaves the existing value in place.
				LocalDate planStart = getMSProjectsDate(msProjectTask.getStart());
				if (planStart != null) {
					endeavourTask.setPlanStart(planStart);
				}
				LocalDate planFinish = getMSProjectsDate(msProjectTask.getFinish());
				if (planFinish != null) {
					endeavourTask.setPlanFinish(planFinish);
				}
				
				LocalDate actualStart = getMSProjectsDate(msProjectTask.getActualStart());
				if (actualStart != null) {
					endeavourTask.setActualStart(actualStart);
				}
				LocalDate actualFinish = getMSProjectsDate(msProjectTask.getActualFinish());
				if (actualFinish != null) {
					endeavourTask.setActualFinish(actualFinish);
				}
				
				if (endeavourTask.isInPlanning()) {
					endeavourTask.setInPlanning(false);
				}
				
				// A task is marked critical when its total slack is zero or negative.
				endeavourTask.setCritical(msProjectTask.getTotalSlack() <= 0.0);
				// Converts a percentage to a fraction with two decimals: 57 becomes 57.0000
				// divided by 100.0000, giving 0.57.
				BigDecimal percentComplete = EndeavourUtil.getRoundedAmount(msProjectTask.getPercentComplete(), 4)
						.divide(new BigDecimal("100.0").setScale(4, RoundingMode.HALF_UP))
						.setScale(2, RoundingMode.HALF_UP);
				endeavourTask.setPercentComplete(percentComplete.doubleValue());
				
				endeavourTask.setSource("Schedule");
				
				// The save result is ignored, so a failed save does not stop the import of the
				// remaining tasks.
				endeavourTask.saveDocument();
			}
			// Children are visited for summary and non-summary tasks alike, so leaf tasks under
			// summary rows are still imported.
			importTaskList(project, msProjectTask.getChildren());
		}
	}
	
	/**
	 * Converts a date from the file to a LocalDate, returning null both for a null input and for
	 * any date before MSPROJECT_NULL_DATE, so callers treat both as unset.
	 */
	private LocalDate getMSProjectsDate(Date date) {
		if (date == null) {
			return null;
		}
		LocalDate localDate = EndeavourDates.getLocalDate(date);
		if (localDate.isBefore(MSPROJECT_NULL_DATE)) {
			return null;
		}
		return localDate;
	}
	// Dates before this are treated as unset
	public static final @NonNull LocalDate MSPROJECT_NULL_DATE = LocalDate.of(2, 1, 1);
	
	/**
	 * Builds the WBS path segments for a task from its ancestors. A task with no parent yields the
	 * single entry "<WBS>. <name>"; otherwise the two-argument overload collects ancestor names.
	 * The task's own name is not included in that case.
	 */
	private @NonNull List<String> getWbs(com.aspose.tasks.Task task) {
		com.aspose.tasks.Task parentTask = task.getParentTask();
		List<String> wbsPath = new ArrayList<>();
		String taskName = task.getName().replace("\"", "");
		if (parentTask == null) {
			wbsPath.add(NullUtil.stringBuilder(task.getWBS(), ". ", taskName).toString());
			return wbsPath;
		} else {
			return getWbs(parentTask, task, wbsPath);
		}
	}
	
	/**
	 * Walks up the parent chain, appending each ancestor's name, until it reaches a task with no
	 * parent. It then reverses the list so the topmost named ancestor comes first and prefixes
	 * that entry with its WBS. Example: for C under B under A (WBS "1"), where A's parent has no
	 * parent, the list becomes [B, A], then [A, B], then ["1. A", "B"], which importTaskList joins
	 * to "1. A~B".
	 */
	private @NonNull List<String> getWbs(com.aspose.tasks.Task task, com.aspose.tasks.Task childTask, @NonNull List<String> wbsPath) {
		com.aspose.tasks.Task parentTask = task.getParentTask();
		if (parentTask == null) {
			Collections.reverse(wbsPath);
			// A task directly under the root adds nothing in the else branch, so its own name is
			// used as the only entry.
			if (wbsPath.isEmpty()) {
				wbsPath.add(childTask.getName().replace("\"", ""));
			}
			// childTask is the ancestor directly below the parentless task, so its WBS becomes the
			// prefix of the first entry.
			String taskName = NullUtil.stringBuilder(childTask.getWBS(), ". ", wbsPath.get(0)).toString();
			wbsPath.set(0, taskName);
			return wbsPath;
		} else {
			String taskName = task.getName().replace("\"", "");
			wbsPath.add(taskName);
			return getWbs(parentTask, task, wbsPath);
		}
	}
	
	@Path("/updateMSProjectFile")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Operation(summary="Update a MS Project .mpp file with data from Project Tasks",
	description="Update a MS Project .mpp file with data from Project Tasks")
	public Response updateMSProject(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
		// License loading and parsing match importMSProject; a failure to load the license is
		// rethrown as an unchecked RuntimeException.
		License license = new License();
		try (InputStream is = getClass().getResourceAsStream("/resources/licenseKeys/Aspose.Tasks.Java.lic")) {
			license.setLicense(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		
		String projectNo = params.getTextNotEmpty("projectNo");
		Project project = ProjectCache.getProjectCache().getProjectByNo(projectNo);
		
		java.nio.file.Path file = params.getFileNotNull("file");
		com.aspose.tasks.Project msProject;
		try (InputStream is = Files.newInputStream(file, StandardOpenOption.READ)) {
			msProject = new com.aspose.tasks.Project(is);
		}
		
		com.aspose.tasks.Task rootTask = msProject.getRootTask();
		TaskCollection taskList = rootTask.getChildren();
		// Task data is written into the in-memory project before recalculate, so the recalculation
		// sees the new dates and percentages.
		updateTaskList(project, taskList);
		
		msProject.recalculate();
		
		// The file is saved only when JAX-RS writes the body; the lambda keeps the recalculated
		// project alive until then.
		Response.ResponseBuilder responseBuilder = Response.ok().entity((StreamingOutput) (os) -> {
			msProject.save(os, 0);
		});
		
		return responseBuilder.build();
	}

	/**
	 * Visits every task in the tree, summary tasks included, and changes only those with a
	 * matching Task document under the key "<project DocID>-<uid>". Tasks without a match are left
	 * as they are, but their children are still visited.
	 */
	private void updateTaskList(Project project, TaskCollection taskList) {
		for (com.aspose.tasks.Task msProjectTask : taskList) {
			int uid = msProjectTask.getUid();
			String projectKey = NullUtil.stringBuilder(project.getDocId(), "-", String.valueOf(uid)).toString();
			CMSDocumentQuery<@NonNull Task> taskQuery = CMSDocument.find(Task.class).classifier("MSProjectTasks").filter("taskKey", projectKey)
					.useViewProxy(false).viewOnly(false);
			Task endeavourTask = taskQuery.execute().findFirst().orElse(null);
			
			if (endeavourTask != null) {
				LocalDate expectedFinishDate = endeavourTask.getExpectedFinish();
				if (expectedFinishDate != null) {
					// Only non-null dates are written, so a blank Task field never clears a date
					// already in the file.
					msProjectTask.set(Tsk.FINISH, EndeavourDates.getDate(expectedFinishDate));
				}
				// Turns a fraction back into a whole percentage: 0.575 is rounded to 0.58,
				// multiplied by 100.00 to give 58.0000, and truncated by intValue to 58.
				int percentComplete = BigDecimal.valueOf(endeavourTask.getPercentComplete()).setScale(2, RoundingMode.HALF_UP)
						.multiply(new BigDecimal("100.0").setScale(2, RoundingMode.HALF_UP)).intValue();
				msProjectTask.setPercentComplete(percentComplete);
				
				LocalDate actualStartDate = endeavourTask.getActualStart();
				if (actualStartDate != null) {
					msProjectTask.set(Tsk.ACTUAL_START, EndeavourDates.getDate(actualStartDate));
				}
				LocalDate actualFinishDate = endeavourTask.getActualFinish();
				if (actualFinishDate != null) {
					msProjectTask.set(Tsk.ACTUAL_FINISH, EndeavourDates.getDate(actualFinishDate));
				}
			}
			
			TaskCollection childTaskList = msProjectTask.getChildren();
			updateTaskList(project, childTaskList);
		}
	}

	@Path("/importP6Project")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary="Import a P6 project from a server",
	description="Import a P6 project from a server")
	public StatusResponse importP6Schedule(@FormParam("projectNo") @Schema(description="The Project Number of the project")
	@Parameter(required=true) @NotEmpty @NonNull String projectNo,
	@FormParam("p6UserName") @Schema(description="The P6 username to use for the pull")
	@Parameter(required=true) @NotEmpty @NonNull String p6UserName,
	@FormParam("p6Password") @Schema(description="The P6 password to use for the pull")
	@Parameter(required=true) @NotEmpty @NonNull String p6Password)
	throws ServerException, NetworkException, ClientException, CMSDocumentException {
		// The username and password from the form go straight to P6; success is reported whenever
		// pullFromPrimavera returns without throwing.
		P6 p6 = P6.instance().projectNo(projectNo).p6LoginInfo(p6UserName, p6Password);
		p6.pullFromPrimavera();
		
		return StatusResponse.success();
	}
	
	@Path("/updateP6Project")
	@POST
	@Tags({ @Tag(name="Database: Projects"), @Tag(name="Form: Task") })
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary="Update a P6 project from a server",
	description="Update a P6 project from a server")
	public StatusResponse updateP6Schedule(@FormParam("projectNo") @Schema(description="The Project Number of the project")
	@Parameter(required=true) @NotEmpty @NonNull String projectNo,
	@FormParam("createBaseline") @Schema(description="Should a baseline be created befor updating the project in P6?")
	boolean createBaseline,
	@FormParam("p6UserName") @Schema(description="The P6 username to use for the push")
	@Parameter(required=true) @NotEmpty @NonNull String p6UserName,
	@FormParam("p6Password") @Schema(description="The P6 password to use for the push")
	@Parameter(required=true) @NotEmpty @NonNull String p6Password)
	throws ServerException, NetworkException, ClientException, CMSDocumentException {
		// The createBaseline flag is set before the push, and the push runs with the caller's
		// credentials.
		P6 p6 = P6.instance().projectNo(projectNo).createBaseline(createBaseline)
				.p6LoginInfo(p6UserName, p6Password);
		// Success is reported whenever pushToPrimavera returns; its checked exceptions propagate
		// to the caller.
		p6.pushToPrimavera();
		
		return StatusResponse.success();
	}
	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		return deleteForm(unid);
	}
	@Override
	public StatusResponse delete(
			@NotEmpty @ValidDocID @NonNull String unid, String reason)
			throws CMSDocumentException {
		// The reason is passed unchanged to the inherited deleteForm overload.
		return deleteForm(unid, reason);
	}
	@Override
	public Class<@NonNull Task> getFormClass() {
		// Supplies the form class that assignResource passes to CMSDocument.getByDocId.
		return Task.class;
	}
	@Override
	public @NonNull DbKey getDbKey() {
		// All documents handled here are looked up in the PROJECT database, including the tasks
		// loaded by assignResource.
		return DbKey.PROJECT;
	}
}
