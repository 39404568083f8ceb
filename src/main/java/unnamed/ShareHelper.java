/*
 * Opens a share panel for one web link, with a title, a description and the app's security icon as
 * the thumbnail.
 */
package unnamed;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

public class ShareHelper {
    public static void share(Activity activity, String title, String url, String des, UMShareListener callback){
        UMWeb shareWebMedia = new UMWeb(url);
        //标题
        shareWebMedia.setTitle(title);
        //图片
        UMImage image = new UMImage(activity, R.drawable.icon_security);
        shareWebMedia.setThumb(image);
        //摘要
        shareWebMedia.setDescription(des);
        new ShareAction(activity)
                .withMedia(shareWebMedia)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.DINGTALK)
                .setCallback(callback).open();
    }
}
