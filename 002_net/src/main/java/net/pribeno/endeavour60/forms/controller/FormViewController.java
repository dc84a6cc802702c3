package net.pribeno.endeavour60.forms.controller;

import java.util.List;

import javax.faces.model.SelectItem;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Interface providing the basic, additional functions for form views (i.e., those form pages that show all documents of a
 * form, not just the documents for a filtering dimension).
 */
public interface FormViewController {
    /**
     * Gets the service class.
     * @return service class; never {@code null}
     */
    public Class<?> getServiceClass(); 
   
    /**
     * Whether the view filter control is shown.
     */
    public boolean isShowViewFilter();
    
    /**
     * Options for the service filter drop-down.
     */
    public List<SelectItem> getServiceFilterInfo();
    
    /**
     * Gets the view title.
     * @return view title; never {@code null}
     */
    public String getViewTitle();
    
    /**
     * Whether the view title is escaped when rendered.
     */
    public boolean isViewTitleEscape();
    
    /**
     * Whether the search box is shown above the view.
     */
    public boolean isShowViewSearch();
    
    /**
     * Placeholder text for the view search box.
     */
    public String getViewSearchPlaceholder();
    
    /**
     * Gets column information used when FilterTables are built.
     * @return column information; may be {@code null}
     */
    public @Nullable List<@NonNull FilterColumnInfo> getFilterTableColumnInfo();
    
    /**
     * Should the view show the checkboxes column?
     * @return true to show
     */
    public boolean isShowViewCheckboxes();

    /**
     * Should the view always be full size?
     * @return true to show full view
     */
    public boolean isFullView();
        
    /**
     * @return Additional table row attributes script
     */
    public String getViewTableRowAttributesScript();
    
    /**
     * @return Additional table class
     */
    public String getViewTableAdditionalClasses();
    
    /**
     * @return table relationship
     */
    public String getViewTableRelProperty();
	
    /**
     * Amend this method to enable a toolbar status bar with text
     * @return true if status bar is enabled
     * @throws Exception 
     */
	public boolean isShowStatusBar() throws Exception;
	
	/**
	 * Extend this function on subclasses without unnecessary overriding of base class
	 * @return Text for status bar
	 * @throws Exception 
	 */
	public String getStatusBarText() throws Exception;
}
