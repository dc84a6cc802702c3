/*
 * Application-scoped bean that looks up a fixed list of named DataCache beans through variable
 * resolution, so it can list them or clear one or all of them. Names that resolve to null are
 * skipped both when listing and when clearing, so an absent cache bean does not stop the others
 * from being cleared.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.cache.DataCache;
import net.pribeno.endeavour60.util.EndeavourUtil;

@ApplicationScoped
@Named(CacheManager.BEAN_NAME)
public class CacheManager implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String BEAN_NAME = "cacheManager";
    
    /**
     * Only names listed here take part in getCacheList and the no-argument clearCache; a cache
     * bean that is not listed can still be reached by name.
     */
    public static final String[] cacheBeanList = {
        "projectCache",
        "userProjectList",
        "contractCache",
        "companyCache",
        "costCodeCache",
        "employeeCache",
        "vendorTeamCache",
        "organizationCache",
    };
    
    public DataCache getCache(String beanName) {
        // The cast throws ClassCastException if the name resolves to an object that is not a
        // DataCache; a null result passes through unchanged.
        return (DataCache)EndeavourUtil.resolveVariable(beanName);
    }
    
    public List<DataCache> getCacheList() {
        List<DataCache> cacheList = new ArrayList<>();
        for(String beanName : cacheBeanList) {
            DataCache cache = getCache(beanName);
            if (cache != null) {
                cacheList.add(cache);
            }
        }
        return cacheList;
    }

    public void clearCache() {
        for(String beanName : cacheBeanList) {
            clearCache(beanName);
        }
    }
    
    public void clearCache(String beanName) {
        DataCache cache = getCache(beanName);
        
        if (cache != null) {
            cache.clearCache();
        }
    }
}
