/*
 * Holds the current user's saved search queries for the session, grouped first by query type and
 * then by query key. The constructor reads the user's category of the "(ObjectHashByUserID)" view.
 * saveQuery and removeQuery change both the in-memory maps and the document that
 * HashStorageBean.getDocument finds or creates for the query's storage key. One document can list
 * several users in its UserIDs item, and removing a query drops only the current user from that
 * list.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.search.SearchQuery;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@SessionScoped
@Named("searchQueryStore")
public class SearchQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String beanName="searchQueryStore";
    
    private Map<String, Map<String, SearchQuery>> searchQueryMap;
    

    public SearchQueryBean() {
        String userId = UserInfo.getUserInfo().getEmployeeId();
        View view = DbKey.INTERNALDASHBOARD.getView("(ObjectHashByUserID)");
        
        ViewNavigator viewNav = view.createViewNavFromCategory(userId);
        
        searchQueryMap = new ConcurrentHashMap<>();
        
        for(ViewEntry entry: viewNav) {
            String type = NullUtil.toString(entry.getColumnValue("Type", String.class));
            
            // Only entries whose Type column contains "Query" are loaded, so other stored objects
            // in the same category are ignored.
            if(EndeavourStrings.isEmpty(type) || !type.contains("Query")) continue;
            
            Map<String, SearchQuery> queryMap;
            // Entries of one type share one inner map. A new inner map reaches searchQueryMap only
            // after a query is read into it, so a type with no readable query gets no entry.
            if(searchQueryMap.containsKey(type)) {
                queryMap = Objects.requireNonNull(searchQueryMap.get(type));
            } else {
                queryMap = new ConcurrentHashMap<>();
            }
            
            try {
                Document doc = entry.getDocument();
                SearchQuery query = (SearchQuery) doc.getItemValueCustomData("Value");
                queryMap.put(query.getQueryKey(), query);

                searchQueryMap.put(type, queryMap);

            } catch (ClassNotFoundException | IOException e) {
                // does nothing
            }
            
            
        }
        
        
    }
    
    public static SearchQueryBean get() {
        return EndeavourUtil.resolveBean(SearchQueryBean.class).orElseGet(SearchQueryBean::new);
    }

    public List<Select2Item> getSelectList(String searchType) {
        List<Select2Item> itemList = new ArrayList<>();

        Map<String, SearchQuery> searches = searchQueryMap.get(searchType);
        // An unknown type, or one without queries, gives an empty list; the order follows the
        // map's iteration, which ConcurrentHashMap does not fix.
        if(searches != null && !searches.isEmpty()) {
            searches.forEach((key, value)->{
                Select2Item item = Select2Item.createFromValueLabel(key, value.getLabel());
                itemList.add(item);
            });
        }

        return itemList;
    }

    public SearchQuery getQuery(String searchType, String key) {
        // Throws NullPointerException when no queries of this type are held, and returns null for
        // an unknown key within a known type.
        return Objects.requireNonNull(searchQueryMap.get(searchType)).get(key);
    }

    public void saveQuery(String searchType, SearchQuery query) throws IOException {
        if(query==null) return;

        String queryKey = query.getQueryKey();
        String hashKey = query.getHashStorageKey();
        String userId = UserInfo.getUserInfo().getEmployeeId();

        // Goes through getSearchQueryMap so that a map set by setSearchQueryMap is the one
        // updated; the cache is keyed by query key, the document by the separate storage key.
        Map<String, SearchQuery> typeSearchQueryMap = getSearchQueryMap().computeIfAbsent(searchType, key -> new ConcurrentHashMap<>());
        typeSearchQueryMap.put(queryKey, query);

        Document doc = HashStorageBean.getDocument(hashKey);
        List<String> userIdList;
        if(EndeavourDominoUtil.hasItem(doc, "UserIDs")) {
            userIdList = NullUtil.getItemValues(Objects.requireNonNull(doc), "UserIDs", String.class);
            // The current user is appended once; a document without UserIDs gets the user id as a
            // single value.
            if(userIdList!=null && !userIdList.contains(userId)) {
                userIdList.add(userId);
                doc.replaceItemValue("UserIDs", userIdList);
            }
        } else {
            doc.replaceItemValue("UserIDs", userId);
        }
        // Type and Value are overwritten on every save.
        doc.replaceItemValue("Type", query.getHashStorageType());
        doc.replaceItemValue("Value", query);
        doc.save(true, false);
    }

    public void removeQuery(String searchType, SearchQuery query) throws IOException {
        if(query==null) return;

        String userId = UserInfo.getUserInfo().getEmployeeId();
        String hashKey = query.getHashStorageKey();
        String queryKey = query.getQueryKey();
        // computeIfAbsent leaves an empty map behind for a type that had none.
        Map<String, SearchQuery> typeSearchQueryMap = getSearchQueryMap().computeIfAbsent(searchType, key -> new ConcurrentHashMap<>());
        typeSearchQueryMap.remove(queryKey);

        Document doc = HashStorageBean.getDocument(hashKey);
        // The document is saved only when the user was listed. It is never deleted and keeps its
        // Value and the other listed user ids.
        if(doc != null) {
        
            List<String> userIdList;
            userIdList = NullUtil.getItemValues(doc, "UserIDs", String.class);
            if(userIdList.contains(userId)) {
                userIdList.remove(userId);
                doc.replaceItemValue("UserIDs", userIdList);
                doc.save(true, false);
            }
        }
    }

    public Map<String, Map<String, SearchQuery>> getSearchQueryMap() {
        return searchQueryMap;
    }
    public void setSearchQueryMap(Map<String, Map<String, SearchQuery>> searchQueryMap) {
        this.searchQueryMap = searchQueryMap;
    }

}
