/*
 * Names a list of FinancialFilesRelatedVm, adding only a serialization id to ArrayList.
 */
package com.dalbevex.broker.bean;

import java.util.ArrayList;

/**
 * With the element type fixed in the superclass, reflection can read it through
 * getGenericSuperclass.
 */
public class FmDemandPhotoRelatedList extends ArrayList<FinancialFilesRelatedVm> {

	private static final long serialVersionUID = 8744312007154582847L;

}
