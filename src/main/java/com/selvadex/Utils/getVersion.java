/*
 * Carries the second-level data of the version-check response: the Android version string and its
 * download link. It offers getters, setters and a toString that prints both fields.
 */
package com.selvadex.Utils;

/**
 * 功能：版本检测更新接口中json数据解析类（二级）
 *
 */
public class getVersion {
	String android_version;
    String android_link;

	public String getAndroid_version() {
		return android_version;
	}

	public String getAndroid_link() {
		return android_link;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public void setAndroid_link(String android_link) {
		this.android_link = android_link;
	}

	@Override
	public String toString() {
		return "getVersion [android_version=" + android_version
				+ ", android_link=" + android_link + "]";
	}

    
    
}
