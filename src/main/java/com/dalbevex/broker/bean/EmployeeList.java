/*
 * Holds a list of employee records with three int counters, Cp, Ic and Pc, kept alongside it. Each
 * EmployeeBean carries string and int fields plus two lists of Id/Value pairs, DepEntity and
 * RoEntity, and is Parcelable so Android can pass it between components. Parceling runs
 * writeToParcel field by field, and CREATOR rebuilds the bean through the Parcel constructor,
 * which must read in the same order; the nested lists are written and read the same way through
 * their own CREATOR fields. EmployeeList itself is not Parcelable, so only the beans inside it can
 * travel through a Parcel.
 */
package com.dalbevex.broker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：员工
 */
public class EmployeeList {

    /**
     * Cp, Ic and Pc are plain ints that read 0 until set, and nothing here relates them to the
     * size of List.
     */
    private int Cp;
    private int Ic;
    private int        Pc;
    /**
     * A field named List can sit beside the java.util.List type because Java keeps type and
     * variable names apart; in setList the same-named parameter shadows the field, hence
     * this.List.
     */
    private List<EmployeeBean> List;

    public void setCp(int Cp){
        this.Cp=Cp;
    }

    public void setIc(int Ic){
        this.Ic=Ic;
    }

    public void setPc(int Pc){
        this.Pc=Pc;
    }

    public void setList(List<EmployeeBean> List){
        this.List=List;
    }

    public int getCp(){
        return Cp;
    }

    public int getIc(){
        return Ic;
    }

    public int getPc(){
        return Pc;
    }

    public List<EmployeeBean> getList(){
        return List;
    }

    public static class EmployeeBean implements Parcelable {
        /**
         * Android finds this public static field by the name CREATOR when unparceling, so its name
         * and type must stay; createFromParcel hands the Parcel to the constructor below.
         */
        public static final Parcelable.Creator<EmployeeBean> CREATOR = new Parcelable.Creator<EmployeeBean>() {
            @Override
            public EmployeeBean createFromParcel(Parcel source){
                return new EmployeeBean(source);
            }

            // Returns an array of nulls of the requested size, for reading arrays of beans.
            @Override
            public EmployeeBean[] newArray(int size){
                return new EmployeeBean[size];
            }
        };
        private static final long serialVersionUID=1L;
        private String Id;
        private String Na;

        private String      Sp;
        private String      Fsp;
        private int         Sex;
        private String      Icon;
        private String      Tel1;
        private String      Tel2;
        private String      Tel3;
        private String      Em;
        private int         St;
        private String      Ct;
        private String      Lt;
        private int         Br;
        private List<DepEntity> Dep;
        private List<RoEntity> Ro;

        public void setId(String Id){
            this.Id=Id;
        }

        public void setNa(String Na){
            this.Na=Na;
        }

        public void setSp(String Sp){
            this.Sp=Sp;
        }

        public void setFsp(String Fsp){
            this.Fsp=Fsp;
        }

        public void setSex(int Sex){
            this.Sex=Sex;
        }

        public void setIcon(String Icon){
            this.Icon=Icon;
        }

        public void setTel1(String Tel1){
            this.Tel1=Tel1;
        }

        public void setTel2(String Tel2){
            this.Tel2=Tel2;
        }

        public void setTel3(String Tel3){
            this.Tel3=Tel3;
        }

        public void setEm(String Em){
            this.Em=Em;
        }

        public void setSt(int St){
            this.St=St;
        }

        public void setCt(String Ct){
            this.Ct=Ct;
        }

        public void setLt(String Lt){
            this.Lt=Lt;
        }

        public void setBr(int Br){
            this.Br=Br;
        }

        public void setDep(List<DepEntity> Dep){
            this.Dep=Dep;
        }

        public void setRo(List<RoEntity> Ro){
            this.Ro=Ro;
        }

        public String getId(){
            return Id;
        }

        public String getNa(){
            return Na;
        }

        /**
         * Declared to return Object, so callers get the String field but must cast to use String
         * methods; getFsp is the same.
         */
        public Object getSp(){
            return Sp;
        }

        public Object getFsp(){
            return Fsp;
        }

        public int getSex(){
            return Sex;
        }

        public String getIcon(){
            return Icon;
        }

        public String getTel1(){
            return Tel1;
        }

        public String getTel2(){
            return Tel2;
        }

        public String getTel3(){
            return Tel3;
        }

        public String getEm(){
            return Em;
        }

        public int getSt(){
            return St;
        }

        public String getCt(){
            return Ct;
        }

        public String getLt(){
            return Lt;
        }

