/*
 * Renders the first, previous, next and last pager actions as list items that hold anchor links.
 * Each action is enabled by comparing the current page with the start and end bounds. A disabled
 * action gets an extra class, no href and a click handler that cancels navigation. An enabled
 * action gets href "#" and a submit hookup.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.component.UIPager;
import com.ibm.xsp.component.xp.XspPager;
import com.ibm.xsp.component.xp.XspPagerControl;
import com.ibm.xsp.extlib.controls.ResourceHandler;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.PagerRenderer;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;

public class EndeavourPagerRenderer extends PagerRenderer {

    @Override
    protected void encodeAction(FacesContext context, XspPager pager, UIPager.PagerState st, ResponseWriter writer, XspPagerControl control, String type, int start, int end, boolean RTL) throws IOException {
        String clientId = pager.getClientId(context);
        String controlId = clientId + "__" + type;

        String defaultText = "";
        String ariaLabel = "";
        boolean renderLink = true;
        // Back actions are enabled only past the start page, and forward actions only before end -
        // 1. For example, with start 0 and end 5, page 4 disables next and last because 4 < 4 is
        // false.
        if (isFirst(type)) {
            renderLink = st.getCurrentPage() > start;
            defaultText = "\u00ab"; //&laquo;
            ariaLabel = ResourceHandler.getString("PagerRenderer.Firstpage"); //$NON-NLS-1$
        } else if (isPrevious(type)) {
            renderLink = st.getCurrentPage() > start;
            defaultText = "\u2039"; // &lsaquo;
            ariaLabel = ResourceHandler.getString("PagerRenderer.Previouspage"); //$NON-NLS-1$
        } else if (isNext(type)) {
            renderLink = st.getCurrentPage() < end - 1;
            defaultText = "\u203a"; //"&rsaquo;"
            ariaLabel = ResourceHandler.getString("PagerRenderer.Nextpage"); //$NON-NLS-1$
        } else if (isLast(type)) {
            renderLink = st.getCurrentPage() < end - 1;
            defaultText = "\u00bb"; //&raquo;
            ariaLabel = ResourceHandler.getString("PagerRenderer.Lastpage"); //$NON-NLS-1$
        }
        writer.startElement("li", null);
        // Disabled items get property 5's class added to the base list-item class.
        String listItemClass = (String)getProperty(2);
        if (!renderLink) {
            listItemClass = ExtLibUtil.concatStyleClasses(listItemClass, (String)getProperty(5));
        }
        if (EndeavourStrings.isNotEmpty(listItemClass)) {
            writer.writeAttribute("class", listItemClass, null);
        }
        // An empty control value falls back to the arrow character. Other action types have no
        // default, so with no value they get an empty list item and no anchor.
        String val = (String) control.getValue();
        if (EndeavourStrings.isEmpty(val)) {
            val = defaultText;
        }
        if (EndeavourStrings.isNotEmpty(val)) {
            writer.startElement("a", null);
            if (!renderLink) {
                writer.writeAttribute("aria-disabled", "true", null);
                writer.writeAttribute("onclick", "return false", null);
            } else {
                writer.writeAttribute("aria-disabled", "false", null);
                writer.writeAttribute("href", "#", null);
            }
            String pagerLinkClass = (String)getProperty(3);

            if (EndeavourStrings.isNotEmpty(pagerLinkClass)) {
                writer.writeAttribute("class", pagerLinkClass, null);
            }
            writer.writeAttribute("id", controlId + "__lnk", null);
            writer.writeAttribute("role", "button", null);
            writer.writeAttribute("aria-label", ariaLabel, null);
            writer.writeText(val, null);

            writer.endElement("a");

            // The submit handler is attached only to enabled links, using the same "__lnk" id
            // written on the anchor above.
            if (renderLink) {
                setupSubmitOnClick(context, pager, st, controlId, controlId + "__lnk");
            }

        }

        writer.endElement("li");
    }

}
