/*
 * Shows a progress dialog with a custom layout and an optional message line, as an overlay window
 * whose type depends on the API level. initView inflates the layout once in the constructor, and
 * show installs it after the superclass has shown its own content.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog
{
	private static final String TAG = "XindunProgressDialog";

	private Context context;
	private TextView messageView;
	private View contentView;

	public LoadingDialog(Context context)
	{
		super(context, R.style.xindunDialogStyle);
		this.context = context;
		initView();
	}

	private void initView(){
		contentView = View.inflate(context, R.layout.sdk_progress_dialog_layout, null);
		messageView = contentView.findViewById(R.id.message);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			window.setType(WindowManager.LayoutParams.TYPE_PHONE);
		} else {
			window.setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		params.gravity = Gravity.CENTER;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Plain assignment replaces every flag already in the attributes with FLAG_KEEP_SCREEN_ON
		// alone.
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		window.setAttributes(params);
		window.setDimAmount(0.2f);
	}

	public void setMessageRes(int messageRes)
	{
		// A zero or negative resource id clears the message, which hides the line.
		if (messageRes <= 0)
		{
			setMessage("");
		}
		else
		{
			setMessage(context.getString(messageRes));
		}
	}

	@Override
	public void setMessage(CharSequence message)
	{
		// Only the custom message view is updated and the superclass message is never set; calls
		// made before messageView is assigned do nothing.
		if ((messageView != null) && (!TextUtils.isEmpty(message)))
		{
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		else if (messageView != null)
		{
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void show()
	{
		try
		{
			super.show();
			// Set after super.show so that it replaces the layout the superclass installs while
			// being shown. A BadTokenException from adding the window is caught, and the dialog
			// simply does not appear.
			setContentView(contentView);
		}
		catch(WindowManager.BadTokenException e) {
		}
		
	}
}
