// Stand-in for the outside library com.umeng.socialize (enum com.umeng.socialize.bean.SHARE_MEDIA): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SMS, QQ, QZONE, ALIPAY, SINA
}
