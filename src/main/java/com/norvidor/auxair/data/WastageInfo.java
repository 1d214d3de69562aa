/*
 * Holds a code string and a list of entries, each a pair of strings, with plain getters and
 * setters.
 */
package com.norvidor.auxair.data;

import java.util.ArrayList;
import java.util.List;

public class WastageInfo {

    private String     code;

    /**
     * The list starts empty rather than null, so getList returns an empty list until setList
     * replaces it, possibly with null.
     */
    private List<WastageData> list = new ArrayList<WastageData>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<WastageData> getList() {
        return list;
    }

    public void setList(List<WastageData> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each WastageData needs an enclosing WastageInfo instance to be
     * created.
     */
    public class WastageData {

        String dtval;
        
        String dval;

        public String getDtval() {
            return dtval;
        }

        public void setDtval(String dtval) {
            this.dtval = dtval;
        }

        public String getDval() {
            return dval;
        }

        public void setDval(String dval) {
            this.dval = dval;
        }
    }

}
