/*
 * Lets the user donate the amount typed into the edit box, paying through BmobPay by Alipay or
 * WeChat depending on the button tapped, and toasts each step that the pay listener reports.
 * onCreateView must run first, because it initialises BmobPay, stores the context that toast uses
 * and wires both buttons to onClick. onClick parses the amount, builds a BmobPay on the current
 * activity and gives it the shared listener.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bmob.pay.tool.BmobPay;
import com.bmob.pay.tool.PayListener;

/**
 * Tab 5: donate the amount typed in, by Alipay or WeChat, through BmobPay. Each result is toasted.
 */
public class FifthFragment extends Fragment implements View.OnClickListener {
	private static final String APP_KEY = "3f25978cdcf8a447c1b12c45cb67910c";
	private EditText edit;
	/** Application context: pay results may arrive after the fragment has left its activity. */
	private Context context;

	/**
	 * One listener serves both pay methods. Each callback only toasts, so nothing else in the
	 * fragment changes with the result.
	 */
	private PayListener listener = new PayListener() {

		public void orderId(String orderId) {
			toast("订单号：" + orderId);
		}

		public void succeed() {
			toast("捐赠成功，谢谢支持");
		}

		public void fail(int code, String reason) {
			toast("捐赠失败：" + code + " " + reason);
		}

		public void unknow() {
			toast("支付结果未知");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fifth_layout, container, false);
		context = getActivity().getApplicationContext();
		BmobPay.init(context, APP_KEY);
		edit = (EditText) view.findViewById(R.id.fifth_editId);
		view.findViewById(R.id.fifth_zhifubao).setOnClickListener(this);
		view.findViewById(R.id.fifth_weixin).setOnClickListener(this);
		return view;
	}

	/**
	 * fifth_zhifubao pays by Alipay, fifth_weixin by WeChat.
	 */
	@Override
	public void onClick(View v) {
		double amount;
		try {
			// Blank or non-numeric text such as "" or "abc" throws here, so the prompt is toasted
			// and no pay starts.
			amount = Double.parseDouble(edit.getText().toString());
		} catch (NumberFormatException e) {
			toast("请输入金额");
			return;
		}
		BmobPay pay = new BmobPay(getActivity());
		if (v.getId() == R.id.fifth_zhifubao) {
			pay.pay(amount, "捐赠", listener);
		} else {
			pay.payByWX(amount, "捐赠", listener);
		}
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
