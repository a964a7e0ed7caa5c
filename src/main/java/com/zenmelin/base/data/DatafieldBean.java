/*
 * Pairs a table name with its column names; DownloadDao passes one to its data helper's
 * constructor.
 */
package com.zenmelin.base.data;

import java.util.List;

/**
 * 表名和字段列表
 */
public class DatafieldBean {

    public String table;
    public List<String> listfield;

    public DatafieldBean(String table, List<String> listfield) {
        this.table = table;
        this.listfield = listfield;
    }
}
