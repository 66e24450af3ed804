/*
 * Checks the secret-key step when the service replies with an HTML error page instead of JSON.
 * SecretKeyListener must report a failure with code -1 to the pay listener and must not report
 * success.
 */
package com.bmob.pay.net;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.bmob.pay.listener.BmobPayXListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay's first step, the secret key, when the service answers with something that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class SecretKeyListenerTest {

	@Test
	public void aReplyThatIsNotJsonFailsThePay() {
		// Records the callbacks in order, so the single-element assertion also proves that
		// onSuccess was not called.
		final List<String> calls = new ArrayList<String>();
		BmobPayXListener pay = new BmobPayXListener() {
			public void onSuccess(String res) {
				calls.add("succeed");
			}

			public void onFailure(int code, String msg) {
				calls.add("fail:" + code);
			}
		};
		PayManager manager = PayManager.getInstance(RuntimeEnvironment.getApplication());
		new SecretKeyListener(manager, pay, 1, "pay", "捐赠", new HashMap<String, Object>())
				.onSuccess("<html>502 Bad Gateway</html>");
		assertEquals(asList("fail:-1"), calls);
	}
}
