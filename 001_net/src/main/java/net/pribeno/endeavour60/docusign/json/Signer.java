/*
 * Holds one signer's identity, routing position and status, plus a tab container created when the
 * first tab is added. Each single-tab method forwards to that container, which assigns a tab ID
 * when the tab lacks one.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

public class Signer implements Serializable {

	private static final long serialVersionUID = 1L;
	private String recipientId;
	private String name;
	private String email;
	private String routingOrder;
	private String clientUserId;
	private String status;
	/**
	 * Null until a tab is added or a container is set.
	 */
	private Tabs tabs;

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Tabs getTabs() {
		return tabs;
	}

	public void setTabs(Tabs tabs) {
		this.tabs = tabs;
	}

	public void addSignHereTab(SignHereTab tab) {
		if (tabs == null) {
			tabs = new Tabs();
		}
		tabs.addSignHereTab(tab);
	}

	public void addFullNameTab(FullNameTab tab) {
		if (tabs == null) {
			tabs = new Tabs();
		}
		tabs.addFullNameTab(tab);
	}

	public void addDateSignedTab(DateSignedTab tab) {
		if (tabs == null) {
			tabs = new Tabs();
		}
		tabs.addDateSignedTab(tab);
	}

	public void addTitleTab(TitleTab tab) {
		if (tabs == null) {
			tabs = new Tabs();
		}
		tabs.addTitleTab(tab);
	}

	/**
	 * Copies tab references, not tab objects, from the given container in its fixed kind order.
	 * Tabs without IDs get them from this signer's counter, and each tab object is then shared by
	 * both containers.
	 */
	public void addTabs(Tabs tabs) {
		if (this.tabs == null) {
			this.tabs = new Tabs();
		}
		for (DocuSignTab tab : tabs.getAllTabs()) {
			this.tabs.addTab(tab);
		}
	}

	public String getRoutingOrder() {
		return routingOrder;
	}

	public void setRoutingOrder(String routingOrder) {
		this.routingOrder = routingOrder;
	}

	public String getClientUserId() {
		return clientUserId;
	}

	public void setClientUserId(String clientUserId) {
		this.clientUserId = clientUserId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
