/*
 * Names a map type from string keys to JSF components and adds no members.
 */
package org.garvovo.xsp.extlib.query;

import java.util.Map;

import javax.faces.component.UIComponent;

public interface ICacheContainer extends Map<String, UIComponent> {

}
