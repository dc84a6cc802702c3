/*
 * Lets a document supply schedule-request data and record the request's sent flag and document id.
 */
package net.pribeno.endeavour60.forms;

public interface IScheduleRequest {

	ScheduleRequestData getScheduleRequest();

	void setSchedRequestSent(boolean schedRequestSent);

	void setSchedRequestDocId(String schedRequestDocId);

	boolean saveDocument();

	String getProjectNo();
}
