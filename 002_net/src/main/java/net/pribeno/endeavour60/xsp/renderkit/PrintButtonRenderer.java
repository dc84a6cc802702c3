/*
 * Renders a Bootstrap dropdown button that lists print forms, either for one document or for a
 * selection in a view. encodeBegin reads the print type from the control and builds a
 * PrintFormList to match. When that list has no forms it writes nothing at all; otherwise it
 * writes the whole button group and menu in one pass, so no encodeEnd output is needed. Form
 * entries open a print URL in a new tab, and View entries call the page's printSelectedDocuments
 * function.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.PrintButton;

/**
 * 
 * Renders and sets up for a dropdown component with
 * the form names for printing.
 * 
 * For the View print type, the page must provide a
 * 'printSelectedDocuments' JavaScript function.
 * 
 */

public class PrintButtonRenderer extends HtmlBasicRenderer {
  
  private enum PrintType { Form, View }
    
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    
    // Get the control
    PrintButton printButton = (PrintButton)component;
    ResponseWriter writer = context.getResponseWriter();
    
    // Enum.valueOf needs the exact name Form or View: any other string throws
    // IllegalArgumentException, and null throws NullPointerException.
    PrintType printType = PrintType.valueOf(printButton.getPrintType());
    String formName = printButton.getFormName();
    String dbName = printButton.getDbKey();
    
    // When printing a single form, provide the document id and projectNo
    String docId, projectNo;

    PrintFormList printFormList;
    switch (printType) {
    case Form: 
      docId = printButton.getDocId();
      projectNo = printButton.getProjectNo();
      // Only the Form type reads the document id and project number; here the database key string
      // is turned into a DbKey, while the View branch passes the string as it is.
      printFormList = new PrintFormList(DbKey.valueForKey(dbName), formName, docId, projectNo);
      break;
    case View:
      printFormList = PrintFormList.get(dbName, formName);
      break;
    default:
      return;
    }
      
    // This check comes before any output, so an empty form list leaves no markup behind.
    if (!printFormList.isPrintFormsAvailable()) {
      // no print forms available, don't render anything
      return;
    }
    
    writer.startElement("div", component);
    writer.writeAttribute("class", "btn-group", null);
    
    String buttonClass = printButton.getStyleClass();
    // With no style class the button is a warning button; a custom class replaces btn-warning, so
    // "btn-primary" yields "btn-primary btn dropdown-toggle".
    if (EndeavourStrings.isEmpty(buttonClass)) {
      buttonClass = "btn btn-warning dropdown-toggle";
    } else {
      buttonClass = NullUtil.stringBuilder(buttonClass).append(' ').append("btn dropdown-toggle").toString();
    }
    writer.startElement("button", component);
    writer.writeAttribute("class", buttonClass, "styleClass");
    writer.writeAttribute("data-toggle", "dropdown", null);
    writer.writeAttribute("aria-haspopup", "true", null);
    writeId(writer, context, component, false);
    
    // <i class="far fa-print text-adjacent"></i>
    writer.startElement("i", component);
    String iconClass = printButton.getIconStyleClass();
    // A custom icon class replaces the default print icon but keeps text-adjacent, so "fa-file"
    // becomes "fa-file text-adjacent".
    if (EndeavourStrings.isEmpty(iconClass)) {
      iconClass = "far fa-print text-adjacent";
    } else {
      iconClass = NullUtil.stringBuilder(iconClass).append(' ').append("text-adjacent").toString();
    }
    writer.writeAttribute("class", iconClass, null);
    writer.endElement("i");
    
    // Get language specific UI string for print
    writer.startElement("span", component);
    // The button label is looked up under the translation key print, so it follows the user's
    // language.
    writer.writeText(Translation.translate("print"), null);
    writer.endElement("span");
        
    // <i class="fas fa-caret-down"></i>
    writer.startElement("i", component);
    writer.writeAttribute("class", "fas fa-caret-down", null);
    writer.writeAttribute("style", "margin-left:3px;", null);
    writer.endElement("i");
    
    writer.endElement("button");
    
    writer.startElement("ul", component);
    writer.writeAttribute("class", "dropdown-menu pull-right", null);
    // The menu is labelled by the component's client id.
    writer.writeAttribute("aria-labelledby", component.getClientId(context), null);
    
    for (PrintFormList.PrintForm printForm : printFormList.getFormList()) {
      
      // <li>[component]</li>
      writer.startElement("li", component);
      switch (printType) {
      case Form:
        writer.startElement("a", component);
        writer.writeAttribute("href", printForm.getServicePrintUrl(), null);
        writer.writeAttribute("target", "_blank", null);
        writer.writeText(printForm.getMenuTitle(), null);
        writer.endElement("a");
        break;
      case View:
        writer.startElement("a", component);
        // The form's unid is quoted into the call, so unid X1 gives printSelectedDocuments('X1');
        // the page function then receives that id.
        String onClick = new StringBuilder("printSelectedDocuments('").append(printForm.getUnid()).append("');").toString();
        writer.writeAttribute("onclick", onClick, null);
        writer.writeText(printForm.getMenuTitle(), null);
        writer.endElement("a");
        break;
      default:
        break;
      }
      writer.endElement("li");
      
    }
    
    writer.endElement("ul");
    writer.endElement("div"); // btn-group

  }
        
}
