/*
 * Writes the Bootstrap data view header cell for one column, with a sort link and a sort icon
 * where the column supports them. writeColumnHeader opens a th and merges the renderer-level style
 * and class with the column's own header style and class. Only when the column has a title does it
 * wrap that title in a span, with an optional link and icon inside. Sorting relies on inherited
 * checks and on setupSubmitOnClick, so a click is submitted under the link id built here.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.component.data.AbstractDataView;
import com.ibm.xsp.extlib.component.data.ValueColumn;
import com.ibm.xsp.extlib.renderkit.html_extended.data.AbstractDataViewRenderer;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.data.DataViewRenderer;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;

public class PlansDataViewRenderer extends DataViewRenderer {

  protected void writeColumnHeader(FacesContext context, ResponseWriter w,
      AbstractDataView c, AbstractDataViewRenderer.ViewDefinition viewDef,
      ValueColumn vc, int colIndex)
    throws IOException
  {
      w.startElement("th", c);
      
      w.writeAttribute("scope", "col", null);      

      // Make the style
      String style = ExtLibUtil.concatStyles((String)getProperty(211), vc != null ? vc.getHeaderStyle() : null);
      // concatStyles receives null for the column part when vc is null, so a header without a
      // column still gets the renderer style; an empty merged result writes no style attribute.
      if( EndeavourStrings.isNotEmpty(style) ) {
          w.writeAttribute("style", style, null);
      }
      // The class is the header class property, then the column class
      String clazz = ExtLibUtil.concatStyleClasses(
    		  (String)getProperty(  // use the first column property for the first header
    				  colIndex == 0 ? 212 : 213)
    		  , vc != null ? vc.getHeaderStyleClass() : null);
      // The first header (colIndex 0) takes its base class from property 212 and every later
      // header from 213; the column's own header class is appended to either.
      if( EndeavourStrings.isNotEmpty(clazz) ){
    	  w.writeAttribute("class", clazz, null);
      }

      // A null column, or a column whose title is empty, leaves the th with no content.
      if( vc != null ) {
          String t = vc.getColumnTitle();
          if( EndeavourStrings.isNotEmpty(t) ) {
        	  
	          w.startElement("span", c);

	        
	          // are we dealing with a sortable column ? Then we have a Link
	          String columnName = vc.getColumnName();
	          boolean columnIsSortable = false;
	          // Without a column name there is nothing to sort by, so no link is made and the
	          // title is written as plain text.
	          if( EndeavourStrings.isNotEmpty(columnName) ) {
	        	  columnIsSortable = isColumnSortable(context, c, viewDef, columnName);
	          }
	          
	          if( columnIsSortable ) {
	              // With client id view1 and column Date the link id is view1__asc:Date; the same
	              // id is passed twice to setupSubmitOnClick, so the click submits under it.
	              String lid = c.getClientId(context) + "__asc:" + columnName;
	        	  w.startElement("a", c);
	        	  w.writeAttribute("id", lid, null);
	              // An empty header link title falls back to the fixed English text.
	              String ltitle = vc.getHeaderLinkTitle();
	              if( EndeavourStrings.isEmpty(ltitle) ) {
	                  ltitle = "Click to reverse sort";
	              }
	        	  w.writeAttribute("title", ltitle, null);
	        	  w.writeAttribute("href", "javascript:;", null);
	        	  w.writeAttribute("role", "button", null);
	        	  setupSubmitOnClick(context, c, lid, lid, null);
	          }
	        	 
    	      // include text if not multicolumn or when single link is contained within a column, otherwise supply icons like the original
	    	  boolean addTextToLink =  (viewDef.multiColumnCount > 1);
	          		
        	  // The title is written when multiColumnCount is at most 1, or when the column is
        	  // sortable so the text sits inside the link; a non-sortable column in a view with
        	  // multiColumnCount 2 shows only the icon.
        	  if( !addTextToLink
			     || columnIsSortable)  {  
		          w.writeText(t, null);
        	  }

        	  if( columnIsSortable ) {
	              w.endElement("a");
	          }
	          // The icon lookup runs for every titled column, sortable or not, and an empty icon
	          // class writes no div.
	          int iconCode = getDominoSortIconCode(context, c, viewDef, columnName);
	          String dominoIcon = getDominoSortIcon(context, c, viewDef, iconCode);
	          if( EndeavourStrings.isNotEmpty(dominoIcon) ) {
	              w.startElement("div", c);
	        	  if( EndeavourStrings.isNotEmpty(dominoIcon) ) {
	        		  w.writeAttribute("class", dominoIcon, null);
	        	  }
	              w.endElement("div");  
	          }
          
	          w.endElement("span");  
	      }
      }
      w.endElement("th");  
  }


}
