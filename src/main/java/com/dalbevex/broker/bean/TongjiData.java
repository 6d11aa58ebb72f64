/*
 * Holds a tree of plain mutable data beans: an outer TongjiData with an int NewCustomer, one
 * ThisMonthOtherEntity, one LastMonthOtherEntity, one TaskEntity and a List of DemandEntity.
 * Nothing here computes, validates or links values. Each setter stores its argument in the
 * matching field and each getter returns that field, so callers can fill the graph in any order
 * and read it back the same way. The three record types share an identical field layout but are
 * separate classes, so data moves between them only by copying field by field.
 */
package com.dalbevex.broker.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists. A new instance therefore starts with
 * NewCustomer at 0 and every object field null until its setter runs, and getters on an unfilled
 * instance return those defaults rather than failing.
 */
public class TongjiData {

    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int NewCustomer;
    /**
     * Holds the reference passed to setThisMonthOther. Replacing it does not touch LastMonthOther,
     * even though both types carry the same fields.
     */
    private ThisMonthOtherEntity ThisMonthOther;
    /**
     * The only nested type here with a layout of its own, so it is not interchangeable with the
     * other three.
     */
    private TaskEntity Task;
    private LastMonthOtherEntity LastMonthOther;
    /**
     * Stored as given, so the list the caller passed and the one getDemand returns are the same
     * object, and adding or removing elements through either is seen by both.
     */
    private List<DemandEntity> Demand;

    /**
     * Every setter in this file assigns straight to its field with no checks, so negative counts,
     * null strings and null lists are all accepted.
     */
    public void setNewCustomer(int NewCustomer) {
        this.NewCustomer = NewCustomer;
    }

    public void setThisMonthOther(ThisMonthOtherEntity ThisMonthOther) {
        this.ThisMonthOther = ThisMonthOther;
    }

    public void setTask(TaskEntity Task) {
        this.Task = Task;
    }

    public void setLastMonthOther(LastMonthOtherEntity LastMonthOther) {
        this.LastMonthOther = LastMonthOther;
    }

    /**
     * Accepts null, which leaves getDemand returning null, so callers iterating the result must
     * check for that.
     */
    public void setDemand(List<DemandEntity> Demand) {
        this.Demand = Demand;
    }

    /**
     * Field and accessor names differ in case: the field is NewCustomer, while the getter and
     * setter pair implies the bean property newCustomer. Code that maps by field name and code
     * that maps by property name therefore see different keys.
     */
    public int getNewCustomer() {
        return NewCustomer;
    }

    public ThisMonthOtherEntity getThisMonthOther() {
        return ThisMonthOther;
    }

    public TaskEntity getTask() {
        return Task;
    }

