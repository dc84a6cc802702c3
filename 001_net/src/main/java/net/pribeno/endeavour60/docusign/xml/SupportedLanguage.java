/*
 * Binds the allowed email languages to their XML codes, which JAXB matches exactly in both
 * directions.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** A language the envelope emails can be written in. */
@XmlType(name = "SupportedLanguage")
@XmlEnum
public enum SupportedLanguage {

    @XmlEnumValue("en") EN,
    @XmlEnumValue("de") DE,
    @XmlEnumValue("es") ES,
    @XmlEnumValue("fr") FR,
    @XmlEnumValue("it") IT,
    @XmlEnumValue("ja") JA,
    @XmlEnumValue("ko") KO,
    @XmlEnumValue("nl") NL,
    @XmlEnumValue("pt") PT,
    /**
     * Region-qualified codes use an underscore and keep the region in upper case, so pt_BR, zh_CN
     * and zh_TW must be written exactly this way.
     */
    @XmlEnumValue("pt_BR") PT_BR,
    @XmlEnumValue("ru") RU,
    @XmlEnumValue("zh_CN") ZH_CN,
    @XmlEnumValue("zh_TW") ZH_TW;
}
