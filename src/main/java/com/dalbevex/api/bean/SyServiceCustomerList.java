/*
 * Concrete ArrayList type for SyServiceCustomerVm entries; it adds no behaviour.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

public class SyServiceCustomerList extends ArrayList<SyServiceCustomerVm> {

	private static final long serialVersionUID = -8163059514113942903L;

}
