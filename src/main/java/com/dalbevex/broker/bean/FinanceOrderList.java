/*
 * Holds one page of finance order summaries: four int counters plus a list of FinanceOrderEntity
 * rows. Each row is a flat bean of strings, ints, two flags and a double profit. Every method is a
 * plain store or read. No counter is computed from another or from the list size, so keeping them
 * consistent is left to whoever fills the object.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;
import java.util.List;

public class FinanceOrderList {

	/**
	 * All four counters default to 0 and are set independently; none is checked against the list.
	 */
	private int Ic;
	private int Pc;
	private int Cp;
	private int Ps;

	/**
	 * Held by reference: setList keeps the caller's list and getList returns that same list, or
	 * null before any set.
	 */
	private java.util.List<FinanceOrderEntity> List;

	public void setIc(int Ic) {
		this.Ic = Ic;
	}

	public void setPc(int Pc) {
		this.Pc = Pc;
	}

	public void setCp(int Cp) {
		this.Cp = Cp;
	}

	public void setPs(int Ps) {
		this.Ps = Ps;
	}

	public void setList(java.util.List<FinanceOrderEntity> list) {
		this.List = list;
	}

	public int getIc() {
		return Ic;
	}

	public int getPc() {
		return Pc;
	}

	public int getCp() {
		return Cp;
	}

	public int getPs() {
		return Ps;
	}

	public java.util.List<FinanceOrderEntity> getList() {
		return List;
	}

	/**
	 * Static, so rows can be created without an enclosing FinanceOrderList. It is Serializable
	 * even though the outer class is not, so rows can be serialized on their own.
	 */
	public static class FinanceOrderEntity implements Serializable{
        /**
         * Fixing the id keeps serialized rows readable after recompiling; changing it makes
         * earlier serialized rows fail to load with InvalidClassException.
         */
        private static final long serialVersionUID = 9200913597388197641L;
        private String Id;
		private int Status;//状态
		private String OrderNo;
		private String Date;
		private String PrimeType;//融资类型
		private String AName;//担保人名字（或借款方）
		private String APhone;//电话
		private String BName;//持证人名字（或是后担保人）
		private String BCompany;//担保公司
		private String LoanMoney;//融资金额
		private String Dname;
		private String OrderType;
		private int FinancialType;

		/**
		 * Reached through two accessor pairs, isEdit/setEdit and isIsEdit/setIsEdit, which all
		 * read or write this one field.
		 */
		private boolean IsEdit;
        
        /**
         * Defaults to 0.0, so a row with no profit set reads the same as one set to zero.
         */
        private double Profit;
        private String EmployeeName;

	    /**
	     * 是否可编辑
	     */
	    private int editbutton;

	    public boolean isEdit() {
	        return IsEdit;
	    }

	    public void setEdit(boolean edit) {
	        IsEdit = edit;
	    }

	    public int getEditbutton() {
	        return editbutton;
	    }

	    public void setEditbutton(int editbutton) {
	        this.editbutton = editbutton;
	    }

	    public String getEmployeeName() {
	        return EmployeeName;
	    }

	    public void setEmployeeName(String employeeName) {
	        EmployeeName = employeeName;
	    }

	    public String getLoanMoney() {
	        return LoanMoney;
	    }

	    public void setLoanMoney(String loanMoney) {
	        LoanMoney = loanMoney;
	    }

	    public String getDname() {
	        return Dname;
	    }

	    public void setDname(String dname) {
	        Dname = dname;
	    }

	    public String getOrderType() {
	        return OrderType;
	    }

	    public void setOrderType(String orderType) {
	        OrderType = orderType;
	    }

	    public int getFinancialType() {
	        return FinancialType;
	    }

	    public void setFinancialType(int financialType) {
	        FinancialType = financialType;
	    }

		public boolean isIsEdit() {
            return IsEdit;
        }

        public void setIsEdit(boolean isEdit) {
            IsEdit = isEdit;
        }

        public void setId(String id) {
			Id = id;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}

		public void setDate(String date) {
			Date = date;
		}

		public void setPrimeType(String primeType) {
			PrimeType = primeType;
		}

		public void setAName(String aName) {
			AName = aName;
		}

		public void setAPhone(String aPhone) {
			APhone = aPhone;
		}

		public void setBName(String bName) {
			BName = bName;
		}

		public void setBCompany(String bCompany) {
			BCompany = bCompany;
		}

		public void setProfit(double profit) {
            this.Profit = profit;
        }

		public String getId() {
			return Id;
		}

		public int getStatus() {
			return Status;
		}

		public String getOrderNo() {
			return OrderNo;
		}
		public String getDate() {
			return Date;
		}


		public String getPrimeType() {
			return PrimeType;
		}

		public String getAName() {
			return AName;
		}

		public String getAPhone() {
			return APhone;
		}

		public String getBName() {
			return BName;
		}

		public String getBCompany() {
			return BCompany;
		}

		public double getProfit() {
            return Profit;
        }
        
    }
}
