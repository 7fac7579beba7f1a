/*
 * Holds update information: a download URL, a description, a version number and a data length,
 * through plain getters and setters. The boxed Integer fields stay null until they are set.
 */
package com.selvadex.Utils;

public class ObjUpData {
private String loadUrl;
private String desc;
private Integer version;
private Integer dataLen;
public String getLoadUrl() {
return loadUrl;
}
public void setLoadUrl(String loadUrl) {
this.loadUrl = loadUrl;
}
public String getDesc() {
return desc;
}
public void setDesc(String desc) {
this.desc = desc;
}
public Integer getDataLen() {
return dataLen;
}
public void setDataLen(Integer dataLen) {
this.dataLen = dataLen;
}
public Integer getVersion() {
return version;
}
public void setVersion(Integer version) {
this.version = version;
}
}