    public LastMonthOtherEntity getLastMonthOther() {
        return LastMonthOther;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter this object's state.
     */
    public List<DemandEntity> getDemand() {
        return Demand;
    }

    /**
     * There are no equals or hashCode overrides, here or in any class in this file, so two
     * instances holding the same values are equal only by identity.
     */
    public static class ThisMonthOtherEntity {

        /**
         * The four String identifiers start as null and are never checked for format or presence.
         */
        private String Id;
        private String CompanyId;
        private String DepartmentId;
        private String AreaId;
        /**
         * DemandType and StatType are plain ints with no range enforced here, so any int is kept,
         * including 0 for an unset value.
         */
        private int DemandType;
        private int StatType;
        /**
         * StatDate is kept as text and never parsed. It is not tied to Year, Month, Day or Week,
         * so setStatDate with a new value leaves Month at whatever it held before.
         */
        private String StatDate;
        private int Year;
        private int Month;
        private int Day;
        private int Week;
        /**
         * DemandTotal is not derived from House, Shop and Office, since each of the four is
         * written only by its own setter. A total of 5 with parts 1, 1 and 1 is stored as is.
         */
        private int DemandTotal;
        private int House;
        private int Shop;
        private int Office;
        /**
         * ImgTotal likewise stands apart from ImgOther and ImgHouseModel, and nothing here sums
         * them.
         */
        private int ImgTotal;
        private int ImgOther;
        private int ImgHouseModel;
        /**
         * Follow through Finish are independent int fields, each defaulting to 0.
         */
        private int Follow;
        private int FieldSurvey;
        private int TakeSee;
        private int SurveyTake;
        private int DemandStatus;
        private int Effectivity;
        private int RunOff;
        private int Finish;
        /**
         * The four Object fields accept any value, including boxed numbers, strings or null.
         * Readers must check the runtime type before casting, or a ClassCastException follows.
         */
        private Object FieldType1;
        private Object Field1;
        private Object FieldType2;
        private Object Field2;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public void setDepartmentId(String DepartmentId) {
            this.DepartmentId = DepartmentId;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public void setDemandType(int DemandType) {
            this.DemandType = DemandType;
        }

        public void setStatType(int StatType) {
            this.StatType = StatType;
        }

        /**
         * Stores the string untouched, so whatever format the caller uses is kept exactly.
         */
        public void setStatDate(String StatDate) {
            this.StatDate = StatDate;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public void setMonth(int Month) {
            this.Month = Month;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public void setWeek(int Week) {
            this.Week = Week;
        }

        /**
         * Overwrites DemandTotal only, so House, Shop and Office keep their previous values.
         */
        public void setDemandTotal(int DemandTotal) {
            this.DemandTotal = DemandTotal;
        }

        public void setHouse(int House) {
            this.House = House;
        }

        public void setShop(int Shop) {
            this.Shop = Shop;
        }

        public void setOffice(int Office) {
            this.Office = Office;
        }

        public void setImgTotal(int ImgTotal) {
            this.ImgTotal = ImgTotal;
        }

        public void setImgOther(int ImgOther) {
            this.ImgOther = ImgOther;
        }

        public void setImgHouseModel(int ImgHouseModel) {
            this.ImgHouseModel = ImgHouseModel;
        }

        public void setFollow(int Follow) {
            this.Follow = Follow;
        }

        public void setFieldSurvey(int FieldSurvey) {
            this.FieldSurvey = FieldSurvey;
        }

        public void setTakeSee(int TakeSee) {
            this.TakeSee = TakeSee;
        }

        public void setSurveyTake(int SurveyTake) {
            this.SurveyTake = SurveyTake;
        }

        public void setDemandStatus(int DemandStatus) {
            this.DemandStatus = DemandStatus;
        }

        public void setEffectivity(int Effectivity) {
            this.Effectivity = Effectivity;
        }

        public void setRunOff(int RunOff) {
            this.RunOff = RunOff;
        }

        public void setFinish(int Finish) {
            this.Finish = Finish;
        }

        /**
         * Takes Object, so the compiler accepts any argument, and a primitive passed here is
         * autoboxed; for example, 3 becomes an Integer.
         */
        public void setFieldType1(Object FieldType1) {
            this.FieldType1 = FieldType1;
        }

        public void setField1(Object Field1) {
            this.Field1 = Field1;
        }

        public void setFieldType2(Object FieldType2) {
            this.FieldType2 = FieldType2;
        }

        public void setField2(Object Field2) {
            this.Field2 = Field2;
        }

        /**
         * Getters mirror the setters one to one and have no side effects, so reading in any order
         * returns the last values written.
         */
        public String getId() {
            return Id;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getDepartmentId() {
            return DepartmentId;
        }

        public String getAreaId() {
            return AreaId;
        }

        public int getDemandType() {
            return DemandType;
        }

        public int getStatType() {
            return StatType;
        }

        public String getStatDate() {
            return StatDate;
        }

        public int getYear() {
            return Year;
        }

        public int getMonth() {
            return Month;
        }

        public int getDay() {
            return Day;
        }

        public int getWeek() {
            return Week;
        }

        public int getDemandTotal() {
            return DemandTotal;
        }

        public int getHouse() {
            return House;
        }

        public int getShop() {
            return Shop;
        }

        public int getOffice() {
            return Office;
        }

        public int getImgTotal() {
            return ImgTotal;
        }

        public int getImgOther() {
            return ImgOther;
        }

        public int getImgHouseModel() {
            return ImgHouseModel;
        }

        public int getFollow() {
            return Follow;
        }

        public int getFieldSurvey() {
            return FieldSurvey;
        }

        public int getTakeSee() {
            return TakeSee;
        }

        public int getSurveyTake() {
            return SurveyTake;
        }

        public int getDemandStatus() {
            return DemandStatus;
        }

        public int getEffectivity() {
            return Effectivity;
        }

        public int getRunOff() {
            return RunOff;
        }

        public int getFinish() {
            return Finish;
        }

        /**
         * Returns the stored value typed as Object, and callers cast it themselves.
         */
        public Object getFieldType1() {
            return FieldType1;
        }

        public Object getField1() {
            return Field1;
        }

        public Object getFieldType2() {
            return FieldType2;
        }

        public Object getField2() {
            return Field2;
        }
    }

    /**
     * Holds two identifier strings, a date string and six int fields, three ending in Remind and
     * three ending in TimeOut. Like the other types, it only stores what its setters receive.
     */
    public static class TaskEntity {

        /**
         * Unlike the record types, this has no Id, CompanyId or AreaId field; DepartmentId and
         * EmployeeId are its only identifiers.
         */
        private String DepartmentId;
        private String EmployeeId;
        private String StatDate;
        /**
         * Each Remind value and its matching TimeOut value are separate fields, and nothing keeps
         * one in any relation to the other.
         */
        private int PanRemind;
        private int KeRemind;
        private int PicRemind;
        private int PanTimeOut;
        private int KeTimeOut;
        private int PicTimeOut;

        public void setDepartmentId(String DepartmentId) {
            this.DepartmentId = DepartmentId;
        }

        public void setEmployeeId(String EmployeeId) {
            this.EmployeeId = EmployeeId;
        }

        public void setStatDate(String StatDate) {
            this.StatDate = StatDate;
        }

        /**
         * Does no range check, so a negative value is stored unchanged.
         */
        public void setPanRemind(int PanRemind) {
            this.PanRemind = PanRemind;
        }

        public void setKeRemind(int KeRemind) {
            this.KeRemind = KeRemind;
        }

        public void setPicRemind(int PicRemind) {
            this.PicRemind = PicRemind;
        }

        public void setPanTimeOut(int PanTimeOut) {
            this.PanTimeOut = PanTimeOut;
        }

        public void setKeTimeOut(int KeTimeOut) {
            this.KeTimeOut = KeTimeOut;
        }

        public void setPicTimeOut(int PicTimeOut) {
            this.PicTimeOut = PicTimeOut;
        }

        public String getDepartmentId() {
            return DepartmentId;
        }

        public String getEmployeeId() {
            return EmployeeId;
        }

        /**
         * StatDate is a String here, as in the record types, so comparing dates across objects
         * compares text unless the caller parses it.
         */
        public String getStatDate() {
            return StatDate;
        }

        public int getPanRemind() {
            return PanRemind;
        }

        public int getKeRemind() {
            return KeRemind;
        }

        public int getPicRemind() {
            return PicRemind;
        }

        public int getPanTimeOut() {
            return PanTimeOut;
        }

        public int getKeTimeOut() {
            return KeTimeOut;
        }

        public int getPicTimeOut() {
            return PicTimeOut;
        }
    }

    /**
     * Has exactly the same fields and accessors as ThisMonthOtherEntity yet is a separate type. An
     * instance of one cannot be assigned to a variable of the other, so moving data between them
     * means calling each of the thirty setters.
     */
    public static class LastMonthOtherEntity {

        /**
         * Field names and order match the other two record types, so a change to one layout has to
         * be repeated in ThisMonthOtherEntity and DemandEntity to keep them aligned.
         */
        private String Id;
        private String CompanyId;
        private String DepartmentId;
        private String AreaId;
        private int DemandType;
        private int StatType;
        private String StatDate;
        private int Year;
        private int Month;
        private int Day;
        private int Week;
        private int DemandTotal;
        private int House;
        private int Shop;
        private int Office;
        private int ImgTotal;
        private int ImgOther;
        private int ImgHouseModel;
        private int Follow;
        private int FieldSurvey;
        private int TakeSee;
        private int SurveyTake;
        private int DemandStatus;
        private int Effectivity;
        private int RunOff;
        private int Finish;
        /**
         * As in ThisMonthOtherEntity, these hold any Object or null and need a type check before
         * use.
         */
        private Object FieldType1;
        private Object Field1;
        private Object FieldType2;
        private Object Field2;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public void setDepartmentId(String DepartmentId) {
            this.DepartmentId = DepartmentId;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public void setDemandType(int DemandType) {
            this.DemandType = DemandType;
        }

        public void setStatType(int StatType) {
            this.StatType = StatType;
        }

        /**
         * Overwrites only StatDate, so Year, Month, Day and Week keep their previous values.
         */
        public void setStatDate(String StatDate) {
            this.StatDate = StatDate;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public void setMonth(int Month) {
            this.Month = Month;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public void setWeek(int Week) {
            this.Week = Week;
        }

        public void setDemandTotal(int DemandTotal) {
            this.DemandTotal = DemandTotal;
        }

        public void setHouse(int House) {
            this.House = House;
        }

        public void setShop(int Shop) {
            this.Shop = Shop;
        }

        public void setOffice(int Office) {
            this.Office = Office;
        }

        public void setImgTotal(int ImgTotal) {
            this.ImgTotal = ImgTotal;
        }

        public void setImgOther(int ImgOther) {
            this.ImgOther = ImgOther;
        }

        public void setImgHouseModel(int ImgHouseModel) {
            this.ImgHouseModel = ImgHouseModel;
        }

        public void setFollow(int Follow) {
            this.Follow = Follow;
        }

        public void setFieldSurvey(int FieldSurvey) {
            this.FieldSurvey = FieldSurvey;
        }

        public void setTakeSee(int TakeSee) {
            this.TakeSee = TakeSee;
        }

        public void setSurveyTake(int SurveyTake) {
            this.SurveyTake = SurveyTake;
        }

        public void setDemandStatus(int DemandStatus) {
            this.DemandStatus = DemandStatus;
        }

        public void setEffectivity(int Effectivity) {
            this.Effectivity = Effectivity;
        }

        public void setRunOff(int RunOff) {
            this.RunOff = RunOff;
        }

        /**
         * Finish is the last int field; the fields after it are Object-typed and default to null
         * rather than 0.
         */
        public void setFinish(int Finish) {
            this.Finish = Finish;
        }

        public void setFieldType1(Object FieldType1) {
            this.FieldType1 = FieldType1;
        }

        public void setField1(Object Field1) {
            this.Field1 = Field1;
        }

        public void setFieldType2(Object FieldType2) {
            this.FieldType2 = FieldType2;
        }

        public void setField2(Object Field2) {
            this.Field2 = Field2;
        }

        public String getId() {
            return Id;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getDepartmentId() {
            return DepartmentId;
        }

        public String getAreaId() {
            return AreaId;
        }

        public int getDemandType() {
            return DemandType;
        }

        public int getStatType() {
            return StatType;
        }

        public String getStatDate() {
            return StatDate;
        }

        public int getYear() {
            return Year;
        }

        public int getMonth() {
            return Month;
        }

        public int getDay() {
            return Day;
        }

        public int getWeek() {
            return Week;
        }

        public int getDemandTotal() {
            return DemandTotal;
        }

        public int getHouse() {
            return House;
        }

        public int getShop() {
            return Shop;
        }

        public int getOffice() {
            return Office;
        }

        public int getImgTotal() {
            return ImgTotal;
        }

        public int getImgOther() {
            return ImgOther;
        }

        public int getImgHouseModel() {
            return ImgHouseModel;
        }

        public int getFollow() {
            return Follow;
        }

        public int getFieldSurvey() {
            return FieldSurvey;
        }

        public int getTakeSee() {
            return TakeSee;
        }

        public int getSurveyTake() {
            return SurveyTake;
        }

        public int getDemandStatus() {
            return DemandStatus;
        }

        public int getEffectivity() {
            return Effectivity;
        }

        public int getRunOff() {
            return RunOff;
        }

        public int getFinish() {
            return Finish;
        }

        public Object getFieldType1() {
            return FieldType1;
        }

        public Object getField1() {
            return Field1;
        }

        public Object getFieldType2() {
            return FieldType2;
        }

        public Object getField2() {
            return Field2;
        }
    }

    /**
     * The same thirty-field layout again. TongjiData holds any number of these in its Demand list,
     * including none when that list is empty or null.
     */
    public static class DemandEntity {

        /**
         * Each list element is its own object, so setting a field on one element leaves the others
         * unchanged.
         */
        private String Id;
        private String CompanyId;
        private String DepartmentId;
        private String AreaId;
        private int DemandType;
        private int StatType;
        private String StatDate;
        private int Year;
        private int Month;
        private int Day;
        private int Week;
        /**
         * As in the other record types, DemandTotal is stored as given and not recomputed from
         * House, Shop and Office.
         */
        private int DemandTotal;
        private int House;
        private int Shop;
        private int Office;
        private int ImgTotal;
        private int ImgOther;
        private int ImgHouseModel;
        private int Follow;
        private int FieldSurvey;
        private int TakeSee;
        private int SurveyTake;
        private int DemandStatus;
        private int Effectivity;
        private int RunOff;
        private int Finish;
        /**
         * Object-typed, so one element's Field1 may hold a different runtime type than another's
         * in the same list.
         */
        private Object FieldType1;
        private Object Field1;
        private Object FieldType2;
        private Object Field2;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public void setDepartmentId(String DepartmentId) {
            this.DepartmentId = DepartmentId;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public void setDemandType(int DemandType) {
            this.DemandType = DemandType;
        }

        public void setStatType(int StatType) {
            this.StatType = StatType;
        }

        /**
         * Stores the date text without parsing, so elements of the Demand list are not ordered by
         * it unless the caller sorts them.
         */
        public void setStatDate(String StatDate) {
            this.StatDate = StatDate;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public void setMonth(int Month) {
            this.Month = Month;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public void setWeek(int Week) {
            this.Week = Week;
        }

        /**
         * Writes only this element's DemandTotal; other list elements and the outer TongjiData are
         * untouched.
         */
        public void setDemandTotal(int DemandTotal) {
            this.DemandTotal = DemandTotal;
        }

        public void setHouse(int House) {
            this.House = House;
        }

        public void setShop(int Shop) {
            this.Shop = Shop;
        }

        public void setOffice(int Office) {
            this.Office = Office;
        }

        public void setImgTotal(int ImgTotal) {
            this.ImgTotal = ImgTotal;
        }

        public void setImgOther(int ImgOther) {
            this.ImgOther = ImgOther;
        }

        public void setImgHouseModel(int ImgHouseModel) {
            this.ImgHouseModel = ImgHouseModel;
        }

        public void setFollow(int Follow) {
            this.Follow = Follow;
        }

        public void setFieldSurvey(int FieldSurvey) {
            this.FieldSurvey = FieldSurvey;
        }

        public void setTakeSee(int TakeSee) {
            this.TakeSee = TakeSee;
        }

        public void setSurveyTake(int SurveyTake) {
            this.SurveyTake = SurveyTake;
        }

        public void setDemandStatus(int DemandStatus) {
            this.DemandStatus = DemandStatus;
        }

        public void setEffectivity(int Effectivity) {
            this.Effectivity = Effectivity;
        }

        public void setRunOff(int RunOff) {
            this.RunOff = RunOff;
        }

        public void setFinish(int Finish) {
            this.Finish = Finish;
        }

        public void setFieldType1(Object FieldType1) {
            this.FieldType1 = FieldType1;
        }

        public void setField1(Object Field1) {
            this.Field1 = Field1;
        }

        public void setFieldType2(Object FieldType2) {
            this.FieldType2 = FieldType2;
        }

        public void setField2(Object Field2) {
            this.Field2 = Field2;
        }

        public String getId() {
            return Id;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public String getDepartmentId() {
            return DepartmentId;
        }

        public String getAreaId() {
            return AreaId;
        }

        public int getDemandType() {
            return DemandType;
        }

        public int getStatType() {
            return StatType;
        }

        public String getStatDate() {
            return StatDate;
        }

        public int getYear() {
            return Year;
        }

        public int getMonth() {
            return Month;
        }

        public int getDay() {
            return Day;
        }

        public int getWeek() {
            return Week;
        }

        public int getDemandTotal() {
            return DemandTotal;
        }

        public int getHouse() {
            return House;
        }

        public int getShop() {
            return Shop;
        }

        public int getOffice() {
            return Office;
        }

        public int getImgTotal() {
            return ImgTotal;
        }

        public int getImgOther() {
            return ImgOther;
        }

        public int getImgHouseModel() {
            return ImgHouseModel;
        }

        public int getFollow() {
            return Follow;
        }

        public int getFieldSurvey() {
            return FieldSurvey;
        }

        public int getTakeSee() {
            return TakeSee;
        }

        public int getSurveyTake() {
            return SurveyTake;
        }

        public int getDemandStatus() {
            return DemandStatus;
        }

        public int getEffectivity() {
            return Effectivity;
        }

        public int getRunOff() {
            return RunOff;
        }

        /**
         * Returns the primitive directly, so an unset value reads as 0.
         */
        public int getFinish() {
            return Finish;
        }

        public Object getFieldType1() {
            return FieldType1;
        }

        public Object getField1() {
            return Field1;
        }

        public Object getFieldType2() {
            return FieldType2;
        }

        /**
         * Returns the last value passed to setField2, or null if it was never called.
         */
        public Object getField2() {
            return Field2;
        }
    }
}
