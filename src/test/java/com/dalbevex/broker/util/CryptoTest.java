/*
 * Pins Crypto.getMD5 to fixed digests for a plain password, the empty string and Chinese text, so
 * a change of encoding or hex format fails here.
 */
package com.dalbevex.broker.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	// 登录时发送的密码是 UTF-8 字符串的 32 位小写 MD5
	@Test
	public void md5AsLoginSendsIt() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Crypto.getMD5("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Crypto.getMD5(""));
		assertEquals("3132a6595287cd3b157b6a123e211819", Crypto.getMD5("经纪人"));
	}
}
