// Stand-in for mibevio.xsp.controller.ComponentMapAdapter (XPages controller framework, not served).
package mibevio.xsp.controller;

public interface ComponentMapAdapter {
}
