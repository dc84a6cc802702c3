package net.pribeno.endeavour60.xsp.state.controller;

/**
 * <code>BasicStateNodeController</code> is a basic implementation of <code>StateNodeController</code> interface.<br>
 */
public class BasicStateNodeController implements StateNodeController {
	
	private static final long serialVersionUID = 1L;

	@Override
	public String getStateNodeTitle() {
		// Always returns null, which the interface allows because the title is declared nullable.
		return null;
	}
	
}
