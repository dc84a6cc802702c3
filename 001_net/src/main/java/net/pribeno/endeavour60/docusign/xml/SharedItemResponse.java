/*
 * Binds the answer for one shared item: the user, plus an optional share setting, item type and
 * ErrorDetails, in any order since propOrder is empty. It is the element type of the SharedItems
 * list in SharedAccessItemResponse.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedItemResponse", propOrder = {

})
public class SharedItemResponse {

    @XmlElement(name = "User", required = true)
    protected SharedUserInfoResponse user;
    // Unlike in SharedItemRequest, share setting and item type are optional here, so callers must
    // allow null from these getters.
    @XmlElement(name = "Shared")
    @XmlSchemaType(name = "string")
    protected SharedAccessShareType shared;
    @XmlElement(name = "ItemType")
    @XmlSchemaType(name = "string")
    protected SharedAccessItemType itemType;
    // Error details scoped to this one item, separate from the ErrorDetails field on the enclosing
    // SharedAccessItemResponse.
    @XmlElement(name = "ErrorDetails")
    protected ErrorDetails errorDetails;

    public SharedUserInfoResponse getUser() {
        return user;
    }

    public void setUser(SharedUserInfoResponse value) {
        this.user = value;
    }

    public SharedAccessShareType getShared() {
        return shared;
    }

    public void setShared(SharedAccessShareType value) {
        this.shared = value;
    }

    public SharedAccessItemType getItemType() {
        return itemType;
    }

    public void setItemType(SharedAccessItemType value) {
        this.itemType = value;
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(ErrorDetails value) {
        this.errorDetails = value;
    }

}
