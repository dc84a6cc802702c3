/*
 * Builds a request body with one new user per contact. Each user gets the contact's first name,
 * last name and email, the given company id, the same two product entries and, when roleId is
 * non-empty, a one-element role list. equals, hashCode and toString depend only on the resulting
 * users list.
 */
package net.pribeno.endeavour60.acc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.util.EndeavourStrings;

public class ProjectUserPost {

	private List<ProjectUserNew> users;

	public static ProjectUserPost create(String companyId, String roleId, List<Contact> contactList) {

		ProjectUserPost data = new ProjectUserPost();

		// Every user is given these two product entries, build and docs, each with member, and the
		// same list object is passed to each of them.
		List<ProjectUserProduct> productList = new ArrayList<ProjectUserProduct>();
		productList.add(ProjectUserProduct.create("build", "member"));
		productList.add(ProjectUserProduct.create("docs", "member"));

		List<ProjectUserNew> userList = new ArrayList<ProjectUserNew>();

		// An empty contactList gives an empty users list rather than null. A null contactList
		// throws NullPointerException here.
		for (Contact contact : contactList) {
			ProjectUserNew user = new ProjectUserNew();
			user.setFirstName(contact.getFirstName());
			user.setLastName(contact.getLastName());
			user.setEmail(contact.getEmail());
			user.setCompanyId(companyId);
			user.setProducts(productList);
			// When roleId fails this check, setRoleIds is never called, and the user keeps
			// whatever role ids ProjectUserNew holds by default.
			if (EndeavourStrings.isNotEmpty(roleId)) {
				// Arrays.asList returns a fixed-size list, so this single role cannot be added to
				// or removed later.
				user.setRoleIds(Arrays.asList(roleId));
			}
			userList.add(user);
		}

		data.setUsers(userList);
		return data;

	}

	/**
	 * @return the users
	 */
	public List<ProjectUserNew> getUsers() {
		return users;
	}

	/**
	 * @param users
	 *            the users to set
	 */
	public void setUsers(List<ProjectUserNew> users) {
		this.users = users;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ProjectUserPost))
			return false;
		ProjectUserPost other = (ProjectUserPost) o;
		if (!other.canEqual((Object) this))
			return false;
		Object this$users = this.getUsers();
		Object other$users = other.getUsers();
		// Compares the users lists through List.equals, which matches elements pairwise in order.
		if (this$users == null ? other$users != null : !this$users.equals(other$users))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof ProjectUserPost;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $users = this.getUsers();
		// A null users list adds 43, giving 102.
		result = result * PRIME + ($users == null ? 43 : $users.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ProjectUserPost(users=" + this.getUsers() + ")";
	}

	
}
