/*
 * Application-scoped bean that, through the SimpleMap interface, maps a plan document's UNID to
 * its chain of ancestors. getValue starts at that document and follows parent UNIDs upward,
 * putting a LineageEntry for each level at the front of the list so the result reads from the
 * topmost ancestor down to the requested document. The map is read-only and setValue does nothing.
 */
package net.pribeno.endeavour60.plans.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.util.LinkedList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.plans.util.PlansUtils;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

@ApplicationScoped
@Named("plansFolderLineage")
public class FolderLineage implements SimpleMap<String, List> {

    /**
     * Immutable snapshot of one level of the lineage, holding its id, display name, form, parent
     * id, icon and project number.
     */
    public static class LineageEntry {
        private final String documentId_;
        private final String name_;
        private final String form_;
        private final String parentId_;
        private final String iconUrl_;
        private final String projectNo_;

        public LineageEntry(String documentId, String name, String form, String parentId, String iconUrl, String projectNo) {
            super();
            documentId_ = documentId;
            name_ = name;
            form_ = form;
            parentId_ = parentId;
            iconUrl_ = iconUrl;
            projectNo_ = projectNo;
        }

        public String getDocumentId() {
            return documentId_;
        }

        public String getName() {
            return name_;
        }

        public String getForm() {
            return form_;
        }

        public String getParentId() {
            return parentId_;
        }

        public String getIconUrl() {
            return iconUrl_;
        }

        public String getProjectNo() {
            return projectNo_;
        }

    }

    /**
     * Uses the container's bean when one resolves, otherwise a fresh instance.
     */
    public static FolderLineage get() {
        return EndeavourUtil.resolveBean(FolderLineage.class).orElseGet(() -> {
            return new FolderLineage();
        });
    }

    @Override
    public Class<List> getType(final String key) {
        return List.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<LineageEntry> getValue(String key) {
        // Because key is declared as a String, this check fails only for null, which therefore
        // throws.
        if (!(key instanceof String)) {
            throw new UnsupportedOperationException("key must be a String");
        }
        List<LineageEntry> result = new LinkedList<>();
        
        Document doc = DbKey.PLAN.getDocumentByUNID(key);
        // The walk stops at a missing, invalid or deleted document, or after a document with no
        // parent id.
        while (doc != null && doc.isValid() && !doc.isDeleted()) {
            String documentId = doc.getUniversalID();
            String form = doc.getItemValueString("Form");
            String name;
            // Project documents take their display name from ProjectName, while all other forms
            // use Name.
            if ("Project".equals(form)) {
                name = doc.getItemValueString("ProjectName");
            } else {
                name = doc.getItemValueString("Name");
            }
            String parentId = doc.getParentDocumentUNID();
            String iconUrl = PlansUtils.getIconUrl(form);
            String projectNo = doc.getItemValueString("ProjectNo");
            
            // Inserting at index 0 reverses the upward walk: starting at folder F under folder P
            // under project R, the visits F, P, R produce [R, P, F].
            result.add(0, new LineageEntry(documentId, name, form, parentId, iconUrl, projectNo));
            if (parentId != null && !parentId.isEmpty()) {
                doc = DbKey.PLAN.getDocumentByUNID(parentId);
            } else {
                doc = null;
            }
        }

        return result;
    }

    @Override
    public boolean isReadOnly(String key) {
        return true;
    }

    /**
     * Writes are ignored, matching isReadOnly always returning true.
     */
    @Override
    public void setValue(String key, List value) {
    }

}
