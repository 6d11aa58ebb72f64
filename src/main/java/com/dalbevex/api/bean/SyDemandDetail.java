/*
 * Holds the full detail of one demand: title, coordinates, HTML description, review status, flags
 * for ownership, favourite, sealed and private states, two integer button values, share content,
 * and nested lists of customers, photos, follow-ups, price points, brokers, tags and display
 * lines. Most fields are read-only. Setters exist only for the priority display text, the
 * favourite flag and the four lists of photos, follow-ups, price trend and brokers, so these are
 * the parts a caller can replace on an existing instance without rebuilding it.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 需求详情
 */
public class SyDemandDetail {

	private String Id;

	//标题
	private String Pn;

	//纬度、经度
	private double Lat;
	/**
	 * Lat and Lon are primitives that default to 0.0 when unset, so a zero pair cannot be told
	 * apart from a missing location.
	 */
	private double Lon;

	//描述(html)
	private String Td;

	//审核状态，"Pass" 为已通过
	private String Sa;

	//优先级（显示值）
	private String Dl;

	//出售/出租互转后对应的另一需求Id
	private String Esr;

	private String CHid;

	//是否本人的需求
	private boolean Im;

	//是否下属的需求
	private boolean IsSub;

	//是否已收藏
	private boolean If;

	//是否封盘
	private boolean Bd;

	//是否私盘
	private boolean Pd;

	//是否可设私盘
	private boolean Pbtn;

	//真房源、外网推送按钮
	private int Rbtn;
	/**
	 * Rbtn and Obtn are ints rather than booleans like the other flags, so they can carry more
	 * than two states.
	 */
	private int Obtn;

	//是否已外网推送
	private boolean SyncWeb;

	//分享
	private SyShareVm Fx;

	//业主/客人
	private List<SyViewDemandCustomer> Cuer;

	//照片
	private List<SyViewDemandPhoto> Pic;

	//跟进
	private List<SyCustomerFollow> Vf;

	//价格走势
	private List<SyDemandPriceVm> Cpi;

	//相关经纪人
	private List<SyDemandBroker> Db;

	//标签
	private List<SyDemandTag> Tag;

	//内容各项（显示值，如"总价：120万"）
	private List<String> Cn;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}

	public List<String> getCn() {
		return Cn;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Lon;
	}

	public String getTd() {
		return Td;
	}

	public String getSa() {
		return Sa;
	}

	public String getDl() {
		return Dl;
	}

	/**
	 * Replaces the display priority text on an existing instance.
	 */
	public void setDl(String dl) {
		Dl = dl;
	}

	public String getEsr() {
		return Esr;
	}

	public String getCHid() {
		return CHid;
	}

	public boolean isIm() {
		return Im;
	}

	public boolean isIsSub() {
		return IsSub;
	}

	public boolean isIf() {
		return If;
	}

	/**
	 * Updates the favourite flag in place on an existing instance.
	 */
	public void setIf(boolean f) {
		If = f;
	}

	public boolean isBd() {
		return Bd;
	}

	public boolean isPd() {
		return Pd;
	}

	public boolean isPbtn() {
		return Pbtn;
	}

	public int getRbtn() {
		return Rbtn;
	}

	public int getObtn() {
		return Obtn;
	}

	public boolean isSyncWeb() {
		return SyncWeb;
	}

	public SyShareVm getFx() {
		return Fx;
	}

	public List<SyViewDemandCustomer> getCuer() {
		return Cuer;
	}

	public List<SyViewDemandPhoto> getPic() {
		return Pic;
	}

	/**
	 * This setter and the three below take lists of the same types that SyViewDemandExtend
	 * carries, so those parts can be filled in after the main detail is built.
	 */
	public void setPic(List<SyViewDemandPhoto> pic) {
		Pic = pic;
	}

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	public void setVf(List<SyCustomerFollow> vf) {
		Vf = vf;
	}

	public List<SyDemandPriceVm> getCpi() {
		return Cpi;
	}

	public void setCpi(List<SyDemandPriceVm> cpi) {
		Cpi = cpi;
	}

	public List<SyDemandBroker> getDb() {
		return Db;
	}

	public void setDb(List<SyDemandBroker> db) {
		Db = db;
	}
}
