/*
 * Maps a folder tree in which each Folder holds a list of Folder children, so nesting can go to
 * any depth. Unlike most types here, propOrder fixes the children to the listed order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** An envelope folder and its sub folders. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Folder", propOrder = {"folderTypeInfo", "folderOwner", "hasSubFolders", "folders"})
public class Folder {

    @XmlElement(name = "FolderTypeInfo", required = true)
    protected FolderTypeInfo folderTypeInfo;
    @XmlElement(name = "FolderOwner")
    protected String folderOwner;
    @XmlElement(name = "HasSubFolders")
    protected Boolean hasSubFolders;
    // There is no wrapper element: each sub folder is a repeated Folders element of the same type.
    @XmlElement(name = "Folders")
    protected List<Folder> folders;
}
