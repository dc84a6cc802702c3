// Stand-in for the P6 integration API's activity of a project; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.common.value.*;
import com.primavera.integration.client.bo.enm.*;
import com.primavera.ServerException;
import com.primavera.integration.client.Session;
import com.primavera.integration.client.bo.BOIterator;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

public class Activity extends BusinessObject {
	public Activity(Session session) {
		super(session);
	}

	public String getId() {
		return str("Id");
	}

	public String getName() {
		return str("Name");
	}

	public ObjectId getWBSObjectId() {
		return (ObjectId) values.get("WBSObjectId");
	}

	public String getGUID() {
		return str("GUID");
	}

	public boolean getIsCritical() {
		return Boolean.TRUE.equals(values.get("IsCritical"));
	}

	public ActivityType getType() {
		return enm("Type", ActivityType.class);
	}

	public ActivityStatus getStatus() {
		return enm("Status", ActivityStatus.class);
	}

	public void setStatus(ActivityStatus status) {
		set("Status", status);
	}

	public Percent getPercentComplete() {
		return pct("PercentComplete");
	}

	public void setPercentComplete(Percent percent) {
		set("PercentComplete", percent);
	}

	public void setPercentCompleteType(PercentCompleteType type) {
		set("PercentCompleteType", type);
	}

	public BeginDate getStartDate() {
		return begin("StartDate");
	}

	public BeginDate getActualStartDate() {
		return begin("ActualStartDate");
	}

	public void setActualStartDate(BeginDate date) {
		set("ActualStartDate", date);
	}

	public EndDate getFinishDate() {
		return end("FinishDate");
	}

	public EndDate getActualFinishDate() {
		return end("ActualFinishDate");
	}

	public void setActualFinishDate(EndDate date) {
		set("ActualFinishDate", date);
	}

	public EndDate getExpectedFinishDate() {
		return end("ExpectedFinishDate");
	}

	public void setExpectedFinishDate(EndDate date) {
		set("ExpectedFinishDate", date);
	}

	public EndDate getBaselineFinishDate() {
		return end("BaselineFinishDate");
	}

	public EndDate getBaseline1FinishDate() {
		return end("Baseline1FinishDate");
	}

	public Duration getRemainingDuration() {
		return dur("RemainingDuration");
	}

	public void setRemainingDuration(Duration duration) {
		set("RemainingDuration", duration);
	}

	public Duration getAtCompletionDuration() {
		return dur("AtCompletionDuration");
	}

	public Duration getPlannedDuration() {
		return dur("PlannedDuration");
	}

	public String getPrimaryResourceId() {
		return ref("Resource", "PrimaryResourceObjectId", "Id");
	}

	public void setPrimaryResourceObjectId(ObjectId id) {
		set("PrimaryResourceObjectId", id);
	}

	/**
	 * The fields argument is ignored and every stored field is copied, whereas the P6 API loads
	 * only the fields named; the same holds for loadActivityNotes.
	 */
	public BOIterator<ResourceAssignment> loadResourceAssignments(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(ResourceAssignment.class, where, order, "ActivityObjectId", getObjectId());
	}

	public BOIterator<ActivityNote> loadActivityNotes(String[] fields, String where, String order) throws BusinessObjectException, ServerException, NetworkException {
		return load(ActivityNote.class, where, order, "ActivityObjectId", getObjectId());
	}

	public ObjectId createResourceAssignment(ResourceAssignment assignment) throws BusinessObjectException, ServerException, NetworkException {
		assignment.set("ActivityObjectId", getObjectId());
		assignment.set("ProjectObjectId", values.get("ProjectObjectId"));
		return assignment.create();
	}
}
