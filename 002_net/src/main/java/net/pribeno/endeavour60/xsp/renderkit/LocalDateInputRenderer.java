package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer;
import com.ibm.xsp.renderkit.html_basic.InputRendererUtil;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.LocalDateInputControl;

/**
 * A Dojo DateTextBox, allowing editing a date in a popup calendar field, or entering
 * manually using an input mask. In read-only mode a disabled text field is rendered.
 */
public class LocalDateInputRenderer extends BasicInputTextRenderer {

  /**
   * The input tag is written directly in encodeBegin, so this base-class hook is not supported and
   * throws if called.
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
    
    // Only a LocalDateInputControl gets markup. Any other component type returns here without
    // opening the input tag.
    if (!(component instanceof LocalDateInputControl)) {
      return;
    }

    ResponseWriter writer = context.getResponseWriter();
    LocalDateInputControl control = (LocalDateInputControl)component;
    
    // Either the control's own read-only flag or the inherited read-only state switches to the
    // disabled display.
    boolean readOnly = control.isReadOnly() || super.isReadOnly(context, control);

    writer.startElement("input", control);
    writer.writeAttribute("type", "text", null);
    writeId(writer, context, control, true);
    
    String inputName = control.getClientId(context);
    writer.writeAttribute("name", inputName, null);

    String defaultValue = ""; // formatted according to the control pattern (as text)
    String value; // value is a string formatted in ISO-format, and the caller must be aware of this.

    String dojoValue = getCurrentValue(context, control);
    // An empty current value is written as an empty field in both modes, and no parsing is
    // attempted.
    if (EndeavourStrings.isEmpty(dojoValue)) {
      defaultValue = "";
      value = "";
    } else {
      String format = NullUtil.toString(control.getFormat());
      // A control without a format parses with the ISO pattern.
      if (EndeavourStrings.isEmpty(format)) {
        format = "yyyy-MM-dd";
      }
      // Try to parse using the required format from the control
      LocalDate date;
      // First try the control's format, then ISO. A value that matches neither leaves the date
      // empty, so editable mode gets an empty ISO value.
      try {
        date = EndeavourDates.parseDate(dojoValue, format); 
      } catch (DateTimeParseException e) {
        // Input value does not match format, try using ISO-format
        try {
          date = EndeavourDates.parseDate(dojoValue, "yyyy-MM-dd");
        } catch (DateTimeParseException e2) {
          date = null;
        }
      }
      // Read-only mode shows the text exactly as it came. Editable mode always gets ISO, so text
      // in dd.MM.yyyy is rewritten as yyyy-MM-dd.
      defaultValue = dojoValue; // preferred format
      value = (date == null) ? "" : EndeavourDates.format(date, "yyyy-MM-dd");
    }
    writer.writeAttribute("value", (readOnly) ? defaultValue : value, null);

    if (!readOnly) {
      String pattern = control.getFormat();
      // A control without a format gets the ISO pattern, as above.
      if (EndeavourStrings.isEmpty(pattern)) {
        pattern = "yyyy-MM-dd";
      }
      writer.writeAttribute("constraints", "{datePattern:'" + pattern + "'}", null);
    }

    
    // styleClass doubles as cms-localdate for dojo picker and bootstrap form-control for readonly display (because we mimic inputText)
    String defaultStyleClass = (readOnly) ? "form-control" : "cms-localdate-picker";
    // A custom class is appended after the mode class, so "wide" becomes "cms-localdate-picker
    // wide".
    String styleClass = EndeavourStrings.isEmpty(control.getStyleClass()) ? defaultStyleClass : defaultStyleClass + ' ' + control.getStyleClass();
    writer.writeAttribute("class", styleClass, "styleClass");

    String style = EndeavourStrings.isEmpty(control.getStyle()) ? "" : control.getStyle();
    writer.writeAttribute("style", style, "style");
    if (readOnly) {
      writer.writeAttribute("disabled", "true", null);
    } else {
      writer.writeAttribute("data-dojo-type", "dijit/form/DateTextBox", null);

      String dijitProperties = control.getDijitProperties();
      if (EndeavourStrings.isNotEmpty(dijitProperties)) {
        writer.writeAttribute("data-dojo-props", dijitProperties, null);
      }

      String placeHolder = EndeavourStrings.isEmpty(control.getPlaceholder()) ? "" : control.getPlaceholder();
      writer.writeAttribute("placeholder", placeHolder, null);

      String refreshId = control.getRefreshId();
      String onChange = control.getOnChange();

      if (EndeavourStrings.isNotEmpty(refreshId)) {
        // The refresh script runs before any user onchange script, and it posts with validators
        // disabled.
        String refreshJS = "XSP.partialRefreshPost('" + refreshId + "', {params : {disableValidators : true}});";
        onChange = EndeavourStrings.isEmpty(onChange) ? refreshJS : refreshJS + onChange;
      }
      
      if (EndeavourStrings.isNotEmpty(onChange)) {
        writer.writeAttribute("onchange", onChange, null);
      }
      
    }
    
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    
    if (!component.isRendered()) {
      return;
    }
    
    ResponseWriter writer = context.getResponseWriter();
    writer.endElement("input");
    // The dirty state is encoded after the input is closed, so it sits outside the tag.
    InputRendererUtil.encodeDirtyState(context, writer, (UIInput)component);
    
  }
  
}
