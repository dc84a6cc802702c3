/*
 * Keeps project tasks stored in a document database in step with the activities of a Primavera
 * project, through the Primavera integration API. A caller gets an object from instance(), sets
 * the project number, login and baseline flag with the chained setters, then calls pushToPrimavera
 * or pullFromPrimavera. Each of these opens a session, finds the active project with that Id,
 * walks all its activities, matches each to a task document by view key, and logs out in a finally
 * block. Push copies task progress, dates and resources onto activities. Pull first fills the
 * area, WBS and cached-area maps, in that order, and then updates or creates tasks from
 * activities.
 */
package net.pribeno.endeavour60.scheduling;

import com.primavera.ServerException;
import com.primavera.common.value.BeginDate;
import com.primavera.common.value.Duration;
import com.primavera.common.value.EndDate;
import com.primavera.common.value.ObjectId;
import com.primavera.common.value.Percent;
import com.primavera.integration.client.ClientException;
import com.primavera.integration.client.GlobalObjectManager;
import com.primavera.integration.client.RMIURL;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.client.bo.enm.ActivityStatus;
import com.primavera.integration.client.bo.enm.ActivityType;
import com.primavera.integration.client.bo.enm.PercentCompleteType;
import com.primavera.integration.client.bo.enm.ProjectStatus;
import com.primavera.integration.client.bo.enm.UDFSubjectArea;
import com.primavera.integration.client.bo.object.Activity;
import com.primavera.integration.client.bo.object.ActivityNote;
import com.primavera.integration.client.bo.object.BaselineProject;
import com.primavera.integration.client.bo.object.BaselineType;
import com.primavera.integration.client.bo.object.Project;
import com.primavera.integration.client.bo.object.Resource;
import com.primavera.integration.client.bo.object.ResourceAssignment;
import com.primavera.integration.client.bo.object.UDFType;
import com.primavera.integration.client.bo.object.UDFValue;
import com.primavera.integration.client.bo.object.WBS;
import com.primavera.integration.common.DatabaseInstance;
import com.primavera.integration.network.NetworkException;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.Task;
import net.pribeno.endeavour60.forms.project.P6Schedule;
import net.pribeno.endeavour60.forms.project.P6ScheduleSubForm;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

/**
 * Instances start with empty lookup maps, and only pullFromPrimavera fills them. Nothing clears
 * them, so a second pull on the same instance adds to or overwrites the entries left by the first.
 */
