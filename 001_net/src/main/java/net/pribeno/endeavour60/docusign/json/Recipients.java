/*
 * Keeps the ordered list of signers and, in the numbering overloads, numbers each one by its
 * position when it is added. The list is null until the first signer is added or a list is set.
 * Tab additions look a signer up by recipient ID and pass the tab on to it. When no signer
 * matches, they do nothing.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public class Recipients implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Signer> signers;

	public Recipients() {
		super();
	}

	public Recipients addSigner(Signer signer) {
		if (signers == null) {
			signers = new ArrayList<Signer>();
		}
		// Numbering by position: with two signers already present, this one gets routing order and
		// recipient ID "3", overwriting any values the signer carried.
		String routingOrder = String.valueOf(signers.size() + 1);
		signer.setRoutingOrder(routingOrder);
		signer.setRecipientId(routingOrder);
		signers.add(signer);
		return this;
	}

	/**
	 * Adds a signer to the list of signers
	 *
	 * @param fillInData
	 *            If true, fill in the missing data (e.g. client user id) based on
	 *            the signers' details, otherwise, add the signer as is.
	 */
	public Signer addSigner(Signer signer, boolean fillInData) {
		// Without fill-in, the signer is stored unchanged, with no routing order or recipient ID
		// assigned.
		if (!fillInData) {
			if (signers == null) {
				signers = new ArrayList<Signer>();
			}
			signers.add(signer);
			return signer;
		}

		// With fill-in, a new signer is built from only the name, email and client ID. The passed
		// object is not stored, and any tabs or status on it are left behind.
		if (signer.getClientUserId() != null && !signer.getClientUserId().isEmpty()) {
			return addSigner(signer.getName(), signer.getEmail(), signer.getClientUserId());
		}

		return addSigner(signer.getName(), signer.getEmail());
	}

	/**
	 * Creates a signer without adding it to the list of signers
	 */
	public static Signer createSigner(String name, String email, String userId) {
		// Unlike the adding overloads, this leaves routing order and recipient ID unset. A null or
		// empty user ID leaves the client ID null.
		Signer signer = new Signer();
		signer.setName(name);
		signer.setEmail(email);
		if (userId != null && !userId.isEmpty()) {
			signer.setClientUserId(userId);
		}

		return signer;
	}

	public Signer addSigner(String name, String email, String userId) {
		if (signers == null) {
			signers = new ArrayList<Signer>();
		}
		Signer signer = new Signer();
		signer.setName(name);
		signer.setEmail(email);
		if (userId != null && !userId.isEmpty()) {
			signer.setClientUserId(userId);
		}
		String routingOrder = String.valueOf(signers.size() + 1);
		signer.setRoutingOrder(routingOrder);
		signer.setRecipientId(routingOrder);
		signers.add(signer);
		return signer;
	}

	public Signer addSigner(String name, String email) {
		if (signers == null) {
			signers = new ArrayList<Signer>();
		}
		// The default client user ID is the signer's coming position, so the third signer gets
		// "3", the same as its recipient ID.
		String userId = String.valueOf(signers.size() + 1);
		return addSigner(name, email, userId);
	}

	public void addSignHereTab(SignHereTab tab, @NonNull String recipientId) {
		Signer signer = getSigner(recipientId);
		if (signer != null) {
			signer.addSignHereTab(tab);
		}
	}

	public void addFullNameTab(FullNameTab tab, @NonNull String recipientId) {
		Signer signer = getSigner(recipientId);
		if (signer != null) {
			signer.addFullNameTab(tab);
		}
	}

	public void addDateSignedTab(DateSignedTab tab, @NonNull String recipientId) {
		Signer signer = getSigner(recipientId);
		if (signer != null) {
			signer.addDateSignedTab(tab);
		}
	}

	public void addTitleTab(TitleTab tab, @NonNull String recipientId) {
		Signer signer = getSigner(recipientId);
		if (signer != null) {
			signer.addTitleTab(tab);
		}
	}

	/**
	 * Returns the signer by its ID, or null if it doesn't exist
	 */
	public Signer getSigner(@NonNull String recipientId) {
		Signer signer = null;
		// Linear scan that returns the first signer whose recipient ID equals the argument. The
		// signer list must already exist.
		for (Signer element : signers) {
			if (recipientId.equals(element.getRecipientId())) {
				signer = element;
				break;
			}
		}
		return signer;
	}

	public List<Signer> getSigners() {
		return signers;
	}

	public void setSigners(List<Signer> signers) {
		this.signers = signers;
	}

}
