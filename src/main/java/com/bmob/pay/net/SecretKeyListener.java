/*
 * Stands in for the caller's listener during setup. It takes the secret-key reply, stores the key
 * in PayConfig.secretKey, then sends the init request, whose callbacks carry the held pay request
 * onward. Failures, including a reply that is not JSON, go straight to the caller's listener.
 */
package com.bmob.pay.net;

import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.util.PayConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SecretKeyListener extends BmobPayXListener {

  final PayManager manager;

  private final BmobPayXListener listener;
  private final int type;
  private final String module;
  private final String path;
  private final Map params;

  SecretKeyListener(PayManager manager, BmobPayXListener listener, int type, String module, String path, Map params) {
      super();
      this.manager=manager;
      this.listener=listener;
      this.type=type;
      this.module=module;
      this.path=path;
      this.params=params;
  }

  @Override
  public final void onFailure(int code, String msg) {
	listener.onFailure(code,msg);
  }

  @Override
  public final void onSuccess(String res) {

      JSONObject obj = null;

      try {
          obj = new JSONObject(res);
      } catch (JSONException e) {
          e.printStackTrace();
          // A reply that is not JSON fails the pay, as a failed call does.
          onFailure(-1, "secret key reply is not JSON: " + e.getMessage());
          return;
      }

       // optString does not throw when the field is missing, so the init request is sent whatever
       // the reply held.
       PayConfig.secretKey =obj.optString("secretKey");
      JSONObject obj2 =new JSONObject();
      Map<String, Object> map = new HashMap<>();
      map.put("params", obj2);
      // PayCallback gets this listener and the held type, module, path and params, so the caller's
      // own request can follow once init replies.
      manager.execute(new PayRequest(manager.context, 1, "init", "https://open.bmob.cn/8/init", map), new InitCallback(manager, new PayCallback(this, type, module, path, params, listener)));
  }
}
