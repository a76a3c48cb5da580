/*
 * Plain holder for one ad's id, name and description, filled by JarLib.getAdInfo.
 */
package com.a.lib;

public class LibAdInfo {
	public String adId;
	public String adName;
	public String description;
}
