/*
 * Holds one server reply: a status code meant to be compared with the SC_ constants, a title, a
 * content string, three update timestamps and an extension string that carries JSON. The accessors
 * read and write the fields unchanged, with no checks. fromExtend turns the extension string into
 * an object of a class the caller names. toString prints all seven fields, which helps when
 * logging a reply.
 */
package com.dalbevex.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

/**
 * 
 * <br>
 * 统一返回结果基类<br>
 */
public class ApiBaseReturn {

	/**
	 * The code -1 is not among the values listed on the StatusCode field comment, and sits below
	 * the failure code 0, so a caller that treats only 1 as success also treats -1 as not
	 * successful.
	 */
	public static final int SC_NETWORK_ERROR = -1;//服务器无响应
	public static final int SC_FAILURE = 0;//失败
	public static final int SC_SUCCESS = 1;//成功
	public static final int SC_NOT_LOGIN = 2;//未登录
	public static final int SC_ACCESS_DENIDE = 3;//访问被拒绝
	/**
	 * 返回码
	 * <ul>
	 * <li>
	 * 0 失败
	 * </li>
	 * <li>
	 * 1 成功
	 * </li>
	 * <li>
	 * 2 未登录
	 * </li>
	 * <li>
	 * 3 访问被拒绝
	 * </li>
	 * </ul>
	 */
	private int StatusCode;
	/**
	 * 方法名称
	 */
	private String Title;
	/**
	 * 方法实体，一般为json格式数据
	 */
	private String Content;
	/**
	 * 字典内容更新时间
	 */
	private Date DictUpdateTime;
	
	/**
	 * 行政区域内容更新时间
	 */
	private Date AreaUpdateTime;

	/**
	 * 地址配置项更新时间
	 */
	private Date AddressConfigUpdateTime;
	
	/**
	 * 用来扩展返回值，存放JSON字符串
	 */
	private String Extend;


	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Date getDictUpdateTime() {
		return DictUpdateTime;
	}

	public void setDictUpdateTime(Date dictUpdateTime) {
		DictUpdateTime = dictUpdateTime;
	}

	public Date getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public void setAreaUpdateTime(Date areaUpdateTime) {
		AreaUpdateTime = areaUpdateTime;
	}

	public Date getAddressConfigUpdateTime() {
		return AddressConfigUpdateTime;
	}

	public void setAddressConfigUpdateTime(Date addressConfigUpdateTime) {
		AddressConfigUpdateTime = addressConfigUpdateTime;
	}

	public String getExtend() {
		return Extend;
	}

	public void setExtend(String extend) {
		Extend = extend;
	}
	
	/**
	 * Builds a new Gson on every call, so Date fields in the target class must use the pattern
	 * year-month-day then hour:minute:second. A null result can mean Extend was null, since Gson
	 * returns null for null input, or that the JSON was malformed.
	 */
	public <T> T fromExtend(Class<T> clazz){
		T result = null;
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();//得到可以反序列化的gson供下边使用
		
    	//json -- >实体类
		try {
			result = gson.fromJson(Extend, clazz);
		} catch (JsonSyntaxException e) {
			// The syntax error is only printed, not thrown, so the caller sees null instead of an
			// exception.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String toString() {
		return "ApiBaseReturn [StatusCode=" + StatusCode + ", Title=" + Title
				+ ", Content=" + Content + ", DictUpdateTime="
				+ DictUpdateTime + ", AreaUpdateTime=" + AreaUpdateTime
				+ ", AddressConfigUpdateTime=" + AddressConfigUpdateTime
				+ ", Extend=" + Extend + "]";
	}



	
}
