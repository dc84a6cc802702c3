// Stand-in for mibevio.xsp.controller.ArbitraryValidator (XPages controller framework, not served).
package mibevio.xsp.controller;

public class ArbitraryValidator implements javax.faces.validator.Validator<Object> {
	@Override
	public void validate(javax.faces.context.FacesContext context, javax.faces.component.UIComponent component, Object value) {
	}
}
