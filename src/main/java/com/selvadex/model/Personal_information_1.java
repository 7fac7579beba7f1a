/*
 * Wraps one Personal_information_2 in the field cont, which is created non-null.
 */
package com.selvadex.model;

public class Personal_information_1 {

	public Personal_information_2 cont = new Personal_information_2();

}
