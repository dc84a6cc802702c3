/*
 * Decides whether a pager can be hidden. It returns true when the pager's state reports no more
 * rows than one page shows, such as 20 rows at 25 per page, and false when no state is available.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.component.UIPager;
import com.ibm.xsp.component.xp.XspPager;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;

@ApplicationScoped
@Named("pagerHelper")
public class PagerHelper implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BEAN_NAME = "pagerHelper";
    
    public boolean isHidden(XspPager pager) {
        UIPager.PagerState pagerState = pager.createPagerState();
        if(pagerState != null && pagerState.getRowCount() <= pagerState.getRows()) return true;
        return false;
    }
    
    
}
