/*
 * Concrete ArrayList type for unread related-to-me items; it adds no behaviour.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 未读的与我相关
 */
public class SyRelatedMeUnread extends ArrayList<SyRelatedMe> {

	private static final long serialVersionUID = 4443536488258739898L;

}
