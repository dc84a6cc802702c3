/*
 * Serves report data under /printTemplates/report: a report's stored BIRT XML, the reports inside
 * a print package, and a dialog definition for a report's parameters. getParameters turns each
 * report parameter into a dialog field. Select-type fields get a JavaScript snippet that calls
 * getParameterSelect and sends the live values of every parameter input, whose element ids all
 * come from getParamInputId. getParameterSelect builds the options from the user's projects, a
 * project's areas, a view or a fixed list, depending on parameter type. The package lookup by key
 * finds the package's docId and then reuses the docId lookup.
 */
package net.pribeno.endeavour60.services.resources.printdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.cache.UserProjectList;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.DialogBuilderField;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.printdb.Packages;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/printTemplates/report")
public class ReportResource {

    /**
     * Response body of getTemplate: the report's title and number plus the template XML read from
     * its attached file.
     */
    @Data
    public static class ReportTemplate {

        private String reportTitle;
        private String reportNo;
        private String report;

    }

    /**
     * Finds the report document by key in the (BirtReports) view, failing through assertNotEmpty
     * if none matches. It reads the first embedded object of the ReportFile rich text item as the
     * template text, so a report is expected to carry its file there.
     */
    @GET
    @Tag(name = "Form: Reporting")
    @Path("/birtTemplate")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the Birt template of a report", description = "Get the Birt template of a report")
    public ReportTemplate getTemplate(
            @QueryParam("reportKey") @Parameter(description = "The report key of the report") @NotEmpty @NonNull String reportKey
    ) throws IOException {
        View view = DbKey.PRINT.getView("(BirtReports)");
        Document doc = EndeavourUtil.assertNotEmpty(view.getFirstDocumentByKey(reportKey, true), this, "Report for key " + reportKey);
        RichTextItem rtItem = (RichTextItem) doc.getFirstItem("ReportFile");
        ReportTemplate report = new ReportTemplate();
        // Try-with-resources closes the attachment stream even when reading the XML fails.
        try (InputStream is = rtItem.getEmbeddedObjects().get(0).getInputStream()) {
            String reportXml = EndeavourStrings.readString(is);
            report.setReport(reportXml);
        }
        report.setReportTitle(doc.getItemValueString("Title"));
        report.setReportNo(doc.getItemValueString("ReportNum"));
        return report;
    }
    
    /**
     * Loads the package document, throwing IllegalArgumentException if it is missing, then loads
     * each listed report in the package's order. An item docId that cannot be found makes
     * Optional.get throw NoSuchElementException, so one bad entry fails the whole call. An empty
     * item list returns an empty list.
     */
    @GET
    @Tag(name = "Form: Reporting")
    @Path("/package/contents")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of reports for a given package", description = "Get a list of reports for a given package")
    public List<PrintReport> getPackageContents (
        @QueryParam("docId") @Parameter(description = "The DocID of the package", required = true) @NotEmpty @ValidDocID @NonNull String docId
    ) {
        PrintReport printPackage = CMSDocument.get(docId, PrintReport.class).orElseThrow(() -> new IllegalArgumentException("Could not find package!"));
        List<String> itemDocIdList = printPackage.getPackageItemDocIds();
        List<PrintReport> packageItemList = itemDocIdList.stream().map(itemDocId -> CMSDocument.get(itemDocId, PrintReport.class).get()).collect(Collectors.toList());
        return packageItemList;
    }    

    /**
     * Builds the view category from the path, e.g. dbKey "Project" and formName "RFI" give
     * "Project-RFI". It then takes the first package entry whose report number equals packageNo
     * ignoring case, so "pkg1" matches "PKG1". With no match it throws IllegalArgumentException;
     * otherwise it delegates to getPackageContents with that entry's docId.
     */
    @GET
    @Tag(name = "Form: Reporting")
    @Path("/package/{dbKey}/{formName}/{packageNo}/contents")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of reports for a given package by DbKey/Form Name/Package No", description = "Get a list of reports for a given package by DbKey/Form Name/Package No")
    public List<PrintReport> getPackageContentsByKey (
            @PathParam("dbKey") @Schema(description = "The database key the printed document resides in") String dbKey,
            @PathParam("formName") @Schema(description = "The form name of the printed document") String formName,
            @PathParam("packageNo") @Schema(description = "The name of the package to print") String packageNo
    ) {
        String categoryKey = dbKey + "-" + formName;
        Packages packageList = new Packages(categoryKey);
        Packages.PackageEntry packageEntry = packageList.getData().stream().filter(pentry -> packageNo.equalsIgnoreCase(pentry.getReportNo())).findFirst().
                orElseThrow(() -> new IllegalArgumentException("Could not find package for " + categoryKey + " with Report No " + packageNo));
        return getPackageContents(Objects.requireNonNull(Objects.requireNonNull(packageEntry).getDocId()));
    }

