// Stand-in for the share SDK's Config.
package com.umeng.socialize;

public class Config {
    public static boolean OpenEditor;
}
