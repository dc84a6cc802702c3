package net.pribeno.endeavour60.scheduling;

import java.io.Serializable;

import lombok.Data;

/**
 * The values of a P6 WBS node the tasks take: its name, its path of names ("Site~Level 1"), its
 * project area number and its sequence number.
 */
@Data
public class WorkBreakdownSchedule implements Serializable {
	private static final long serialVersionUID = 1L;

	private String description;
	/**
	 * Node names joined by "~" from the top, as in "Site~Level 1".
	 */
	private String path;
	/**
	 * Primitive ints, so an unset number is 0.
	 */
	private int areaNo;
	private int sequenceNo;
}
