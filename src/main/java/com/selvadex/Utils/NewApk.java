/*
 * Version-check response: a getVersion data object, created non-null, plus an error code and
 * message.
 */
package com.selvadex.Utils;

//版本检测更新接口中json数据解析类
public class NewApk{
	public getVersion data=new getVersion();
	int errcode;
	String errmsg;
}
