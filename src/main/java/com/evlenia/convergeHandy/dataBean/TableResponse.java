/*
 * Generic page of rows of T plus the server's total row count.
 */
package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TableResponse<T> implements Serializable {

    public int total;
    public ArrayList<T> rows;
}
