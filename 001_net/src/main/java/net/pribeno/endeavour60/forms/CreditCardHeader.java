/*
 * Reads a credit card report header document from the EMPEXP database into ten properties that
 * have getters but no setters. doLoadDocument fills each field from a document item, the two dates
 * through CMSDocumentUtil.getItemValueDate. The getAccessMap override returns
 * CMSDocumentAccess.openAccess() in place of the inherited access map.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

@FormInfo(formName = "AmexHeader", dbKey = DbKey.EMPEXP, editable = false, removable = false)
public class CreditCardHeader extends CMSDocument {

	private static final long serialVersionUID = 1L;

	private String businessUnit;
	private String cardType;
	private String fileVersionNumber;
	private String headerKey;
	private String recipientNumber;
	private Date reportCreateDate;
	private String reportNumber;
	private String reportPrefix;
	private String reportVersion;
	private Date reportDate;

	public CreditCardHeader() {
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	public CreditCardHeader(Document document) {
		super(document);
	}

	public String getBusinessUnit() {
		return businessUnit;
	}

	public String getCardType() {
		return cardType;
	}

	public String getFileVersionNumber() {
		return fileVersionNumber;
	}

	public String getHeaderKey() {
		return headerKey;
	}

	public String getRecipientNumber() {
		return recipientNumber;
	}

	public Date getReportCreateDate() {
		return reportCreateDate;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public String getReportPrefix() {
		return reportPrefix;
	}

	public String getReportVersion() {
		return reportVersion;
	}

	public Date getReportDate() {
		return reportDate;
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// The string items are read independently of one another; each assignment replaces any
		// earlier value on this object.
		cardType = doc.getItemValueString("CardType");
		businessUnit = doc.getItemValueString("BusinessUnit");
		recipientNumber = doc.getItemValueString("RecipientNumber");
		reportVersion = doc.getItemValueString("ReportVersion");
		fileVersionNumber = doc.getItemValueString("FileVersionNumber");
		headerKey = doc.getItemValueString("HeaderKey");
		reportNumber = doc.getItemValueString("ReportNumber");
		reportPrefix = doc.getItemValueString("ReportPrefix");
		reportCreateDate = CMSDocumentUtil.getItemValueDate(doc, "ReportCreateDate", true);
		// reportDate is read from the ReportVersionDate item, not a ReportDate item, so the getter
		// name and the stored name differ.
		reportDate = CMSDocumentUtil.getItemValueDate(doc, "ReportVersionDate", true);
	}

}
