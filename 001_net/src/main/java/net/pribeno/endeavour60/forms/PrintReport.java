/*
 * Loads a report definition from the print database as either a "PrintForm" or an "AttachmentForm"
 * record. doLoadDocument fills the report metadata and parameter list, and defaults the project
 * from the current user. For attachment reports it also builds a chain of up to five target
 * lookups. getTargetDocument follows that chain from a starting document to a final target
 * document. getReportUrl turns the report key and parameters into a print-server URL. Both depend
 * on doLoadDocument having run first, since it fills targetDocumentList and parameters. These
 * records are never project-related and ignore attempts to set a project number.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.servlet.ServletRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.report.Parameter;
import net.pribeno.endeavour60.forms.report.TargetDocument;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.garvovo.domino.View;

@FormInfo(formName={"PrintForm", "AttachmentForm"}, dbKey = DbKey.PRINT)
public class PrintReport extends CMSDocument {
	private static final long serialVersionUID = 1L;

	// Fields without @Column are filled in doLoadDocument, or through their setters, and are not
	// written back as columns.
	private String reportForm;
	private String reportName;
	private String reportKey;
	private String reportNo;
	private String reportTitle;
	private List<Parameter<?>> parameters;
	private List<String> reportParameters;
	@Column
	@Convert(EnumConverter.class)
	private ReportType type;
	@Column("ReportInputType")
	private String reportInputType;
	private FileDownload reportFile;
	@Column
	@ValidDocIDList
	private List<String> packageItemDocIds;
	private boolean projectNoEnabled;
	private String paramProjectNo;
	private boolean areaEnabled;
	private String paramArea;
	private DbKey dataDbKey;
	private List<TargetDocument> targetDocumentList;
	@Column("AttachmentName")
	private String attachmentName;
	@Column("WordAttachmentName")
	private String wordAttachmentName;
	@Column("OptionalField")
	private String optionalField;

	public PrintReport() {
		super();
	}

	public PrintReport(Document doc) {
		super(doc);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		// The ReportDatabase item decides both the document's database key and the data key, so
		// the two start out equal.
		DbKey dbKey = DbKey.valueForKey(doc.getItemValueString("ReportDatabase"));
		setDocumentDbKey(dbKey);
		setDataDbKey(dbKey);
		reportForm = doc.getItemValueString("ReportForm");
		reportName = doc.getItemValueString("Name");
		reportNo = doc.getItemValueString("ReportNum");
		reportTitle = doc.getItemValueString("Title");
		// Must follow the dbKey, reportForm and reportName assignments, since the key is derived
		// from all three.
		reportKey = PrintFormList.getReportKey(dbKey, reportForm, reportName);
		reportParameters = NullUtil.getItemValues(doc, "Parameters", String.class);
		// List.contains is case-sensitive, so only the exact names "ProjectNo" and "MaterialArea"
		// enable these inputs.
		projectNoEnabled = reportParameters.contains("ProjectNo");
		areaEnabled = reportParameters.contains("MaterialArea");
		
		List<String> reportIdList = NullUtil.getItemValues(doc, "ParameterDocIDs", String.class);
		parameters = Parameter.getParameters(reportIdList);
		
		// Defaults come from the current user's project and the fixed area "Main". The report
		// document itself does not supply them.
		UserInfo userInfo = UserInfo.getUserInfo();
		paramProjectNo = userInfo.getProjectNo();
		paramArea = "Main";

		String docForm = getForm();
		// An "AttachmentForm" record is always typed Attachment. Any other form keeps the type
		// mapped from its column.
		if ("AttachmentForm".equals(docForm)) {
			type = ReportType.Attachment;
		}

		// Rebuilt on every load. For non-attachment types it stays empty, so getTargetDocument has
		// nothing to walk.
		targetDocumentList = new ArrayList<>();
		switch (type) {
		case Attachment:
			// Always adds exactly five entries, read from items suffixed _1 to _5, even when those
			// items are empty.
			for (int i=1; i<=5; i++) {
				TargetDocument tdoc = new TargetDocument();
				tdoc.setDatabaseKey(doc.getItemValueString("TargetDatabase_"+i));
				tdoc.setViewName(doc.getItemValueString("TargetView_"+i));
				tdoc.setKeyFieldName(doc.getItemValueString("KeyFieldName_"+i));
				targetDocumentList.add(tdoc);
			}
			// The Word name is the attachment name with "Word" prefixed, e.g. "Spec" gives
			// "WordSpec".
			wordAttachmentName = "Word" + attachmentName;
			break;
		default:
		}

		// Only the first file in ReportFile is kept. A null or empty list leaves reportFile
		// unchanged.
		List<FileDownload> reportFileList = FileDownload.getFiles(doc, "ReportFile");
		if (reportFileList != null && !reportFileList.isEmpty()) {
			reportFile = reportFileList.get(0);
		}
	}

	@Override
	public String getFormTitle() {
		// E.g. number R-10 and name Summary give "R-10 - Summary".
		return getReportNo() + " - " + getReportName();
	}

	// Walks the target chain in order. The first lookup takes its key from the given doc. Each
	// later lookup takes its key from the previous result, or from doc again while no result has
	// been found. The walk stops at the first target with an empty database key. It returns the
	// last document found, or null for non-attachment reports.
	public org.garvovo.domino.Document getTargetDocument(org.garvovo.domino.Document doc) {
		if (type != ReportType.Attachment)
			return null;

		org.garvovo.domino.Document result = null;
		for (TargetDocument tdoc : targetDocumentList) {
			String dbKey = tdoc.getDatabaseKey();
			if (EndeavourStrings.isEmpty(dbKey))
				break;
			DbKey targetDbKey = DbKey.valueForKey(dbKey);
			// A target with a database key but no view name throws NullPointerException here.
			String viewName = Objects.requireNonNull(tdoc.getViewName());
			String key = (result == null)
					? doc.getItemValueString(tdoc.getKeyFieldName())
					: result.getItemValueString(tdoc.getKeyFieldName());
			// Targets without a key value are skipped
			if (key != null && !EndeavourStrings.isEmpty(key)) {
				// "(DocIDs)" with a universal-ID key fetches the document by ID. Every other case
				// takes the first exact-key match in the named view.
				if ("(DocIDs)".equalsIgnoreCase(viewName) && EndeavourStrings.isUnid(key)) {
					result = targetDbKey.getDocumentByDocID(key);
				} else {
					View view = targetDbKey.getView(viewName);
					result = view.getFirstDocumentByKey(key, true);
				}
			}
		}
		return result;
	}

	public String getReportUrl() {
		// With no current request the plain server is used. A missing reference value becomes "",
		// so the URL then starts at "?ReportKey=".
		boolean useHttps = EndeavourUtil.getCurrentHttpServletRequest()
				.map(ServletRequest::isSecure).orElse(false);
		String printServer;
		if (useHttps) {
			printServer = RefKeys.BirtServerHttps.text().orElse("");
		} else {
			printServer = RefKeys.BirtServer.text().orElse("");
		}
		StringBuilder url = new StringBuilder(100);

		url.append(printServer);
		url.append("?ReportKey=");
		// Unlike the parameters below, the report key is appended without URL encoding.
		url.append(reportKey);

		// Each parameter is sent as "P" plus its name, e.g. name Area with value Main becomes
		// "&PArea=Main". Names and values are URL encoded as UTF-8.
		for (Parameter<?> param : parameters) {
			url.append("&P");
			url.append(EndeavourStrings.urlEncode(param.getName()));
			url.append('=');
			url.append(EndeavourStrings.urlEncode(param.getValueAsString()));
		}

		// The current time makes each URL unique, e.g. "...&CacheMiss=1700000000000.pdf#zoom=100".
		// The "#zoom=100" fragment asks a PDF viewer to open at 100%.
		url.append("&CacheMiss=");
		url.append(System.currentTimeMillis());
		url.append(".pdf#zoom=100");

		return url.toString();
	}
	
	@Deprecated
	@Override
	public DbKey getDbKey() {
		return getDocumentDbKey();
	}


	// Matches names ignoring case and returns the first match. An empty name or no match gives
	// null.
	public Parameter<?> getParameterByName(String name) {
		if (EndeavourStrings.isEmpty(name))
			return null;
		for (Parameter<?> param : parameters) {
			if (name.equalsIgnoreCase(param.getName()))
				return param;
		}
		return null;
	}

	@Override
	public boolean isProjectRelated() {
		return false;
	}

	// Deliberately empty, so print records keep no project number, in line with isProjectRelated
	// returning false.
	@Override
	public void setProjectNo(String projectNo) {
	}

	

	// Stored as the constant's own name, e.g. Attachment becomes "Attachment", with Form as the
	// default.
	public enum ReportType implements DominoItemValueEnum<ReportType> {
		Form, List, Package, Attachment;

		@Override
		public String getItemValue() {
			return name();
		}

		@Override
		public ReportType getDefault() {
			return Form;
		}
	}

	public String getReportForm() {
		return reportForm;
	}

	public String getReportName() {
		return reportName;
	}

	public String getReportKey() {
		return reportKey;
	}

	public String getReportNo() {
		return reportNo;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public List<Parameter<?>> getParameters() {
		return parameters;
	}

	public List<String> getReportParameters() {
		return reportParameters;
	}

	public ReportType getType() {
		return type;
	}

	public String getReportInputType() {
		return reportInputType;
	}

	public FileDownload getReportFile() {
		return reportFile;
	}

	public List<String> getPackageItemDocIds() {
		return packageItemDocIds;
	}

	public boolean isProjectNoEnabled() {
		return projectNoEnabled;
	}

	public String getParamProjectNo() {
		return paramProjectNo;
	}

	public boolean isAreaEnabled() {
		return areaEnabled;
	}

	public String getParamArea() {
		return paramArea;
	}

	public DbKey getDataDbKey() {
		return dataDbKey;
	}

	public List<TargetDocument> getTargetDocumentList() {
		return targetDocumentList;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public String getWordAttachmentName() {
		return wordAttachmentName;
	}

	public String getOptionalField() {
		return optionalField;
	}

	public void setReportForm(String reportForm) {
		this.reportForm = reportForm;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setReportKey(String reportKey) {
		this.reportKey = reportKey;
	}

	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public void setParameters(List<Parameter<?>> parameters) {
		this.parameters = parameters;
	}

	public void setReportParameters(List<String> reportParameters) {
		this.reportParameters = reportParameters;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public void setReportInputType(String reportInputType) {
		this.reportInputType = reportInputType;
	}

	public void setReportFile(FileDownload reportFile) {
		this.reportFile = reportFile;
	}

	public void setPackageItemDocIds(List<String> packageItemDocIds) {
		this.packageItemDocIds = packageItemDocIds;
	}

	public void setProjectNoEnabled(boolean projectNoEnabled) {
		this.projectNoEnabled = projectNoEnabled;
	}

	public void setParamProjectNo(String paramProjectNo) {
		this.paramProjectNo = paramProjectNo;
	}

	public void setAreaEnabled(boolean areaEnabled) {
		this.areaEnabled = areaEnabled;
	}

	public void setParamArea(String paramArea) {
		this.paramArea = paramArea;
	}

	public void setDataDbKey(DbKey dataDbKey) {
		this.dataDbKey = dataDbKey;
	}

	public void setTargetDocumentList(List<TargetDocument> targetDocumentList) {
		this.targetDocumentList = targetDocumentList;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public void setWordAttachmentName(String wordAttachmentName) {
		this.wordAttachmentName = wordAttachmentName;
	}

	public void setOptionalField(String optionalField) {
		this.optionalField = optionalField;
	}

}
