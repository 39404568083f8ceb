/*
 * Lists share platforms, one row each with an icon, a label and a button that grants or removes
 * authorization through UMShareAPI. Each row reads the current authorization state when it is
 * bound. The shared authListener shows a progress dialog while a request runs, and on success
 * calls notifyDataSetChanged so the rows rebind with the new state and label.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Map;

public class ShareAuthAdapter extends BaseAdapter {
    private Context appContext;
    private Activity activity;
    private ProgressDialog progressDialog;
    private ArrayList<ShareItem> items;

    public ShareAuthAdapter(Context context, ArrayList<ShareItem> items) {
        this.items = items;
        this.appContext = context.getApplicationContext();
        // The cast requires an Activity as context; the auth calls and the progress dialog use it,
        // while inflation, resources and toasts use the application context.
        this.activity = (Activity) context;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(appContext).inflate(R.layout.app_authadapter_share, null);
        }

        // Captured by the click listener below, so a click acts on the state read at bind time;
        // the rebind after onComplete refreshes it.
        final boolean authorized = UMShareAPI.get(appContext).isAuthorize(activity, items.get(position).platform);

        ((ImageView) view.findViewById(R.id.adapter_image)).setImageResource(ResourceHelper.getResourceId(appContext, "drawable", items.get(position).iconName));
        ((TextView) view.findViewById(R.id.name)).setText(items.get(position).label);
        TextView authButton = (TextView) view.findViewById(R.id.auth_button);
        if (authorized) {
            authButton.setText("删除授权");
        } else {
            authButton.setText("授权");
        }
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (authorized){
                  UMShareAPI.get(appContext).deleteOauth(activity, items.get(position).platform, authListener);
              }else {
                  UMShareAPI.get(appContext).doOauthVerify(activity, items.get(position).platform, authListener);
              }
            }
        });

        // The divider is hidden on the last row and shown again on every other row, because
        // recycled views may carry the hidden state.
        if (position == items.size() - 1) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        return view;
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ProgressHelper.show(progressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both a completed grant and a completed removal land here, and the toast text is the
            // same for either action.
            ProgressHelper.dismiss(progressDialog);
            Toast.makeText(appContext, "成功了", Toast.LENGTH_LONG).show();
            notifyDataSetChanged();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable error) {
            // Errors dismiss the dialog and toast the error's message only; the list is not
            // refreshed, so the button keeps its label.
            ProgressHelper.dismiss(progressDialog);
            Toast.makeText(appContext, "失败：" + error.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ProgressHelper.dismiss(progressDialog);
        }
    };
}
