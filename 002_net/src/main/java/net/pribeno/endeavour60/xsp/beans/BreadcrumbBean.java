/*
 * Session-scoped bean that works out breadcrumb titles for state node instances and caches them
 * per session by the node's state path string. For a node whose argument is a UNID, getTitle loads
 * the document through the node's form controller, or its parent's, and uses the document's
 * breadcrumb title. In the other cases, or when that title is empty, evaluateNodeTitle derives a
 * title from the state node definition. The first title computed for a path is reused for the rest
 * of the session.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.util.ValueBindingUtil;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;

@SessionScoped
@Named(BreadcrumbBean.BEAN_NAME)
public class BreadcrumbBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String BEAN_NAME = "breadcrumbInfo";
    
    /**
     * ConcurrentHashMap rejects null values, so each stored title has first gone through the
     * empty-title fallbacks in evaluateNodeTitle.
     */
    private final Map<String, String> titleCache;
    
    /**
     * Returns the container-managed session instance when one resolves, otherwise a fresh
     * unmanaged instance whose cache is not shared.
     */
    public static BreadcrumbBean get() {
        return EndeavourUtil.resolveBean(BreadcrumbBean.class)
                .orElseGet(BreadcrumbBean::new);
    }
    
    public BreadcrumbBean() {
        titleCache = new ConcurrentHashMap<>();
    }
    
    public String getTitle(StateNodeInstance node) {
        String key = node.toStatePathString();
        // The check and the put are separate steps, so concurrent calls for the same path may each
        // compute the title before it is cached.
        if(!titleCache.containsKey(key)) {
            String unid = node.getArgument();
            if(EndeavourStrings.isNotEmpty(unid) && EndeavourStrings.isUnid(unid)) {
                AbstractFormController<?> formController = node.getFormController();
                // Only one level up is tried: if neither this node nor its direct parent has a
                // controller, the node definition supplies the title.
                if(formController == null) {
                    StateNodeInstance parentNode = node.getParent();
                    if(parentNode != null) {
                        formController = parentNode.getFormController();
                    }
                }
                if(formController != null) {
                    String title;
                    try {
                        CMSDocument doc = formController.getForm(unid);
                        if(doc != null && doc.isLoaded()) {
                            title = doc.getBreadcrumbTitle();
                        } else {
                            title = null;
                        }
                    } catch(IllegalStateException ise) {
                        // Couldn't get the form - just evaluate the state node
                        title = null;
                    }
                    
                    // Default to the state node's title
                    if(EndeavourStrings.isEmpty(title)) {
                        title = evaluateNodeTitle(node);
                    }

                    // Cached even when it came from the fallback, so a missing document is not
                    // looked up again in this session.
                    titleCache.put(key, title);
                } else {
                    String title = evaluateNodeTitle(node);
                    titleCache.put(key, title);
                }
            } else {
                String title = evaluateNodeTitle(node);
                titleCache.put(key, title);
            }
        }
        return titleCache.get(key);
    }
    
    private String evaluateNodeTitle(StateNodeInstance node) {
        String title = node.getNode().getTitle();
        // The "$_default" marker means the title comes from translations: node id "projects" with
        // no argument gives key StateNode.projects, and with argument "x" gives
        // StateNode.projects.x.
        if("$_default".equals(title)) {
            String argument = node.getArgument();
            if(EndeavourStrings.isEmpty(argument)) {
                String titleKey = new StringBuilder("StateNode.")
                        .append(node.getId())
                        .toString();
                title = Translation.translate(titleKey);
            } else {
                String titleKey = new StringBuilder("StateNode.")
                        .append(node.getId())
                        .append('.')
                        .append(argument)
                        .toString();
                title = Translation.translate(titleKey);
            }
        } else if(ValueBindingUtil.isValueBindingExpression(title)) {
            ValueBinding vb = FacesContext.getCurrentInstance().getApplication().createValueBinding(title);
            title = NullUtil.toString(vb.getValue(FacesContext.getCurrentInstance()));
        }
        // Used when translation, evaluation or the raw title yields an empty value.
        if(EndeavourStrings.isEmpty(title)) {
            title = node.getId();
        }
        return title;
    }
}
