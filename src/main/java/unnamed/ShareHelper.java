package unnamed;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

public class ShareHelper {
    public static void share(Activity activity, String title, String url, String des, UMShareListener callback){
        bnt shareWebMedia = new bnt(url);
        //标题
        shareWebMedia.b(title);
        //图片
        bnq image = new bnq(activity, R.drawable.icon_security);
        shareWebMedia.a(image);
        //摘要
        shareWebMedia.a(des);
        new ShareAction(activity)
                .withMedia(shareWebMedia)
                .setDisplayList(bnc.WEIXIN, bnc.WEIXIN_CIRCLE, bnc.QQ, bnc.DINGTALK)
                .setCallback(callback).open();
    }
}
