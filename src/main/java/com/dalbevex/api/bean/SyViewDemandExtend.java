/*
 * Supplementary detail with photos, follow-ups, price trend and brokers. The four lists have the
 * same types as the settable lists on SyDemandDetail, so they can be copied into an existing
 * detail through its setters.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 房源/客源详情的补充部分: 图片、跟进、价格走势、经纪人
 */
public class SyViewDemandExtend {

	private List<SyViewDemandPhoto> Pic;// 图片
	private List<SyCustomerFollow> Vf;// 跟进
	private List<SyDemandPriceVm> Cpi;// 价格走势
	private List<SyDemandBroker> Db;// 经纪人

	public List<SyViewDemandPhoto> getPic() {
		return Pic;
	}

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	public List<SyDemandPriceVm> getCpi() {
		return Cpi;
	}

	public List<SyDemandBroker> getDb() {
		return Db;
	}
}
