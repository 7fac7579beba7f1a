package com.selvadex.model;

import java.util.ArrayList;

/**
 * Holds a page of getTradingCont_2 comments and a package-private totalPage that is read through
 * its getter.
 */
public class getTradingCont_1 {
    int totalPage;
    public ArrayList<getTradingCont_2> list = new ArrayList<getTradingCont_2>();

    public int getTotalPage() {
        return totalPage;
    }
}