    /**
     * Response body of getParameters: one dialog field per report parameter and the report title
     * for the dialog heading.
     */
    @Data
    public static class ParameterData {

        private List<DialogBuilderField> formData;
        private String title;

    }

    /**
     * Builds one enabled, required dialog field per report parameter, in the report's parameter
     * order. Width and type depend on the parameter type. Select-style types (Special, ViewList,
     * List) also get an onRender script that points select2 at getParameterSelect. A type not
     * named in the switch still produces a field, with only id, label and flags set.
     */
    @Path("/parameters")
    @GET
    @Tag(name = "Form: Reporting")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the parameters for a given Report", description = "Get the parameters for a given Report")
    public ParameterData getParameters(
            @Context UriInfo uriInfo,
            @QueryParam("unid") @Parameter(description = "The UNID of the Report", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid
    ) throws CMSDocumentException {
        // The final true argument is passed through to CMSDocument.getByUnid; the lookup is made
        // in the PRINT database.
        PrintReport report = CMSDocument.getByUnid(unid, DbKey.PRINT, PrintReport.class, true);
        List<DialogBuilderField> fieldList = new ArrayList<>();
        // The relative path is appended straight onto the base URI string, with no separator
        // added, to form the URL of getParameterSelect.
        String paramServiceUrl = NullUtil.stringBuilder(uriInfo.getBaseUri().toString()).append("printTemplates/report/parameter/values/select2").toString();
        String placeholderText = Translation.translate("selectAValue");
        List<net.pribeno.endeavour60.forms.report.Parameter<?>> paramList = report.getParameters();
        for (net.pribeno.endeavour60.forms.report.Parameter<?> param : paramList) {
            DialogBuilderField field = new DialogBuilderField();
            // This id must match the selector that getParamList builds, because the select scripts
            // read other inputs' values by it.
            String id = getParamInputId(param);
            field.setId(id);
            field.setLabel(param.getLabel());
            field.setDisabled(false);
            field.setRequired(true);
            // Date and Number fields take half the row (6) and Text and selects the full row (12).
            // The three select types share one rendering path; getParameterSelect tells them apart
            // by type.
            switch (param.getType()) {
                case Date:
                    field.setColSize(6);
                    field.setType("Date");
                    break;
                case Special:
                case ViewList:
                case List:
                    field.setColSize(12);
                    field.setType("Select");
                    String onRender = renderInputSelect(param, paramList, id, paramServiceUrl, placeholderText);
                    field.setOnRender(onRender);
                    break;
                case Number:
                    field.setColSize(6);
                    field.setType("Text");
                    break;
                case Text:
                    field.setColSize(12);
                    field.setType("Text");
                    break;
                default:
                    break;
            }
            fieldList.add(field);
        }
        ParameterData data = new ParameterData();
        data.setFormData(fieldList);
        data.setTitle(report.getReportTitle());
        return data;
    }

    /**
     * Produces the onRender JavaScript for one select field. It destroys any select already on the
     * input, renders a select2 backed by serviceUrl with the parameter payload from getParamList,
     * and calls CMSReporting_rebuildForm with this input's id on change. Values are placed between
     * single quotes in the script as given.
     */
    private String renderInputSelect(net.pribeno.endeavour60.forms.report.Parameter<?> param, List<net.pribeno.endeavour60.forms.report.Parameter<?>> paramList, String inputId, String serviceUrl, String placeholderText) {
        return new StringBuilder("CMSRoutines_destroySelect('")
                .append(inputId).append("', false);")
                .append("CMSRoutines_renderSelect2ServiceInput({inputId : '")
                .append(inputId)
                .append("', serviceUrl : '")
                .append(serviceUrl)
                .append("', serviceParams : {")
                .append(getParamList(param.getDocId(), paramList))
                .append("}, placeholderText : '")
                .append(placeholderText)
                .append("', onChange : function(e) {")
                .append("CMSReporting_rebuildForm('")
                .append(inputId)
                .append("');")
                .append("}});").toString();
    }

    /**
     * Builds the body of a JavaScript object literal: paramId quoted, then, for every parameter
     * including the current one, its name mapped to a jQuery read of its input. For example, docId
     * D with parameters ProjectNo and MaterialArea gives
     * "paramId:'D',ProjectNo:$('#reportParamProjectNoInput').val(),MaterialArea:$('#reportParamMaterialAreaInput').val()".
     * The values are read in the browser when the request is made, which is how dependent lists
     * receive the current ProjectNo or category values.
     */
    private String getParamList(String paramId, List<net.pribeno.endeavour60.forms.report.Parameter<?>> paramList) {
        StringJoiner result = new StringJoiner(",");
        result.add(new StringBuilder("paramId").append(":'").append(paramId).append("'").toString());
        for (net.pribeno.endeavour60.forms.report.Parameter<?> param : paramList) {
            String name = param.getName();
            String value = new StringBuilder("$('#").append(getParamInputId(param)).append("').val()").toString();
            result.add(NullUtil.stringBuilder(name).append(':').append(value).toString());
        }
        return result.toString();
    }

    /**
     * Input id for a parameter, e.g. name ProjectNo gives "reportParamProjectNoInput";
     * getParameters and getParamList both rely on it, so the two stay consistent.
     */
    private String getParamInputId(net.pribeno.endeavour60.forms.report.Parameter<?> param) {
        return new StringBuilder("reportParam").append(param.getName()).append("Input").toString();
    }

    /**
     * Returns select options for one parameter, read from the query string sent by the script from
     * renderInputSelect. paramId picks the parameter, search is an optional text filter, and the
     * other keys are the current values of the report's other parameters.
     */
    @Path("/parameter/values/select2")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get the parameters for a given Report suitable for a select widget", description = "Get the parameters for a given Report suitable for a select widget")
    public List<Select2Item> getParameterSelect(
            @Context UriInfo uriInfo
    ) {
        Map<String, String> params = ServicesUtil.getTextParameters(uriInfo,Arrays.asList("paramId"), ",");
        String docId = params.get("paramId");
        String search = params.get("search");
        net.pribeno.endeavour60.forms.report.Parameter<?> param = net.pribeno.endeavour60.forms.report.Parameter.fromDocId(docId);
        List<Select2Item> itemList = new ArrayList<>();
        switch (param.getType()) {
            // Special parameters are resolved by name: ProjectNo lists the current user's
            // projects, and MaterialArea lists the areas of the ProjectNo value sent alongside.
            // Any other name leaves the list empty.
            case Special:
                String name = param.getName();
                if ("ProjectNo".equals(name)) {
                    itemList = Select2Item.createList(UserProjectList.getUserProjectList().getMyProjectSelectList());
                } else if ("MaterialArea".equals(name)) {
                    List<Area> areaList = ProjectCache.getProjectCache().getAreaListByNo(params.get("ProjectNo"));
                    itemList = areaList.stream().map(area -> Select2Item.createFromText(area.getName())).collect(Collectors.toList());
                }
                break;
            // A ViewList with no view name yields an empty list. Without a category the whole view
            // is read; otherwise the named parameters' values form the category key.
            case ViewList:
                String viewListViewName = param.getViewName();
                if (EndeavourStrings.isNotEmpty(viewListViewName)) {
                    View view = param.getDbKey().getView(Objects.requireNonNull(viewListViewName));
                    List<String> category = param.getCategory();
                    ViewNavigator viewNav;
                    if (EndeavourUtil.isListEmpty(category)) {
                        viewNav = view.createViewNav();
                    } else {
                        StringBuilder categoryText = new StringBuilder();
                        // Category values are concatenated in order with no separator, e.g.
                        // ["ProjectNo","Area"] with "P1" and "A" gives "P1A".
                        for (String paramName : category) {
                            String paramValue = params.get(paramName);
                            if (EndeavourStrings.isEmpty(paramValue)) {
                                // Any missing category value returns an empty list straight away,
                                // skipping the search filter and the "All" item.
                                return Collections.emptyList();
                            }
                            categoryText.append(paramValue);
                        }
                        viewNav = view.createViewNavFromCategory(categoryText.toString());
                    }
                    viewNav.setCacheGuidance(400);
                    // Value and label come from the configured column indexes of each entry, so
                    // one column can hold the stored value and another the text shown.
                    for (ViewEntry viewEntry : viewNav) {
                        int valueColumn = param.getValueColumn();
                        int selectTextColumn = param.getSelectTextColumn();
                        String value = viewEntry.getColumnValues().get(valueColumn).toString();
                        String label = viewEntry.getColumnValues().get(selectTextColumn).toString();
                        Select2Item item = Select2Item.createFromValueLabel(value, label);
                        itemList.add(item);
                    }
                }
                break;
            case List:
                List<String> valueList = param.getValueList();
                itemList = Select2Item.createListFromText(valueList);
                break;
            default:
                break;
        }
        // Search is a case-sensitive substring match on the item text, applied before sorting.
        if (search != null && !search.isEmpty()) {
            List<Select2Item> filteredList = itemList.stream().filter(item -> item.getText().contains(search)).collect(Collectors.toList());
            itemList = filteredList;
        }
        // Sorts by Select2Item's natural ordering. The "All" item is added only after this, so it
        // always sits first and is never removed by the search filter.
        Collections.sort(itemList);
        if (param.isIncludeAllValue()) {
            // "All" is the stored value and the label is translated. The contains check depends on
            // Select2Item's equality, so an equal item already in the list is not duplicated.
            Select2Item allItem = Select2Item.createFromValueLabel("All", Translation.translate("all"));
            if (!itemList.contains(allItem)) {
                itemList.add(0, allItem);
            }
        }
        return itemList;
    }

}
