/*
 * Groups a signer's tabs into one list per kind, each created when the first tab of that kind
 * arrives. A single counter shared by all kinds numbers every tab added without an ID, so IDs run
 * across kinds in the order tabs arrive. The generic add routes a tab by its declared type to the
 * matching typed add. The all-tabs view flattens the lists back in a fixed kind order.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tabs implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each list is null until its first tab arrives or a list is set, and its getter returns it as
	 * it is, possibly null.
	 */
	private List<SignHereTab> signHereTabs;
	private List<InitialHereTab> initialHereTabs;
	private List<FullNameTab> fullNameTabs;
	private List<TitleTab> titleTabs;
	private List<DateSignedTab> dateSignedTabs;
	private List<CompanyTab> companyTabs;
	private List<DateTab> dateTabs;
	private List<NumberTab> numberTabs;
	private List<TextTab> textTabs;

	/**
	 * Next ID for a tab that arrives without one: a sign-here tab and then a text tab, both added
	 * bare, get "1" and "2". Tabs that bring their own ID do not advance the counter. Because the
	 * field is transient, Java serialization skips it, and a deserialized instance holds 0.
	 */
	private transient int nextTabId = 1;

	public void addTab(DocuSignTab tab) {
		// Each case casts to the class for its type, so a tab whose getTabType disagrees with its
		// class throws ClassCastException. Any type without a case falls to default and the tab is
		// not stored.
		switch (tab.getTabType()) {
		case Company:
			addCompanyTab((CompanyTab) tab);
			break;
		case Date:
			addDateTab((DateTab) tab);
			break;
		case Date_Signed:
			addDateSignedTab((DateSignedTab) tab);
			break;
		case Full_Name:
			addFullNameTab((FullNameTab) tab);
			break;
		case Initial_Here:
			addInitialHereTab((InitialHereTab) tab);
			break;
		case Number:
			addNumberTab((NumberTab) tab);
			break;
		case Sign_Here:
			addSignHereTab((SignHereTab) tab);
			break;
		case Text:
			addTextTab((TextTab) tab);
			break;
		case Title:
			addTitleTab((TitleTab) tab);
			break;
		default:
			break;
		}
	}

	public void addSignHereTab(SignHereTab tab) {
		if (signHereTabs == null) {
			signHereTabs = new ArrayList<SignHereTab>();
		}
		// A null or empty ID counts as missing. The tab object itself is changed, so the caller
		// sees the assigned ID afterwards.
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		signHereTabs.add(tab);
	}

	public void addTextTab(TextTab tab) {
		if (textTabs == null) {
			textTabs = new ArrayList<TextTab>();
		}
		// Same ID rule as for sign-here tabs, and each remaining typed add repeats it for its own
		// list.
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		textTabs.add(tab);
	}

	public void addNumberTab(NumberTab tab) {
		if (numberTabs == null) {
			numberTabs = new ArrayList<NumberTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		numberTabs.add(tab);
	}

	public void addDateTab(DateTab tab) {
		if (dateTabs == null) {
			dateTabs = new ArrayList<DateTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		dateTabs.add(tab);
	}

	public void addCompanyTab(CompanyTab tab) {
		if (companyTabs == null) {
			companyTabs = new ArrayList<CompanyTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		companyTabs.add(tab);
	}

	public void addInitialHereTab(InitialHereTab tab) {
		if (initialHereTabs == null) {
			initialHereTabs = new ArrayList<InitialHereTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		initialHereTabs.add(tab);
	}

	public void addFullNameTab(FullNameTab tab) {
		if (fullNameTabs == null) {
			fullNameTabs = new ArrayList<FullNameTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		fullNameTabs.add(tab);
	}

	public void addDateSignedTab(DateSignedTab tab) {
		if (dateSignedTabs == null) {
			dateSignedTabs = new ArrayList<DateSignedTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		dateSignedTabs.add(tab);
	}

	public void addTitleTab(TitleTab tab) {
		if (titleTabs == null) {
			titleTabs = new ArrayList<TitleTab>();
		}
		if (tab.getTabId() == null || tab.getTabId().isEmpty()) {
			tab.setTabId(String.valueOf(nextTabId));
			nextTabId++;
		}
		titleTabs.add(tab);
	}

	public List<SignHereTab> getSignHereTabs() {
		return signHereTabs;
	}

	public void setSignHereTabs(List<SignHereTab> signHereTabs) {
		this.signHereTabs = signHereTabs;
	}

	public List<FullNameTab> getFullNameTabs() {
		return fullNameTabs;
	}

	public void setFullNameTabs(List<FullNameTab> fullNameTabs) {
		this.fullNameTabs = fullNameTabs;
	}

	public List<TitleTab> getTitleTabs() {
		return titleTabs;
	}

	public void setTitleTabs(List<TitleTab> titleTabs) {
		this.titleTabs = titleTabs;
	}

	public List<DocuSignTab> getAllTabs() {
		// The result is a new list, but its elements are the stored tab objects. Order is by kind,
		// not by arrival, so a title tab added before a sign-here tab still comes after it.
		List<DocuSignTab> tabList = new ArrayList<DocuSignTab>();
		List<SignHereTab> signHereTabs = getSignHereTabs();
		if (signHereTabs != null && !signHereTabs.isEmpty()) {
			tabList.addAll(signHereTabs);
		}
		List<InitialHereTab> initialHereTabs = getInitialHereTabs();
		if (initialHereTabs != null && !initialHereTabs.isEmpty()) {
			tabList.addAll(initialHereTabs);
		}
		List<FullNameTab> fullNameTabs = getFullNameTabs();
		if (fullNameTabs != null && !fullNameTabs.isEmpty()) {
			tabList.addAll(fullNameTabs);
		}
		List<TitleTab> titleTabs = getTitleTabs();
		if (titleTabs != null && !titleTabs.isEmpty()) {
			tabList.addAll(titleTabs);
		}
		List<DateSignedTab> dateSignedTabs = getDateSignedTabs();
		if (dateSignedTabs != null && !dateSignedTabs.isEmpty()) {
			tabList.addAll(dateSignedTabs);
		}
		List<CompanyTab> companyTabs = getCompanyTabs();
		if (companyTabs != null && !companyTabs.isEmpty()) {
			tabList.addAll(companyTabs);
		}
		List<DateTab> dateTabs = getDateTabs();
		if (dateTabs != null && !dateTabs.isEmpty()) {
			tabList.addAll(dateTabs);
		}
		List<NumberTab> numberTabs = getNumberTabs();
		if (numberTabs != null && !numberTabs.isEmpty()) {
			tabList.addAll(numberTabs);
		}
		List<TextTab> textTabs = getTextTabs();
		if (textTabs != null && !textTabs.isEmpty()) {
			tabList.addAll(textTabs);
		}
		return tabList;
	}

	public List<InitialHereTab> getInitialHereTabs() {
		return initialHereTabs;
	}

	public List<DateSignedTab> getDateSignedTabs() {
		return dateSignedTabs;
	}

	public List<CompanyTab> getCompanyTabs() {
		return companyTabs;
	}

	public List<DateTab> getDateTabs() {
		return dateTabs;
	}

	public List<NumberTab> getNumberTabs() {
		return numberTabs;
	}

	public List<TextTab> getTextTabs() {
		return textTabs;
	}

	public int getNextTabId() {
		// Returns the ID the next bare tab would receive, without using it up.
		return nextTabId;
	}
}
