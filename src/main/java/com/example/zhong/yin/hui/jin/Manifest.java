/*
 * Declares the app's custom permission name as a nested string constant.
 */
package com.example.zhong.yin.hui.jin;

public final class Manifest {

  //  应用的自定义权限
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.zhong.yin.hui.jin.permission.JPUSH_MESSAGE";}
}
