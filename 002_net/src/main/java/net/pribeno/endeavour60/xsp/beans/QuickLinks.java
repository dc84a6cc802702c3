/*
 * Builds the user's quick links as a navigation node list once per session, in the constructor.
 * Each link becomes a leaf whose click opens its URL in a new window; when the user has no links,
 * one fallback leaf is built from translated texts.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode;
import com.ibm.xsp.extlib.tree.impl.BasicNodeList;
import com.ibm.xsp.util.JSUtil;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.util.List;

import net.pribeno.endeavour60.beans.QuickLinkList;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.userinfo.QuickLink;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

@SessionScoped
@Named("XSPQuickLinks")
public class QuickLinks extends BasicNodeList {
    private static final long serialVersionUID = 1L;    
    
    public static final String beanName="XSPQuickLinks";
    
    public QuickLinks() {
        try {
            QuickLinkList qlList = QuickLinkList.getQuickLinkList();
    
            // The fallback still passes through addLeaf, so an empty translated link text yields
            // no leaf at all.
            if(qlList.isEmpty()) {
                QuickLink ql = new QuickLink();
                ql.setLabel(Translation.translate("endeavourShortName"));
                ql.setUrl(Translation.translate("endeavourLearnMoreLink"));
                addLeaf(ql);
            } else {
                List<QuickLink> quickLinkList = qlList.getQuickLinks();
    
                for(QuickLink link:quickLinkList) {
                    addLeaf(link);
                }
            }
        } catch (Exception e) {
            // Failures are logged, and the list keeps whatever leaves were added before the error.
            EndeavourUtil.logException(e);
        }
    }



    private void addLeaf(QuickLink quickLink) {
        if(quickLink == null) return;
        
        String url = quickLink.getUrl();
        // Links without a URL are skipped; a missing label falls back to the URL.
        if(EndeavourStrings.isEmpty(url)) return;
        
        BasicLeafTreeNode node = new BasicLeafTreeNode();
        String label = quickLink.getLabel();
        if(EndeavourStrings.isEmpty(label)) node.setLabel(url);
        else node.setLabel(label);
        StringBuilder onClick = new StringBuilder();
        
        onClick.append("window.open(");
        // Appends the URL as a quoted JavaScript string literal inside the window.open call.
        JSUtil.addString(onClick, url);
        onClick.append(", '_blank');");
        node.setOnClick(onClick.toString());
        
        addChild(node);
    }
    
}
