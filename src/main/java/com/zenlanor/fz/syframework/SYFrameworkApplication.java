/*
 * Implemented by an Application so that SYFramework can call it back at startup.
 */
package com.zenlanor.fz.syframework;

public interface SYFrameworkApplication {
	
	public SYFramework getSYFramework();

	public void onSYFrameworkInit();
}
