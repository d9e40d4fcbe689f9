/*
 * Shows the dialog as a full-width sheet anchored to the bottom of the screen, animated with
 * bottomDialogAnimation and closed by a touch outside. Buttons stack vertically, each full width
 * and 40dp tall, with 1dp-tall spacers between them.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravanex.calnoto.R;

import util.DensityUtil;

public abstract class BaseRecyclerDialog extends DfuDialog {

	public BaseRecyclerDialog(Context context) {
		super(context);


		// Runs after the base constructor has already set the content view and built the content.
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottomDialogAnimation); // 添加动画
	}

	private View createDivider() {
		View v = new View(getContext());
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx( 1f)));
		return v;
	}

	@Override
	public Button createButton() {
		// A spacer only from the second button on, so none sits above the first.
		if (buttonBar.getChildCount() > 0) {
			buttonBar.addView(createDivider());
		}
		Button button = new Button(getContext());
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx( 40f)));
		button.setBackground(null);
		return button;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.bottom_dialog;
	}


}
