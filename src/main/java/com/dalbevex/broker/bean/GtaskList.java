/*
 * Carries one list of AgentTaskEntity items together with three int values Cp, Ic and Pc, all set
 * and read through plain accessors. AgentTaskEntity is a static nested class, so entries are
 * created without an enclosing GtaskList instance. No field is validated or derived from another.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class GtaskList {

    /**
     * Primitive ints, so when a setter never runs these read as 0 rather than null.
     */
    private int Cp;
    private int Ic;
    private int Pc;
    /**
     * The field and the setter parameter are both named List, yet the declared type still resolves
     * to java.util.List, because a type position only looks up type names.
     */
    private List<AgentTaskEntity> List;

    public void setCp(int Cp) {
        this.Cp = Cp;
    }

    public void setIc(int Ic) {
        this.Ic = Ic;
    }

    public void setPc(int Pc) {
        this.Pc = Pc;
    }

    public void setList(List<AgentTaskEntity> List) {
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

    public List<AgentTaskEntity> getList() {
        return List;
    }

    public static class AgentTaskEntity {

        private int RemindType;
        private String OperateKey;
        private String DemandId;
        private int DemandType;
        private String Title;
        /**
         * Both times are kept as raw strings. Nothing here parses them or relates them to
         * TimeOutDay, which is a separate int that defaults to 0.
         */
        private String RemindTime;
        private String TimeOutTime;
        private int TimeOutDay;

        public void setRemindType(int RemindType) {
            this.RemindType = RemindType;
        }

        public void setOperateKey(String OperateKey) {
            this.OperateKey = OperateKey;
        }

        public void setDemandId(String DemandId) {
            this.DemandId = DemandId;
        }

        public void setDemandType(int DemandType) {
            this.DemandType = DemandType;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setRemindTime(String RemindTime) {
            this.RemindTime = RemindTime;
        }

        public void setTimeOutTime(String TimeOutTime) {
            this.TimeOutTime = TimeOutTime;
        }

        public void setTimeOutDay(int TimeOutDay) {
            this.TimeOutDay = TimeOutDay;
        }

        public int getRemindType() {
            return RemindType;
        }

        public String getOperateKey() {
            return OperateKey;
        }

        public String getDemandId() {
            return DemandId;
        }

        public int getDemandType() {
            return DemandType;
        }

        public String getTitle() {
            return Title;
        }

        public String getRemindTime() {
            return RemindTime;
        }

        public String getTimeOutTime() {
            return TimeOutTime;
        }

        public int getTimeOutDay() {
            return TimeOutDay;
        }
    }
}
