package com.selvadex.Utils;

import android.webkit.WebChromeClient;

/**
 * 类：myWebChromeClient
 * 功能：自己定义WebChromeClient类
 */
public class myWebChromeClient extends WebChromeClient {

  
}