        /**
         * Boxes the int Br into an Integer returned as Object, so callers must cast and unbox to
         * get the number.
         */
        public Object getBr(){
            return Br;
        }

        public List<DepEntity> getDep(){
            return Dep;
        }

        public List<RoEntity> getRo(){
            return Ro;
        }

        /**
         * 0 marks no special contents such as file descriptors.
         */
        @Override
        public int describeContents(){
            return 0;
        }

        /**
         * Writes the fields in a fixed order that the Parcel constructor reads back one for one;
         * adding, dropping or reordering a write without the matching read shifts every later
         * value and breaks the rebuilt bean.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags){
            dest.writeString(this.Id);
            dest.writeString(this.Na);
            dest.writeString(this.Sp);
            dest.writeString(this.Fsp);
            dest.writeInt(this.Sex);
            dest.writeString(this.Icon);
            dest.writeString(this.Tel1);
            dest.writeString(this.Tel2);
            dest.writeString(this.Tel3);
            dest.writeString(this.Em);
            dest.writeInt(this.St);
            dest.writeString(this.Ct);
            dest.writeString(this.Lt);
            dest.writeInt(this.Br);
            // writeList writes each element's type with it, so Parcelable elements go out with
            // their class name and their own writeToParcel.
            dest.writeList(this.Dep);
            dest.writeList(this.Ro);
        }

        public EmployeeBean(){
        }

        /**
         * Called by CREATOR; each read mirrors a write above, strings with readString and ints
         * with readInt.
         */
        protected EmployeeBean(Parcel in){
            this.Id=in.readString();
            this.Na=in.readString();
            this.Sp=in.readString();
            this.Fsp=in.readString();
            this.Sex=in.readInt();
            this.Icon=in.readString();
            this.Tel1=in.readString();
            this.Tel2=in.readString();
            this.Tel3=in.readString();
            this.Em=in.readString();
            this.St=in.readInt();
            this.Ct=in.readString();
            this.Lt=in.readString();
            this.Br=in.readInt();
            // readList appends into an existing list, so a fresh ArrayList is made first; the
            // class loader lets the Parcel find each element's CREATOR.
            this.Dep=new ArrayList<>();
            in.readList(this.Dep,DepEntity.class.getClassLoader());
            this.Ro=new ArrayList<>();
            in.readList(this.Ro,RoEntity.class.getClassLoader());
        }

        /**
         * An Id/Value pair parceled as two strings, Id first; its Parcel constructor reads them in
         * that same order.
         */
        public static class RoEntity implements Parcelable {
            /**
             * Id : DSZ
             * Value : DSZ
             */

            private String Id;
            private String Value;

            public RoEntity(){
            }

            protected RoEntity(Parcel in){
                this.Id=in.readString();
                this.Value=in.readString();
            }

            public void setId(String Id){
                this.Id=Id;
            }

            public void setValue(String Value){
                this.Value=Value;
            }

            public String getId(){
                return Id;
            }

            public String getValue(){
                return Value;
            }

            @Override
            public int describeContents(){
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags){
                dest.writeString(this.Id);
                dest.writeString(this.Value);
            }

            /**
             * Needed by the readList call in EmployeeBean to rebuild each element of Ro.
             */
            public static final Parcelable.Creator<RoEntity> CREATOR=new Parcelable.Creator<RoEntity>() {
                @Override
                public RoEntity createFromParcel(Parcel source){
                    return new RoEntity(source);
                }

                @Override
                public RoEntity[] newArray(int size){
                    return new RoEntity[size];
                }
            };
        }

        /**
         * Same layout and parcel order as RoEntity, but a separate class, so the Dep and Ro lists
         * keep distinct element types.
         */
        public static class DepEntity implements Parcelable {

            private String Id;
            private String Value;

            public DepEntity(){
            }

            protected DepEntity(Parcel in){
                this.Id=in.readString();
                this.Value=in.readString();
            }

            public void setId(String Id){
                this.Id=Id;
            }

            public void setValue(String Value){
                this.Value=Value;
            }

            public String getId(){
                return Id;
            }

            public String getValue(){
                return Value;
            }

            @Override
            public int describeContents(){
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags){
                dest.writeString(this.Id);
                dest.writeString(this.Value);
            }

            /**
             * Rebuilds each element of Dep when EmployeeBean's Parcel constructor reads that list.
             */
            public static final Parcelable.Creator<DepEntity> CREATOR=new Parcelable.Creator<DepEntity>() {
                @Override
                public DepEntity createFromParcel(Parcel source){
                    return new DepEntity(source);
                }

                @Override
                public DepEntity[] newArray(int size){
                    return new DepEntity[size];
                }
            };
        }
    }
}
