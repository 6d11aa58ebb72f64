/*
 * Holds a nested data tree: the top level keeps an int N, one GEntity in G, a list of CityEnty
 * records in C and a list of strings in L, each behind a plain setter and getter. The nested types
 * are static, so they can be created without an outer ChangeQuickCity. No setter validates or
 * copies, so lists passed in are stored and returned as the same objects.
 */
package com.dalbevex.broker.bean;

import java.util.List;

/**
 *描述：城迅速切换的
 */
public class ChangeQuickCity {

    /**
     * Id : 101
     * PId : 100
     * Name : 北京
     * CPYin : b
     * CPYS : bj
     * Sort : 9
     * Domain : lab
     * FL : B
     * Lat : 0
     * Lon : 0
     * Areas : null
     */

    private int         N;
    /**
     * Null until setG is called, so getG().getDC() throws NullPointerException on an unfilled
     * instance.
     */
    private GEntity     G;
    /**
     * Stored as passed, so later changes the caller makes to this List show up through getC.
     */
    private List<CityEnty> C;
    private List<String>   L;

    public void setG(GEntity G) {
        this.G = G;
    }

    public void setN(int N) {
        this.N = N;
    }

    public void setC(List<CityEnty> C) {
        this.C = C;
    }

    public void setL(List<String> L) {
        this.L = L;
    }

    public GEntity getG() {
        return G;
    }

    public int getN(){
        return N;
    }

    public List<CityEnty> getC() {
        return C;
    }

    public List<String> getL() {
        return L;
    }
    public static class GEntity{
        /**
         * 27
         * [0,4,8,15,17,19,23,26,27]
         * */
        private int        DC;
        /**
         * Holds boxed Integers, and unboxing a null element into an int throws
         * NullPointerException.
         */
        private List<Integer> MC;

        public void setDC(int DC) {
            this.DC = DC;
        }

        public void setMC(List<Integer> MC) {
            this.MC = MC;
        }

        public int getDC() {
            return DC;
        }

        public List<Integer> getMC() {
            return MC;
        }
    }
    public static class CityEnty{
        /**
         * Id is a String while PId is an int, so the two cannot be compared without converting one
         * of them.
         */
        private String Id;
        private int    PId;
        private String Name;
        private String CPYin;
        private String CPYS;
        private int    Sort;
        private String Domain;
        private String FL;
        /**
         * Lat and Lon default to 0.0, so an unset coordinate reads the same as a real zero.
         */
        private double Lat;
        private double Lon;
        /**
         * Typed as Object, so callers must check the runtime type before casting; it is null by
         * default.
         */
        private Object Areas;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setPId(int PId) {
            this.PId = PId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setCPYin(String CPYin) {
            this.CPYin = CPYin;
        }

        public void setCPYS(String CPYS) {
            this.CPYS = CPYS;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public void setDomain(String Domain) {
            this.Domain = Domain;
        }

        public void setFL(String FL) {
            this.FL = FL;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public void setLon(double Lon) {
            this.Lon = Lon;
        }

        public void setAreas(Object Areas) {
            this.Areas = Areas;
        }

        public String getId() {
            return Id;
        }

        public int getPId() {
            return PId;
        }

        public String getName() {
            return Name;
        }

        public String getCPYin() {
            return CPYin;
        }

        public String getCPYS() {
            return CPYS;
        }

        public int getSort() {
            return Sort;
        }

        public String getDomain() {
            return Domain;
        }

        public String getFL() {
            return FL;
        }

        public double getLat() {
            return Lat;
        }

        public double getLon() {
            return Lon;
        }

        public Object getAreas() {
            return Areas;
        }
    }
}
