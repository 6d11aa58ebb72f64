/*
 * Holds a plain mutable data bean: four double percentages plus a nested chart payload. The
 * payload, FlotChartsTextEntity, pairs a list of FlotDataEntity points with a list of TitleEntity
 * id/name pairs. No method computes or validates anything, and each getter returns exactly what
 * its setter last stored. Lists are handed out as the same references, not copies.
 */
package com.dalbevex.broker.bean;

import java.util.List;

public class XuQiuData {

    /**
     * Null until setFlotChartsText is called, so readers must check before walking into the chart
     * lists.
     */
    private FlotChartsTextEntity FlotChartsText;
    /**
     * Stored as given: nothing checks the range or that the four percentages add up to any total,
     * and an unset one reads as 0.0.
     */
    private double ForSalePer;
    private double ForRentPer;
    private double ToBuyPer;
    private double ToRentPer;

    public void setFlotChartsText(FlotChartsTextEntity FlotChartsText) {
        this.FlotChartsText = FlotChartsText;
    }

    public void setForSalePer(double ForSalePer) {
        this.ForSalePer = ForSalePer;
    }

    public void setForRentPer(double ForRentPer) {
        this.ForRentPer = ForRentPer;
    }

    public void setToBuyPer(double ToBuyPer) {
        this.ToBuyPer = ToBuyPer;
    }

    public void setToRentPer(double ToRentPer) {
        this.ToRentPer = ToRentPer;
    }

    public FlotChartsTextEntity getFlotChartsText() {
        return FlotChartsText;
    }

    public double getForSalePer() {
        return ForSalePer;
    }

    public double getForRentPer() {
        return ForRentPer;
    }

    public double getToBuyPer() {
        return ToBuyPer;
    }

    public double getToRentPer() {
        return ToRentPer;
    }

    public static class FlotChartsTextEntity {
        /**
         * Null until setFlotData runs. getFlotData returns this same list, so a caller that edits
         * it edits the bean's data.
         */
        private List<FlotDataEntity> FlotData;
        private List<TitleEntity> Title;

        public void setFlotData(List<FlotDataEntity> FlotData) {
            this.FlotData = FlotData;
        }

        public void setTitle(List<TitleEntity> Title) {
            this.Title = Title;
        }

        public List<FlotDataEntity> getFlotData() {
            return FlotData;
        }

        public List<TitleEntity> getTitle() {
            return Title;
        }

        public static class FlotDataEntity {

            private String RelateId;
            private String TargetDate;
            /**
             * The long Date and the string TargetDate are set independently, so nothing keeps the
             * two consistent.
             */
            private long Date;
            /**
             * Unlike the outer percentages this is a float, so it keeps only about seven
             * significant digits.
             */
            private float Value;

            public void setRelateId(String RelateId) {
                this.RelateId = RelateId;
            }

            public void setTargetDate(String TargetDate) {
                this.TargetDate = TargetDate;
            }

            public void setDate(long Date) {
                this.Date = Date;
            }

            public void setValue(float Value) {
                this.Value = Value;
            }

            public String getRelateId() {
                return RelateId;
            }

            public String getTargetDate() {
                return TargetDate;
            }

            public long getDate() {
                return Date;
            }

            public float getValue() {
                return Value;
            }
        }

        /**
         * Only id and name are stored. No code here links an Id to any FlotDataEntity.
         */
        public static class TitleEntity {

            private String Id;
            private String Name;

            public void setId(String Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
