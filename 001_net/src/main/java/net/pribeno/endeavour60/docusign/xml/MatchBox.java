/*
 * Maps a rectangle on a page as five int elements, which may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** An area of a page matched against the fields of an uploaded document. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MatchBox", propOrder = {})
public class MatchBox {

    // All five fields are primitives, so missing elements read as 0 and every field is always
    // written. An untouched box therefore marshals as page 0 at 0,0 with size 0 by 0.
    @XmlElement(name = "PageNumber")
    protected int pageNumber;
    @XmlElement(name = "XPosition")
    protected int xPosition;
    @XmlElement(name = "YPosition")
    protected int yPosition;
    @XmlElement(name = "Width")
    protected int width;
    @XmlElement(name = "Height")
    protected int height;
}
