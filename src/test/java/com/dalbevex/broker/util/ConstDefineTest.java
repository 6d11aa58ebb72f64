/*
 * Checks the demand category helpers for categories 0 to 11: each run of three shares a deal kind
 * from 0 to 3 and cycles through property kinds 1, 2 and 3, and getNewDemandCategory swaps 0-2
 * with 3-5 and leaves 6-11 as they are.
 */
package com.dalbevex.broker.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstDefineTest {

	@Test
	public void dealAndPropertyKindOfEachCategory() {
		int[] deal = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
		int[] property = {1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3};
		for (int c = 0; c < 12; c++) {
			assertEquals(deal[c], ConstDefine.dealCategoryOfDemand(c));
			assertEquals(property[c], ConstDefine.propertyCategoryOfDemand(c));
		}
	}

	@Test
	public void newCategorySwapsSaleAndRentOnly() {
		int[] expected = {3, 4, 5, 0, 1, 2, 6, 7, 8, 9, 10, 11};
		for (int c = 0; c < 12; c++)
			assertEquals(expected[c], ConstDefine.getNewDemandCategory(c));
	}
}
