/*
 * Session-scoped holder of dashboard entries for the current user's role. Construction reads the
 * role's configuration document from the internal dashboard view. It then builds one entry per
 * identifier of each registered awaiting-action and project-analysis contributor. The list getters
 * filter those entries by type, and getConfiguration looks one up by identifier.
 */
package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.dashboard.DashboardConfigEntry;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.dashboard.MyAwaitingActionContributor;
import net.pribeno.endeavour60.dashboard.ProjectAnalysisContributor;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@SessionScoped
@Named(DashboardConfiguration.BEAN_NAME)
public class DashboardConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BEAN_NAME = "dashboardConfig";

    /**
     * Keyed by contributor identifier; because project-analysis entries are added second, one
     * sharing an identifier with an awaiting-action entry replaces it.
     */
    private final Map<String,DashboardConfigEntry> itemList = new HashMap<>();
    
    public DashboardConfiguration() {
        // Throws IllegalStateException when the dashboard view has no entry for the role.
        loadMenu( UserInfo.getUserInfo().getRole() );
    }

    private void loadMenu(String role) {
        View view = DbKey.INTERNALDASHBOARD.getView("Dashboard");
        ViewEntry entry = view.getFirstEntryByKey( role, true );
        if( entry == null ) {
            throw new IllegalStateException( "No configuration found for role " + role );
        }
        Document doc = entry.getDocument();
        List<String> keyList;
        
        keyList = EndeavourUtil
                    .findExtensions( MyAwaitingActionContributor.class )
                    .stream()
                    .map( DashboardContributor::getIdentifier )
                    .collect( Collectors.toList() );
        for (String key : keyList) {
            itemList.put( key, DashboardConfigEntry.getAwaitingAction( doc, key ) );
        }
        
        keyList = EndeavourUtil
                    .findExtensions( ProjectAnalysisContributor.class )
                    .stream()
                    .filter( ProjectAnalysisContributor.class::isInstance )
                    .map( DashboardContributor::getIdentifier )
                    .collect( Collectors.toList() );
        for (String key : keyList) {
            itemList.put( key, DashboardConfigEntry.getProjectAnalysis( doc, key ) );
        }
    }
    
    /**
     * Reuses the instance stored in the session scope map under BEAN_NAME and creates and stores
     * one if absent, so each session builds its configuration once.
     */
    public static DashboardConfiguration get() {
        Map<String,Object> sessionScope = EndeavourUtil.getSessionScope();
        DashboardConfiguration config = (DashboardConfiguration) sessionScope.get(BEAN_NAME);
        if (config == null) {
            config = new DashboardConfiguration();
            sessionScope.put(BEAN_NAME, config);
        }
        return config;
    }
    
    /**
     * Entries come from a HashMap, so their order is unspecified.
     */
    public List<DashboardConfigEntry> getAwaitingActionList() {
        return itemList
                .values()
                .stream()
                .filter( v -> v.getType() == DashboardConfigEntry.Type.AwaitingAction )
                .collect(Collectors.toList());
    }
    
    /**
     * Only project-analysis entries marked important are returned; awaiting-action entries never
     * appear here.
     */
    public List<DashboardConfigEntry> getImportantList() {
        return itemList
                .values()
                .stream()
                .filter( v -> v.getType() == DashboardConfigEntry.Type.ProjectAnalysis )
                .filter( DashboardConfigEntry::isImportant )
                .collect(Collectors.toList());
    }

    /**
     * An unknown identifier yields an entry from getEmpty rather than null.
     */
    public DashboardConfigEntry getConfiguration(String key) {
        if (itemList.containsKey(key)) {
                return itemList.get(key);
        }
        return DashboardConfigEntry.getEmpty(key);
    }
}
