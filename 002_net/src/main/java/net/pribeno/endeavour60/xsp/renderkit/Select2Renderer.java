/*
 * Renders Select2 controls as a plain text input whose data-s2 attributes carry the service URL,
 * the parameters and the options that client-side Select2 code reads. encodeBegin opens the input
 * and writes its id, name, value, class and style. It then hands off either to a read-only branch,
 * which only disables the field, or to an editable branch, which writes the widget configuration.
 * encodeEnd closes the input and writes the dirty state after it. The read-only state is true when
 * either the control or the base renderer reports it.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer;
import com.ibm.xsp.renderkit.html_basic.InputRendererUtil;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.Select2Control;
import net.pribeno.endeavour60.xsp.control.ServiceParam;

/**
 * 
 * Implements the group of Select2 controls by rendering
 * the tag as a text field whose data-s2 attributes configure
 * the client side Select2 widget.
 * 
 */
public class Select2Renderer extends BasicInputTextRenderer {
  
  /**
   * The base renderer's tag writing is not used; encodeBegin writes the input itself, so this path
   * throws if it is ever reached.
   */
  @Override
  protected void writeTag(FacesContext context, UIInput input, ResponseWriter writer, String tag) throws IOException {
    throw new UnsupportedOperationException("");
  }
  
  
  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    
    if (!component.isRendered()) {
      return;
    }
    
    if (!(component instanceof Select2Control)) {
      return;
    }

    ResponseWriter writer = context.getResponseWriter();
    Select2Control select2Control = (Select2Control)component;
    
    boolean readOnly = select2Control.isReadOnly() || super.isReadOnly(context, select2Control);
    
    writer.startElement("input", select2Control);
    writer.writeAttribute("type", "text", null);
    writeId(writer, context, select2Control, true);
    
    String inputName = select2Control.getClientId(context);
    writer.writeAttribute("name", inputName, null);
    
    // Try to get readonly value first
    String value = null;
    // In read-only mode a preset display value wins; if that value is empty, or the control is
    // editable, the current value is used, and an empty result becomes "".
    if (readOnly) {
      value = select2Control.getReadOnlyValue();
    }
    
    // When not readonly value, or the readonly value is not preset, try to get the regular value
    if (EndeavourStrings.isEmpty(value)) {
      value = getCurrentValue(context, select2Control);
      if (EndeavourStrings.isEmpty(value)) {
        value = "";
      }
    }
    writer.writeAttribute("value", value, null);
    
    String styleClass = select2Control.getStyleClass();
    String style = select2Control.getStyle();
    if (EndeavourStrings.isEmpty(styleClass)) {
      // The html-select2 class is added only for an editable HTML service: with class "wide" it
      // becomes "wide html-select2", and with no class it is just "html-select2".
      if (!readOnly && select2Control.isHtmlService()) {
        writer.writeAttribute("class", "html-select2", "styleClass");
      } else {
        writer.writeAttribute("class", "", "styleClass");
      }
    } else {
      if (!readOnly && select2Control.isHtmlService()) {
        styleClass = NullUtil.stringBuilder(styleClass).append(' ').append("html-select2").toString();
      }
      writer.writeAttribute("class", styleClass, "styleClass");
    }
    
    if (EndeavourStrings.isEmpty(style)) {
      writer.writeAttribute("style", "", "style");
    } else {
      writer.writeAttribute("style", style, "style");
    }
    
    if (readOnly) {
      
      writeReadOnlyControl(context, writer, select2Control);
      
    } else {
      
      writeEditableControl(context, writer, select2Control);
      
    }

  }
  
  
  /**
   * Read-only mode adds only the disabled flag, so the user sees the value written in encodeBegin
   * as plain text.
   */
  private void writeReadOnlyControl(FacesContext context, ResponseWriter writer, Select2Control select2Control) throws IOException {
    writer.writeAttribute("disabled", "true", null);
  }
  
  
  private void writeEditableControl(FacesContext context, ResponseWriter writer, Select2Control select2Control) throws IOException {
    
    String serviceUrl = select2Control.getServiceUrl();
    List<ServiceParam> serviceParamList = select2Control.getServiceParams();
    boolean multiple = select2Control.isMultiple();
    boolean allowClear = select2Control.isAllowClear();
    boolean allowUserInput = select2Control.isAllowUserInput();
    int minimumInput = select2Control.getMinimumInput();
    boolean endeavourService = select2Control.isEndeavourService();
    String placeholder = select2Control.getPlaceholder();
    String onchange = select2Control.getOnChange();
    String refreshId = select2Control.getRefreshId();
    boolean isHtmlService = select2Control.isHtmlService();
    
    // Endeavour services are addressed relative to the application context path
    if (endeavourService) {
      // Endeavour service URLs are prefixed with the context path and /endeavourservices60, so
      // context /app.nsf and URL /lookup give /app.nsf/endeavourservices60/lookup; the service URL
      // needs a leading slash for this to form a path.
      String contextPath = context.getExternalContext().getRequestContextPath();
      serviceUrl =  new StringBuilder(contextPath).append("/endeavourservices60").append(serviceUrl).toString();
    }
    
    String serviceParams = "{}";
    // Each ServiceParam supplies one JSON pair, and the pairs are joined with commas inside
    // braces; a null or empty list gives {}.
    if (serviceParamList != null && !serviceParamList.isEmpty()) {
      serviceParams = serviceParamList.stream()
        .map(ServiceParam::toJsonPair)
        .collect(Collectors.joining(",", "{", "}"));
    }
    
    writer.writeAttribute("data-s2", "true", null);
    writer.writeAttribute("data-s2-serviceurl", serviceUrl, null);
    writer.writeAttribute("data-s2-serviceparams", serviceParams, null);
    // Booleans are written as the strings true or false, and the minimum input length as a decimal
    // string, so 2 gives "2".
    writer.writeAttribute("data-s2-multiple", multiple ? "true" : "false", null);
    writer.writeAttribute("data-s2-allowclear", allowClear ? "true" : "false", null);
    writer.writeAttribute("data-s2-allowuserinput", allowUserInput ? "true" : "false", null);
    writer.writeAttribute("data-s2-minimuminput", String.valueOf(minimumInput), null);
    writer.writeAttribute("data-s2-allowhtml", isHtmlService ? "true" : "false", null);
    writer.writeAttribute("placeholder", placeholder, null);
    
    // Partial refresh, potentially followed by js defined onchange
    if (EndeavourStrings.isNotEmpty(refreshId)) {
      // The refresh call comes before the control's own onchange code, so with refreshId panel1
      // the attribute starts with the partialRefreshPost call for panel1 and then runs the rest.
      String refreshJS = "XSP.partialRefreshPost('" + refreshId + "', {params : {disableValidators : true}});"; // disable validators
      onchange = EndeavourStrings.isEmpty(onchange) ? refreshJS : refreshJS + onchange;
    }
        
    if (EndeavourStrings.isNotEmpty(onchange)) {
      writer.writeAttribute("onchange", onchange, null);
    }
    
  }
  
  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    
    if (!component.isRendered()) {
      return;
    }
    
    ResponseWriter writer = context.getResponseWriter();
    // Closes the input opened in encodeBegin, so the dirty state markup follows the input rather
    // than sitting inside it.
    writer.endElement("input");
    InputRendererUtil.encodeDirtyState(context, writer, (UIInput)component);
    
  }
  
}
