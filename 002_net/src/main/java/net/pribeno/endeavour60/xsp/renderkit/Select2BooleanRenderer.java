/*
 * Renders a boolean as a Select2-driven text input offering translated yes and no choices. In
 * read-only mode it renders a disabled text field showing the translated word instead. encodeBegin
 * and encodeEnd resolve the control type the same way, defaulting to Select2, and only for Select2
 * do they open and close the input, so the two checks must stay in agreement. The submitted value
 * is the string true or false, while the displayed texts come from Translation.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.renderkit.html_basic.BasicInputTextRenderer;
import com.ibm.xsp.renderkit.html_basic.InputRendererUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.xsp.control.Select2BooleanControl;

/**
 * Yes/No Boolean text to browser field.
 * 
 * 
 */
public class Select2BooleanRenderer extends BasicInputTextRenderer {
  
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
    
    if (!(component instanceof Select2BooleanControl)) {
      return;
    }

    ResponseWriter writer = context.getResponseWriter();
    Select2BooleanControl control = (Select2BooleanControl)component;
    String controlType = control.getControlType();
    if (EndeavourStrings.isEmpty(controlType)) {
      controlType = "Select2";
    }
    
    // A Radio type writes nothing here, and encodeEnd writes no closing tag for it; a type that is
    // neither Radio nor Select2 likewise writes no element in either method.
    if ("Radio".equals(controlType)) {
      // No radio for now
      return;
    }
    
    if ("Select2".equals(controlType)) {
      
      writer.startElement("input", control);
      writer.writeAttribute("type", "text", null);
      writeId(writer, context, control, true);
      
      String inputName = control.getClientId(context);
      writer.writeAttribute("name", inputName, null);
      
      String styleClass = control.getStyleClass();
      String style = control.getStyle();
      // An empty class or style still produces an empty attribute rather than leaving it out.
      if (EndeavourStrings.isEmpty(styleClass)) {
        writer.writeAttribute("class", "", "styleClass");
      } else {
        writer.writeAttribute("class", styleClass, "styleClass");
      }
      if (EndeavourStrings.isEmpty(style)) {
        writer.writeAttribute("style", "", "style");
      } else {
        writer.writeAttribute("style", style, "style");
      }
      
      // Get language specific strings for yes and no
      Translation tr = Translation.getTranslation();
      String yes = tr.getValue("yes");
      String no = tr.getValue("no");
      
      // Value must be 'true' or 'false' string
      String value = getCurrentValue(context, control);
      
      // The field is editable only when neither the control nor the base renderer reports
      // read-only.
      if (!control.isReadOnly() && !super.isReadOnly(context, control)) {
        
        if (EndeavourStrings.isNotEmpty(value)) {
          writer.writeAttribute("value", value, null);
        } else {
          writer.writeAttribute("value", "", null);
        }
        
        // Build a string JSON array of yes/no
        String service = new StringBuilder()
            .append('[')
            .append('{').append('"').append("id").append('"').append(':').append(' ')
              .append('"').append("true").append('"').append(',').append(' ').append('"').append("text").append('"').append(':').append(' ')
              .append('"').append(yes).append('"')
            .append('}').append(',').append(' ')
            .append('{').append('"').append("id").append('"').append(':').append(' ')
            .append('"').append("false").append('"').append(',').append(' ').append('"').append("text").append('"').append(':').append(' ')
              .append('"').append(no).append('"')
            .append('}')
            .append(']')
            .toString();
        
        // The values string is a two-entry JSON array with ids "true" and "false"; with
        // translations Yes and No it reads [{"id": "true", "text": "Yes"}, {"id": "false", "text":
        // "No"}].
        writer.writeAttribute("data-s2", "true", null);
        writer.writeAttribute("data-s2-values", service, null);
        writer.writeAttribute("data-s2-allowclear", "false", null); // a boolean value cannot be cleared
        String onchange = control.getOnChange();
        
        String placeholder = control.getPlaceholder();
        // Only null falls back to the translated prompt; an empty placeholder string is written as
        // empty.
        if (placeholder == null) {
          placeholder = tr.getValue("selectAValue"); // Select a value...
        }
        writer.writeAttribute("placeholder", placeholder, null);
        
        String refreshId = control.getRefreshId();
        // The refresh call is placed first: with refreshId panel1 and onchange doIt(); the
        // attribute becomes the partialRefreshPost call for panel1 followed by doIt();.
        if (EndeavourStrings.isNotEmpty(refreshId)) {
          String refreshJS = "XSP.partialRefreshPost('" + refreshId + "', {params : {disableValidators : true}});"; // disable validators
          onchange = EndeavourStrings.isEmpty(onchange) ? refreshJS : refreshJS + onchange;
        }
        
        if (EndeavourStrings.isNotEmpty(onchange)) {
          writer.writeAttribute("onchange", onchange, null);
        }
        
      } else {
        
        writer.writeAttribute("disabled", "true", null);
        // Any value other than exactly "true", including an empty one, displays the translated no.
        if ("true".equals(value)) {
          writer.writeAttribute("value", yes, null);
        } else {
          writer.writeAttribute("value", no, null);
        }
        
      }
      
    }
    
  }
  
  
  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    
    // Rendered?
    if (!component.isRendered()) {
      return;
    }
    
    ResponseWriter writer = context.getResponseWriter();
    Select2BooleanControl control = (Select2BooleanControl)component;
    String controlType = control.getControlType();
    if (EndeavourStrings.isEmpty(controlType)) {
      controlType = "Select2";
    }
    
    if ("Radio".equals(controlType)) {
      // No radio for now
    } else if ("Select2".equals(controlType)) {
      writer.endElement("input");
    }
    
    // The dirty state is written after the input is closed, and it is also written for Radio and
    // other types that wrote no input.
    InputRendererUtil.encodeDirtyState(context, writer, (UIInput)component);
    
  }

}
