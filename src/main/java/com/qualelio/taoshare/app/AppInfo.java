/*
 * Immutable record of an installed app's package name, label and APK size; the source directory
 * passed to the constructor is not kept.
 */
package com.qualelio.taoshare.app;

public final class AppInfo {
	public final String packageName;
	public final String label;
	public final long size;

	public AppInfo(String packageName, String sourceDir, String label, long size) {
		this.packageName = packageName;
		this.label = label;
		this.size = size;
	}

	/**
	 * Equality uses only package name and label, so size is ignored; hashCode sums the same two
	 * hashes to stay consistent.
	 */
	@Override
	public final boolean equals(Object pObject) {
		if ((pObject == null) || (!(pObject instanceof AppInfo))) {
			return false;
		}

		AppInfo info = (AppInfo) pObject;
		return (this.packageName.equals(info.packageName))
				&& (this.label.equals(info.label));
	}

	@Override
	public final int hashCode() {
		return this.packageName.hashCode() + this.label.hashCode();
	}
}
