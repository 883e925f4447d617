/*
 * Holds one SharedInstance, created lazily when InstanceHolder is first accessed.
 */
package com.mivorio.dev649829.app791304;

public final class SharedInstance {
			
	private SharedInstance() {
	}

    static final class InstanceHolder {
        public static final SharedInstance instance = new SharedInstance();
    }
    
}
