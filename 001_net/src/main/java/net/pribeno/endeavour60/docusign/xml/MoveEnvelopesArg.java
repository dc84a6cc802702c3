/*
 * Maps a move request: an account, a wrapped list of envelope ids, an optional source folder and a
 * required target folder. The elements may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** Moves envelopes from one folder to another. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MoveEnvelopesArg", propOrder = {})
public class MoveEnvelopesArg {

    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "EnvelopeIds", required = true)
    protected EnvelopeIds envelopeIds;
    // Only the source folder is optional; when it is null, its element is omitted.
    @XmlElement(name = "FolderFrom")
    protected FolderTypeInfo folderFrom;
    @XmlElement(name = "FolderTo", required = true)
    protected FolderTypeInfo folderTo;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"envelopeId"})
    public static class EnvelopeIds {

        // Each id becomes a repeated EnvelopeId string inside the EnvelopeIds wrapper.
        @XmlElement(name = "EnvelopeId", required = true)
        protected List<String> envelopeId;
    }
}
