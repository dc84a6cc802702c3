/*
 * Collects data sets and writes them as a BIRT report library XML document backed by the POJO ODA
 * data source. Callers add data sets with addDataSet, fill in their properties and parameters,
 * then call writeTo. Element ids are derived from each data set's position, so the id layout
 * depends on the final data set count. writeTo emits the parameters, one data source, the data
 * sets that have properties and a page setup. Each data set embeds two XML documents, built by
 * generateQueryText and generateDesignerValues, as serialized text. The designMode flag adds class
 * path settings, and implicitProjectNo adds a shared project number parameter.
 */
package net.pribeno.endeavour60.reportingservices.birt;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.util.EndeavourXML;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.XmlWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BirtLibrary {

    /**
     * Class name a caller can pass as dataSourceClass; it ends up in the dataSetClass attribute of
     * the data set's PojoQuery.
     */
    public static final String OBJECT_LIST_DS_CLASS = "net.pribeno.endeavour60.birt.BaseViewService"; //$NON-NLS-1$

    public static final String STRING_LIST_DS_CLASS = "net.pribeno.endeavour60.birt.StringListService";

    public static final String OBJECT_DS_CLASS = "net.pribeno.endeavour60.birt.SingleObjectService";

    /**
     * Name of the single data source, written on the data source and repeated as the dataSource
     * property of each data set.
     */
    private static final String DS_NAME = "Endeavour POJO Data Source"; //$NON-NLS-1$

    /**
     * Written as the pojoClass driver property of every data set.
     */
    private static final String DS_ENTRY_CLASS = "net.pribeno.endeavour60.birt.BirtMap"; //$NON-NLS-1$

    /**
     * Report parameter name shared by the scalar parameter and each data set's projectNo binding
     * when implicitProjectNo is set.
     */
    private static final String PARAM_PROJECTNO = "PProjectNo"; //$NON-NLS-1$

    /**
     * A data set's position in this list is its index and thus the base of its element id.
     */
    private final List<BirtDataSet> dataSets = new ArrayList<>();

    /**
     * When true, the data source also carries class path properties for the POJO jars.
     */
    private final boolean designMode;

    /**
     * When true, the library declares one PProjectNo report parameter and binds it as the first
     * input of every data set.
     */
    private final boolean implicitProjectNo;

    public BirtLibrary(final boolean designMode, final boolean implicitProjectNo) {
        this.designMode = designMode;
        this.implicitProjectNo = implicitProjectNo;
    }

    public BirtDataSet addDataSet(final String name, final String path, final String dataSourceClass) {
        // The index is the list size before adding, so indices run 0, 1, 2 in add order and never
        // repeat within one library.
        BirtDataSet result = new BirtDataSet(name, path, this.dataSets.size(), dataSourceClass);
        this.dataSets.add(result);
        return result;
    }

    /**
     * Writes UTF-8 XML in a fixed order: the parameters, then the data source, then the data sets,
     * then the master page.
     */
    public void writeTo(final OutputStream os) throws IOException {
        XmlWriter w = new XmlWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), false);
        try {
            w.writeDecl("UTF-8"); //$NON-NLS-1$
            w.startElement("library"); //$NON-NLS-1$
            w.writeAttribute("xmlns", "http://www.eclipse.org/birt/2005/design"); //$NON-NLS-1$//$NON-NLS-2$
            w.writeAttribute("version", "3.2.23"); //$NON-NLS-1$//$NON-NLS-2$
            // Element ids must be unique within the library: 1 is the library, 2 the data source,
            // data sets start at 3, and the parameter and master page follow the last data set.
            w.writeAttribute("id", "1"); //$NON-NLS-1$//$NON-NLS-2$
            // createdBy records the Endeavour version reported by VersionBean.
            outProperty(w, "createdBy", "Endeavour Version " + VersionBean.get().getEndeavourVersion()); //$NON-NLS-1$ //$NON-NLS-2$
            writeParameters(w);
            writeDataSource(w);
            // The data-sets element is written even when no data set has properties.
            w.startElement("data-sets"); //$NON-NLS-1$
            // Data sets without properties are left out but keep their index, so ids can have
            // gaps. With three data sets where the second has none, ids 3 and 5 are written, the
            // parameter gets 6 and the master page 7.
            this.dataSets.stream()
                .filter(ds -> !ds.getProperties().isEmpty())
                .forEach(dataSet -> writeDataSet(w, dataSet, dataSet.getIndex() + 3));
            w.endElement("data-sets"); //$NON-NLS-1$
            w.startElement("page-setup"); //$NON-NLS-1$
            w.startElement("simple-master-page"); //$NON-NLS-1$
            w.writeAttribute("name", "NewSimpleMasterPage"); //$NON-NLS-1$
            // The master page id is the count plus 4, one above the parameter id, even when
            // implicitProjectNo is off and no parameter is written.
            w.writeAttribute("id", String.valueOf(this.dataSets.size() + 4)); //$NON-NLS-1$
            w.endElement("simple-master-page"); //$NON-NLS-1$
            w.endElement("page-setup"); //$NON-NLS-1$
            w.endElement("library"); //$NON-NLS-1$
        }
        finally {
            // Closed in finally so the writer is released even when a write fails, including the
            // RuntimeException that writeDataSet throws.
            w.close();
        }
    }

    /**
     * Declares the one POJO data source, with id 2. In design mode it adds SynchronizeClassPath
     * and the jar class path as private driver properties and again as pojoDataSetClassPath;
     * otherwise its list-property stays empty.
     */
    private void writeDataSource(final XmlWriter w) throws IOException {
        w.startElement("data-sources"); //$NON-NLS-1$
        w.startElement("oda-data-source"); //$NON-NLS-1$
        w.writeAttribute("extensionID", "org.eclipse.birt.data.oda.pojo"); //$NON-NLS-1$ //$NON-NLS-2$
        w.writeAttribute("name", DS_NAME); //$NON-NLS-1$
        w.writeAttribute("id", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        w.startElement("list-property"); //$NON-NLS-1$
        w.writeAttribute("name", "privateDriverProperties"); //$NON-NLS-1$
        if (this.designMode) {
            w.startElement("ex-property"); //$NON-NLS-1$
            w.startElement("name"); //$NON-NLS-1$
            w.writeText("SynchronizeClassPath"); //$NON-NLS-1$
            w.endElement("name"); //$NON-NLS-1$
            w.startElement("value"); //$NON-NLS-1$
            w.writeText("true"); //$NON-NLS-1$
            w.endElement("value"); //$NON-NLS-1$
            w.endElement("ex-property"); //$NON-NLS-1$
            w.startElement("ex-property"); //$NON-NLS-1$
            w.startElement("name"); //$NON-NLS-1$
            w.writeText("pojoClassPath"); //$NON-NLS-1$
            w.endElement("name"); //$NON-NLS-1$
            w.startElement("value"); //$NON-NLS-1$
            w.writeText("lib/EndReporting.jar;lib/gson-2.8.2.jar;"); //$NON-NLS-1$
            w.endElement("value"); //$NON-NLS-1$
            w.endElement("ex-property"); //$NON-NLS-1$
        }
        w.endElement("list-property"); //$NON-NLS-1$
        if (this.designMode) {
            outProperty(w, "pojoDataSetClassPath", "lib/EndReporting.jar;lib/gson-2.8.2.jar;"); //$NON-NLS-1$
        }
        w.endElement("oda-data-source"); //$NON-NLS-1$
        w.endElement("data-sources"); //$NON-NLS-1$
    }

    /**
     * Writes the parameters element, which is empty unless implicitProjectNo is set. In that case
     * it holds one string text-box parameter named PProjectNo with a constant default value.
     */
    private void writeParameters(final XmlWriter w) throws IOException {
        w.startElement("parameters"); //$NON-NLS-1$
        if (this.implicitProjectNo) {
            w.startElement("scalar-parameter"); //$NON-NLS-1$
            w.writeAttribute("name", PARAM_PROJECTNO); //$NON-NLS-1$
            // Takes the first id after the highest data set id, so it is unique within the library.
            w.writeAttribute("id", String.valueOf(this.dataSets.size() + 3)); //$NON-NLS-1$
            w.startElement("text-property"); //$NON-NLS-1$
            w.writeAttribute("name", "promptText"); //$NON-NLS-1$ //$NON-NLS-2$
            w.writeText("Project No"); //$NON-NLS-1$
            w.endElement("text-property"); //$NON-NLS-1$
            outProperty(w, "valueType", "static"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "dataType", "string"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "distinct", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("simple-property-list"); //$NON-NLS-1$
            w.writeAttribute("name", "defaultValue"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("value"); //$NON-NLS-1$
            w.writeAttribute("type", "constant"); //$NON-NLS-1$ //$NON-NLS-2$
            w.writeText("3215-040"); //$NON-NLS-1$
            w.endElement("value"); //$NON-NLS-1$
            w.endElement("simple-property-list"); //$NON-NLS-1$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "selectionList"); //$NON-NLS-1$
            w.endElement("list-property"); //$NON-NLS-1$
            outProperty(w, "paramType", "simple"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "controlType", "text-box"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("structure"); //$NON-NLS-1$
            w.writeAttribute("name", "format"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "category", "Unformatted"); //$NON-NLS-1$ //$NON-NLS-2$
            w.endElement("structure"); //$NON-NLS-1$
            w.endElement("scalar-parameter"); //$NON-NLS-1$
        }
        w.endElement("parameters"); //$NON-NLS-1$
    }

    /**
     * Writes one oda-data-set element with the given id. It contains the column hints, the input
     * parameters, the cached and native result set metadata, the serialized query text and
     * designer values, and the driver properties. An IOException is rethrown as RuntimeException
     * because this runs inside the forEach lambda of writeTo, which cannot throw checked
     * exceptions.
     */
    private void writeDataSet(final XmlWriter w, final BirtDataSet dataSet, final int index) {
        try {
            w.startElement("oda-data-set"); //$NON-NLS-1$
            w.writeAttribute("extensionID", "org.eclipse.birt.data.oda.pojo.dataSet"); //$NON-NLS-1$//$NON-NLS-2$
            w.writeAttribute("name", dataSet.getName()); //$NON-NLS-1$
            w.writeAttribute("id", String.valueOf(index)); //$NON-NLS-1$
            outProperty(w, "nullsOrdering", "nulls lowest"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "columnHints"); //$NON-NLS-1$ //$NON-NLS-2$
            // Column names are upper-cased here and in every result set entry, so a property
            // dueDate becomes column DUEDATE.
            for (BirtProperty prop : dataSet.getProperties()) {
                w.startElement("structure"); //$NON-NLS-1$
                outProperty(w, "columnName", prop.getName().toUpperCase()); //$NON-NLS-1$
                outProperty(w, "analysis", "dimension"); //$NON-NLS-1$ //$NON-NLS-2$
                w.startElement("text-property"); //$NON-NLS-1$
                w.writeAttribute("name", "heading"); //$NON-NLS-1$//$NON-NLS-2$
                w.writeText(prop.getName().toUpperCase());
                w.endElement("text-property"); //$NON-NLS-1$
                w.endElement("structure"); //$NON-NLS-1$
            }
            w.endElement("list-property"); //$NON-NLS-1$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "parameters"); //$NON-NLS-1$ //$NON-NLS-2$
            // Position 1 is reserved for the project number binding, which is tied to the report
            // parameter PProjectNo.
            if (this.implicitProjectNo) {
                w.startElement("structure"); //$NON-NLS-1$
                outProperty(w, "name", "projectNo"); //$NON-NLS-1$ //$NON-NLS-2$
                outProperty(w, "paramName", PARAM_PROJECTNO); //$NON-NLS-1$
                outProperty(w, "dataType", "string"); //$NON-NLS-1$ //$NON-NLS-2$
                outProperty(w, "position", "1"); //$NON-NLS-1$ //$NON-NLS-2$
                outProperty(w, "isInput", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                outProperty(w, "isOutput", "false"); //$NON-NLS-1$ //$NON-NLS-2$
                w.endElement("structure"); //$NON-NLS-1$
            }
            // Every data set gets a servicePath input at position 2 whose constant default is the
            // data set's path.
            w.startElement("structure"); //$NON-NLS-1$
            outProperty(w, "name", "servicePath"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "paramName", ""); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "dataType", "string"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "position", "2"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("expression"); //$NON-NLS-1$
            w.writeAttribute("name", "defaultValue"); //$NON-NLS-1$ //$NON-NLS-2$
            w.writeAttribute("type", "constant"); //$NON-NLS-1$ //$NON-NLS-2$
            w.writeText(dataSet.getPath());
            w.endElement("expression"); //$NON-NLS-1$
            outProperty(w, "isInput", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            outProperty(w, "isOutput", "false"); //$NON-NLS-1$ //$NON-NLS-2$
            w.endElement("structure"); //$NON-NLS-1$
            // Declared parameters start at position 3, and skipped names use no position. For
            // example, with implicitProjectNo and parameters projectNo, from and to, projectNo is
            // skipped and from and to get positions 3 and 4.
            int paramIndex = 3;
            for (Map.Entry<String, DataType> param : dataSet.getParameters().entrySet()) {
                // projectNo is skipped only when the implicit binding above already declares it;
                // otherwise it is written like any other parameter.
                if (this.implicitProjectNo && "projectNo".equals(param.getKey())) { //$NON-NLS-1$
                    continue; // do not add duplicate parameter
                }
                // servicePath is always skipped, since position 2 already carries it with the data
                // set's path.
                if ("servicePath".equals(param.getKey())) { //$NON-NLS-1$
                    continue; // do not add an artificial parameter
                }
                w.startElement("structure"); //$NON-NLS-1$
                outProperty(w, "name", param.getKey()); //$NON-NLS-1$
                outProperty(w, "paramName", ""); //$NON-NLS-1$ //$NON-NLS-2$
                // Type and constant default come from the parameter's DataType: an Integer
                // parameter gets dataType integer and defaultValue 0, passed through
                // NullUtil.toString.
                outProperty(w, "dataType", param.getValue().birtType); //$NON-NLS-1$
                outProperty(w, "position", String.valueOf(paramIndex++)); //$NON-NLS-1$
                w.startElement("expression"); //$NON-NLS-1$
                w.writeAttribute("name", "defaultValue"); //$NON-NLS-1$ //$NON-NLS-2$
                w.writeAttribute("type", "constant"); //$NON-NLS-1$ //$NON-NLS-2$
                w.writeText(NullUtil.toString(param.getValue().defaultValue));
                w.endElement("expression"); //$NON-NLS-1$
                w.endElement("structure"); //$NON-NLS-1$
            }
            w.endElement("list-property"); //$NON-NLS-1$
            w.startElement("structure"); //$NON-NLS-1$
            w.writeAttribute("name", "cachedMetaData"); //$NON-NLS-1$ //$NON-NLS-2$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "resultSet"); //$NON-NLS-1$//$NON-NLS-2$
            // cachedMetaData and the native resultSet below list the properties in the same order
            // with positions from 1, matching the ColumnMapping indices in the query text.
            int propIndex = 1;
            for (BirtProperty prop : dataSet.getProperties()) {
                w.startElement("structure"); //$NON-NLS-1$
                outProperty(w, "position", String.valueOf(propIndex++)); //$NON-NLS-1$
                outProperty(w, "name", prop.getName().toUpperCase()); //$NON-NLS-1$
                outProperty(w, "dataType", prop.getDataType().birtType); //$NON-NLS-1$
                w.endElement("structure"); //$NON-NLS-1$
            }
            w.endElement("list-property"); //$NON-NLS-1$
            w.endElement("structure"); //$NON-NLS-1$
            outProperty(w, "dataSource", DS_NAME); //$NON-NLS-1$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "resultSet"); //$NON-NLS-1$ //$NON-NLS-2$
            int nativeIndex = 1;
            for (BirtProperty prop : dataSet.getProperties()) {
                w.startElement("structure"); //$NON-NLS-1$
                outProperty(w, "position", String.valueOf(nativeIndex++)); //$NON-NLS-1$
                outProperty(w, "name", prop.getName().toUpperCase()); //$NON-NLS-1$
                outProperty(w, "nativeName", prop.getName().toUpperCase()); //$NON-NLS-1$
                outProperty(w, "dataType", prop.getDataType().birtType); //$NON-NLS-1$
                // nativeDataType is the java.sql.Types code of the DataType, for example
                // Types.INTEGER for an INTEGER column.
                outProperty(w, "nativeDataType", String.valueOf(prop.getDataType().nativeType)); //$NON-NLS-1$
                w.endElement("structure"); //$NON-NLS-1$
            }
            w.endElement("list-property"); //$NON-NLS-1$
            w.startElement("xml-property"); //$NON-NLS-1$
            w.writeAttribute("name", "queryText"); //$NON-NLS-1$ //$NON-NLS-2$
            // The query document is serialized to a string and written as the text of an
            // xml-property, not as nested elements.
            w.writeText(EndeavourXML.getXmlString(generateQueryText(dataSet), null));
            w.endElement("xml-property"); //$NON-NLS-1$
            w.startElement("xml-property"); //$NON-NLS-1$
            w.writeAttribute("name", "designerValues"); //$NON-NLS-1$ //$NON-NLS-2$
            w.writeText(EndeavourXML.getXmlString(generateDesignerValues(dataSet), null));
            w.endElement("xml-property"); //$NON-NLS-1$
            w.startElement("list-property"); //$NON-NLS-1$
            w.writeAttribute("name", "privateDriverProperties"); //$NON-NLS-1$ //$NON-NLS-2$
            // The driver properties methodNameRegx * and pojoClass DS_ENTRY_CLASS are the same for
            // every data set.
            w.startElement("ex-property"); //$NON-NLS-1$
            w.startElement("name"); //$NON-NLS-1$
            w.writeText("methodNameRegx"); //$NON-NLS-1$
            w.endElement("name"); //$NON-NLS-1$
            w.startElement("value"); //$NON-NLS-1$
            w.writeText("*"); //$NON-NLS-1$
            w.endElement("value"); //$NON-NLS-1$
            w.endElement("ex-property"); //$NON-NLS-1$
            w.startElement("ex-property"); //$NON-NLS-1$
            w.startElement("name"); //$NON-NLS-1$
            w.writeText("pojoClass"); //$NON-NLS-1$
            w.endElement("name"); //$NON-NLS-1$
            w.startElement("value"); //$NON-NLS-1$
            w.writeText(DS_ENTRY_CLASS);
            w.endElement("value"); //$NON-NLS-1$
            w.endElement("ex-property"); //$NON-NLS-1$
            w.endElement("list-property"); //$NON-NLS-1$
            w.endElement("oda-data-set"); //$NON-NLS-1$
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the PojoQuery document. Its appContextKey is the data set name with dots removed, so
     * project.tasks becomes projecttasks, and dataSetClass is the caller's data source class. Each
     * property becomes a ColumnMapping whose name is upper-cased, while the constant parameter
     * passed to its method keeps the original property name.
     */
    private Document generateQueryText(final BirtDataSet dataSet) {
        Document doc = EndeavourXML.createDocument();
        doc.setXmlStandalone(false);
        Element pojoQuery = EndeavourXML.createElement(doc, "PojoQuery"); //$NON-NLS-1$
        pojoQuery.setAttribute("appContextKey", dataSet.getName().replace(".", "")); //$NON-NLS-1$ //$NON-NLS-2$
        pojoQuery.setAttribute("dataSetClass", dataSet.getDataSourceClass()); //$NON-NLS-1$
        pojoQuery.setAttribute("version", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
        int propIndex = 1;
        for (BirtProperty prop : dataSet.getProperties()) {
            Element columnMapping = EndeavourXML.createElement(pojoQuery, "ColumnMapping"); //$NON-NLS-1$
            columnMapping.setAttribute("index", String.valueOf(propIndex++)); //$NON-NLS-1$
            columnMapping.setAttribute("name", prop.getName().toUpperCase()); //$NON-NLS-1$
            columnMapping.setAttribute("odaDataType", prop.getDataType().odaType); //$NON-NLS-1$
            Element method = EndeavourXML.createElement(columnMapping, "Method"); //$NON-NLS-1$
            // DATE and DATETIME columns are read through getDate and getDateTime; all other types
            // use get. A new DataType that needs its own accessor must get a case here.
            switch (prop.getDataType()) {
                case DATE:
                    method.setAttribute("name", "getDate"); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
                case DATETIME:
                    method.setAttribute("name", "getDateTime"); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
                default:
                    method.setAttribute("name", "get"); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
            }
            Element constantParameter = EndeavourXML.createElement(method, "ConstantParameter"); //$NON-NLS-1$
            constantParameter.setAttribute("type", "java.lang.Object"); //$NON-NLS-1$ //$NON-NLS-2$
            constantParameter.setAttribute("value", prop.getName()); //$NON-NLS-1$
        }
        return doc;
    }

    /**
     * Builds the designer values document with one result column definition per property. Each
     * column is named and labelled with the original-case property name, positioned from 1 and
     * given the java.sql.Types code as its native type. Precision and scale are fixed at -1 and
     * nullability at Unknown.
     */
    private Document generateDesignerValues(final BirtDataSet dataSet) {
        Document doc = EndeavourXML.createDocument();
        Element designValues = EndeavourXML.createElement(doc, "model:DesignValues");//$NON-NLS-1$
        designValues.setAttribute("xmlns:design", "http://www.eclipse.org/datatools/connectivity/oda/design"); //$NON-NLS-1$ //$NON-NLS-2$
        designValues.setAttribute("xmlns:model", "http://www.eclipse.org/birt/report/model/adapter/odaModel"); //$NON-NLS-1$ //$NON-NLS-2$
        Element version = EndeavourXML.createElement(designValues, "Version"); //$NON-NLS-1$
        version.setTextContent("2.0"); //$NON-NLS-1$
        Element resultSets = EndeavourXML.createElement(designValues, "design:ResultSets"); //$NON-NLS-1$
        resultSets.setAttribute("derivedMetaData", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        Element resultSetDefinitions = EndeavourXML.createElement(resultSets, "design:resultSetDefinitions"); //$NON-NLS-1$
        Element resultSetColumns = EndeavourXML.createElement(resultSetDefinitions, "design:resultSetColumns"); //$NON-NLS-1$
        int propIndex = 1;
        for (BirtProperty prop : dataSet.getProperties()) {
            Element resultColumnDefinitions = EndeavourXML.createElement(resultSetColumns, "design:resultColumnDefinitions"); //$NON-NLS-1$
            Element attributes = EndeavourXML.createElement(resultColumnDefinitions, "design:attributes"); //$NON-NLS-1$
            Element identifier = EndeavourXML.createElement(attributes, "design:identifier"); //$NON-NLS-1$
            Element name = EndeavourXML.createElement(identifier, "design:name"); //$NON-NLS-1$
            name.setTextContent(prop.getName());
            Element position = EndeavourXML.createElement(identifier, "design:position"); //$NON-NLS-1$
            position.setTextContent(String.valueOf(propIndex++));
            Element nativeDataTypeCode = EndeavourXML.createElement(attributes, "design:nativeDataTypeCode"); //$NON-NLS-1$
            nativeDataTypeCode.setTextContent(String.valueOf(prop.getDataType().nativeType));
            Element precision = EndeavourXML.createElement(attributes, "design:precision"); //$NON-NLS-1$
            precision.setTextContent("-1"); //$NON-NLS-1$
            Element scale = EndeavourXML.createElement(attributes, "design:scale"); //$NON-NLS-1$
            scale.setTextContent("-1"); //$NON-NLS-1$
            Element nullability = EndeavourXML.createElement(attributes, "design:nullability"); //$NON-NLS-1$
            nullability.setTextContent("Unknown"); //$NON-NLS-1$
            Element usageHints = EndeavourXML.createElement(resultColumnDefinitions, "design:usageHints"); //$NON-NLS-1$
            Element label = EndeavourXML.createElement(usageHints, "design:label"); //$NON-NLS-1$
            label.setTextContent(prop.getName());
            EndeavourXML.createElement(usageHints, "design:formattingHints"); //$NON-NLS-1$
        }
        EndeavourXML.createElement(resultSetDefinitions, "design:criteria"); //$NON-NLS-1$
        return doc;
    }

    /**
     * Writes a property element with the given name and value as its text; most scalar settings in
     * the library go through here.
     */
    private void outProperty(final XmlWriter w, final String name, final String value) throws IOException {
        w.startElement("property"); //$NON-NLS-1$
        w.writeAttribute("name", name); //$NON-NLS-1$
        w.writeText(value);
        w.endElement("property"); //$NON-NLS-1$
    }

}
