/*
 * Turns any enumeration known to SelectItemEnum into select-widget items, named by its fully
 * qualified class name. An optional comma-separated exclude list removes options whose value text
 * matches exactly. With no exclusions, the whole list is converted in one call.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

/**
 * 
 * Provides a generic servlet for loading Enumerations.
 * 
 */
@Path("/enum")
public class EnumService {

    

    
    /**
     * Gets values for an enumeration for a select widget.
     * 
     * 
     */
    @Path("/select2")
    @GET
    @Tag(name = "Miscellaneous")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Return a list of values for an enumeration for a select widget.", description="Return a list of values for an enumeration for a select widget.")
    public List<Select2Item> getSelect2(
            @QueryParam("enum")  
            @Parameter(description = "The full java class path of the enumeration", example = "com.example.SomeEnum") 
            @NotEmpty
            @NonNull
            String className,
            @QueryParam("exclude")  
            @Parameter(description = "A comma delimited list of values to exclude") 
            String excludeTextList
            ) throws ClassNotFoundException {
        
        // An unknown class name results in ClassNotFoundException, which this method declares.
        List<SelectOption> itemList = SelectItemEnum.getSelectItemListForClassName(className);
        
        // For example, "A,B" becomes ["A","B"]; a null or empty parameter gives an empty list and
        // skips filtering.
        List<String> excludeList = EndeavourStrings.isEmpty(excludeTextList) ? new ArrayList<>() : 
            Arrays.asList(
                    EndeavourStrings.split(excludeTextList, ',')
            );
        
        // Without exclusions, the whole list goes through Select2Item.createList rather than the
        // per-item stream below.
        if(excludeList.isEmpty()) {
            return Select2Item.createList(itemList);
        }
        
        // Each option's value is compared by its toString() against the excluded strings with
        // exact, case-sensitive equality; the options that remain keep their original order.
        List<Select2Item> s2ItemList = itemList.stream()
            .filter((t) -> !excludeList.contains(t.getValue().toString()))
            .map(Select2Item::createFromSelectOption)
            .collect(Collectors.toList());
        
        return s2ItemList;
    }
}
