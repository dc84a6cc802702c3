/*
 * Describes a signature field placed relative to an anchor text, with offsets that start at "0"
 * and units at "inches". It implements the common tab interface, but value and locked are fixed:
 * the getters always return null and the setters ignore their input. Its fixed tab type is what
 * the tab container switches on to file it in the sign-here list.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

public class SignHereTab implements DocuSignTab, Serializable {
	private static final long serialVersionUID = 1L;
	private String anchorYOffset;
	private String anchorXOffset;
	private String anchorUnits = "inches";
	private String anchorString;
	private String tabId;
	private String tabLabel;
	private String name;

	public SignHereTab() {
		super();
		anchorXOffset = "0";
		anchorYOffset = "0";
	}

	public static SignHereTab createTab(String anchorText, String tabName) {
		// The same text serves as both name and label. The tab ID is left unset so the tab
		// container assigns one when the tab is added.
		SignHereTab tab = new SignHereTab();
		tab.setAnchorString(anchorText);
		tab.setName(tabName);
		tab.setTabLabel(tabName);
		return tab;
	}

	@Override
	public String getAnchorYOffset() {
		return anchorYOffset;
	}

	@Override
	public void setAnchorYOffset(String anchorYOffset) {
		this.anchorYOffset = anchorYOffset;
	}

	@Override
	public String getAnchorXOffset() {
		return anchorXOffset;
	}

	@Override
	public void setAnchorXOffset(String anchorXOffset) {
		this.anchorXOffset = anchorXOffset;
	}

	@Override
	public String getAnchorString() {
		return anchorString;
	}

	@Override
	public void setAnchorString(String anchorString) {
		this.anchorString = anchorString;
	}

	@Override
	public String getTabId() {
		return tabId;
	}

	@Override
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAnchorUnits() {
		return anchorUnits;
	}

	@Override
	public void setAnchorUnits(String anchorUnits) {
		this.anchorUnits = anchorUnits;
	}

	@Override
	public String getTabLabel() {
		return tabLabel;
	}

	@Override
	public void setTabLabel(String tabLabel) {
		this.tabLabel = tabLabel;
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String value) {
		// Sign here tabs do not have any value
	}

	@Override
	public String getLocked() {
		return null;
	}

	@Override
	public void setLocked(String locked) {
		// Sign here tabs ignore the locked setting
	}

	@Override
	public TabType getTabType() {
		// Tabs.addTab casts by this value, so it must stay Sign_Here for this class.
		return TabType.Sign_Here;
	}

}