public class P6 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The baseline type is looked up and created under this name. It is also the filter that
	 * decides which Progress baselines get deleted, so baselines of other types are left alone.
	 */
	private static final @NonNull String BASELINE_TYPE = "Endeavour";
	/**
	 * Keyed by project number followed by activity Id; both push and pull require exactly one
	 * entry for a direct match.
	 */
	private static final @NonNull String VIEWNAME_TASK = "(TasksByTaskID)";
	/**
	 * Keyed by project number followed by the activity GUID; pull falls back to it when the
	 * activity Id does not give exactly one task.
	 */
	private static final @NonNull String VIEW_TASKBYUID = "(TasksByUID)";
	/**
	 * Keyed by organization document id; push stamps the resource Id onto every task document
	 * under that key.
	 */
	private static final @NonNull String VIEW_TASKBYORG = "(TasksByOrgDocID)";
	/**
	 * Maps a WBS ObjectId to the number held in the WBS user-defined field titled Area. loadAreas
	 * fills it, and processWbsChildren reads it, so the areas must be loaded before the WBS tree.
	 */
	private final Map<ObjectId, Integer> areaMap = new HashMap<>();
	/**
	 * Maps an area number to its cached Area. Key 0 is used as the fallback when a WBS area number
	 * has no entry of its own.
	 */
	private Map<Integer, Area> projectAreaMap = new HashMap<>();
	/**
	 * Stays null until loadProjectAreas runs, so only pullFromPrimavera, which calls it first, may
	 * read this map.
	 */
	private Map<String, Area> projectAreaByActIdMap;
	/**
	 * Filled by loadWbs: one entry for every WBS node, holding its tilde-joined path, inherited
	 * area number and sequence number.
	 */
	private final Map<ObjectId, WorkBreakdownSchedule> wbsMap = new HashMap<>();
	/**
	 * Read once, when the object is built, from the current application session; pull records it
	 * as the user who last pulled an area schedule.
	 */
	private final String notesCommonName = EndeavourUtil.getSession().getCommonUserName();

	private String projectNo;
	private String p6UserName;
	private String p6Passwd;
	private boolean createBaseline;

	private P6() {
	}

	/**
	 * The only way to build an instance, because the constructor is private; the fluent setters
	 * below then configure it.
	 */
	public static P6 instance() {
		return new P6();
	}

	/**
	 * Server and port come from ProjectKeys. An unset server becomes an empty string, and an unset
	 * port falls back to 9099. The first database instance the server reports is always used, so a
	 * server with none fails on the array access. Login uses the credentials given to p6LoginInfo.
	 */
	private Session connect() throws ServerException, NetworkException, ClientException {
		final String server = ProjectKeys.PrimaveraAPIServer.text().orElse("");
		final Integer portNumber = ProjectKeys.PrimaveraAPIPort.number().orElse(9099);
		int apiServiceType = 2;
		String rmiUrl = RMIURL.getRmiUrl(apiServiceType, server, Objects.requireNonNull(portNumber));
		DatabaseInstance[] dbList = Session.getDatabaseInstances(rmiUrl);
		String dbId = dbList[0].getDatabaseId();
		return Session.login(rmiUrl, dbId, getP6UserName(), getP6Passwd());
	}

	private Project getProject(final GlobalObjectManager gom, final String projectNo)
			throws BusinessObjectException, ServerException, NetworkException {
		final String[] projFields = { "Id", "SummaryActivityCount" };
		// Single quotes in the project number are doubled so that they survive the quoted filter;
		// for example O'Neil becomes 'O''Neil'. Only a project with active status can match.
		final String projSearch = "Id = '" + projectNo.replace("'", "''") + "' AND " //$NON-NLS-1$ $NON-NLS-2$
				+ "Status = '" + ProjectStatus.ACTIVE.getValue() + "'"; //$NON-NLS-1$ $NON-NLS-2$
		final BOIterator<Project> projectIter = gom.loadProjects(projFields, projSearch, "Name asc");
		// When more than one project matches, the first by name order is used. When none matches,
		// a RuntimeException with the translated not-found message stops the whole push or pull.
		if (projectIter != null && projectIter.hasNext()) {
			return projectIter.next();
		} else {
			String errMsg = FormTranslation.formTranslate("Task.error.p6ProjectNotFound", projectNo);
			throw new RuntimeException(errMsg);
		}
	}

	public void pushToPrimavera() throws ServerException, NetworkException, ClientException, CMSDocumentException {
		// Fails at once with a NullPointerException if projectNo(...) was never called, before any
		// connection is made.
		final String projectNo = Objects.requireNonNull(getProjectNo(), "ProjectNo was never set!"); //$NON-NLS-1$
		final Session session = connect();
		try {
			final GlobalObjectManager gom = session.getGlobalObjectManager();
			final Project project = getProject(gom, projectNo);
			// The baseline is copied before any activity is changed, so it holds the schedule as
			// it stood before this push.
			if (isCreateBaseline()) {
				createBaseline(gom, session, project);
			}
			final View taskView = DbKey.PROJECT.getView(VIEWNAME_TASK);
			final View taskByOrgView = DbKey.PROJECT.getView(VIEW_TASKBYORG);
			// Maps an organization document id to the resource Id settled for it during this push.
			// The first task of an organization does the lookup, creation and stamping; later
			// tasks of that organization only reuse the stored Id.
			final Map<String, String> orgUpdatedMap = new HashMap<>();
			// The 'Subcontractors' resource becomes the parent of any resource that this push
			// creates.
			final Resource parentResource = getSubcontractorResource(gom);

			final ObjectId parentResourceId = parentResource.getObjectId();
			// Each activity must map to exactly one task. A missing or duplicated task throws, and
			// activities updated before that point keep their changes.
			final BOIterator<Activity> activityIter = project.loadAllActivities(getActivityFieldList(), null, null);
			while (activityIter.hasNext()) {
				final Activity activity = activityIter.next();
				final String activityId = activity.getId();
				final String key = projectNo + activityId;
				// The key joins project number and activity Id with no separator; for example
				// project 1234 and activity A100 give 1234A100.
				final ViewEntryCollection vec = taskView.getAllEntriesByKey(key, true);
				int activityCount = vec.getCount();
				if (activityCount == 1) {
					final ViewEntry viewEntry = vec.getFirstEntry();
					final String unid = Objects.requireNonNull(viewEntry.getUniversalID());
					Task task = CMSDocument.get(unid, Task.class).orElse(null);
					// An activity whose view entry has no loadable task is skipped without calling
					// update.
					if (task != null) {
						@NonNull
						final Percent percentComplete = new Percent(task.getPercentComplete());
						final boolean activityStarted = percentComplete
								.compareTo(Objects.requireNonNull(Percent.ZERO_PERCENT)) != 0;
						final Percent actComplete = activity.getPercentComplete();
						// When P6 has no percentage, the activity is only set to not started, and
						// the task's percentage is not copied at all.
						if (actComplete == null) {
							activity.setStatus(ActivityStatus.NOT_STARTED);
						} else if ((percentComplete.compareTo(actComplete) != 0)) {
							activity.setPercentCompleteType(PercentCompleteType.PHYSICAL);
							activity.setPercentComplete(percentComplete);
							if (percentComplete.compareTo(Objects.requireNonNull(Percent.HUNDRED_PERCENT)) == 0) {
								activity.setStatus(ActivityStatus.COMPLETED);
							} else if (activityStarted) {
								activity.setStatus(ActivityStatus.IN_PROGRESS);
							}
						}
						// Milestone tasks push dates only once the task has an actual finish. Both
						// milestone types then receive that day and are forced to completed.
						if (task.isMilestone()) {
							final LocalDate actFinishDate = task.getActualFinish();
							if (actFinishDate != null) {
								final ActivityType actType = activity.getType();
								// A start milestone carries its date as the actual start at 8am.
								// The task is unprotected and saved only when P6 had no date or a
								// different day.
								if (actType.equals(ActivityType.MILESTONE)) {
									// push actual start for milestones
									LocalDate p6StartDate = EndeavourDates.getLocalDate(activity.getActualStartDate());
									if (p6StartDate == null) {
										activity.setActualStartDate(setStartTime(actFinishDate));
										task.setStartDateProtected(false);
										task.saveDocument();
									} else if (!actFinishDate.equals(p6StartDate)) {
										activity.setActualStartDate(setStartTime(actFinishDate));
										task.setStartDateProtected(false);
										task.saveDocument();
									}
									ActivityStatus actStatus = activity.getStatus();
									if (actStatus == null || !actStatus.equals(ActivityStatus.COMPLETED)) {
										activity.setStatus(ActivityStatus.COMPLETED);
									}
								} else if (actType.equals(ActivityType.FINISH_MILESTONE)) {
									LocalDate p6FinishDate = EndeavourDates
											.getLocalDate(activity.getActualFinishDate());
									if (p6FinishDate == null) {
										activity.setActualFinishDate(setEndTime(actFinishDate));
									} else if (!p6FinishDate.equals(actFinishDate)) {
										activity.setActualFinishDate(setEndTime(actFinishDate));
									}
									ActivityStatus actStatus = activity.getStatus();
									if (actStatus == null || !actStatus.equals(ActivityStatus.COMPLETED)) {
										activity.setStatus(ActivityStatus.COMPLETED);
									}
								}
							}
						} else {
							String orgDocId = task.getResourceDocId();
							// Resource handling runs only when the task has both an organization
							// document id and a resource name.
							if (orgDocId != null && EndeavourStrings.isNotEmpty(orgDocId)) {
								String resourceName = task.getResource();
								if (EndeavourStrings.isNotEmpty(resourceName)) {
									if (!orgUpdatedMap.containsKey(orgDocId)) {
										// look up or create the P6 resource if needed
										String notesResourceId = task.getResourceId();
										String resourceId = activity.getPrimaryResourceId();
										// A new assignment is made only when the task has no
										// resource Id or its Id differs from the activity's
										// primary resource. When the two agree, the P6 Id is kept
										// and only stamped.
										if (EndeavourStrings.isEmpty(notesResourceId)
												|| !notesResourceId.equals(resourceId)) {
											// getResource returns null for an empty Id, so a task
											// without a resource Id always creates a new numbered
											// resource under the subcontractor parent.
											Resource resource = getResource(notesResourceId, gom);
											if (resource == null) {
												resource = createResource(task.getResource(), session, gom,
														parentResourceId);
											}
											resourceId = resource.getId();
											assignResource(resource, task, activity, session);
										}
										// update the org records
										DocumentCollection dc = taskByOrgView.getAllDocumentsByKey(orgDocId, true);
										if (dc != null && dc.getCount() > 0) {
											dc.stampAll("ResourceID", resourceId); //$NON-NLS-1$
										}
										// The Optional is unwrapped directly, so a missing
										// organization document throws NoSuchElementException.
										Organization org = CMSDocument.get(orgDocId, Organization.class).get();
										org.setResourceId(resourceId);
										org.saveDocument();
										orgUpdatedMap.put(orgDocId, resourceId);
									} else {
										// Later tasks of an organization already handled in this
										// run are assigned the stored resource every time, without
										// comparing it with the activity's current primary
										// resource.
										String resourceId = orgUpdatedMap.get(orgDocId);
										Resource resource = getResource(resourceId, gom);
										if (resource == null) {
											resource = createResource(resourceName, session, gom, parentResourceId);
										}
										assignResource(resource, task, activity, session);
									}
								}
							}
							// start dates
							LocalDate actualStart = task.getActualStart();
							// Dates are pushed only for tasks that have both an actual start and a
							// non-zero percentage.
							if (actualStart != null && activityStarted) {
								LocalDate p6ActualStart = EndeavourDates.getLocalDate(activity.getActualStartDate());
								if (p6ActualStart == null) {
									activity.setActualStartDate(setStartTime(actualStart));
									task.setStartDateProtected(false);
									task.saveDocument();
								} else if (!p6ActualStart.equals(actualStart)) {
									activity.setActualStartDate(setStartTime(actualStart));
									task.setStartDateProtected(false);
									task.saveDocument();
								}
								LocalDate expectedFinish = task.getExpectedFinish();
								// An expected finish takes the place of a remaining duration; only
								// one of the two is sent.
								if (expectedFinish != null) {
									LocalDate p6ExpectedFinish = EndeavourDates
											.getLocalDate(activity.getExpectedFinishDate());
									if (p6ExpectedFinish == null || !p6ExpectedFinish.equals(expectedFinish)) {
										activity.setExpectedFinishDate(setEndTime(expectedFinish));
									}
								} else {
									// remaining duration only if expected end date is not present
									int duration = task.getRemainingDuration() * 8;
									if (duration > 0) {
										int p6Duration = activity.getRemainingDuration().intValue();
										if (duration != p6Duration) {
											activity.setRemainingDuration(new Duration(duration));
										}
									}
								}
								LocalDate actualFinish = task.getActualFinish();
								// An actual finish also sets the remaining duration to zero,
								// whether or not the finish date changed.
								if (actualFinish != null) {
									LocalDate p6ActualFinish = EndeavourDates
											.getLocalDate(activity.getActualFinishDate());
									if (p6ActualFinish == null || !p6ActualFinish.equals(actualFinish)) {
										activity.setActualFinishDate(setEndTime(actualFinish));
									}
									activity.setRemainingDuration(new Duration(0.0));
								}
							}
						}
						// All changes made to the activity above are saved in this single update.
						// Resource assignments and task documents may already have been saved
						// before this point.
						activity.update();

					}
				} else {
					if (activityCount == 0) {
						String errMsg = FormTranslation.formTranslate("Task.error.noP6Activities", activityId);
						throw new RuntimeException(errMsg);
					} else {
						String errMsg = FormTranslation.formTranslate("Task.error.multipleP6Activities", activityId,
								activityCount);
						throw new RuntimeException(errMsg);
					}

				}
			}
		} finally {
			// Logging out in finally ends the session even when a lookup error throws partway
			// through.
			session.logout();
		}
	}

	/**
	 * Only the first existing assignment decides what happens. An activity with no assignments is
	 * left unchanged. A role-only placeholder gets the resource filled in, with its actual dates
	 * moved to 8am and 5pm, and the resource becomes primary. An assignment that already has a
	 * resource gets a second assignment, made primary and saved at once. An assignment with
	 * neither a resource nor a role gets an extra assignment, and the primary resource stays as it
	 * is.
	 */
	private void assignResource(final Resource resource, final Task task, final Activity activity,
			final Session primSession)
			throws BusinessObjectException, ServerException, NetworkException {
		String[] fieldList = { "ResourceId", "ResourceName", "RoleId", "RoleName", "ActualStartDate",
				"ActualFinishDate" };
		BOIterator<ResourceAssignment> raIter = activity.loadResourceAssignments(fieldList, null, null);
		if (raIter != null && raIter.hasNext()) {
			ResourceAssignment ra = raIter.next();
			if (EndeavourStrings.isEmpty(ra.getResourceId()) && EndeavourStrings.isNotEmpty(ra.getRoleId())) {
				ra.setResourceObjectId(resource.getObjectId());
				Date beginDate = ra.getActualStartDate();
				if (beginDate != null) {
					beginDate = setStartTime(beginDate);
					ra.setActualStartDate(BeginDate.createBeginDate(beginDate));
				}
				Date endDate = ra.getActualFinishDate();
				if (endDate != null) {
					endDate = setEndTime(endDate);
					ra.setActualFinishDate(EndDate.createEndDate(endDate));
				}
				try {
					ra.update();
				} catch (Exception e) {
					// update failures of the assignment are ignored
				}

				// This primary change is saved only by the caller's later activity.update().
				activity.setPrimaryResourceObjectId(resource.getObjectId());
			} else if (EndeavourStrings.isNotEmpty(ra.getResourceId())) {
				ResourceAssignment raNew = new ResourceAssignment(primSession);
				raNew.setResourceObjectId(resource.getObjectId());
				raNew.setObjectId(activity.createResourceAssignment(raNew));
				activity.setPrimaryResourceObjectId(resource.getObjectId());
				activity.update();
			} else {
				ResourceAssignment raNew = new ResourceAssignment(primSession);
				raNew.setResourceObjectId(resource.getObjectId());
				activity.createResourceAssignment(raNew);
			}
		}
	}

	/**
	 * Set the time of the date to 8am
	 * 
	 * @param date the date to be adjusted
	 * @return the new date
	 */
	private Date setStartTime(@NonNull Date date) {
		return setTime(date, 8, 0, 0);
	}

	/**
	 * Set the time of the date to 5pm
	 * 
	 * @param date the date to be adjusted
	 * @return the new date
	 */
	private Date setEndTime(@NonNull Date date) {
		return setTime(date, 17, 0, 0);
	}

	/**
	 * The time is replaced within the same calendar day, as seen in the default zone; for example
	 * 3:45pm becomes 8:00am on that day.
	 */
	private Date setTime(@NonNull Date date, int hours, int minutes, int seconds) {
		LocalDateTime ldt = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDateTime();
		ldt = ldt.withHour(hours).withMinute(minutes).withSecond(seconds);
		return Date.from(ldt.atZone(NullUtil.DEFAULT_ZONEID).toInstant());
	}

	/**
	 * The given day gets the requested time, starting from midnight, before it is converted to a
	 * Date by the shared date helper.
	 */
	private Date setTime(@NonNull LocalDate date, int hours, int minutes, int seconds) {
		LocalDateTime ldt = date.atStartOfDay().withHour(hours).withMinute(minutes).withSecond(seconds);
		return EndeavourDates.getDateTime(ldt);
	}

	/**
	 * Create a begin date for the given day at 8am
	 * 
	 * @param date the day
	 * @return the new date
	 */
	private BeginDate setStartTime(@NonNull LocalDate date) {
		return BeginDate.createBeginDate(setTime(date, 8, 0, 0));
	}

	/**
	 * Create an end date for the given day at 5pm
	 * 
	 * @param date the day
	 * @return the new date
	 */
	private EndDate setEndTime(@NonNull LocalDate date) {
		return EndDate.createEndDate(setTime(date, 17, 0, 0));
	}

	/**
	 * An empty Id returns null without querying P6. Quotes are doubled as in getProject, and the
	 * first resource with that Id is returned, or null when none matches.
	 */
	private Resource getResource(final String resourceId, final GlobalObjectManager gom)
			throws BusinessObjectException, ServerException, NetworkException {
		if (EndeavourStrings.isEmpty(resourceId)) {
			return null;
		}
		final String[] fields = { "Id", "Name" };
		final String search = new StringBuilder("Id").append(" = '").append(resourceId.replace("'", "''")).append("'")
				.toString(); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		final BOIterator<Resource> resourceIter = gom.loadResources(fields, search, null);
		if (resourceIter != null && resourceIter.hasNext()) {
			return resourceIter.next();
		}
		return null;
	}

	/**
	 * The iterator's next() is called without a hasNext() check, so this relies on the resource
	 * existing.
	 */
	private Resource getSubcontractorResource(final GlobalObjectManager gom)
			throws BusinessObjectException, ServerException, NetworkException {
		final String[] fields = { "Id", "Name" };
		final String parentSearch = "Id = 'Subcontractors'"; //$NON-NLS-1$
		final BOIterator<Resource> prIter = gom.loadResources(fields, parentSearch, null);
		return prIter.next();
	}

	/**
	 * The LIKE pattern matches only six-digit Ids, and because they all have the same length,
	 * descending text order is also numeric order. For example, a highest Id of 100245 returns
	 * 100245. With no such Id, the result is 100000.
	 */
	private int getMaxResourceId(final GlobalObjectManager gom)
			throws BusinessObjectException, ServerException, NetworkException {
		int maxResourceId;
		final BOIterator<Resource> maxIdIter = gom.loadResources(new String[] { "Id", "Name" },
				"Id LIKE '[0-9][0-9][0-9][0-9][0-9][0-9]'", "Id desc"); //$NON-NLS-1$ $NON-NLS-2$
		if (maxIdIter != null && maxIdIter.hasNext()) {
			final Resource rsrc = maxIdIter.next();
			maxResourceId = Integer.parseInt(NullUtil.toString(rsrc.getId()), 10);
		} else {
			maxResourceId = 100000;
		}
		return maxResourceId;
	}

	/**
	 * Returns null for an empty name. Otherwise the new Id is one above the current highest
	 * six-digit Id, for example 100246 after 100245, or 100001 when none exists. The ObjectId from
	 * create() is stored back on the object so that assignments can reference it.
	 */
	private Resource createResource(final String resourceName, final Session session,
			final GlobalObjectManager gom, final ObjectId parentId)
			throws BusinessObjectException, ServerException, NetworkException {
		if (EndeavourStrings.isEmpty(resourceName)) {
			return null;
		}
		int maxResourceId = getMaxResourceId(gom) + 1;
		final Resource resource = new Resource(session);
		resource.setId(String.valueOf(maxResourceId));
		resource.setName(resourceName);
		resource.setParentObjectId(parentId);
		final ObjectId id = resource.create();
		resource.setObjectId(id);
		return resource;
	}

	private void createBaseline(final GlobalObjectManager gom, final Session session, final Project project)
			throws BusinessObjectException, ServerException, NetworkException {
		final String[] blTypeFields = { "Name" };
		final String blTypeSearch = new StringBuilder("Name").append("='").append(BASELINE_TYPE).append("'")
				.toString();
		BaselineType blType;
		// The first baseline type with the fixed name is reused. It is created only when the
		// search finds none.
		final BOIterator<BaselineType> blTypeIter = gom.loadBaselineTypes(blTypeFields, blTypeSearch, null);
		if (blTypeIter != null && blTypeIter.hasNext()) {
			blType = blTypeIter.next();
		} else {
			blType = new BaselineType(session);
			blType.setName(BASELINE_TYPE);
			blType.create();
		}
		final ObjectId blTypeId = blType.getObjectId();

		// delete old Progress baseline(s)
		final String[] blFields = getBaselineFieldList();
		// A baseline is deleted only if its name contains Progress and it is of this type. The new
		// baseline below is named the same way, so the next run with createBaseline set replaces
		// it.
		final BOIterator<BaselineProject> blpIter = project.loadAllBaselineProjects(blFields,
				"Name LIKE '%Progress%'", null);
		if (blpIter != null) {
			for (BaselineProject blProject : blpIter.getAll()) {
				if (BASELINE_TYPE.equals(blProject.getBaselineTypeName())) {
					blProject.delete();
				}
			}
		}

		// create a new progress baseline
		final ObjectId baselineId = project.createCopyAsBaseline();
		final BaselineProject blProject = BaselineProject.load(session, blFields, baselineId);
		blProject.setBaselineTypeObjectId(blTypeId);
		final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM-dd-yyyy");
		// The name is Progress followed at once by today's month, day and four-digit year,
		// separated by dashes.
		final String blProjectName = new StringBuilder("Progress").append(dtf.format(LocalDate.now())).toString();
		blProject.setName(blProjectName);
		blProject.update();
	}

	/**
	 * Only main areas and areas with a positive number are kept, keyed by number; key 0 exists
	 * only when a main area has number 0. A second map keys areas by their tracking activity Id.
	 * Collectors.toMap throws IllegalStateException if two kept areas share a number or a tracking
	 * Id.
	 */
	private void loadProjectAreas() {
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		List<Area> areaList = projectCache.getAreaListByNo(projectNo);
		projectAreaMap = areaList.stream().filter(area -> area.isMain() || area.getNo() > 0)
				.collect(Collectors.toMap(Area::getNo, Function.identity()));
		projectAreaByActIdMap = areaList.stream()
				.filter(area -> EndeavourStrings.isNotEmpty(area.getP6TrackingActId()))
				.collect(Collectors.toMap(Area::getP6TrackingActId, Function.identity()));
	}

	public void pullFromPrimavera() throws ServerException, NetworkException, ClientException, CMSDocumentException {
		final String projectNo = Objects.requireNonNull(getProjectNo(), "ProjectNo was never set!"); //$NON-NLS-1$
		final Session session = connect();
		try {
			final GlobalObjectManager gom = session.getGlobalObjectManager();
			final Project project = getProject(gom, projectNo);
			// This order is required: loadWbs reads the area numbers that loadAreas collects, and
			// the task loop reads the maps built by loadWbs and loadProjectAreas.
			loadAreas(gom, project.getObjectId());
			loadWbs(project);
			loadProjectAreas();

			final View taskIdView = DbKey.PROJECT.getView(VIEWNAME_TASK);
			final View taskUidView = DbKey.PROJECT.getView(VIEW_TASKBYUID);

			String[] activityFieldNames = getActivityFieldList();
			final BOIterator<Activity> activityIter = project
					.loadAllActivities(activityFieldNames, null, null);
			// With no iterator the pull ends quietly and no task is touched.
			if (activityIter == null) {
				return;
			}
			final Activity[] activityList = activityIter.getAll();
			for (final Activity activity : activityList) {
				final String activityId = activity.getId();
				// A tracking activity updates its area's schedule form and then still goes through
				// the normal task matching.
				if (projectAreaByActIdMap.containsKey(activityId)) {
					final Area area = Objects.requireNonNull(projectAreaByActIdMap.get(activityId));
					updateEndeavourArea(activity, area);
				}
				final String key = projectNo + activityId;
				final ViewEntryCollection vec = taskIdView.getAllEntriesByKey(key, true);
				Task task;
				boolean activityUpdate;
				// Matching by Id comes first. When the Id gives zero or several tasks, the GUID
				// view decides: no match creates a task, one match updates it, and several throw.
				if (vec.getCount() == 1) {
					final String unid = Objects.requireNonNull(vec.getFirstEntry().getUniversalID());
					task = CMSDocument.getByUnid(unid, DbKey.PROJECT, Task.class, true);
					final WorkBreakdownSchedule wbs = wbsMap.get(activity.getWBSObjectId());
					activityUpdate = updateTask(activity, task, wbs);
				} else {
					// check by UID
					final String uidKey = projectNo + activity.getGUID();
					final ViewEntryCollection vecUid = taskUidView.getAllEntriesByKey(uidKey, true);
					int uidCount = vecUid.getCount();
					if (uidCount == 0) {
						final WorkBreakdownSchedule wbs = wbsMap.get(activity.getWBSObjectId());
						task = createTask(activity, projectNo);
						updateTask(activity, task, wbs);
						// A new task is always saved, so the change flag from updateTask is not
						// needed here.
						activityUpdate = true;
					} else if (uidCount == 1) {
						final String unid = Objects.requireNonNull(vecUid.getFirstEntry().getUniversalID());
						task = CMSDocument.getByUnid(unid, DbKey.PROJECT, Task.class, true);
						final WorkBreakdownSchedule wbs = wbsMap.get(activity.getWBSObjectId());
						activityUpdate = updateTask(activity, task, wbs);
					} else {
						String errMsg = FormTranslation.formTranslate("Task.error.multipleP6Activities",
								activity.getId(), uidCount);
						throw new RuntimeException(errMsg);
					}
				}
				// Existing tasks are saved only when updateTask reports a change, which avoids
				// rewriting unchanged documents.
				if (task != null && activityUpdate) {
					task.saveDocument();
				}
			}
		} finally {
			session.logout();
		}
	}

	/**
	 * The area's schedule subform receives the activity's baseline, first-baseline and current
	 * finish days, plus the time and user of this pull. The notebook is rebuilt from all activity
	 * notes: each note gets a header line with its last update time when one is set, then its raw
	 * text and a blank line.
	 */
	private void updateEndeavourArea(Activity activity, @NonNull Area cacheArea) throws BusinessObjectException, CMSDocumentException, ServerException, NetworkException {
		String docId = Objects.requireNonNull(cacheArea.getDocId());
		P6ScheduleSubForm scheduleForm = CMSDocument.getByDocId(docId, DbKey.PROJECT, P6ScheduleSubForm.class);
		P6Schedule schedule = scheduleForm.getP6Schedule();
		schedule.setPrimBaselineFinish(EndeavourDates.getLocalDate(activity.getBaselineFinishDate()));
		schedule.setPrimBaseline1Finish(EndeavourDates.getLocalDate(activity.getBaseline1FinishDate()));
		schedule.setPrimFinishDate(EndeavourDates.getLocalDate(activity.getFinishDate()));
		schedule.setPrimLastPull(LocalDateTime.now());
		schedule.setPrimLastPullBy(getNotesCommonName());
		final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("");
		final StringBuilder activityNotebook = new StringBuilder();
		String[] noteFieldList = new String[] { "LastUpdateDate", "Note", "RawTextNote" };
		BOIterator<ActivityNote> noteList = activity.loadActivityNotes(noteFieldList, null, null);
		while (noteList.hasNext()) {
			final ActivityNote note = noteList.next();
			final LocalDateTime lastUpdate = EndeavourDates.getLocalDateTime(note.getLastUpdateDate());
			if (lastUpdate != null) {
				activityNotebook.append("-- ").append(dtf.format(lastUpdate)).append(" --\n");
			}
			activityNotebook.append(note.getRawTextNote()).append("\n\n");
		}
		schedule.setPrimNotebook(activityNotebook.toString());
		scheduleForm.setP6Schedule(schedule);
		scheduleForm.saveDocument();
	}

	/**
	 * The WBS entry must exist, or requireNonNull throws. An existing actual start is copied and
	 * marked protected. The percentage is rounded to 5% steps, and the area falls back to number
	 * 0, which must then exist. The caller runs updateTask on the result afterwards, which fills
	 * in the remaining fields.
	 */
	private Task createTask(final Activity activity, String projectNo) throws BusinessObjectException {
		Task task = new Task();
		task.setProjectNo(projectNo);
		final WorkBreakdownSchedule wbs = Objects.requireNonNull(wbsMap.get(activity.getWBSObjectId()));
		task.setSource("Schedule"); //$NON-NLS-1$
		LocalDate actStartDate = EndeavourDates.getLocalDate(activity.getActualStartDate());
		if (actStartDate != null) {
			task.setStartDateProtected(true);
			task.setActualStart(actStartDate);
		}
		task.setTaskId(activity.getId());
		task.setDescription(activity.getName());
		task.setWbsPath(wbs.getPath());
		task.setProjectAreaNo(wbs.getAreaNo());

		task.setUid(activity.getGUID());
		double percentComplete;
		Percent percent = activity.getPercentComplete();
		if (percent != null) {
			percentComplete = percent.doubleValue();
			percentComplete = roundToNearest5Percent(percentComplete);
			task.setPercentComplete(percentComplete);
		} else {
			percentComplete = 0.0;
			task.setPercentComplete(0.0);
		}
		// Area
		Area area = projectAreaMap.get(task.getProjectAreaNo());
		if (area == null) {
			area = Objects.requireNonNull(projectAreaMap.get(0));
		}
		task.setArea(area.getName());
		task.setProjectAreaDocId(area.getDocId());

		final ActivityType type = activity.getType();
		if (ActivityType.MILESTONE.equals(type) || ActivityType.FINISH_MILESTONE.equals(type)) {
			// A milestone with progress, or with completed status, takes a single day as both
			// actual start and finish: the actual finish for finish milestones, otherwise the
			// actual start. Its remaining duration is set to zero.
			if (percentComplete > 0.0 || ActivityStatus.COMPLETED.equals(activity.getStatus())) {
				LocalDate milestoneDate = EndeavourDates.getLocalDate(
						ActivityType.FINISH_MILESTONE.equals(type) ? activity.getActualFinishDate() : activity.getActualStartDate());
				task.setActualStart(milestoneDate);
				task.setActualFinish(milestoneDate);
				task.setRemainingDuration(0);
			}
		} else {
			final ActivityStatus activityStatus = activity.getStatus();
			// Other activities copy the remaining duration only once they show progress, and the
			// actual finish only once they are completed. Their plan start is always copied.
			if (task.getPercentComplete() > 0.0 || ActivityStatus.IN_PROGRESS.equals(activityStatus)
					|| ActivityStatus.COMPLETED.equals(activityStatus)) {
				int duration = durationToInt(activity.getRemainingDuration());
				task.setRemainingDuration(duration);
				if (ActivityStatus.COMPLETED.equals(activityStatus)) {
					task.setActualFinish(EndeavourDates.getLocalDate(activity.getActualFinishDate()));
				}
			}
			LocalDate startDate = EndeavourDates.getLocalDate(activity.getStartDate());
			task.setPlanStart(startDate);
		}
		return task;
	}

	/**
	 * The P6 duration is divided by 8 and truncated toward zero; for example 20 gives 2.5, which
	 * becomes 2.
	 */
	private int durationToInt(Duration duration) {
		Integer intValue = 0;
		Double doubleValue = 0.0;
		doubleValue = duration.doubleValue() / 8;
		intValue = doubleValue.intValue();
		return intValue;
	}

	/**
	 * Works on a 0-to-1 fraction. Each step is reached 0.03 above the step before it; for example
	 * 0.124 gives 0.1 and 0.13 gives 0.15. Anything from 0.01 up to 0.08 becomes 0.05, so small
	 * progress still shows. Values from 0.93 to just under 1.0 give 0.95, and only 1.0 or more
	 * gives 1.0.
	 */
	private double roundToNearest5Percent(double number) {
		if (number < 0.01) {
			return 0.0;
		}
		if (number < 0.08) {
			return 0.05;
		}
		if (number < 0.13) {
			return 0.1;
		}
		if (number < 0.18) {
			return 0.15;
		}
		if (number < 0.23) {
			return 0.2;
		}
		if (number < 0.28) {
			return 0.25;
		}
		if (number < 0.33) {
			return 0.3;
		}
		if (number < 0.38) {
			return 0.35;
		}
		if (number < 0.43) {
			return 0.4;
		}
		if (number < 0.48) {
			return 0.45;
		}
		if (number < 0.53) {
			return 0.5;
		}
		if (number < 0.58) {
			return 0.55;
		}
		if (number < 0.63) {
			return 0.6;
		}
		if (number < 0.68) {
			return 0.65;
		}
		if (number < 0.73) {
			return 0.7;
		}
		if (number < 0.78) {
			return 0.75;
		}
		if (number < 0.83) {
			return 0.8;
		}
		if (number < 0.88) {
			return 0.85;
		}
		if (number < 0.93) {
			return 0.9;
		}
		if (number < 1.0) {
			return 0.95;
		}

		return 1.0;
	}

	/**
	 * Copies activity values into the task and returns true if any field changed, which tells pull
	 * whether to save. A task found in planning is taken out of planning, and that alone counts as
	 * a change.
	 */
	private boolean updateTask(final Activity activity, final Task task, final WorkBreakdownSchedule wbs)
			throws BusinessObjectException, ServerException, NetworkException {
		boolean updated = false;
		String taskId = activity.getId();
		if (!taskId.equals(task.getTaskId())) {
			task.setTaskId(taskId);
			updated = true;
		}

		String description = activity.getName();
		if (!description.equals(task.getDescription())) {
			task.setDescription(description);
			updated = true;
		}

		boolean critical = activity.getIsCritical();
		if (critical != task.isCritical()) {
			task.setCritical(critical);
			updated = true;
		}

		boolean inPlanning = task.isInPlanning();
		if (inPlanning) {
			task.setInPlanning(false);
			updated = true;
		}
		if (updateTaskPercent(task, activity)) {
			updated = true;
		}

		int seqNo = wbs.getSequenceNo();
		if (seqNo != task.getSequenceNumber()) {
			task.setSequenceNumber(seqNo);
			updated = true;
		}

		String wbsPath = wbs.getPath();
		if (!wbsPath.equals(task.getWbsPath())) {
			task.setWbsPath(wbsPath);
			updated = true;
		}

		// When the area number changes, the area name and document id follow it, falling back to
		// area 0. If neither entry exists, only the number changes.
		int areaNo = wbs.getAreaNo();
		if (areaNo != task.getProjectAreaNo()) {
			task.setProjectAreaNo(areaNo);
			updated = true;
			Area area = projectAreaMap.get(areaNo);
			if (area == null) {
				area = projectAreaMap.get(0);
			}
			if (area != null) {
				task.setArea(area.getName());
				task.setProjectAreaDocId(area.getDocId());
			}
		}

		final ActivityType type = activity.getType();
		// Milestones set plan start and finish to the same day and their durations to zero, and
		// are flagged as milestones. Actual dates, expected finish and trade are not touched on
		// this path.
		if (ActivityType.MILESTONE.equals(type) || ActivityType.FINISH_MILESTONE.equals(type)) {
			LocalDate milestoneDate = EndeavourDates.getLocalDate(
					ActivityType.FINISH_MILESTONE.equals(type) ? activity.getFinishDate() : activity.getStartDate());
			LocalDate planFinishDate = task.getPlanFinish();
			if (planFinishDate == null) {
				task.setPlanStart(milestoneDate);
				task.setPlanFinish(milestoneDate);
				updated = true;
			} else if (planFinishDate != null && !planFinishDate.equals(milestoneDate)) {
				task.setPlanStart(milestoneDate);
				task.setPlanFinish(milestoneDate);
				updated = true;
			}

			int planDuration = 0;
			if (planDuration != task.getPlanDuration()) {
				task.setPlanDuration(planDuration);
				task.setOriginalDuration(planDuration);
				updated = true;
			}

			if (!task.isMilestone()) {
				task.setMilestone(true);
				updated = true;
			}

		} else {
			// Plan start and finish always follow P6. The planned start and finish are filled only
			// while empty, so they keep their first values.
			LocalDate startDate = EndeavourDates.getLocalDate(activity.getStartDate());
			LocalDate taskPlanStart = task.getPlanStart();
			if (!areDatesEqual(startDate, taskPlanStart)) {
				task.setPlanStart(startDate);
				updated = true;
			}
			LocalDate finishDate = EndeavourDates.getLocalDate(activity.getFinishDate());
			if (!areDatesEqual(finishDate, task.getPlanFinish())) {
				task.setPlanFinish(finishDate);
				updated = true;
			}

			LocalDate taskPlannedStart = task.getPlannedStart();
			if (taskPlannedStart == null && startDate != null) {
				task.setPlannedStart(startDate);
				updated = true;
			}

			LocalDate taskPlannedFinish = task.getPlannedFinish();
			if (taskPlannedFinish == null && finishDate != null) {
				task.setPlannedFinish(finishDate);
				updated = true;
			}

			// duration 'at completion' is the P6 planDuration
			int planDuration = durationToInt(activity.getAtCompletionDuration());

			// P6 planned duration is kept as the original duration
			int origDuration = durationToInt(activity.getPlannedDuration());
			// For example, an at-completion duration of 40 and a planned duration of 32 give 5 and
			// 4. Both values are rewritten if either one differs.
			if (planDuration != task.getPlanDuration() || origDuration != task.getOriginalDuration()) {
				task.setPlanDuration(planDuration);
				task.setOriginalDuration(origDuration);
				updated = true;
			}

			LocalDate p6ActualStart = EndeavourDates.getLocalDate(activity.getActualStartDate());
			LocalDate taskActualStart = task.getActualStart();
			// Actual and expected dates follow P6 exactly, so a date removed in P6 is also cleared
			// on the task.
			if (!areDatesEqual(taskActualStart, p6ActualStart)) {
				task.setActualStart(p6ActualStart);
				updated = true;
			}
			LocalDate p6ActualFinish = EndeavourDates.getLocalDate(activity.getActualFinishDate());
			LocalDate taskActualFinish = task.getActualFinish();
			if (!areDatesEqual(taskActualFinish, p6ActualFinish)) {
				task.setActualFinish(p6ActualFinish);
				updated = true;
			}

			LocalDate p6ExpectedFinishDate = EndeavourDates.getLocalDate(activity.getExpectedFinishDate());
			LocalDate taskExpectedFinishDate = task.getExpectedFinish();
			if (!areDatesEqual(taskExpectedFinishDate, p6ExpectedFinishDate)) {
				task.setExpectedFinish(p6ExpectedFinishDate);
				updated = true;
			}

			String[] resourceFields = { "ResourceId", "RoleId", "RoleName" };
			BOIterator<ResourceAssignment> resourcesIter = activity.loadResourceAssignments(resourceFields, null, null);
			// The trade comes from the role of the first assignment only. A missing role leaves
			// the trade unchanged.
			if (resourcesIter.hasNext()) {
				final ResourceAssignment ra = resourcesIter.next();
				String role = ra.getRoleName();
				if (role != null && !role.equals(task.getTrade())) {
					task.setTrade(role);
					updated = true;
				}
			}
		}

		return updated;
	}

	/**
	 * Two nulls count as equal, and a null against a date counts as different.
	 */
	private boolean areDatesEqual(LocalDate date1, LocalDate date2) {
		if (date1 == null && date2 == null) {
			return true;
		} else if (date1 != null && date2 != null) {
			return date1.equals(date2) ? true : false;
		}
		return false;
	}

	private boolean updateTaskPercent(final Task task, final Activity activity) throws BusinessObjectException {
		boolean updated = false;
		double percentComplete;
		Percent percent = activity.getPercentComplete();

		if (percent != null) {
			percentComplete = roundToNearest5Percent(percent.doubleValue());
		} else {
			percentComplete = 0.0;
		}
		// Comparing doubles exactly works here because both sides come from the rounding table's
		// fixed constants, or from 0.0.
		if (percentComplete != task.getPercentComplete()) {
			task.setPercentComplete(percentComplete);
			updated = true;
		}
		return updated;
	}

	/**
	 * Walks each top-level WBS node depth-first, starting with no parent and area 0.
	 */
	private void loadWbs(final Project project)
			throws BusinessObjectException, ServerException, NetworkException {
		final String[] wbsFieldList = getWbsFields();
		final BOIterator<WBS> wbsIter = project.loadWBSChildren(wbsFieldList, null, null);
		while (wbsIter.hasNext()) {
			final WBS wbs = wbsIter.next();
			processWbsChildren(null, 0, wbs);
		}
	}

	/**
	 * A node takes its own Area number when one exists, otherwise its parent's. Its entry goes
	 * into wbsMap before its children are visited, so that getPath can find the parent's path.
	 */
	private void processWbsChildren(final ObjectId parent, final int parentAreaNo, final WBS wbs)
			throws BusinessObjectException, ServerException, NetworkException {
		final ObjectId wbsId = wbs.getObjectId();
		final int areaNo;
		final Map<ObjectId, Integer> areaMap = this.areaMap;
		if (areaMap.containsKey(wbsId)) {
			areaNo = Objects.requireNonNull(areaMap.get(wbsId)).intValue();
		} else {
			areaNo = parentAreaNo;
		}
		final String path = getPath(parent, wbs);
		final String name = wbs.getName();
		final int sequenceNo = wbs.getSequenceNumber();
		WorkBreakdownSchedule wbsValues = new WorkBreakdownSchedule();
		wbsValues.setDescription(name);
		wbsValues.setAreaNo(areaNo);
		wbsValues.setPath(path);
		wbsValues.setSequenceNo(sequenceNo);
		wbsMap.put(wbsId, wbsValues);

		final String[] wbsFieldList = getWbsFields();
		BOIterator<WBS> boiWbs = wbs.loadWBSChildren(wbsFieldList, null, null);
		while (boiWbs.hasNext()) {
			final WBS childWbs = boiWbs.next();
			processWbsChildren(wbsId, areaNo, childWbs);
		}
	}

	private String[] getWbsFields() {
		return new String[] { "ObjectId", "Name", "Code", "SequenceNumber" };
	}

	/**
	 * The path joins ancestor names with a tilde; for example the child Level 2 under Building A
	 * gives Building A~Level 2. A node without a known parent starts a new path.
	 */
	private String getPath(final ObjectId parent, final WBS wbs) throws BusinessObjectException {
		if (parent == null || !wbsMap.containsKey(parent)) {
			return wbs.getName();
		} else {
			return Objects.requireNonNull(wbsMap.get(parent)).getPath() + '~' + wbs.getName();
		}
	}

	/**
	 * Only the first WBS user-defined field titled Area is used, and only its values for this
	 * project. Without that field, areaMap stays empty and every WBS node gets area 0.
	 */
	private void loadAreas(final GlobalObjectManager gom, final ObjectId projectId)
			throws BusinessObjectException, ServerException, NetworkException {
		final String[] udfFieldList = new String[] { "Title", "SubjectArea" };
		final String udfSelect = "Title = 'Area' AND " //$NON-NLS-1$
				+ "SubjectArea = '" + UDFSubjectArea.WBS.getValue() + "'"; //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		final BOIterator<UDFType> udfTypeIter = gom.loadUDFTypes(udfFieldList, udfSelect, null);
		if (udfTypeIter.hasNext()) {
			final UDFType udfType = udfTypeIter.next();
			final String[] areaFieldList = { "ForeignObjectId", "Integer" };
			final String areaSelect = new StringBuilder("ProjectObjectId").append(" = ") //$NON-NLS-1$
					.append(projectId.toString()).toString();
			final BOIterator<UDFValue> udfAreaIter = udfType.loadUDFValues(areaFieldList, areaSelect, null);
			while (udfAreaIter.hasNext()) {
				final UDFValue udfArea = udfAreaIter.next();
				final ObjectId areaId = udfArea.getForeignObjectId();
				final int areaNo = udfArea.getInteger();
				areaMap.put(areaId, areaNo);
			}
		}
	}

	/**
	 * Activities are loaded with only these fields; each one read by push, pull, createTask,
	 * updateTask or updateEndeavourArea is listed here.
	 */
	private String[] getActivityFieldList() {
		return new String[] { "ActualFinishDate", "ActualStartDate", "AtCompletionDuration",
				"BaselineFinishDate", "Baseline1FinishDate", "ExpectedFinishDate",
				"FinishDate", "GUID", "Id", "IsCritical", "Name", "ObjectId",
				"PercentComplete", "PercentCompleteType", "PlannedDuration",
				"PrimaryResourceId", "RemainingDuration", "StartDate", "Status",
				"Type", "WBSCode", "WBSObjectId" };
	}

	/**
	 * BaselineTypeName is needed because the delete step filters on it.
	 */
	private String[] getBaselineFieldList() {
		return new String[] { "Id", "Name", "BaselineTypeName", "BaselineTypeObjectId" };
	}

	/**
	 * Returns this so that calls can be chained, for example
	 * instance().projectNo(no).p6LoginInfo(user, pw).createBaseline(true) followed by a push.
	 */
	public P6 projectNo(final String projectNo) {
		this.projectNo = projectNo;
		return this;
	}

	/**
	 * These are the credentials connect() passes to the P6 login.
	 */
	public P6 p6LoginInfo(String userName, String passwd) {
		this.p6UserName = userName;
		this.p6Passwd = passwd;
		return this;
	}

	/**
	 * When true, pushToPrimavera replaces the Progress baseline before it changes any activity;
	 * pull ignores this flag.
	 */
	public P6 createBaseline(boolean createBaseline) {
		this.createBaseline = createBaseline;
		return this;
	}

	public String getNotesCommonName() {
		return notesCommonName;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public String getP6UserName() {
		return p6UserName;
	}

	public String getP6Passwd() {
		return p6Passwd;
	}

	public boolean isCreateBaseline() {
		return createBaseline;
	}
}
