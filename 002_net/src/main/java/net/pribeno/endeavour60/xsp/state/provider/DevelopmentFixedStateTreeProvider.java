/*
 * Supplies a hard-coded state tree, assembled with fluent StateNode builder calls each time the
 * tree is requested.
 */
package net.pribeno.endeavour60.xsp.state.provider;

import net.pribeno.endeavour60.xsp.state.StateNode;

/**
 * <code>DevelopmentFixedStateTreeProvider</code> uses a hard coded state tree.<br>
 * For development purposes only.<br>
 */
public class DevelopmentFixedStateTreeProvider implements StateTreeProvider {

	@Override
	public net.pribeno.endeavour60.xsp.state.StateNode getStateTree() throws Exception {
		// The root has four children: contractsAndPayments with a nested basics node, accounting,
		// quickLinks, and tabContainerTest, which names an xpage and holds tab1 and tab2 under
		// rootTabContainer.
		StateNode rootNode = StateNode.root().childrenComponent("rootDynamicContent")
				.child(StateNode.create("contractsAndPayments").customControl("testComponent1")
						.childrenComponent("dynamicContent1")
						.child(StateNode.create("basics").customControl("testComponent2"))
						)
				.child(StateNode.create("accounting"))
				.child(StateNode.create("quickLinks"))
				.child(
						StateNode.create("tabContainerTest").xpage("tabContainerTest")
									.childrenComponent("rootTabContainer")
									.child(StateNode.create("tab1").customControl("testTab1"))
									.child(StateNode.create("tab2").customControl("testTab2"))
						);
		return rootNode;
	}

}
