// Stand-in for org.garvovo.xsp.cdi.util.ContainerUtil (XPages Jakarta EE bridge, not served): hands back the CDI
// container for a bundle. Off the host one container runs for the whole program, so every bundle gets the
// running container.
package org.garvovo.xsp.cdi.util;

import jakarta.enterprise.inject.spi.CDI;

import org.osgi.framework.Bundle;

public class ContainerUtil {
	public static CDI<Object> getContainer(Bundle bundle) {
		return CDI.current();
	}
}
