package com.ibm.datatools.metadata.wizards.miti.util;

import com.ibm.datatools.metadata.wizards.miti.MitiPlugin;

/**
 * Gives the wizard pages their texts from the plug-in's resource bundle.
 */
public class ResourceLoader {

	public static final ResourceLoader INSTANCE = new ResourceLoader();

	/**
	 * @return the key's text, or the key itself where the bundle has none
	 */
	public String queryString(String key) {
		return MitiPlugin.getResourceString(key);
	}
}
