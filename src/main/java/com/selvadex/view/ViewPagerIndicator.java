/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.selvadex.view;

public class ViewPagerIndicator {
}
