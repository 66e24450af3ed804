package jian.acme.smitehelper2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import jian.acme.smitehelper.R;

/**
 * A god's attributes, one row "label  value" each, under fixed labels.
 */
public class DetailView extends LinearLayout {
	private static final String[] LABELS = { "生命", "法力", "物理防御", "魔法防御",
			"生命回复", "法力回复", "攻击力", "攻击速度", "攻击", "移速" };
	private TextView[] values = new TextView[LABELS.length];

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int color = context.getResources().getColor(R.color.detailview);
		for (int i = 0; i < LABELS.length; i++) {
			LinearLayout row = new LinearLayout(context);
			TextView label = new TextView(context);
			label.setText(LABELS[i] + "  ");
			label.setTextColor(color);
			values[i] = new TextView(context);
			row.addView(label);
			row.addView(values[i]);
			addView(row);
		}
	}

	/**
	 * Ten texts in label order: the eight values, then gongju and move.
	 */
	public void setData(String... texts) {
		for (int i = 0; i < values.length; i++) {
			values[i].setText(texts[i]);
		}
	}
}
