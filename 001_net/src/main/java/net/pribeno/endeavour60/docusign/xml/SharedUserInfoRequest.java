/*
 * Binds a single required UserId element naming a user; it serves as the User of both
 * SharedAccessItemRequest and SharedItemRequest.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedUserInfoRequest", propOrder = {

})
public class SharedUserInfoRequest {

    @XmlElement(name = "UserId", required = true)
    protected String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

}
