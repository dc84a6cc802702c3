package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element wrapping the folder list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "AvailableFolders")
public class AvailableFolders {

    // Nillable, so the element may be present yet marked nil, which unmarshals to null just as
    // absence does; check getFolders for null before use.
    @XmlElement(name = "Folders", required = true, nillable = true)
    protected Folders folders;

    /**
     * Gets the value of the folders property.
     * 
     * @return
     *     possible object is
     *     {@link Folders }
     *     
     */
    public Folders getFolders() {
        return folders;
    }

    /**
     * Sets the value of the folders property.
     * 
     * @param value
     *     allowed object is
     *     {@link Folders }
     *     
     */
    public void setFolders(Folders value) {
        this.folders = value;
    }


    // Holds the Folder entries; the list is reached only through the getter.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "folder"
    })
    public static class Folders {

        @XmlElement(name = "Folder")
        protected List<Folder> folder;

        // Creates the list on first access, so it is never null; callers change this live list
        // directly.
        public List<Folder> getFolder() {
            if (folder == null) {
                folder = new ArrayList<>();
            }
            return this.folder;
        }

    }

}
