package net.pribeno.endeavour60.reportingservices.data;

import lombok.Data;

/**
 * Report header for a project: the project's details, the office (company or division) that runs
 * it and the URLs of its report logos.
 */
@Data
public class HeaderData {
	private String projectNo;
	private String projectName;
	private String gcDbaName;
	private String projectAddress;
	private String projectCity;
	private String projectState;
	private String projectZip;
	private String projectLocation;
	private String projectArchitect;
	private String projectCounty;

	private String dbaName;
	private String officeStreetAddress;
	private String officeCity;
	private String officeState;
	private String officeZip;
	private String officePhone;
	private String officeFax;

	private String smallLogoUrl;
	private String largeLogoUrl;
}
