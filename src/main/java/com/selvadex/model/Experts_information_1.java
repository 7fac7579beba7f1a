/*
 * Expert detail holder that pairs one Experts_information_2 header with a list of
 * Experts_information_3 entries.
 */
package com.selvadex.model;

import java.util.ArrayList;

/**
 * 专家详细信息外部主类
 */
public class Experts_information_1 {
	public Experts_information_2 cont=new Experts_information_2();
	public ArrayList<Experts_information_3> list=new ArrayList<Experts_information_3>();
}
