/*
 * Keeps one process-wide list of FmDictVm file types behind a static instance. init creates that
 * instance and getInstance returns it, so getInstance gives null until init has run, and each
 * later init replaces the instance.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.FmDictVm;

import java.util.ArrayList;
import java.util.List;

public class SingleFinanceOrderFileType {

    /**
     * The empty starting list is always replaced by the constructor's argument, which may be null.
     */
    private List<FmDictVm> fileTypelist = new ArrayList<>();

    public List<FmDictVm> getFileTypelist() {
        return fileTypelist;
    }

    public void setFileTypelist(List<FmDictVm> fileTypelist) {
        this.fileTypelist = fileTypelist;
    }

    private static SingleFinanceOrderFileType instance;

    private SingleFinanceOrderFileType(List<FmDictVm> list) {
        this.fileTypelist = list;
    }

    public static SingleFinanceOrderFileType getInstance() {
        return instance;
    }

    /**
     * 在使用单例之前，必须调用本方法。一次程序，只调用一次，其他时候直接使用getInstance方法
     */
    public static void init(List<FmDictVm> fileTypelist) {
        // Stores the caller's list reference directly, so later changes to that list show through
        // getFileTypelist.
        instance = new SingleFinanceOrderFileType(fileTypelist);
    }
}
