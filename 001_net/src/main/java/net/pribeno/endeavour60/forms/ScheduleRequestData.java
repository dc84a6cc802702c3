package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * What a source document (an RFI or a PCO) hands to a new {@link ScheduleRequest}.
 */
@Data
public class ScheduleRequestData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Plain Lombok bean with no checks or defaults, so any of these fields may be null.
	 */
	private Date requestDate;
	private Date requiredDate;
	private String description;
	private String materialArea;
	private String narrative;
	private String source;
	private String sourceDocId;
	private String scheduleUsage;
}
