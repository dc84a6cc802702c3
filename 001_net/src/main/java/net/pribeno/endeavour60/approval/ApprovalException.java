/*
 * Checked exception that carries a list of error messages, and its message is those messages
 * joined with ", ".
 */
package net.pribeno.endeavour60.approval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public class ApprovalException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private List<String> errorMessageList;

    public ApprovalException()
    {
        this(new ArrayList<>());
    }

    public ApprovalException(List<String> errorMessageList)
    {
        // A null list gives an empty message; the list is stored, not copied, so later additions
        // change getErrorMessageList but not the message.
        super(String.join(", ", errorMessageList == null ? Collections.emptyList() : errorMessageList));
        this.errorMessageList = errorMessageList;
    }

    public ApprovalException(String errorMessage)
    {
        this(new ArrayList<>(Collections.singletonList(errorMessage)));
    }

    /**
     * Never returns null; with no stored list, a new empty list is returned but not kept, so
     * adding to it does not change the exception.
     */
    public @NonNull List<String> getErrorMessageList()
    {
        List<String> errorMessageList = this.errorMessageList;
        return errorMessageList == null ? new ArrayList<>() : errorMessageList;
    }

    public void setErrorMessageList(List<String> errorMessageList)
    {
        this.errorMessageList = errorMessageList;
    }

    public void addErrorMessage(String errorMessage)
    {
        if(errorMessageList == null)
        {
            errorMessageList = new ArrayList<>();
        }
        errorMessageList.add(errorMessage);
    }

}
