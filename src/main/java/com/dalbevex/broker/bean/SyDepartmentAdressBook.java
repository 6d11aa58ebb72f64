/*
 * Serializable holder of a SyDepartmentVm list, a SyAddressBook list and three ints, Cp, Ic and
 * Pc. Every field is read and written through plain accessors with no checks, and both lists start
 * out null.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.SyAddressBook;

import java.io.Serializable;
import java.util.List;

public class SyDepartmentAdressBook implements Serializable {
    private static final long serialVersionUID = -7181291567550993484L;
    private int Cp;
    private int Ic;
    private int Pc;
    private List<SyDepartmentVm> Dep;
    /**
     * Named like java.util.List; the declarations still compile because the name means the
     * interface in type positions.
     */
    private List<SyAddressBook> List;

    public List<SyDepartmentVm> getDep() {
        return Dep;
    }

    public void setDep(List<SyDepartmentVm> dep) {
        Dep = dep;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<SyAddressBook> getList() {
        return List;
    }

    /**
     * The lower-case parameter differs from the field, so the assignment needs no this.
     */
    public void setList(List<SyAddressBook> list) {
        List = list;
    }

    public int getCp() {
        return Cp;
    }

    public void setCp(int cp) {
        Cp = cp;
    }

    public int getIc() {
        return Ic;
    }

    public void setIc(int ic) {
        Ic = ic;
    }

    public int getPc() {
        return Pc;
    }

    public void setPc(int pc) {
        Pc = pc;
    }
}
