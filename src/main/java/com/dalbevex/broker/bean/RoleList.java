/*
 * Holds a list of RoleBean entries alongside three int values, Cp, Ic and Pc. Every field is set
 * and read through plain setters and getters that do no checks. RoleBean is a nested static class
 * holding a string Id and Name and an int Type and Count, and it is accessed the same way.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class RoleList {
    private int Cp;
    private int Ic;
    private int Pc;
    /**
     * This field is named List, like java.util.List, but in type positions the name still resolves
     * to the interface, so the declarations here compile.
     */
    private List<RoleBean> List;

    public void setCp(int Cp) {
        this.Cp = Cp;
    }

    public void setIc(int Ic) {
        this.Ic = Ic;
    }

    public void setPc(int Pc) {
        this.Pc = Pc;
    }

    public void setList(List<RoleBean> List) {
        this.List = List;
    }

    public int getCp() {
        return Cp;
    }

    public int getIc() {
        return Ic;
    }

    public int getPc() {
        return Pc;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show in this object;
     * it is null until setList runs.
     */
    public List<RoleBean> getList() {
        return List;
    }

    public static class RoleBean {
        private String Id;
        private String Name;
        private int Type;
        private int Count;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getType() {
            return Type;
        }

        public int getCount() {
            return Count;
        }
    }
}
